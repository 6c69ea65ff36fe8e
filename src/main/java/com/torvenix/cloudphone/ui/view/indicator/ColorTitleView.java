/*
 * A centred tab title that switches its text colour between a normal and a selected colour when
 * the indicator calls onSelected.
 */
package com.torvenix.cloudphone.ui.view.indicator;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A tab title drawn in one colour, and in another while its page is selected.
 */
public class ColorTitleView extends TextView implements IPagerTitleView {

    private int normalColor;
    private int selectedColor;

    public ColorTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // The normal colour is applied right away, so the title is coloured before any selection
        // arrives.
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        // Only stored; it shows at the next onSelected(true).
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(boolean selected) {
        setTextColor(selected ? selectedColor : normalColor);
    }
}
