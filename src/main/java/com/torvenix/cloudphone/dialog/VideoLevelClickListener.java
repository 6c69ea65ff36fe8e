package com.torvenix.cloudphone.dialog;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class VideoLevelClickListener implements BaseQuickAdapter.OnItemClickListener {
    final ConnectParamsDialog dialog;

    VideoLevelClickListener(ConnectParamsDialog connectParamsDialog) {
        dialog = connectParamsDialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Tapping the level that is already selected does nothing: there is no refresh and no
        // callback. Position indexes levels, so the adapter's data must stay levels in the same
        // order.
        if (!dialog.currentLevel.equals(dialog.levels[position])) {
            dialog.currentLevel = dialog.levels[position];
            dialog.videoLevelAdapter.notifyDataSetChanged();
            if (dialog.listener != null) {
                dialog.listener.onLevelSelected(dialog.currentLevel);
            }
        }
    }
}
