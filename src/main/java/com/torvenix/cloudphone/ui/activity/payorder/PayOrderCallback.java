/*
 * Turns payment outcomes into order queries on the purchase screen's presenter, reading the order
 * number from activity.orderInfo each time.
 */
package com.torvenix.cloudphone.ui.activity.payorder;

import com.torvenix.cloudphone.dialog.OrderQueryManager;

class PayOrderCallback implements OrderQueryManager.OrderQueryCallback {

    final PurchaseCloudPhoneActivity1 activity;

    PayOrderCallback(PurchaseCloudPhoneActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onStartQuery() {
        activity.showProgressDialog("查询订单中...");
        // The order number is read when the delayed task runs, one second after the progress
        // dialog appears. This query passes true, while cancel and failure pass false.
        activity.runDelayed(() -> activity.presenter.queryOrder(activity.orderInfo.content.orderNo, true), 1000L);
    }

    @Override
    public void onPayCancelled() {
        activity.presenter.queryOrder(activity.orderInfo.content.orderNo, false);
    }

    @Override
    public void onPayFailed() {
        activity.presenter.queryOrder(activity.orderInfo.content.orderNo, false);
    }
}
