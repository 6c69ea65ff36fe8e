/*
 * Made with MultiControlFileUploadActivity's binding and the activity; each click the debouncing
 * base class accepts calls the activity's no-argument onViewClicked, which therefore never learns
 * which view was tapped.
 */
package com.torvenix.cloudphone.ui.activity.multicontrol;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on the upload button to MultiControlFileUploadActivity.onViewClicked.
 */
class FileUploadClickListener extends DebouncingOnClickListener {
    final MultiControlFileUploadActivity_ViewBinding binding;
    final MultiControlFileUploadActivity activity;

    FileUploadClickListener(MultiControlFileUploadActivity_ViewBinding binding, MultiControlFileUploadActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked();
    }
}
