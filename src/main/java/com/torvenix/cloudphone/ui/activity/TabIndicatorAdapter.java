/*
 * Supplies the tab strip for AppInstallActivity. It creates one colored title per entry in the
 * activity's titles list and a single rounded line indicator in the same accent color. Tapping a
 * title moves the activity's pager to that index.
 */
package com.torvenix.cloudphone.ui.activity;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.ui.view.indicator.IndicatorAdapter;
import com.torvenix.cloudphone.ui.view.indicator.IPagerIndicator;
import com.torvenix.cloudphone.ui.view.indicator.IPagerTitleView;
import com.torvenix.cloudphone.ui.view.indicator.LinePagerIndicator;
import com.torvenix.cloudphone.ui.view.indicator.ColorTitleView;

import me.jessyan.autosize.utils.AutoSizeUtils;

class TabIndicatorAdapter extends IndicatorAdapter {

    final AppInstallActivity activity;

    TabIndicatorAdapter(AppInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null title list gives 0 tabs, so the strip stays empty.
        return activity.titles
                == null
                ? 0
                : activity.titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(
            Context context,
            final int index) {
        // index runs from 0 to getCount()-1. With no titles, the view is returned bare, without
        // text or click handling.
        ColorTitleView titleView = new ColorTitleView(context);
        if (activity.titles
                != null) {
            titleView.setText(activity.titles.get(index));
            titleView.setTextSize(14f);
            titleView.setNormalColor(
                    ContextCompat
                            .getColor(activity.me,
                                    R.color.color_909090));
            titleView.setSelectedColor(
                    ContextCompat
                            .getColor(activity.me,
                                    R.color.blue_18C2D0));
            // Tapping a title selects the pager page with the same index.
            titleView.setOnClickListener(view -> activity.mViewpager.setCurrentItem(index));
        }
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(
            Context context) {
        // The line has a fixed width of 43 dp, converted to pixels by AutoSizeUtils, so it does
        // not follow the title width. It is 3 dp high with a round radius of 10.
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setRoundRadius(10);
        indicator.setMode(
                LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(
                AutoSizeUtils.dp2px(
                        context,
                        43));
        indicator.setLineHeight(
                AutoSizeUtils.dp2px(
                        context,
                        3));
        indicator.setColors(
                ContextCompat
                        .getColor(
                                activity.me,
                                R.color.blue_18C2D0));
        return indicator;
    }
}
