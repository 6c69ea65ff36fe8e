/*
 * Shows a full-width promotional popup that loads a cover image from a PropagandaInfoBean and
 * reports back through ActivityContentListener. Tapping the image passes the bean's jump link to
 * onJump and closes the popup, while the cancel icon only closes it. A checkbox sets the checked
 * flag, and the dismiss listener reads that flag at close time, so onDismissed fires only when the
 * box was ticked, whatever closed the popup.
 */
package com.torvenix.cloudphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.ActivityContentInfo;

public class ActivityContentDialog extends Dialog {
    ActivityContentListener listener;
    private boolean checked;
    private ImageView imageView;
    private CheckBox brandCheckBox;

    public interface ActivityContentListener {
        void onDismissed();

        void onJump(String jumpLink);
    }

    public ActivityContentDialog(@NonNull Context context, ActivityContentInfo.PropagandaInfoBean propagandaInfoBean) {
        super(context);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        setContentView(View.inflate(context, R.layout.layout_activity_content_image, null));
        // Outside taps do not close it, so it closes through the cancel icon, an image tap or the
        // back key, and each of these ends in the dismiss listener.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.iv_cancel).setOnClickListener(view -> ActivityContentDialog.this.dismiss());
        imageView = findViewById(R.id.ratioImageView);
        brandCheckBox = findViewById(R.id.cb_brand);
        checked = false;
        // Glide shows a translucent dark placeholder until the cover image has loaded.
        Glide.with(context)
                .load(propagandaInfoBean.getPopCoverImageUrl())
                .placeholder(new ColorDrawable(Color.parseColor("#80000000")))
                .into(imageView);
        imageView.setOnClickListener(view -> {
            // onJump runs before dismiss, so a caller sees the jump first and then onDismissed if
            // the box was ticked. setListener must have been called before this point.
            ActivityContentDialog.this.listener.onJump(propagandaInfoBean.getJumpLink());
            ActivityContentDialog.this.dismiss();
        });
        brandCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> ActivityContentDialog.this.checked = isChecked);
        setOnDismissListener(dialogInterface -> {
            if (ActivityContentDialog.this.checked) {
                ActivityContentDialog.this.listener.onDismissed();
            }
        });
    }

    public void setListener(ActivityContentListener activityContentListener) {
        listener = activityContentListener;
    }
}
