/*
 * Forwards each click that its debouncing base class lets through to
 * MyFileManagerActivity.onViewClicked, passing the clicked view along.
 */
package com.torvenix.cloudphone.ui.activity.filemanager;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FileManagerClickListener extends DebouncingOnClickListener {
  final MyFileManagerActivity_ViewBinding binding;
  final MyFileManagerActivity activity;

  FileManagerClickListener(MyFileManagerActivity_ViewBinding binding, MyFileManagerActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
