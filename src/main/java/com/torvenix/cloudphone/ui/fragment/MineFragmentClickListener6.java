/*
 * Sends a debounced click from one bound mine screen view to the fragment's shared onClick with
 * that view. Repeat taps are ignored by ButterKnife's base until it re-enables.
 */
package com.torvenix.cloudphone.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MineFragmentClickListener6 extends DebouncingOnClickListener {
  final MineFragment_ViewBinding viewBinding;

  final MineFragment fragment;

  MineFragmentClickListener6(MineFragment_ViewBinding binding, MineFragment mineFragment) {
    viewBinding = binding;
    fragment = mineFragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
