/*
 * Binds the app-install screen's views to the activity's fields and wires its upload button. The
 * binding does this when constructed and undoes it in unbind. The upload view is kept so that its
 * listener can be detached later. unbind may run only once.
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

public class MultiControlAppInstallActivity_ViewBinding implements Unbinder {
  private MultiControlAppInstallActivity target;

  private View uploadView;

  @UiThread
  public MultiControlAppInstallActivity_ViewBinding(MultiControlAppInstallActivity target) {
    // Uses the window's decor view as the root that the ids are looked up under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiControlAppInstallActivity_ViewBinding(final MultiControlAppInstallActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails if the id is absent or the view has the wrong type, so a layout
    // change shows up at bind time.
    target.rvAppInstallList = Utils.findRequiredViewAsType(source, R.id.rv_app_install_list, "field 'rvAppInstallList'", RecyclerView.class);
    target.installStatusView = Utils.findRequiredViewAsType(source, R.id.status_view_install, "field 'installStatusView'", StatusView.class);
    // The description string only names the target in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_upload, "method 'onViewClicked'");
    uploadView = view;
    // The click handler is given both this binding and the target activity.
    view.setOnClickListener(new AppInstallClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiControlAppInstallActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding no longer holds the activity.
    this.target = null;

    target.rvAppInstallList = null;
    target.installStatusView = null;

    // Detaches the listener so that the view no longer refers to the activity through it.
    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
