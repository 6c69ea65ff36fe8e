/*
 * Binds the upload-progress screen's StatusView and RecyclerView into the activity's fields and
 * clears them again. Both lookups are required, so a missing id or a wrong view type stops the
 * binding. The one-argument constructor searches the window's decor view. unbind may be called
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
import com.shehuan.statusview.StatusView;

public class FileDiskUploadActivity_ViewBinding implements Unbinder {
    private FileDiskUploadActivity target;

    @UiThread
    public FileDiskUploadActivity_ViewBinding(FileDiskUploadActivity target) {
        // With no source given, the whole window is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FileDiskUploadActivity_ViewBinding(FileDiskUploadActivity target, View source) {
        this.target = target;

        target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view_message, "field 'statusView'", StatusView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_file, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FileDiskUploadActivity target = this.target;
        if (target == null) {
            // Thrown on a repeat call, because target was set to null by the first one.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.statusView = null;
        target.recyclerView = null;
    }
}
