package com.torvenix.cloudphone.ui.activity.disk;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.d_2;

class DiskRefreshListener implements d_2 {
    final CloudDiskActivity activity;

    DiskRefreshListener(CloudDiskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull j refreshLayout) {
        // Pull to refresh starts again from the first page.
        activity.pageIndex = 1;
        activity.loadFiles(activity.pageIndex);
    }
}
