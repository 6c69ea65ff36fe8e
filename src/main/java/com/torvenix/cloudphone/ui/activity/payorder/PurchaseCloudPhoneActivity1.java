/*
 * Buys new phones or renews existing ones, depending on intent extras read in initData. In renewal
 * mode the model, system and count rows are hidden, and the count is the number of comma-separated
 * phone ids. The presenter's options fill three horizontal choice rows (model, cycle and system)
 * and a pay-channel list. The shared selected[] array holds the chosen index of each row and is
 * read by the row adapters, showCost and pay. pay sends the choices to presenter.createOrder.
 * onOrderCreated hands the order number to PaymentChannel, and onOrderQueried either finishes on a
 * paid order or offers to pay again.
 */
package com.torvenix.cloudphone.ui.activity.payorder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.base.BamenMvpActivity;
import com.torvenix.cloudphone.data.event.PayResultSuccessEvent;
import com.torvenix.cloudphone.data.pay.OrderInfo;
import com.torvenix.cloudphone.data.pay.PayChannelBean;
import com.torvenix.cloudphone.data.pay.PurchaseOptionsInfo;
import com.torvenix.cloudphone.dialog.OrderQueryManager;
import com.torvenix.cloudphone.mvp.presenter.PurchasePresenter;
import com.torvenix.cloudphone.state.AppState;
import com.torvenix.cloudphone.ui.activity.set.ProtocolWebViewActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import butterknife.OnClick;
import pay.PaymentChannel;

/**
 * Buys phones, or renews the phones of "reNewalPhoneIds" (with "isReNewal" and their billing cycle
 * "reNewalCycleId"): model, cycle and system, the count, the cost, the way to pay; pay creates the
 * order and hands it to the payment channel, then the order's state is asked for.
 */
@DarkStatusBarTheme(true)
@Layout(R.layout.activity_purchase_cloud_phone)
public class PurchaseCloudPhoneActivity1 extends BamenMvpActivity<PurchasePresenter> {

    @BindView(R.id.smartRefreshLayout_buy) SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview_model_level) RecyclerView modelRecyclerView;
    @BindView(R.id.recyclerview_cycle) RecyclerView mCycleRecyclerView;
    @BindView(R.id.recyclerView_system) RecyclerView mSystemRecyclerView;
    @BindView(R.id.rv_pay_channel) RecyclerView rvPayChannelRecyclerView;
    @BindView(R.id.ll_num) LinearLayout costNumLinearLayout;
    @BindView(R.id.ll_system) LinearLayout systemLl;
    @BindView(R.id.ll_model) LinearLayout modelLl;
    @BindView(R.id.tv_number) TextView numberTextView;
    @BindView(R.id.tv_cost) TextView costTextView;
    @BindView(R.id.tv_title) TextView titleTextView;
    @BindView(R.id.tv_title_1) TextView titleTextView1;
    @BindView(R.id.tv_buy_number) TextView buyNumberTv;
    @BindView(R.id.textview_pay) TextView payTextView;
    @BindView(R.id.ll_expand) LinearLayout expandLl;
    @BindView(R.id.tv_expand_title) TextView expandTitleTv;
    @BindView(R.id.iv_expand_arrow) ImageView expandArrowIv;
    @BindView(R.id.ll_notify) LinearLayout notofyLl;
    @BindView(R.id.tv_devices_count) TextView devicesCountTv;
    @BindView(R.id.cb_qrcode) CheckBox cbQrcode;

    /**
     * Read from the intent once in initData; cycleId defaults to 0 when the extra is absent and is
     * passed to every loadOptions call.
     */
    boolean isRenewal;
    int cycleId;
    /**
     * Empty for a new purchase; for a renewal it holds the comma-separated ids, sent unchanged
     * with the order.
     */
    String phoneIds = "";
    /**
     * Starts at 1; the minus and plus buttons keep it within 1..AppState.MAX_DEVICES, and in
     * renewal mode it is the number of ids.
     */
    int count = 1;
    final List<PurchaseOptionsInfo.OptionBean> models = new ArrayList<>();
    final List<PurchaseOptionsInfo.OptionBean> cycles = new ArrayList<>();
    final List<PurchaseOptionsInfo.OptionBean> systems = new ArrayList<>();
    final List<PayChannelBean> payChannels = new ArrayList<>();
    /**
     * Index 0 is the model row, 1 the cycle row and 2 the system row; all start at 0, so each
     * row's first option is marked until tapped.
     */
    final int[] selected = new int[3];
    /**
     * pay stops with a toast while this is null; onOrderCreated reads its channel to start the
     * payment.
     */
    PayChannelBean selectedPayChannel;
    OrderInfo orderInfo;
    private BaseQuickAdapter<PayChannelBean, BaseViewHolder> channelAdapter;

    @Override
    public PurchasePresenter createPresenter() {
        return new PurchasePresenter();
    }

    @Override
    public void initData(JumpParameter data) {
        isRenewal = getIntent().getBooleanExtra("isReNewal", false);
        cycleId = getIntent().getIntExtra("reNewalCycleId", 0);
        String ids = getIntent().getStringExtra("reNewalPhoneIds");
        if (!TextUtils.isEmpty(ids)) {
            phoneIds = ids;
            // String.split drops trailing empty parts, so "a,b,c" gives 3 and "a,b," gives 2.
            count = ids.split(",").length;
        }
    }

    @Override
    public void initViews() {
        titleTextView.setText(isRenewal ? "续费云手机" : "购买云手机");
        titleTextView1.setText(isRenewal ? "续费时长" : "购买时长");
        modelLl.setVisibility(isRenewal ? View.GONE : View.VISIBLE);
        systemLl.setVisibility(isRenewal ? View.GONE : View.VISIBLE);
        costNumLinearLayout.setVisibility(isRenewal ? View.GONE : View.VISIBLE);
        // Left blank for a purchase; a renewal shows the device count instead of the hidden count
        // row.
        devicesCountTv.setText(isRenewal ? "续费设备：" + count + "台" : "");
        // The last argument picks the slot of selected[] that the row reads and writes.
        options(modelRecyclerView, models, 0);
        options(mCycleRecyclerView, cycles, 1);
        options(mSystemRecyclerView, systems, 2);
        rvPayChannelRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        channelAdapter = new PurchaseChannelAdapter(this, R.layout.item_pay_channel, payChannels);
        // Unchecks every channel and then checks the tapped one, so at most one channel is checked
        // at a time.
        channelAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (PayChannelBean channel : payChannels) {
                channel.setChecked(false);
            }
            payChannels.get(position).setChecked(true);
            channelAdapter.notifyDataSetChanged();
        });
        rvPayChannelRecyclerView.setAdapter(channelAdapter);
    }

    /** A row of choices; the one at selected[which] is marked and counts for the order. */
    private void options(RecyclerView list, List<PurchaseOptionsInfo.OptionBean> data, int which) {
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        BaseQuickAdapter<PurchaseOptionsInfo.OptionBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<PurchaseOptionsInfo.OptionBean, BaseViewHolder>(R.layout.item_select_video_level, data) {
                    @Override
                    protected void convert(BaseViewHolder helper, PurchaseOptionsInfo.OptionBean item) {
                        // A positive price is appended with two decimals, e.g. a name with 12.5
                        // shows as "name ¥12.50"; Locale.ROOT keeps the dot as decimal mark, and a
                        // price of 0 or less shows the name alone.
                        helper.setText(R.id.tv_level, item.getPrice() > 0
                                ? String.format(Locale.ROOT, "%s ¥%.2f", item.getName(), item.getPrice()) : item.getName());
                        // Rows are recycled, so the mark is set on every bind, from the adapter
                        // position compared to this row's slot.
                        helper.getView(R.id.tv_level).setSelected(helper.getAdapterPosition() == selected[which]);
                    }
                };
        adapter.setOnItemClickListener((a, view, position) -> {
            // The whole row is redrawn so the old mark is cleared, and the cost is recomputed,
            // although only the cycle row changes the price.
            selected[which] = position;
            a.notifyDataSetChanged();
            showCost();
        });
        list.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        payTextView.setOnClickListener(v -> pay());
        // Pull-to-refresh and the first load make the same request; showOptions ends the refresh
        // animation.
        mSmartRefreshLayout.setOnRefreshListener(layout -> presenter.loadOptions(cycleId));
        presenter.loadOptions(cycleId);
    }

    /**
     * The lists are final and shared with the adapters, so they are refilled in place rather than
     * replaced; the first pay channel is checked after each load.
     */
    public void showOptions(PurchaseOptionsInfo.ContentBean options) {
        mSmartRefreshLayout.finishRefresh();
        models.clear();
        models.addAll(options.getModels());
        cycles.clear();
        cycles.addAll(options.getCycles());
        systems.clear();
        systems.addAll(options.getSystems());
        payChannels.clear();
        payChannels.addAll(options.getPayChannels());
        if (!payChannels.isEmpty()) {
            payChannels.get(0).setChecked(true);
        }
        modelRecyclerView.getAdapter().notifyDataSetChanged();
        mCycleRecyclerView.getAdapter().notifyDataSetChanged();
        mSystemRecyclerView.getAdapter().notifyDataSetChanged();
        channelAdapter.notifyDataSetChanged();
        showCost();
    }

    private void showCost() {
        numberTextView.setText(String.valueOf(count));
        buyNumberTv.setText("共" + count + "台");
        // The price comes from the selected cycle and is multiplied by count, e.g. 30.00 × 3 shows
        // "¥90.00"; with no cycles loaded the cost is 0.
        double price = cycles.isEmpty() ? 0 : cycles.get(selected[1]).getPrice();
        costTextView.setText(String.format(Locale.ROOT, "¥%.2f", price * count));
    }

    @OnClick({R.id.ll_expand, R.id.iv_sub, R.id.iv_add, R.id.tv_connect_custom})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_expand) {
            // Toggles the notes panel: it opens when it is not visible, and the arrow turns 180
            // degrees while it is open.
            boolean show = notofyLl.getVisibility() != View.VISIBLE;
            notofyLl.setVisibility(show ? View.VISIBLE : View.GONE);
            expandTitleTv.setText(show ? "收起" : "购买须知");
            expandArrowIv.setRotation(show ? 180 : 0);
        } else if (id == R.id.iv_sub) {
            count = Math.max(1, count - 1);
            showCost();
        } else if (id == R.id.iv_add) {
            count = Math.min(AppState.MAX_DEVICES, count + 1);
            showCost();
        } else if (id == R.id.tv_connect_custom) {
            startActivity(new Intent(this, ProtocolWebViewActivity.class)
                    .putExtra("url", "http://h5.service.example/help/customService.html"));
        }
    }

    private void pay() {
        // With no cycles the options have not loaded yet, and the tap does nothing.
        if (cycles.isEmpty()) {
            return;
        }
        if (selectedPayChannel == null) {
            toast("请选择支付方式");
            return;
        }
        // An empty model or system list sends 0 as its id.
        int modelId = models.isEmpty() ? 0 : models.get(selected[0]).getId();
        int systemId = systems.isEmpty() ? 0 : systems.get(selected[2]).getId();
        presenter.createOrder(cycles.get(selected[1]).getId(), count, phoneIds, modelId, systemId,
                cbQrcode.isChecked() ? "qrcode" : selectedPayChannel.getChannel());
    }

    public void onOrderCreated(OrderInfo order) {
        // Any status other than 1 shows the server message, and no payment starts.
        if (order.status != 1) {
            toast(order.msg);
            return;
        }
        orderInfo = order;
        // The payment result's failed flag goes to OrderQueryManager together with a
        // PayOrderCallback bound to this activity.
        PaymentChannel.pay(this, selectedPayChannel.getChannel(), order.content.orderNo,
                failed -> OrderQueryManager.onPayReturned(this, failed, new PayOrderCallback(this)));
    }

    public void onOrderQueried(OrderInfo order, boolean fromUser) {
        // The progress dialog is only dismissed for a query the user started.
        if (fromUser) {
            dismissProgressDialog();
        }
        // Success needs both status 1 and the paid flag; the event tells other screens, and the
        // activity closes. Otherwise the pay button is relabelled so the user can pay again.
        if (order.status == 1 && order.content.paid) {
            toast("支付成功");
            EventBus.getDefault().post(new PayResultSuccessEvent());
            finish();
        } else {
            payTextView.setText("订单未支付，重新支付");
            toast("订单未支付");
        }
    }
}
