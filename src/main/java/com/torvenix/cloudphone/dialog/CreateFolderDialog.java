/*
 * Asks for a name in a full-width dialog with a caller-given title and hands a valid name to
 * CreateFolderListener.onConfirm. The left button closes the dialog without a callback. The right
 * button checks the trimmed input: on bad input it shows a toast and stays open, and on good input
 * it closes and reports the name.
 */
package com.torvenix.cloudphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.torvenix.cloudphone.R;

public class CreateFolderDialog extends Dialog {
    EditText nameInput;
    CreateFolderListener listener;
    TextView titleText;

    public interface CreateFolderListener {
        void onConfirm(String name);
    }

    public CreateFolderDialog(@NonNull Context context, String title) {
        super(context);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FEATURE_NO_TITLE must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog spans the full width.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        setContentView(View.inflate(context, R.layout.dialog_create_folder, null));
        // The title comes from the constructor, and the listener is supplied later through
        // setListener.
        titleText = findViewById(R.id.tv_title);
        titleText.setText(title);
        bindActions();
    }

    private void bindActions() {
        nameInput = findViewById(R.id.et_modify);
        findViewById(R.id.tv_left).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_right).setOnClickListener(view -> {
            // Input is trimmed first, so blank input such as "  " counts as empty. A name that
            // contains "/" is also refused.
            String name = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), "名称不能为空", Toast.LENGTH_SHORT).show();
            } else if (name.contains("/")) {
                Toast.makeText(getContext(), "文件或目录已存在", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog closes before onConfirm runs. setListener must have been called
                // before the right button is tapped.
                dismiss();
                listener.onConfirm(name);
            }
        });
    }

    public void setListener(CreateFolderListener createFolderListener) {
        listener = createFolderListener;
    }
}
