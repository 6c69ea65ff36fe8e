// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener (not served).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface b_2 {
    /** onLoadMore(RefreshLayout) */
    void b(j refreshLayout);
}
