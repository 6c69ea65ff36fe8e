/*
 * Binds each installed package to a row: icon and label come through the activity's
 * PackageManager, and the check box mirrors whether the activity's selectedApps contains the
 * package. The selection belongs to the activity and is read on every bind, so a changed selection
 * shows only after a redraw.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;

import java.util.List;

/**
 * The installed apps to pick from, checked when selected.
 */
class UploadAppAdapter extends BaseQuickAdapter<PackageInfo, BaseViewHolder> {
    final CloudDiskUploadActivity activity;

    UploadAppAdapter(CloudDiskUploadActivity activity, int layoutResId, List<PackageInfo> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, PackageInfo item) {
        ((ImageView) helper.getView(R.id.iv_icon)).setImageDrawable(item.applicationInfo.loadIcon(activity.packageManager));
        helper.setText(R.id.tv_app_name, String.valueOf(item.applicationInfo.loadLabel(activity.packageManager)));
        ((CheckBox) helper.getView(R.id.cb_app_check)).setChecked(activity.selectedApps.contains(item));
    }
}
