/*
 * A base dialog built from one layout. The constructor fills the title and message, and button
 * reveals one of the layout's views, sets its text and wires its click to an optional dismiss
 * followed by the shared listener, passing that button's which value. The two create factories
 * build either a cancel/confirm pair or a single confirm button with caller-chosen text.
 * Subclasses call button directly with their own view ids and which values.
 */
package com.torvenix.cloudphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.torvenix.cloudphone.R;

/**
 * A title, a message and up to two buttons; each button reports its `which` to the listener
 * (3 is confirm).
 */
public class MessageDialog extends Dialog {

    /**
     * These are the which values the factories pass; subclasses may pass other numbers through the
     * same listener.
     */
    public static final int WHICH_CANCEL = 2;
    public static final int WHICH_CONFIRM = 3;

    /**
     * One listener serves every button and is read at click time, so setting it after button has
     * run still takes effect.
     */
    private DialogInterface.OnClickListener listener;

    protected MessageDialog(Context context, String title, CharSequence message) {
        super(context);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(message);
    }

    public static MessageDialog create(Context context, String title, String message,
                                       DialogInterface.OnClickListener listener) {
        MessageDialog dialog = new MessageDialog(context, title, message);
        dialog.setListener(listener);
        dialog.button(R.id.tv_left, "取消", WHICH_CANCEL, true);
        // Both factory buttons dismiss before reporting, so the listener never has to close the
        // dialog.
        dialog.button(R.id.tv_right, "确定", WHICH_CONFIRM, true);
        return dialog;
    }

    public static MessageDialog create(Context context, String title, String message, String buttonText,
                                       DialogInterface.OnClickListener listener) {
        MessageDialog dialog = new MessageDialog(context, title, message);
        dialog.setListener(listener);
        // Only the right view is set up here; the left view keeps whatever visibility the layout
        // gives it.
        dialog.button(R.id.tv_right, buttonText, WHICH_CONFIRM, true);
        return dialog;
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the view with the given text; a click dismisses the dialog when asked, then reports
     * which to the listener.
     */
    protected void button(int viewId, String text, int which, boolean dismiss) {
        TextView view = findViewById(viewId);
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> {
            // Dismiss runs before the listener, so the listener can open another dialog; with
            // dismiss false the dialog stays open and the listener decides whether to close it.
            if (dismiss) {
                dismiss();
            }
            // With no listener set, a click does nothing beyond the optional dismiss.
            if (listener != null) {
                listener.onClick(this, which);
            }
        });
    }
}
