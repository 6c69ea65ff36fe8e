/*
 * Handles the install button on a file row by opening SelectCloudPhoneActivity with that file's
 * download URL as the downloadUrl extra. The position indexes the activity's diskItems, the same
 * list object the adapter displays, so the tapped row and the entry read here match.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.cloudphone.ui.activity.SelectCloudPhoneActivity;

class CloudDiskItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final CloudDiskActivity activity;

    CloudDiskItemClickListener(CloudDiskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(activity, SelectCloudPhoneActivity.class);
        intent.putExtra("downloadUrl", activity.diskItems.get(position).getDownloadUrl());
        activity.startActivity(intent);
    }
}
