/*
 * Reacts to the home banner's display events. Most events only log, while a close empties and
 * hides the banner container and destroys the ad.
 */
package com.torvenix.cloudphone.ui.fragment;

import android.util.Log;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;

class HomeBannerAdListener implements GMBannerAdListener {
  final HomeFragment fragment;

  HomeBannerAdListener(HomeFragment homeFragment) {
    fragment = homeFragment;
  }

  @Override
  public void onAdClicked() {
    Log.d("HomeFragment", "onAdClicked");
  }

  @Override
  public void onAdClosed() {
    Log.d("HomeFragment", "onAdClosed");
    // Each step is skipped when its field is null, so a close with no container or no ad does
    // nothing beyond logging.
    if (fragment.advFl != null) {
      fragment.advFl.removeAllViews();
      fragment.advFl.setVisibility(View.GONE);
    }
    if (fragment.bannerAd != null) {
      fragment.bannerAd.destroy();
    }
  }

  @Override
  public void onAdLeftApplication() {
    Log.d("HomeFragment", "onAdLeftApplication");
  }

  @Override
  public void onAdOpened() {
    Log.d("HomeFragment", "onAdOpened");
  }

  @Override
  public void onAdShow() {
    Log.d("HomeFragment", "onAdShow");
    // A banner that has shown, or failed to show, is spent. bannerReady stays false until the load
    // callback reports a new load.
    fragment.bannerReady = false;
  }

  @Override
  public void onAdShowFail(AdError adError) {
    Log.d("HomeFragment", "onAdShowFail");
    fragment.bannerReady = false;
  }
}
