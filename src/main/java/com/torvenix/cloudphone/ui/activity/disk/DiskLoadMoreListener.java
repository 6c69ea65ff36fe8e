package com.torvenix.cloudphone.ui.activity.disk;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

class DiskLoadMoreListener implements OnLoadMoreListener {
    final CloudDiskActivity activity;

    DiskLoadMoreListener(CloudDiskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page after the last non-empty one; loadFiles stores it only if it has files.
        activity.loadFiles(activity.pageIndex + 1);
    }
}
