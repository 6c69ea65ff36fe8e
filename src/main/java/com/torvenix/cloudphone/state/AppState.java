/*
 * Holds the app's process-wide state in static fields: SharedPreferences key names, fixed SDK
 * identifiers and limits, status codes, and mutable caches such as the device, group and recharge
 * lists that screens read and replace directly. BmApplication writes currentMode at startup and
 * keeps activeActivityCount current through its lifecycle tracker. Two builders produce the device
 * action menu. isLoggedIn derives the login state from the stored token, so it depends on
 * BmApplication.onCreate having already set the application instance.
 */
package com.torvenix.cloudphone.state;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.torvenix.cloudphone.BmApplication;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneRechargeInfo;
import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;
import com.torvenix.cloudphone.data.cloudphone.MenuItem;
import com.torvenix.cloudphone.data.cloudphone.ObsParamsInfo;
import com.torvenix.cloudphone.data.cloudphone.UpdateVersionInfo;
import com.torvenix.cloudphone.data.cloudphone.UploadInfoData;
import com.torvenix.cloudphone.data.cloudphone.authorize.AuthorizePushInfo;
import com.torvenix.cloudphone.data.cloudphone.group.CloudPhoneGroupInfo;
import com.torvenix.cloudphone.data.push.PushMessageDetailInfo;
import com.torvenix.cloudphone.util.ChannelUtil;
import com.torvenix.cloudphone.util.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class AppState {
    /**
     * Plain mutable flags with these starting values; any code may reassign them, and the new
     * values last until the process ends.
     */
    public static boolean privacyAgreed = true;
    public static boolean updateFloatWindow = false;
    public static int verifySwitchMode = 0;
    public static boolean localUpdate = false;
    /**
     * Kept apart from PAGE_LIMIT (40) and DEFAULT_PAGE (1) further down; which size a request uses
     * is up to its caller.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Key names for values stored through SharedPrefsUtil; isLoggedIn reads KEY_TOKEN. Renaming
     * any key leaves values already saved under the old name unreadable.
     */
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_MOBILE = "mobile";

    public static final String KEY_LANDING_TIME = "landingTime";

    public static final String KEY_EXPIRES_IN = "expiresIn";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_SMS_CAPTCHA = "smsCaptcha";

    public static final String KEY_WECHAT = "wechat";
    public static final String KEY_QQ = "qq";
    public static final String KEY_CONNECT_PRO = "connect_pro";

    public static final String KEY_CONNECT_VIDEO_LEVEL = "connect_video_level";

    //底部快捷栏 是否 展示
    public static final String KEY_CONNECT_BOTTOM_SHOW_NAV = "connect_bottom_show_nav";
    public static final String KEY_NOT_NOTICE_4G = "not_notice_4g";
    public static final String KEY_NOT_NOTICE_4G_TIME = "not_notice_4g_time";
    public static final String KEY_AUTHORIZE_DEVICE_NOT_NOTICE = "authorize_device_not_notice";

    /**
     * Starts as an empty string rather than null, so calling methods on it before a group is
     * chosen cannot throw.
     */
    public static String selectedGroupId = "";

    public static boolean isFirstLaunch = true;

    /**
     * Each list is created once at class load and shared by every screen; code that clears or
     * refills a list changes what all other holders of that reference see.
     */
    public static List<CloudPhoneInfo.ContentBean> cloudPhoneList = new ArrayList<>();
    public static List<CloudPhoneGroupInfo.ContentBean> groupList = new ArrayList<>();
    public static List<CloudPhoneRechargeInfo.ContentBean> rechargeList = new ArrayList<>();
    public static List<String> keywordList = new ArrayList<>();
    public static List<FileUploadEntity> uploadFiles = new ArrayList<>();


    /**
     * Null until something assigns it, so readers must check it first.
     */
    public static UpdateVersionInfo updateInfo;

    /**
     * 激活页面的数量
     */
    public static int activeActivityCount = 0;

    public static long REFRESH_INTERVAL = 20;
    public static long lastUpdateTime = 0;
    /**
     * Identifiers handed to SDKs: BmApplication passes APP_KEY to both UMConfigure calls and
     * WX_APP_ID to WXAPIFactory and registerApp.
     */
    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final String ALT_APP_ID = "YOUR_ALT_APP_ID";

    public static final String ADS_APP_ID = "YOUR_AD_APP_ID";
    public static final String SP_INSTANCE_IDS_KEY = "sp_key_sInstanceIds";
    /**
     * Both objects are created eagerly, so they are never null before a server response fills
     * them, unless code reassigns them.
     */
    public static ObsParamsInfo obsParams = new ObsParamsInfo();
    public static UploadInfoData.ContentBean uploadContent = new UploadInfoData.ContentBean();

    public static final int MAX_DEVICES = 8;
    public static final int PAGE_LIMIT = 40;
    public static final int DEFAULT_PAGE = 1;
    public static final String PLATFORM = "android";
    public static final String APP_CODE = "renyu_cloud_phone";

    /**
     * Holds 0 until BmApplication.onCreate sets it to MODE_DEFAULT, which is 1.
     */
    public static int currentMode;

    public static final int STATUS_READY = 1;

    public static final int STATUS_RUNNING = 2;

    public static final int STATUS_STOPPED = 3;

    public static final int STATUS_ERROR = 4;

    public static final int STATUS_OTHER = 1;

    public static void setCurrentMode(int mode) {
        currentMode = mode;
    }

    /**
     * Builds a new list on each call, so a caller can edit its list without touching anyone
     * else's. The reset entry is left out when ChannelUtil reports channel "19", which gives 9
     * items instead of 10 and shifts every later index down by one. The file manager, device
     * master, app store and change entries are added with View.GONE, so they take up list
     * positions while hidden.
     */
    public static List<MenuItem> buildLegacyMenu(Context context) {
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(R.string.menu_enter_device, View.VISIBLE,
                R.mipmap.enter_device, R.mipmap.ic_list_enter));
        items.add(new MenuItem(R.string.menu_device_reboot, View.VISIBLE,
                R.mipmap.reboot1, R.mipmap.ic_list_reboot));
        if (!"19".equals(ChannelUtil.getChannel(context))) {
            items.add(new MenuItem(R.string.menu_device_reset, View.VISIBLE,
                    R.mipmap.reset1, R.mipmap.ic_list_reset));
        }
        items.add(new MenuItem(R.string.menu_file_manager, View.GONE,
                R.mipmap.ic_files_manager, R.mipmap.ic_list_file));
        items.add(new MenuItem(R.string.menu_device_renewal, View.VISIBLE,
                R.mipmap.recharge, R.mipmap.ic_list_renewal));
        items.add(new MenuItem(R.string.menu_device_master, View.GONE,
                R.mipmap.ic_device_master, R.mipmap.ic_new_phone));
        items.add(new MenuItem(R.string.menu_authorize, View.VISIBLE,
                R.mipmap.author_manager, R.mipmap.ic_list_authorize));
        items.add(new MenuItem(R.string.menu_appstore, View.GONE,
                R.mipmap.ic_app_store_white, R.mipmap.ic_app_store));
        items.add(new MenuItem(R.string.menu_change, View.GONE,
                R.mipmap.change_device, R.mipmap.ic_device_changes));
        items.add(new MenuItem(R.string.menu_cut, View.VISIBLE,
                R.mipmap.screen_cut, R.mipmap.ic_device_cut));
        return items;
    }

    /**
     * True only for a non-empty stored token; a missing key returns the "" default, and
     * TextUtils.isEmpty treats that the same as null, so the result is false.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty((String) SharedPrefsUtil.get(BmApplication.getInstance(),
                AppState.KEY_TOKEN, ""));
    }

    /**
     * Adds the same entries, in the same order and with the same channel rule, as buildLegacyMenu;
     * only the icon resources differ, so the two lists line up index for index.
     */
    public static List<MenuItem> buildMenu(Context context) {
        List<MenuItem> items = new ArrayList<>();
        //0 表示展示 8 隐藏
        items.add(new MenuItem(R.string.menu_enter_device, View.VISIBLE,
                R.mipmap.ic_enter_device, R.mipmap.ic_list_enter));
        items.add(new MenuItem(R.string.menu_device_reboot, View.VISIBLE,
                R.mipmap.ic_device_reboot, R.mipmap.ic_list_reboot));
        if (!"19".equals(ChannelUtil.getChannel(context))) {
            items.add(new MenuItem(R.string.menu_device_reset, View.VISIBLE,
                    R.mipmap.ic_device_reset, R.mipmap.ic_list_reset));
        }
       items.add(new MenuItem(R.string.menu_file_manager, View.GONE,
                R.mipmap.ic_files_manager, R.mipmap.ic_list_file));
        items.add(new MenuItem(R.string.menu_device_renewal, View.VISIBLE,
                R.mipmap.ic_device_renewal, R.mipmap.ic_list_renewal));
        items.add(new MenuItem(R.string.menu_device_master, View.GONE,
                R.mipmap.ic_device_master, R.mipmap.ic_new_phone));
        items.add(new MenuItem(R.string.menu_authorize, View.VISIBLE,
                R.mipmap.ic_authorize, R.mipmap.ic_list_authorize));
        items.add(new MenuItem(R.string.menu_appstore, View.GONE,
                R.mipmap.ic_app_store_white, R.mipmap.ic_app_store));
        items.add(new MenuItem(R.string.menu_change, View.GONE,
                R.mipmap.ic_device_changes, R.mipmap.ic_device_changes));
        items.add(new MenuItem(R.string.menu_cut, View.VISIBLE,
                R.mipmap.ic_device_cut, R.mipmap.ic_device_cut));
        return items;
    }

    /**
     * Separate from isLoggedIn(), which reads the stored token and never looks at this flag.
     */
    public static boolean loggedIn = false;

    public static String currentPhone;

    public static List<AuthorizePushInfo> authorizePushList = new ArrayList<>();

    public static PushMessageDetailInfo.ContentBean currentPushDetail;

    public static final String TYPE_DEFAULT = "1";
}
