/*
 * Pull-to-refresh hook for CloudDiskActivity that writes the activity's pageIndex before loading,
 * so the load-more listener, which asks for pageIndex + 1, continues from the first page.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class DiskRefreshListener implements OnRefreshListener {
    final CloudDiskActivity activity;

    DiskRefreshListener(CloudDiskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull to refresh starts again from the first page.
        activity.pageIndex = 1;
        activity.loadFiles(activity.pageIndex);
    }
}
