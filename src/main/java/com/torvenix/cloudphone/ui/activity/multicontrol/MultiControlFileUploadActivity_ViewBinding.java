/*
 * Binds the file-upload screen's list and status view to the activity's fields and wires the
 * upload button, undoing this in unbind. The upload view is kept so that its click listener can be
 * removed later. A binding can be unbound only once.
 */
package com.torvenix.cloudphone.ui.activity.multicontrol;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.cloudphone.R;
import com.shehuan.statusview.StatusView;

public class MultiControlFileUploadActivity_ViewBinding implements Unbinder {
  private MultiControlFileUploadActivity target;

  private View uploadView;

  @UiThread
  public MultiControlFileUploadActivity_ViewBinding(MultiControlFileUploadActivity target) {
    // Looks views up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiControlFileUploadActivity_ViewBinding(final MultiControlFileUploadActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time if the id is absent or the view has another type.
    target.recyclerviewFile = Utils.findRequiredViewAsType(source, R.id.recyclerview_file, "field 'recyclerviewFile'", RecyclerView.class);
    target.statusViewFileUpload = Utils.findRequiredViewAsType(source, R.id.status_view_file_upload, "field 'statusViewFileUpload'", StatusView.class);
    // The description string is used only in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_upload, "method 'onViewClicked'");
    uploadView = view;
    // The click handler is created with both this binding and the target activity.
    view.setOnClickListener(new FileUploadClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiControlFileUploadActivity target = this.target;
    // A repeated unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the binding's reference to the activity before nulling that activity's fields.
    this.target = null;

    target.recyclerviewFile = null;
    target.statusViewFileUpload = null;

    // Removing the listener stops the view from keeping the activity reachable through it.
    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
