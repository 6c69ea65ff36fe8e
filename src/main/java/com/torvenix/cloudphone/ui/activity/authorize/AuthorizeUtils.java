/*
 * Helpers for the authorization screens. One sends an accept or reject decision for an
 * authorization to the server and reports the outcome with a toast and a home-list refresh event.
 * One shows a short toast when a context is present, and one checks whether a phone id is in the
 * cached cloud phone list.
 */
package com.torvenix.cloudphone.ui.activity.authorize;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.torvenix.cloudphone.state.AppState;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.RxSchedulers;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.event.HomeCloudPhoneListRefreshEvent;

import org.greenrobot.eventbus.EventBus;

public class AuthorizeUtils {

    //授权手机
    public static void authorizeCloudPhone(final Context context, long authorizationId, int type) {
        ApiManager.getInstance().getApi().handleAuthorize(
                authorizationId,
                type
        ).compose(RxSchedulers.applySchedulers()).subscribe(dataObject -> {
            if (dataObject != null) {
                if (dataObject.getStatus() == 1) {//成功
                    if (type == 2) {//接受授权
                        showToast(context, "已获得一台授权手机");
                        EventBus.getDefault().post(new HomeCloudPhoneListRefreshEvent());
                        return;
                    } else if (type == 3) {//拒绝授权
                        showToast(context, "已拒绝授权");
                    }
                } else {
                    // An empty server message falls back to a generic failure text.
                    showToast(context, TextUtils.isEmpty(dataObject.getMsg()) ? "操作失败" : dataObject.getMsg());
                }
                EventBus.getDefault().post(new HomeCloudPhoneListRefreshEvent(true));
            } else {
                showToast(context, "网络异常，请重试");
            }
        }, throwable -> {
            showToast(context, "网络异常，请重试");
        });

    }

    public static void showToast(Context context, String msg) {
        // A null context skips the toast instead of throwing.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    //云手机列表是否包含指定手机
    public static boolean containsCloudPhone(int cloudPhoneId) {
        // Linear scan of the cached list; an empty list returns false.
        for (CloudPhoneInfo.ContentBean phoneInfo : AppState.cloudPhoneList) {
            if (phoneInfo.getCloudPhoneId() == cloudPhoneId) {
                return true;
            }
        }
        return false;
    }
}
