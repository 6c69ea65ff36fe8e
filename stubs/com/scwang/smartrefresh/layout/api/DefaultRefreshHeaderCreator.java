// Stand-in for SmartRefreshLayout 1.x's DefaultRefreshHeaderCreator (not served): makes the header of each layout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.view.View;

public interface DefaultRefreshHeaderCreator {
    View createRefreshHeader(Context context, RefreshLayout layout);
}
