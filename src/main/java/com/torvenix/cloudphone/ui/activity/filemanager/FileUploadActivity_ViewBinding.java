/*
 * Binds the list and status views of FileUploadActivity to its fields and wires the upload button
 * to an UploadClickListener built from this binding and the activity. unbind clears both fields
 * and the listener.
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

public class FileUploadActivity_ViewBinding implements Unbinder {
  private FileUploadActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View uploadView;

  @UiThread
  public FileUploadActivity_ViewBinding(FileUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileUploadActivity_ViewBinding(final FileUploadActivity target, View source) {
    this.target = target;

    target.recyclerviewFile = Utils.findRequiredViewAsType(source, R.id.recyclerview_file, "field 'recyclerviewFile'", RecyclerView.class);
    target.statusViewFileUpload = Utils.findRequiredViewAsType(source, R.id.status_view_file_upload, "field 'statusViewFileUpload'", StatusView.class);
    // The description names onViewClicked in the error thrown when the button is missing.
    uploadView = Utils.findRequiredView(source, R.id.tv_upload, "method 'onViewClicked'");
    uploadView.setOnClickListener(new UploadClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FileUploadActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerviewFile = null;
    target.statusViewFileUpload = null;

    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
