package com.torvenix.cloudphone.ui.view.indicator;

/**
 * A tab title of an IndicatorView.
 */
public interface IPagerTitleView {
    void onSelected(boolean selected);
}
