/*
 * Looks up the three views of FileDownloadRecordActivity by id, assigns them to its fields, and
 * sets them back to null in unbind.
 */
package com.torvenix.cloudphone.ui.activity.filemanager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.cloudphone.R;
import com.shehuan.statusview.StatusView;

public class FileDownloadRecordActivity_ViewBinding implements Unbinder {
  private FileDownloadRecordActivity target;

  @UiThread
  public FileDownloadRecordActivity_ViewBinding(FileDownloadRecordActivity target) {
    // Without an explicit source view, the lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileDownloadRecordActivity_ViewBinding(FileDownloadRecordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type; the quoted text
    // names the field in that error.
    target.recordStatusView = Utils.findRequiredViewAsType(source, R.id.status_view_file_upload_record, "field 'recordStatusView'", StatusView.class);
    target.recyclerviewFile = Utils.findRequiredViewAsType(source, R.id.recyclerview_file, "field 'recyclerviewFile'", RecyclerView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileDownloadRecordActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordStatusView = null;
    target.recyclerviewFile = null;
    target.titleTextView = null;
  }
}
