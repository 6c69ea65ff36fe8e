// Stand-in for SmartRefreshLayout 1.x's DefaultRefreshFooterCreator (not served): makes the footer of each layout.
package com.scwang.smartrefresh.layout.a;

import android.content.Context;
import android.view.View;

public interface DefaultRefreshFooterCreator {
    View createRefreshFooter(Context context, j layout);
}
