// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener (not served).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface d_2 {
    /** onRefresh(RefreshLayout) */
    void a(j refreshLayout);
}
