/*
 * Routes a debounced click on a cloud phone file view to CloudPhoneFileFragment.onViewClicked,
 * handing over the view. ButterKnife's debouncing base lets only the first of several rapid taps
 * through.
 */
package com.torvenix.cloudphone.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CloudPhoneFileClickListener3 extends DebouncingOnClickListener {
  final CloudPhoneFileFragment_ViewBinding viewBinding;

  final CloudPhoneFileFragment fragment;

  CloudPhoneFileClickListener3(CloudPhoneFileFragment_ViewBinding binding, CloudPhoneFileFragment target) {
    viewBinding = binding;
    fragment = target;
  }

  @Override
  public void doClick(View view) {
    fragment.onViewClicked(view);
  }
}
