/*
 * Binds the seven rows of the "me" layout to click listeners when it is built, one listener object
 * per row, each holding both this binding and the fragment. It keeps every row view so that unbind
 * can remove the listeners. Construction comes first, and unbind can then run once: it clears the
 * target, and a second call throws IllegalStateException.
 */
package com.torvenix.cloudphone.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.torvenix.cloudphone.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark the bindings as cleared.
   */
  private MineFragment target;

  private View viewCloudDisk;

  private View viewAuthorizeCode;

  private View viewAuthorizeManager;

  private View viewUploadRecord;

  private View viewDownloadRecord;

  private View viewMultiControl;

  private View viewRenewal;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the quoted text names the
    // binding in the error. A layout without any one of these rows fails at bind time.
    view = Utils.findRequiredView(source, R.id.ll_cloud_disk, "method 'onClick'");
    viewCloudDisk = view;
    view.setOnClickListener(new MineFragmentClickListener1(this, target));
    view = Utils.findRequiredView(source, R.id.ll_authorize_code, "method 'onClick'");
    viewAuthorizeCode = view;
    view.setOnClickListener(new MineFragmentClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.ll_authorize_manager, "method 'onClick'");
    viewAuthorizeManager = view;
    view.setOnClickListener(new MineFragmentClickListener3(this, target));
    view = Utils.findRequiredView(source, R.id.ll_upload_record, "method 'onClick'");
    viewUploadRecord = view;
    view.setOnClickListener(new MineFragmentClickListener4(this, target));
    view = Utils.findRequiredView(source, R.id.ll_download_record, "method 'onClick'");
    viewDownloadRecord = view;
    view.setOnClickListener(new MineFragmentClickListener5(this, target));
    view = Utils.findRequiredView(source, R.id.ll_multi_control, "method 'onClick'");
    viewMultiControl = view;
    view.setOnClickListener(new MineFragmentClickListener6(this, target));
    view = Utils.findRequiredView(source, R.id.ll_renewal, "method 'onClick'");
    viewRenewal = view;
    view.setOnClickListener(new MineFragmentClickListener7(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // A repeated unbind throws here before it could call setOnClickListener on the nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each row's listener is removed before its field is cleared, which drops the listener's hold
    // on the fragment.
    viewCloudDisk.setOnClickListener(null);
    viewCloudDisk = null;
    viewAuthorizeCode.setOnClickListener(null);
    viewAuthorizeCode = null;
    viewAuthorizeManager.setOnClickListener(null);
    viewAuthorizeManager = null;
    viewUploadRecord.setOnClickListener(null);
    viewUploadRecord = null;
    viewDownloadRecord.setOnClickListener(null);
    viewDownloadRecord = null;
    viewMultiControl.setOnClickListener(null);
    viewMultiControl = null;
    viewRenewal.setOnClickListener(null);
    viewRenewal = null;
  }
}
