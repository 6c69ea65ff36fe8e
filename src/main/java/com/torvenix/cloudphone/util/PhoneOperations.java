/*
 * Runs a phone action after a confirmation dialog and toasts the backend's answer.
 */
package com.torvenix.cloudphone.util;

import android.content.Context;
import android.widget.Toast;

import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.dialog.MessageDialog;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.RxSchedulers;

public class PhoneOperations {

    /**
     * Asks to confirm, then sends the action (reboot, reset, shutdown) to the backend and shows its
     * answer.
     */
    public static void confirm(Context context, CloudPhoneInfo.ContentBean phone, String title, String action) {
        // The question is built from the title, e.g. "确定要重启这台云手机吗？" for the title "重启".
        MessageDialog.create(context, title, "确定要" + title + "这台云手机吗？", (dialog, which) -> {
            // Any other button of the dialog sends nothing.
            if (which == MessageDialog.WHICH_CONFIRM) {
                // Status 1 shows "<title>指令已发送"; any other status shows the backend's message, and
                // an error shows the network_err string.
                ApiManager.getInstance().getApi().operatePhone(phone.getId(), action)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(result -> toast(context, result.getStatus() == 1 ? title + "指令已发送" : result.getMsg()),
                                throwable -> toast(context, context.getString(R.string.network_err)));
            }
        }).show();
    }

    private static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
