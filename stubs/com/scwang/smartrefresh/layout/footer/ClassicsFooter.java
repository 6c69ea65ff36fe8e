// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (not served): shown while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, "正在加载...");
    }

    /** Size of the progress drawable, in dp. */
    public ClassicsFooter setDrawableSize(float sizeDp) {
        ViewGroup.LayoutParams params = progressView.getLayoutParams();
        params.width = dp(sizeDp);
        params.height = dp(sizeDp);
        progressView.setLayoutParams(params);
        return this;
    }
}
