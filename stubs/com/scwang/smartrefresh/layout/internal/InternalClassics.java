// Stand-in for SmartRefreshLayout 1.x's InternalClassics (not served): a progress spinner and a line of text.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Lays out a 20dp spinner and a fixed title in a row. Unlike the library's classics views, it has
 * no arrow, no last-update time and no text that changes with the refresh state.
 */
public abstract class InternalClassics extends LinearLayout {

    protected final ProgressBar progressView;
    protected final TextView titleText;

    protected InternalClassics(Context context, AttributeSet attrs, String title) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = dp(10);
        setPadding(0, pad, 0, pad);
        progressView = new ProgressBar(context);
        addView(progressView, new LayoutParams(dp(20), dp(20)));
        titleText = new TextView(context);
        titleText.setText(title);
        titleText.setPadding(dp(10), 0, 0, 0);
        addView(titleText);
    }

    /** Background color first, then text color (plain color values). */
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            titleText.setTextColor(colors[1]);
        }
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
