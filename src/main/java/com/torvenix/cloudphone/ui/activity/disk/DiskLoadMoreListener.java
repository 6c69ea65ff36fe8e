package com.torvenix.cloudphone.ui.activity.disk;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.b_2;

class DiskLoadMoreListener implements b_2 {
    final CloudDiskActivity activity;

    DiskLoadMoreListener(CloudDiskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(@NonNull j refreshLayout) {
        // The page after the last non-empty one; loadFiles stores it only if it has files.
        activity.loadFiles(activity.pageIndex + 1);
    }
}
