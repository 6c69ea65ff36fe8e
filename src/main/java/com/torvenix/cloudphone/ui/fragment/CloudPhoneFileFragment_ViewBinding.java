/*
 * Binds six views in the cloud-phone file fragment's layout to click listeners when the binding is
 * built, and keeps each view so that unbind can detach them. Every listener object gets both this
 * binding and the target fragment. The constructor runs once per inflated view. unbind may then
 * run once, because it clears the target and a second call throws.
 */
package com.torvenix.cloudphone.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.torvenix.cloudphone.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CloudPhoneFileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as the marker that the bindings are
   * already cleared.
   */
  private CloudPhoneFileFragment target;

  private View viewUp;

  private View viewCreateFolder;

  private View viewMore;

  private View viewDownload;

  private View viewUpload;

  private View viewRefresh;

  @UiThread
  public CloudPhoneFileFragment_ViewBinding(final CloudPhoneFileFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws if the id is absent from source, and the quoted text
    // names the binding in that error, so each of the six ids must exist in the layout.
    view = Utils.findRequiredView(source, R.id.tv_up, "method 'onViewClicked'");
    viewUp = view;
    view.setOnClickListener(new CloudPhoneFileClickListener1(this, target));
    view = Utils.findRequiredView(source, R.id.tv_create_folder, "method 'onViewClicked'");
    viewCreateFolder = view;
    view.setOnClickListener(new CloudPhoneFileClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    viewMore = view;
    view.setOnClickListener(new CloudPhoneFileClickListener3(this, target));
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'onViewClicked'");
    viewDownload = view;
    view.setOnClickListener(new CloudPhoneFileClickListener4(this, target));
    view = Utils.findRequiredView(source, R.id.tv_upload, "method 'onViewClicked'");
    viewUpload = view;
    view.setOnClickListener(new CloudPhoneFileClickListener5(this, target));
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onViewClicked'");
    viewRefresh = view;
    view.setOnClickListener(new CloudPhoneFileClickListener6(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails loudly here instead of calling setOnClickListener on the nulled view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the listener's hold on the fragment before the view field
    // itself is cleared.
    viewUp.setOnClickListener(null);
    viewUp = null;
    viewCreateFolder.setOnClickListener(null);
    viewCreateFolder = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewUpload.setOnClickListener(null);
    viewUpload = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
  }
}
