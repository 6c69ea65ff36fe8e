/*
 * Assigns the status view and list of FileUploadRecordActivity from the layout by id, and sets
 * both to null in unbind.
 */
package com.torvenix.cloudphone.ui.activity.filemanager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.cloudphone.R;
import com.shehuan.statusview.StatusView;

public class FileUploadRecordActivity_ViewBinding implements Unbinder {
  private FileUploadRecordActivity target;

  @UiThread
  public FileUploadRecordActivity_ViewBinding(FileUploadRecordActivity target) {
    // The single-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileUploadRecordActivity_ViewBinding(FileUploadRecordActivity target, View source) {
    this.target = target;

    // Throws if the view with this id is absent or is not a StatusView; the quoted text names the
    // field.
    target.recordStatusView = Utils.findRequiredViewAsType(source, R.id.status_view_file_upload_record, "field 'recordStatusView'", StatusView.class);
    target.recyclerviewFile = Utils.findRequiredViewAsType(source, R.id.recyclerview_file, "field 'recyclerviewFile'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileUploadRecordActivity target = this.target;
    // target also serves as the bound flag: null means unbind already ran, and a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordStatusView = null;
    target.recyclerviewFile = null;
  }
}
