/*
 * Binds the delete screen's views into the activity's package-private fields and clears them
 * again. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches any view given. Each lookup is required, so a missing id or a view of the wrong type
 * stops the binding. unbind sets every field to null and may run only once.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.cloudphone.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shehuan.statusview.StatusView;

public class CloudDiskDeleteActivity_ViewBinding implements Unbinder {
    private CloudDiskDeleteActivity target;

    @UiThread
    public CloudDiskDeleteActivity_ViewBinding(CloudDiskDeleteActivity target) {
        // With no source given, the whole window is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudDiskDeleteActivity_ViewBinding(CloudDiskDeleteActivity target, View source) {
        this.target = target;

        // The quoted field description is what the error message uses when the view is missing or
        // has the wrong type.
        target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view_message, "field 'statusView'", StatusView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_message, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_message_list, "field 'recyclerView'", RecyclerView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_app_check, "field 'checkBox'", CheckBox.class);
        target.tvAllSelect = Utils.findRequiredViewAsType(source, R.id.tv_devices_select, "field 'tvAllSelect'", TextView.class);
        target.llAllSelect = Utils.findRequiredViewAsType(source, R.id.ll_all_select, "field 'llAllSelect'", LinearLayout.class);
        target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudDiskDeleteActivity target = this.target;
        if (target == null) {
            // A second unbind call reaches this point, because the first call has already cleared
            // target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are set to null, so any repeat call fails at the check above.
        this.target = null;

        target.statusView = null;
        target.smartRefreshLayout = null;
        target.recyclerView = null;
        target.checkBox = null;
        target.tvAllSelect = null;
        target.llAllSelect = null;
        target.tvUpload = null;
    }
}
