/*
 * Asks the delete screen for the page after the stored page index without changing that index;
 * loadPage stores the new value only if that page returns items.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

class DeleteLoadMoreListener implements OnLoadMoreListener {

    final CloudDiskDeleteActivity activity;
    DeleteLoadMoreListener(CloudDiskDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // For example, with the field at 2 this requests page 3.
        int pageIndex = activity.pageIndex + 1;
        activity.loadPage(pageIndex);
    }
}
