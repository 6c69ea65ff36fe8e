/*
 * Draws a rounded line under the selected tab of a row of equal tabs. IndicatorView calls
 * onPageSelected with the position and tab count, which are stored and trigger a redraw; onDraw
 * splits the view width by the count and centres the line on the selected slot.
 */
package com.torvenix.cloudphone.ui.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A line under the selected tab: lineWidth wide in MODE_EXACTLY, the tab's width otherwise.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * Any other mode value makes the line as wide as a tab.
     */
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float roundRadius;
    private int mode;
    private float lineWidth;
    private float lineHeight;
    private int position;
    /**
     * Starts at 1 so a draw before the first selection does not divide by zero.
     */
    private int count = 1;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /** The line's colour (the first given). */
    public void setColors(Integer... colors) {
        // Only the first colour is used; a call with no colours throws an
        // ArrayIndexOutOfBoundsException.
        paint.setColor(colors[0]);
    }

    @Override
    public void onPageSelected(int position, int count) {
        this.position = position;
        // Clamped to at least 1, so an adapter with no tabs still gives a drawable width.
        this.count = Math.max(1, count);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever width it is offered and exactly lineHeight pixels of height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) lineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 900 px view with 3 tabs, tab is 300 and position 1 centres at 450; in MODE_EXACTLY
        // with lineWidth 60 the line spans 420 to 480, otherwise 300 to 600.
        float tab = getWidth() / (float) count;
        float width = mode == MODE_EXACTLY ? lineWidth : tab;
        float center = tab * (position + 0.5f);
        canvas.drawRoundRect(center - width / 2, 0, center + width / 2, lineHeight, roundRadius, roundRadius, paint);
    }
}
