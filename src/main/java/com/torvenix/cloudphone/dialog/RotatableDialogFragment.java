/*
 * Base dialog fragment that turns its content view by a count of quarter turns. showRotated stores
 * the count and shows the fragment, onSaveInstanceState and onCreate carry it across recreation,
 * and onResume applies it. Modes 1 and 3 resize the content to a dp_285 square, and then the
 * content is rotated by mode * 90 degrees. onViewCreated must run first, because resizing and
 * rotating act on the view it stores.
 */
package com.torvenix.cloudphone.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.torvenix.cloudphone.R;

public class RotatableDialogFragment extends DialogFragment {
    private int rotation;
    private View contentView;
    private int dialogOffset;

    /**
     * 根据旋转模式调整尺寸并旋转内容
     * @param mode 旋转模式，内容旋转 mode * 90 度；1 和 3 为横向
     */
    private void applyLayoutMode(int mode) {
        if (getDialog() == null) {
            return;
        }
        if (getDialog().getWindow() == null) {
            return;
        }

        getDialog().getWindow().setGravity(Gravity.CENTER);

        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        // Modes 0 and 2, and any other value, keep the window's own width and height. These may be
        // the MATCH_PARENT or WRAP_CONTENT constants rather than pixel sizes.
        int w = attributes.width;
        int h = attributes.height;

        switch (mode) {
            case 0:
            case 2:

                break;
            case 1:
            case 3:
                w = (int) getResources().getDimension(R.dimen.dp_285);
                h = (int) getResources().getDimension(R.dimen.dp_285);
                break;
        }

        resize(w, h);
        animateRotation(contentView, mode);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // The title feature must be requested before content is added, and DialogFragment adds
            // the content after this method returns.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates keeps the rotation it was shown with.
        if (savedInstanceState != null) {
            rotation = savedInstanceState.getInt("modeRotation");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("modeRotation", rotation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the size and rotation are applied again when the fragment comes
        // back to the foreground.
        applyLayoutMode(rotation);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        contentView = view;
        super.onViewCreated(view, savedInstanceState);
    }

    private void animateRotation(View view, int mode) {
        int degrees = mode * 90;
        float translationX = 0;
        float translationY = 0;
        if (mode == 1 || mode == 3) {
            // Shifts the rotated view by the width-height gap. For the dp_285 square the gap is 0,
            // so landscape modes only rotate.
            translationX = -dialogOffset;
            translationY = dialogOffset;
        }

        // A duration of 0 makes the view take its final rotation and shift at once instead of
        // animating. Mode 3, for example, gives 270 degrees.
        view.animate()
                .rotation(degrees)
                .translationX(translationX)
                .translationY(translationY)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(0);
    }

    private void resize(int width, int height) {
        contentView.getLayoutParams().width = width;
        contentView.getLayoutParams().height = height;
        contentView.setLayoutParams(contentView.getLayoutParams());

        // Half the width minus half the height, using integer division: 600 by 400 gives 300 - 200
        // = 100.
        dialogOffset = (width / 2) - (height / 2);
    }


    public void showRotated(FragmentManager fragmentManager, int rotation) {
        this.rotation = rotation;
        // The class simple name becomes the fragment tag, so each subclass gets its own tag.
        super.show(fragmentManager, getClass().getSimpleName());
    }
}
