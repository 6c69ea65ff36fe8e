/*
 * Toggles the tapped row in or out of the delete screen's selection and redraws the list. It then
 * ticks the select-all check box when every loaded row is selected and updates the count in the
 * label.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.cloudphone.data.cloudphone.CloudDiskListInfo;

class DeleteItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final CloudDiskDeleteActivity activity;
    DeleteItemClickListener(CloudDiskDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // dataList is the adapter's list, so the position indexes it directly.
        CloudDiskListInfo.ContentDTO item = activity.dataList.get(position);
        if (activity.selectedItems.contains(item)) {
            activity.selectedItems.remove(item);
        } else {
            activity.selectedItems.add(item);
        }
        activity.adapter.notifyDataSetChanged();
        // For example, with 3 rows loaded, selecting the third one makes the counts equal and
        // ticks the box.
        activity.checkBox.setChecked(activity.selectedItems.size() == activity.dataList.size());
        activity.tvAllSelect.setText(activity.selectedItems.size() == 0 ? "全部" : "全部(" + activity.selectedItems.size() + ")");
    }
}
