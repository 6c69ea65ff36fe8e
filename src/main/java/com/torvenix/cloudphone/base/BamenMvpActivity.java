/*
 * Base activity for the app's MVP screens. It extends the framework's BaseActivity and does its
 * wiring in setContentView: after the layout it binds ButterKnife, builds the presenter and, when
 * asked, registers with EventBus. The framework's initDatas and setEvents hooks forward to the
 * initData and initListeners hooks that subclasses override. onDestroy undoes that wiring in
 * reverse order. Loading and error feedback goes through a single ProgressDialog and a toast.
 */
package com.torvenix.cloudphone.base;

import android.app.ProgressDialog;

import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.util.JumpParameter;
import com.torvenix.cloudphone.R;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * MVP base of the app's screens. Once the @Layout layout is set it binds ButterKnife, creates and
 * attaches the presenter and registers EventBus when asked, so all of that is ready before the
 * hooks run: initDatas (initData), then initViews, then setEvents (initListeners).
 */
public abstract class BamenMvpActivity<P extends BasePresenter> extends BaseActivity {

    /**
     * Null when createPresenter returns null. In that case the attach and detach steps are both
     * skipped.
     */
    public P presenter;
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    public abstract P createPresenter();

    /**
     * attachView(this) passes this activity to a presenter whose view type the compiler cannot
     * check against it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setContentView(int layoutResID) {
        // The layout must be inflated first, because ButterKnife.bind looks up the views in it.
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        // isEventBusEnabled is consulted only here. onDestroy unregisters based on isRegistered,
        // not on this flag.
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initDatas(JumpParameter data) {
        initData(data);
    }

    @Override
    public void setEvents() {
        initListeners();
    }

    public void initData(JumpParameter data) {
    }

    @Override
    public void initViews() {
    }

    public void initListeners() {
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    public void showLoading() {
        showProgressDialog(null);
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * The throwable is ignored; every error shows the same network_err toast.
     */
    public void onError(Throwable throwable) {
        toast(getString(R.string.network_err));
    }

    /**
     * Creates one non-cancelable dialog on first use and reuses it later. showLoading passes a
     * null message.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Teardown runs before super.onDestroy: the dialog is dismissed, then EventBus is
     * unregistered, the presenter detached and the views unbound.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
