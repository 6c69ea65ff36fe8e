/*
 * Binds MyFileManagerActivity's header: the constructor finds the back, upload-record and
 * download-record views under a root and gives each its own FileManagerClickListener for the
 * activity, and unbind removes those listeners and drops every reference. A binding can be unbound
 * only once.
 */
package com.torvenix.cloudphone.ui.activity.filemanager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.torvenix.cloudphone.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyFileManagerActivity_ViewBinding implements Unbinder {
  private MyFileManagerActivity target;

  private View viewBack;

  private View viewUploadRecord;

  private View viewDownloadRecord;

  @UiThread
  public MyFileManagerActivity_ViewBinding(MyFileManagerActivity target) {
    // Without a given root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFileManagerActivity_ViewBinding(final MyFileManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the text names the method in that error.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new FileManagerClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_upload_record, "method 'onViewClicked'");
    viewUploadRecord = view;
    view.setOnClickListener(new FileManagerClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_download_record, "method 'onViewClicked'");
    viewDownloadRecord = view;
    view.setOnClickListener(new FileManagerClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewUploadRecord.setOnClickListener(null);
    viewUploadRecord = null;
    viewDownloadRecord.setOnClickListener(null);
    viewDownloadRecord = null;
  }
}
