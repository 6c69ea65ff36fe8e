package com.torvenix.cloudphone.dialog;

import android.app.Activity;

import com.torvenix.cloudphone.R;

/**
 * Explains the permissions the app is about to ask for; its one button closes it and reports 1.
 */
public class PermissionDialog extends MessageDialog {

    public PermissionDialog(Activity activity) {
        super(activity, "权限说明",
                "为保障云手机正常使用，我们需要获取设备信息和存储权限，用于识别设备和保存上传、下载的文件。");
        setCancelable(false);
        button(R.id.tv_right, "我知道了", 1, true);
    }
}
