// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (not served): only the members this app calls.
package com.scwang.smartrefresh.layout.a;

public interface j {
    /** setPrimaryColorsId(int...): color resource ids, background first, then text. */
    void a(int... colorIds);
}
