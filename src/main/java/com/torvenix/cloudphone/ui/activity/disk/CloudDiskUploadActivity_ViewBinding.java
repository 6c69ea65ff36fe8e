/*
 * Binds the upload picker's RecyclerView into the activity's field and clears it again. The lookup
 * is required, so the layout must contain rv_message_list as a RecyclerView. unbind may be called
 * only once.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.cloudphone.R;

public class CloudDiskUploadActivity_ViewBinding implements Unbinder {
    private CloudDiskUploadActivity target;

    @UiThread
    public CloudDiskUploadActivity_ViewBinding(CloudDiskUploadActivity target) {
        // With no source given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudDiskUploadActivity_ViewBinding(CloudDiskUploadActivity target, View source) {
        this.target = target;

        target.rvAppInstallList = Utils.findRequiredViewAsType(source, R.id.rv_message_list, "field 'rvAppInstallList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudDiskUploadActivity target = this.target;
        if (target == null) {
            // Thrown on a second unbind, because the first call set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvAppInstallList = null;
    }
}
