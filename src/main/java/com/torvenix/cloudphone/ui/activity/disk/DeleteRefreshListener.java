package com.torvenix.cloudphone.ui.activity.disk;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.d_2;

class DeleteRefreshListener implements d_2 {
    final CloudDiskDeleteActivity activity;

    DeleteRefreshListener(CloudDiskDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull j refreshLayout) {
        // The reset comes first, so loadPage starts again from the first page.
        activity.pageIndex = 1;
        activity.loadPage(activity.pageIndex);
    }
}
