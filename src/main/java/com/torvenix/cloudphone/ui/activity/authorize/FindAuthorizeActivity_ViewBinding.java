/*
 * Binds the four view fields of FindAuthorizeActivity from its layout and attaches click listeners
 * to confirm, the checkbox and the protocol link. Each clickable view is kept, so unbind can
 * detach its listener. The one-argument constructor searches the window's decor view. unbind
 * clears the fields and listeners, and may run only once; a second call throws
 * IllegalStateException.
 */
package com.torvenix.cloudphone.ui.activity.authorize;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.cloudphone.R;

public class FindAuthorizeActivity_ViewBinding implements Unbinder {
  private FindAuthorizeActivity target;

  private View protocolView;

  private View brandView;

  private View confirmView;

  @UiThread
  public FindAuthorizeActivity_ViewBinding(FindAuthorizeActivity target) {
    // The whole window is the search root, so the activity's content must already be in place for
    // the required lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindAuthorizeActivity_ViewBinding(final FindAuthorizeActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
    // Confirm is looked up once as a plain View, then cast to fill the field, and that same view
    // gets the click listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.textview_confirm, "field 'confirmTv' and method 'onViewClicked'");
    target.confirmTv = Utils.castView(view, R.id.textview_confirm, "field 'confirmTv'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new ConfirmClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.cb_brand, "field 'cbBrand' and method 'onViewClicked'");
    target.cbBrand = Utils.castView(view, R.id.cb_brand, "field 'cbBrand'", CheckBox.class);
    brandView = view;
    view.setOnClickListener(new BrandClickListener(this, target));
    // The protocol link has no field in the activity; it is held here only so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onViewClicked'");
    protocolView = view;
    view.setOnClickListener(new ProtocolClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FindAuthorizeActivity target = this.target;
    // target is the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvRemind = null;
    target.confirmTv = null;
    target.cbBrand = null;

    // Listeners are removed before the views are dropped, so the held views no longer call back
    // into the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
    brandView.setOnClickListener(null);
    brandView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
