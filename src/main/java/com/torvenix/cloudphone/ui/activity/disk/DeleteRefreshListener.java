package com.torvenix.cloudphone.ui.activity.disk;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class DeleteRefreshListener implements OnRefreshListener {
    final CloudDiskDeleteActivity activity;

    DeleteRefreshListener(CloudDiskDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The reset comes first, so loadPage starts again from the first page.
        activity.pageIndex = 1;
        activity.loadPage(activity.pageIndex);
    }
}
