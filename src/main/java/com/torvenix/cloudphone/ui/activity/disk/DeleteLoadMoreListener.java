package com.torvenix.cloudphone.ui.activity.disk;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.b_2;

class DeleteLoadMoreListener implements b_2 {

    final CloudDiskDeleteActivity activity;
    DeleteLoadMoreListener(CloudDiskDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(@NonNull j refreshLayout) {
        // Asks for the page after the last non-empty one. The activity stores the new index only
        // if that page returns items.
        int pageIndex = activity.pageIndex + 1;
        activity.loadPage(pageIndex);
    }
}
