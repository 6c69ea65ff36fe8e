/*
 * Screen where the user enters an authorization code and, after agreeing to the protocol, asks
 * AuthorizePresenter to look it up; the result comes back through onAuthorizeResult. Confirm
 * checks its input in order: not empty, at least 10 characters, checkbox ticked. The first check
 * that fails stops the request. Success announces the new phone, posts a home-list refresh event
 * and closes the screen. A failure status keeps the screen open with the server's message.
 */
package com.torvenix.cloudphone.ui.activity.authorize;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.base.BamenMvpActivity;
import com.torvenix.cloudphone.mvp.contract.authorize.AuthorizeView;
import com.torvenix.cloudphone.mvp.presenter.AuthorizePresenter;
import com.torvenix.cloudphone.data.DataObject;
import com.torvenix.cloudphone.data.event.HomeCloudPhoneListRefreshEvent;
import com.torvenix.cloudphone.ui.activity.set.ProtocolWebViewActivity;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;

import org.greenrobot.eventbus.EventBus;

@Layout(R.layout.activity_find_authorize)
@DarkStatusBarTheme(true)
public class FindAuthorizeActivity extends BamenMvpActivity<AuthorizePresenter> implements AuthorizeView {

    //授权码
    @BindView(R.id.et_search)
    EditText etSearch;
    //提示信息
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    //确认授权
    @BindView(R.id.textview_confirm)
    TextView confirmTv;
    //复选框
    @BindView(R.id.cb_brand)
    CheckBox cbBrand;

    @Override
    public boolean isEventBusEnabled() {
        // Opts out of EventBus registration; the screen only posts events, from onAuthorizeResult.
        return false;
    }

    @Override
    public void initDatas(JumpParameter eventData) {

    }

    @Override
    public void setEvents() {
        // Each edit of the code field is passed to AuthorizeCodeWatcher, which holds a reference
        // to this screen.
        etSearch.addTextChangedListener(new AuthorizeCodeWatcher(this));
    }

    @OnClick({R.id.textview_confirm, R.id.cb_brand, R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textview_confirm:
                // Trimmed first, so a code made only of spaces counts as empty.
                String code = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    tvRemind.setVisibility(View.VISIBLE);
                    tvRemind.setText("授权码不能为空");
                    return;
                }
                // A code shorter than 10 characters is rejected here: 9 characters shows the
                // format message in tvRemind and sends nothing.
                if (code.length() < 10) {
                    tvRemind.setVisibility(View.VISIBLE);
                    tvRemind.setText("请输入正确的授权码");
                    return;
                }
                // The agreement check comes last, so a blank or short code is reported in tvRemind
                // before the checkbox is considered.
                if (!cbBrand.isChecked()) {
                    toast("请阅读并勾选云授权协议");
                    return;
                }
                presenter.findAuthorize(code);
                break;
            case R.id.cb_brand:
                // Each tap of the checkbox copies its new checked state onto the confirm button's
                // enabled state.
                confirmTv.setEnabled(cbBrand.isChecked());
                break;
            case R.id.tv_protocol:
                Intent intent = new Intent(this, ProtocolWebViewActivity.class);
                // Opens the authorization protocol page in the app's web view screen, passing the
                // address as the url extra.
                intent.putExtra("url", "http://h5.app.example/help/userAuthorization.html");
                startActivity(intent);
                break;
        }
    }


    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showLoading() {
        showProgressDialog("请稍候..");
    }

    @Override
    public AuthorizePresenter createPresenter() {
        return new AuthorizePresenter();
    }

    @Override
    public void onAuthorizeResult(DataObject dataObject) {
        // A null result is treated as a network error. Only status 1 counts as success. Any other
        // status shows the server message both in tvRemind and through toast.
        if (dataObject != null) {
            if (dataObject.getStatus() == 1) {
                toast("授权成功，已获得一台授权手机");
                EventBus.getDefault().post(new HomeCloudPhoneListRefreshEvent());// 刷新云手机列表
                // The refresh event is posted before the screen closes.
                finish();
            } else {
                tvRemind.setVisibility(View.VISIBLE);
                tvRemind.setText(dataObject.getMsg());
                toast(dataObject.getMsg());
            }
        } else {
            toast(getString(R.string.network_err));
        }
    }

    @Override
    public void onError(Throwable e) {

    }

}
