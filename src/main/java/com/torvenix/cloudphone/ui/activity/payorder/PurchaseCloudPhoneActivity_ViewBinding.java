/*
 * Connects the purchase layout to PurchaseCloudPhoneActivity with ButterKnife helpers. The
 * constructor resolves each view id into a field on the activity and hooks three clickable views
 * to its onClick through debounced listeners. unbind nulls those fields and listeners again and
 * throws if the binding was already cleared.
 */
package com.torvenix.cloudphone.ui.activity.payorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.cloudphone.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PurchaseCloudPhoneActivity_ViewBinding implements Unbinder {
  /**
   * This is the bound activity. Clearing it in unbind marks the binding as spent.
   */
  private PurchaseCloudPhoneActivity target;

  /**
   * These views are stored only to remove their click listeners in unbind. Of the three, only
   * ll_expand also becomes a field on the activity.
   */
  private View viewExpand;

  private View viewSub;

  private View viewAdd;

  @UiThread
  public PurchaseCloudPhoneActivity_ViewBinding(PurchaseCloudPhoneActivity target) {
    // Views are searched from the window's decor view, so the layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseCloudPhoneActivity_ViewBinding(final PurchaseCloudPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is missing or the view is not of the requested class. The
    // quoted description names the field in that message.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_buy, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.modelRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_model_level, "field 'modelRecyclerView'", RecyclerView.class);
    target.mCycleRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_cycle, "field 'mCycleRecyclerView'", RecyclerView.class);
    target.mSystemRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_system, "field 'mSystemRecyclerView'", RecyclerView.class);
    target.costNumLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'costNumLinearLayout'", LinearLayout.class);
    target.systemLl = Utils.findRequiredViewAsType(source, R.id.ll_system, "field 'systemLl'", LinearLayout.class);
    target.modelLl = Utils.findRequiredViewAsType(source, R.id.ll_model, "field 'modelLl'", LinearLayout.class);
    target.numberTextView = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'numberTextView'", TextView.class);
    target.costTextView = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'costTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    target.titleTextView1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'titleTextView1'", TextView.class);
    target.buyNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_buy_number, "field 'buyNumberTv'", TextView.class);
    target.payTextView = Utils.findRequiredViewAsType(source, R.id.textview_pay, "field 'payTextView'", TextView.class);
    // The view is fetched once, then cast for the field, so the same View gets the click listener.
    view = Utils.findRequiredView(source, R.id.ll_expand, "field 'expandLl' and method 'onClick'");
    target.expandLl = Utils.castView(view, R.id.ll_expand, "field 'expandLl'", LinearLayout.class);
    viewExpand = view;
    // Clicks landing before the listener's posted reset are dropped, so rapid taps produce one
    // onClick. onClick distinguishes the expand, minus and plus views by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.expandTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_expand_title, "field 'expandTitleTv'", TextView.class);
    target.expandArrowIv = Utils.findRequiredViewAsType(source, R.id.iv_expand_arrow, "field 'expandArrowIv'", ImageView.class);
    target.notofyLl = Utils.findRequiredViewAsType(source, R.id.ll_notify, "field 'notofyLl'", LinearLayout.class);
    target.devicesCountTv = Utils.findRequiredViewAsType(source, R.id.tv_devices_count, "field 'devicesCountTv'", TextView.class);
    // iv_sub and iv_add exist only as click targets and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.iv_sub, "method 'onClick'");
    viewSub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    viewAdd = view;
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
    PurchaseCloudPhoneActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity holds null in every bound field.
    target.mSmartRefreshLayout = null;
    target.modelRecyclerView = null;
    target.mCycleRecyclerView = null;
    target.mSystemRecyclerView = null;
    target.costNumLinearLayout = null;
    target.systemLl = null;
    target.modelLl = null;
    target.numberTextView = null;
    target.costTextView = null;
    target.titleTextView = null;
    target.titleTextView1 = null;
    target.buyNumberTv = null;
    target.payTextView = null;
    target.expandLl = null;
    target.expandTitleTv = null;
    target.expandArrowIv = null;
    target.notofyLl = null;
    target.devicesCountTv = null;

    // Detaching the listeners drops their reference to the activity from the stored views.
    viewExpand.setOnClickListener(null);
    viewExpand = null;
    viewSub.setOnClickListener(null);
    viewSub = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
