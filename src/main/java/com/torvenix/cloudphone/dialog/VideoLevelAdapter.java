/*
 * Binds each video level name to a row and marks the row selected when it equals the owning
 * ConnectParamsDialog's currentLevel.
 */
package com.torvenix.cloudphone.dialog;


import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;

import java.util.List;

class VideoLevelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    final ConnectParamsDialog dialog;

    VideoLevelAdapter(ConnectParamsDialog connectParamsDialog, int layoutResId, List<String> list) {
        super(layoutResId, list);
        dialog = connectParamsDialog;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String itemData) {
        baseViewHolder.setText(R.id.tv_level, itemData);
        // Selection is worked out again on every bind, so calling notifyDataSetChanged after
        // currentLevel changes moves the mark.
        baseViewHolder.getView(R.id.tv_level).setSelected(dialog.currentLevel.equals(itemData));
    }
}
