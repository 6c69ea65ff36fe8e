package com.torvenix.cloudphone.ui.fragment;

import com.bytedance.msdk.api.v2.GMSettingConfigCallback;

class HomeConfigCallback implements GMSettingConfigCallback {
  final HomeFragment fragment;

  HomeConfigCallback(HomeFragment homeFragment) {
    fragment = homeFragment;
  }

  /**
   * Banner loading waits until the ad SDK configuration has arrived.
   */
  @Override
  public void configLoad() {
    fragment.loadBannerAd();
  }
}
