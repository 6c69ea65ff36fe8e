/*
 * Handles the delete button on the cloud-disk delete screen. With nothing selected it only shows a
 * toast. Otherwise it asks for confirmation, and on confirm it sends the selected ids, joined by
 * commas, together with fixed platform, channel, terminal and product fields to
 * deleteCloudDiskFiles. A status of 1 reloads the first page, which also clears the selection; any
 * other result or an error shows a failure toast.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import android.view.View;

import com.torvenix.cloudphone.BmApplication;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.RxSchedulers;
import com.torvenix.cloudphone.dialog.MessageDialog;
import com.torvenix.cloudphone.util.ChannelUtil;

import java.util.HashMap;
import java.util.Map;

class DeleteClickListener implements View.OnClickListener {
    final CloudDiskDeleteActivity activity;
    DeleteClickListener(CloudDiskDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedItems.size() > 0) {
            MessageDialog.create(activity, "温馨提示", "是否要从云盘删除选中文件？", (dialog, which) -> {
                // 点击确认后删除
                if (which == MessageDialog.WHICH_CONFIRM) {
                    // Joins the ids with commas and no comma at the end, for example ids 5, 9 and
                    // 12 give "5,9,12".
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < activity.selectedItems.size(); i++) {
                        if (i == activity.selectedItems.size() - 1) {
                            builder.append(activity.selectedItems.get(i).getId());
                        } else {
                            builder.append(activity.selectedItems.get(i).getId()).append(",");
                        }
                    }
                    Map<String, Object> options = new HashMap<>();
                    // Fixed request fields; only the ids change from one call to the next.
                    options.put("platformId", 8);
                    options.put("statisticsNo", ChannelUtil.getStatisticsNo(BmApplication.getInstance()));
                    options.put("terminal", "android");
                    options.put("productId", "40");
                    options.put("ids", builder.toString());
                    ApiManager.getInstance().getApi().deleteCloudDiskFiles(options)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(result -> {
                                if (result != null && result.getStatus() == 1) {
                                    activity.toast("已删除");
                                    // The page is reset to 1 before reloading, so the list is
                                    // rebuilt and the selection is emptied by loadPage.
                                    activity.pageIndex = 1;
                                    activity.loadPage(activity.pageIndex);
                                } else {
                                    // A null result or any status other than 1 counts as a
                                    // failure.
                                    activity.toast("删除失败，请重试");
                                }
                            }, throwable -> {
                                throwable.printStackTrace();
                                activity.toast("删除失败，请重试");
                            });
                }
            }).show();
        } else {
            activity.toast("请选择要删除的应用");
        }
    }
}
