package com.torvenix.cloudphone.dialog;

import android.content.Context;
import android.widget.EditText;

import com.torvenix.cloudphone.R;

/**
 * Asks for one line of text; confirm hands the trimmed text to the listener, which decides whether
 * to close the dialog.
 */
public class InputDialog extends MessageDialog {

    public interface OnConfirmListener {
        void onConfirm(String text);
    }

    private final EditText input;

    public InputDialog(Context context, String title, String hint) {
        super(context, title, null);
        input = findViewById(R.id.et_input);
        input.setHint(hint);
        input.setVisibility(android.view.View.VISIBLE);
        findViewById(R.id.tv_content).setVisibility(android.view.View.GONE);
        button(R.id.tv_left, "取消", WHICH_CANCEL, true);
        button(R.id.tv_right, "确定", WHICH_CONFIRM, false);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        setListener((dialog, which) -> {
            if (which == WHICH_CONFIRM) {
                listener.onConfirm(input.getText().toString().trim());
            }
        });
    }
}
