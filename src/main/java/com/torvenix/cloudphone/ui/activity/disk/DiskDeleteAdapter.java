/*
 * Draws one row of the delete list: app name, package, size and version text, and the icon loaded
 * through Glide from the item's property. It reads the property that loadPage parsed for each
 * item. The check box comes from whether the item is in the activity's selectedItems, so redrawing
 * the list is enough to show a change in the selection.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudDiskListInfo;
import com.torvenix.cloudphone.ui.view.RoundImageView;
import com.torvenix.cloudphone.util.FileSizeUtils;

import java.util.List;

class DiskDeleteAdapter extends BaseQuickAdapter<CloudDiskListInfo.ContentDTO, BaseViewHolder> {

    final CloudDiskDeleteActivity activity;

    DiskDeleteAdapter(CloudDiskDeleteActivity activity, int layoutResId, List<CloudDiskListInfo.ContentDTO> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, CloudDiskListInfo.ContentDTO contentDTO) {
        RoundImageView iv = baseViewHolder.getView(R.id.iv_icon);
        baseViewHolder.setText(R.id.tv_app_name, contentDTO.getProperty().getAppName());
        baseViewHolder.setText(R.id.tv_app_package, contentDTO.getProperty().getPackageName());
        // The formatted size, then " | v" and the version, for example version 2.1 ends the text
        // with " | v2.1".
        baseViewHolder.setText(R.id.tv_size_version, FileSizeUtils.formatSize(contentDTO.getProperty().getSize()) + " | v" + contentDTO.getProperty().getVersion());
        Glide.with(activity).load(contentDTO.getProperty().getIcon()).into(iv);
        CheckBox cb = baseViewHolder.getView(R.id.cb_app_check);
        // Both states are set on purpose, because a recycled row may still show the check state of
        // an earlier item.
        if (activity.selectedItems.contains(contentDTO)) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
    }
}
