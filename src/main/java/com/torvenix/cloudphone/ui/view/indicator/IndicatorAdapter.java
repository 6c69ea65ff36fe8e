package com.torvenix.cloudphone.ui.view.indicator;

import android.content.Context;

/**
 * Gives an IndicatorView its tab titles and the mark under the selected one.
 */
public abstract class IndicatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
