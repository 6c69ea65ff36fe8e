/*
 * Binds the six view fields of CloudDiskActivity from its layout: capacity text, progress bar,
 * percentage text, status view, refresh layout and file list. The one-argument constructor
 * searches the window's decor view. No listeners are attached here; the activity sets its own
 * clicks in setEvents. unbind nulls every field and may run only once; a second call throws
 * IllegalStateException.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.cloudphone.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shehuan.statusview.StatusView;

public class CloudDiskActivity_ViewBinding implements Unbinder {
  private CloudDiskActivity target;

  @UiThread
  public CloudDiskActivity_ViewBinding(CloudDiskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudDiskActivity_ViewBinding(CloudDiskActivity target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing from source, so all six ids must exist in the
    // screen's layout.
    target.lengthTv = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'lengthTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'progressTv'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view_message, "field 'statusView'", StatusView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_message, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_message_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudDiskActivity target = this.target;
    // target is the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lengthTv = null;
    target.progressBar = null;
    target.progressTv = null;
    target.statusView = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
  }
}
