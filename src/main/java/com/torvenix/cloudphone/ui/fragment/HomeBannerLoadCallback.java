/*
 * Receives the result of a home banner load and records it in the fragment's bannerReady flag.
 */
package com.torvenix.cloudphone.ui.fragment;

import android.util.Log;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;

class HomeBannerLoadCallback implements GMBannerAdLoadCallback {
  final HomeFragment fragment;

  HomeBannerLoadCallback(HomeFragment homeFragment) {
    fragment = homeFragment;
  }

  @Override
  public void onAdFailedToLoad(AdError adError) {
    fragment.bannerReady = false;
    // On failure, the container is emptied and set to GONE, so the banner area leaves the layout.
    fragment.advFl.removeAllViews();
    fragment.advFl.setVisibility(View.GONE);
    Log.e("HomeFragment", "load banner ad error : " + adError.code + ", " + adError.message);
  }

  @Override
  public void onAdLoaded() {
    fragment.bannerReady = true;
    // A loaded banner is shown at once only if the fragment allows it; otherwise bannerReady stays
    // true for a later show.
    if (fragment.canShowBanner) {
      fragment.showBannerAd();
    }
    Log.i("HomeFragment", "banner load success ");
  }
}
