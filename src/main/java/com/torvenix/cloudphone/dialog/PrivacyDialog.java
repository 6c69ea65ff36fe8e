package com.torvenix.cloudphone.dialog;

import android.app.Activity;

import com.torvenix.cloudphone.R;

/**
 * Asks for consent to the user agreement and privacy policy. which: 1 declines (the dialog stays),
 * 2 accepts (the dialog closes), 3 opens the user agreement, 4 the privacy policy.
 */
public class PrivacyDialog extends MessageDialog {

    public PrivacyDialog(Activity activity) {
        super(activity, "用户协议与隐私政策",
                "欢迎使用云手机！请您阅读并同意《用户协议》和《云手机隐私政策》，我们将按其约定收集和使用您的信息，为您提供服务。");
        setCancelable(false);
        button(R.id.tv_agreement, "《用户协议》", 3, false);
        button(R.id.tv_privacy, "《隐私政策》", 4, false);
        button(R.id.tv_left, "不同意", 1, false);
        button(R.id.tv_right, "同意", 2, true);
    }
}
