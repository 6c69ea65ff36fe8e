/*
 * Forwards each view pager event (scroll state, scroll offset and selected page) unchanged to the
 * activity's tab indicator, so the indicator line tracks the pager while it is swiped.
 */
package com.torvenix.cloudphone.ui.activity.authorize;

import androidx.viewpager.widget.ViewPager;

class AuthorizePageChangeListener implements ViewPager.OnPageChangeListener {
    final AuthorizeManagerActivity activity;

    AuthorizePageChangeListener(AuthorizeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        activity.mIndicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        activity.mIndicator.onPageSelected(position);
    }
}
