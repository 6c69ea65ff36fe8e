// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (not served): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Color resource ids, background first, then text. */
    void setPrimaryColorsId(int... colorIds);
}
