package com.torvenix.cloudphone.ui.view.indicator;

/**
 * The mark under the selected tab of an IndicatorView.
 */
public interface IPagerIndicator {
    void onPageSelected(int position, int count);
}
