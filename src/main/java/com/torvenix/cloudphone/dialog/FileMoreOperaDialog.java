/*
 * Shows a full-width menu of four file actions: cut, copy, paste and rename. Each entry closes the
 * dialog and then reports its own view id to FileMoreOperaListener, so the caller tells the
 * actions apart by id. The dialog keeps no state of its own beyond the listener.
 */
package com.torvenix.cloudphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.torvenix.cloudphone.R;

public class FileMoreOperaDialog extends Dialog {
    FileMoreOperaListener listener;

    public interface FileMoreOperaListener {
        /**
         * viewId is one of R.id.tv_cut, tv_copy, tv_paste or tv_rename.
         */
        void onOperation(int viewId);
    }

    public FileMoreOperaDialog(@NonNull Context context) {
        super(context);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The title bar is turned off before setContentView, which Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        setContentView(View.inflate(context, R.layout.dialog_file_more_opera, null));
        findViewById(R.id.tv_cut).setOnClickListener(view -> {
            // Each handler dismisses the dialog before calling onOperation, and none of them
            // checks the listener, so setListener must run before any entry is tapped.
            FileMoreOperaDialog.this.dismiss();
            FileMoreOperaDialog.this.listener.onOperation(R.id.tv_cut);
        });
        findViewById(R.id.tv_copy).setOnClickListener(view -> {
            FileMoreOperaDialog.this.dismiss();
            FileMoreOperaDialog.this.listener.onOperation(R.id.tv_copy);
        });
        findViewById(R.id.tv_paste).setOnClickListener(view -> {
            FileMoreOperaDialog.this.dismiss();
            FileMoreOperaDialog.this.listener.onOperation(R.id.tv_paste);
        });
        findViewById(R.id.tv_rename).setOnClickListener(view -> {
            FileMoreOperaDialog.this.dismiss();
            FileMoreOperaDialog.this.listener.onOperation(R.id.tv_rename);
        });
    }

    public void setListener(FileMoreOperaListener fileMoreOperaListener) {
        listener = fileMoreOperaListener;
    }
}
