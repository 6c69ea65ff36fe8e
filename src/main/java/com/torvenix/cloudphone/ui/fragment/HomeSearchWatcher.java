/*
 * Tracks the home search box: it shows the clear icon while text is present and stores the current
 * text in searchKey. After a change, searchKey is empty but never null.
 */
package com.torvenix.cloudphone.ui.fragment;

import android.text.Editable;
import android.view.View;

import com.torvenix.cloudphone.ui.view.SimpleTextWatcher;

class HomeSearchWatcher extends SimpleTextWatcher {
  final HomeFragment fragment;

  HomeSearchWatcher(HomeFragment homeFragment) {
    fragment = homeFragment;
  }

  @Override
  public void afterTextChanged(Editable editable) {
    fragment.editDeleteIv.setVisibility(editable.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    fragment.searchKey = (editable.length() == 0 ? "" : editable.toString());
  }
}
