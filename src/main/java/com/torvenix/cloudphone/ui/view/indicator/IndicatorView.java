/*
 * Stacks a row of tab titles over an indicator mark, both built from an IndicatorAdapter.
 * setAdapter rebuilds the titles and the mark and selects tab 0; afterwards onPageSelected marks
 * one title as selected and tells the indicator the position and tab count. The adapter must
 * return Views, since titles and mark are added as child views.
 */
package com.torvenix.cloudphone.ui.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tabs over a pager: a row of titles with a mark under the selected one, following the pager it
 * is told about.
 */
public class IndicatorView extends LinearLayout {

    /**
     * The title row takes the remaining height (weight 1); the indicator below takes its own
     * height.
     */
    private final LinearLayout titles;
    private IndicatorAdapter adapter;
    private IPagerIndicator indicator;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titles = new LinearLayout(context);
        addView(titles, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        titles.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each title gets weight 1 and zero width, so all tabs share the row equally.
            titles.addView((View) adapter.getTitleView(getContext(), i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (indicator != null) {
            // Only one indicator is kept; the previous adapter's mark is taken out before the new
            // one is added.
            removeView((View) indicator);
        }
        indicator = adapter.getIndicator(getContext());
        addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        onPageSelected(0);
    }

    /**
     * Needs setAdapter to have run first, as adapter and indicator are only set there.
     */
    public void onPageSelected(int position) {
        for (int i = 0; i < titles.getChildCount(); i++) {
            ((IPagerTitleView) titles.getChildAt(i)).onSelected(i == position);
        }
        indicator.onPageSelected(position, adapter.getCount());
    }

    /**
     * Scroll offsets are ignored: the mark moves only on a page selection.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
