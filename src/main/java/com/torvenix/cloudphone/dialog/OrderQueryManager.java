package com.torvenix.cloudphone.dialog;

import android.content.Context;

/**
 * After the payment channel hands back: a failure is reported at once; otherwise the user is asked
 * whether the payment was made, which starts the order query, or not.
 */
public class OrderQueryManager {

    public interface OrderQueryCallback {
        void onStartQuery();

        void onPayCancelled();

        void onPayFailed();
    }

    public static void onPayReturned(Context context, boolean failed, OrderQueryCallback callback) {
        if (failed) {
            callback.onPayFailed();
            return;
        }
        MessageDialog dialog = MessageDialog.create(context, "支付结果", "请确认是否已完成支付", (d, which) -> {
            if (which == MessageDialog.WHICH_CONFIRM) {
                callback.onStartQuery();
            } else {
                callback.onPayCancelled();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }
}
