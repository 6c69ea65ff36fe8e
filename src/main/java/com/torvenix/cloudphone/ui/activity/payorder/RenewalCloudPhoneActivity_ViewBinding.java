/*
 * Binds the renewal screen's list, status view and selection label to RenewalCloudPhoneActivity
 * and sends debounced pay-button clicks to its onClick. unbind clears them and throws if called
 * twice.
 */
package com.torvenix.cloudphone.ui.activity.payorder;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.cloudphone.R;
import com.shehuan.statusview.StatusView;

public class RenewalCloudPhoneActivity_ViewBinding implements Unbinder {
  private RenewalCloudPhoneActivity target;

  /**
   * This is kept only so unbind can remove the pay button's listener.
   */
  private View viewPay;

  @UiThread
  public RenewalCloudPhoneActivity_ViewBinding(RenewalCloudPhoneActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenewalCloudPhoneActivity_ViewBinding(final RenewalCloudPhoneActivity target,
      View source) {
    this.target = target;

    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.statusViewGroup = Utils.findRequiredViewAsType(source, R.id.status_view_group, "field 'statusViewGroup'", StatusView.class);
    target.devicesSelectTv = Utils.findRequiredViewAsType(source, R.id.tv_devices_select, "field 'devicesSelectTv'", TextView.class);
    // The pay button gets no field on the activity and is used here only as a click target.
    View view = Utils.findRequiredView(source, R.id.textview_pay, "method 'onClick'");
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RenewalCloudPhoneActivity target = this.target;
    // target is nulled right after this check, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
    target.statusViewGroup = null;
    target.devicesSelectTv = null;

    viewPay.setOnClickListener(null);
    viewPay = null;
  }
}
