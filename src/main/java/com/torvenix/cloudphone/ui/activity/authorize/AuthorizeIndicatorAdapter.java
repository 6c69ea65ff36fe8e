/*
 * Supplies the tab strip for AuthorizeManagerActivity: one coloured title for each entry in the
 * activity's titles list, and one rounded line under the selected tab. Tapping a title moves the
 * activity's view pager to that index. AuthorizePageChangeListener feeds the pager's scroll events
 * back to the indicator, so the line follows swipes.
 */
package com.torvenix.cloudphone.ui.activity.authorize;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.ui.view.indicator.ColorTitleView;
import com.torvenix.cloudphone.ui.view.indicator.IPagerIndicator;
import com.torvenix.cloudphone.ui.view.indicator.IPagerTitleView;
import com.torvenix.cloudphone.ui.view.indicator.IndicatorAdapter;
import com.torvenix.cloudphone.ui.view.indicator.LinePagerIndicator;

import me.jessyan.autosize.utils.AutoSizeUtils;

//页面标签指示器
class AuthorizeIndicatorAdapter extends IndicatorAdapter {
    final AuthorizeManagerActivity activity;

    AuthorizeIndicatorAdapter(AuthorizeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null titles list counts as zero tabs instead of throwing.
        return activity.titles == null ? 0 : activity.titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTitleView simplePagerTitleView = new ColorTitleView(context);
        // With null titles the view is returned blank, with no text, colours or click handler.
        if (activity.titles != null) {
            simplePagerTitleView.setText(activity.titles.get(index));
            simplePagerTitleView.setTextSize(14);
            simplePagerTitleView.setNormalColor(ContextCompat.getColor(activity.me, R.color.color_909090));
            simplePagerTitleView.setSelectedColor(ContextCompat.getColor(activity.me, R.color.black));
            // index is captured for each view, so each title keeps switching to its own page.
            simplePagerTitleView.setOnClickListener(view -> activity.mViewpager.setCurrentItem(index));
        }
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setRoundRadius(10);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // Width and height go through AutoSizeUtils.dp2px, so the 43 by 3 dp line scales with the
        // screen's density adaptation.
        indicator.setLineWidth(AutoSizeUtils.dp2px(context, 43));
        indicator.setLineHeight(AutoSizeUtils.dp2px(context, 3));
        indicator.setColors(ContextCompat.getColor(activity.me, R.color.black));
        return indicator;
    }
}
