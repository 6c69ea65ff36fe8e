/*
 * Flips the delete screen's select-all state: it either selects every loaded row or none, then
 * redraws the list and updates the check box and the count label.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final CloudDiskDeleteActivity activity;
    SelectAllClickListener(CloudDiskDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared first so that selecting all never adds an item twice.
        activity.selectedItems.clear();
        if (!activity.allSelected) {
            activity.selectedItems.addAll(activity.dataList);
        }
        activity.adapter.notifyDataSetChanged();
        // Flipped only after the list is filled from the old value, for example false selects
        // every row and then becomes true.
        activity.allSelected = !activity.allSelected;
        activity.checkBox.setChecked(activity.allSelected);
        activity.tvAllSelect.setText(activity.selectedItems.size() == 0 ? "全部" : "全部(" + activity.selectedItems.size() + ")");
    }
}
