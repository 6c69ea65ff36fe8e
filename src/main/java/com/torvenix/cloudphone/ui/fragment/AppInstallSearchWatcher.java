/*
 * Watches the install-list search box. Clearing it hides the clear icon, resets the status view,
 * and restores and redraws the full app list. Any other text only shows the icon, and no filtering
 * happens here.
 */
package com.torvenix.cloudphone.ui.fragment;

import android.text.Editable;
import android.view.View;

import com.torvenix.cloudphone.ui.view.SimpleTextWatcher;

class AppInstallSearchWatcher extends SimpleTextWatcher {
  final AppInstallFragment fragment;

  AppInstallSearchWatcher(AppInstallFragment appInstallFragment) {
    fragment = appInstallFragment;
  }

  @Override
  public void afterTextChanged(Editable editable) {
    if (editable.length() == 0) {
      fragment.editDeleteIv.setVisibility(View.INVISIBLE);
      fragment.installStatusView.reset();
      fragment.restoreAppList();
      fragment.appAdapter.notifyDataSetChanged();
      return;
    }
    fragment.editDeleteIv.setVisibility(View.VISIBLE);
  }
}
