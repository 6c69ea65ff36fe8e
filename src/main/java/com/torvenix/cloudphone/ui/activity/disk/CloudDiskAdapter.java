/*
 * Renders one cloud-disk file row from the property parsed in CloudDiskActivity.loadFiles. The row
 * shows the app name, the package, the formatted size with the version, and the icon, which Glide
 * loads into a rounded image. The install button is registered as a child click, which the
 * activity routes to CloudDiskItemClickListener.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudDiskListInfo;
import com.torvenix.cloudphone.ui.view.RoundImageView;
import com.torvenix.cloudphone.util.FileSizeUtils;

import java.util.List;

class CloudDiskAdapter extends BaseQuickAdapter<CloudDiskListInfo.ContentDTO, BaseViewHolder> {
    final CloudDiskActivity activity;

    CloudDiskAdapter(CloudDiskActivity activity, int layoutResId, List<CloudDiskListInfo.ContentDTO> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CloudDiskListInfo.ContentDTO item) {
        // Registering tv_install is what lets this row's install button reach onItemChildClick.
        helper.addOnClickListener(R.id.tv_install);
        RoundImageView roundImageView = helper.getView(R.id.iv_icon);

        // getProperty must be set before the row binds; loadFiles parses it for every item before
        // adding it to the list.
        helper.setText(R.id.tv_app_name, item.getProperty().getAppName());
        helper.setText(R.id.tv_app_package, item.getProperty().getPackageName());

        // Size and version share one line, joined by " | v".
        helper.setText(R.id.tv_size_version, FileSizeUtils.formatSize(item.getProperty().getSize()) + " | v" + item.getProperty().getVersion());
        Glide.with(activity).load(item.getProperty().getIcon()).into(roundImageView);
    }
}
