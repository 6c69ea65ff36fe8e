/*
 * Made with FileUploadActivity's binding and the activity; a click the debouncing base class
 * accepts calls the activity's no-argument onViewClicked, so the clicked view is not passed along.
 */
package com.torvenix.cloudphone.ui.activity.filemanager;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on the upload button to FileUploadActivity.onViewClicked.
 */
class UploadClickListener extends DebouncingOnClickListener {
    final FileUploadActivity_ViewBinding binding;
    final FileUploadActivity activity;

    UploadClickListener(FileUploadActivity_ViewBinding binding, FileUploadActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked();
    }
}
