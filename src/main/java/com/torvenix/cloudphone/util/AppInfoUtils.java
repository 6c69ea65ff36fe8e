/*
 * Reads this app's own package data and manifest meta-data through PackageManager: the version
 * name and code, the "UMENG_CHANNEL", "TD_APP_ID" and "CS_VALUE" meta-data entries, and a numeric
 * app code derived from the channel; it can also hand an APK file to the system for installation.
 * The methods are static and keep no state. They read only AppConfig.appType and, when getChannel
 * gets no context, the BmApplication instance. Most lookup failures are caught and turned into
 * fallback values ("", null or 0), so callers must check those values rather than catch
 * exceptions.
 */
package com.torvenix.cloudphone.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.torvenix.cloudphone.BmApplication;
import com.torvenix.cloudphone.config.AppConfig;

import java.io.File;

/**
 * Nothing is cached, so each call queries PackageManager again.
 */
public class AppInfoUtils {

    /**
     * 获取当前版本名称
     */
    public static String getVersionName(Context context) {
        // Starts as "" so every exit returns a non-null string. This includes a null context or a
        // null PackageInfo that throws inside the try.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // A null or empty versionName from the manifest is normalised to "".
            if (versionName != null && versionName.length() > 0) {
                return versionName;
            }
            return "";
        } catch (Exception e) {
            // The exception is only logged at debug level. versionName still holds "" here because
            // the assignment comes after both lookups.
            Log.d("VersionInfo", "Exception" + e);
        }
        return versionName;
    }

    /**
     * Returns null if the key is absent, the package lookup fails, or there is no context and no
     * BmApplication instance.
     */
    public static String getChannel(Context context) {
        String cpChannel = null;
        try {
            // A null context falls back to the application singleton, so callers such as
            // getAppCode may pass null.
            if (context == null) {
                Application application = BmApplication.getInstance();
                if (application == null) {
                    return null;
                }
                ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                cpChannel = applicationInfo.metaData.getString("UMENG_CHANNEL");
            } else {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                cpChannel = applicationInfo.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return cpChannel;
    }

    /**
     * Unlike getChannel, there is no application fallback. A null context yields "", while a
     * missing key or failed lookup yields null, so callers can see two different empty results.
     */
    public static String getTdAppId(Context context) {
        if (context == null) {
            return "";
        }
        String tdAppId = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            tdAppId = applicationInfo.metaData.getString("TD_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
        }
        return tdAppId;
    }

    /**
     * The code is returned as a string. Any appType other than 1 gets the fixed "1808" without
     * reading the channel. For appType 1 the channel picks the code: for example, "cptg21" gives
     * "1140" and "cpxiaomi" gives "961".
     */
    public static String getAppCode(Context context) {
        if (AppConfig.appType != 1) {
            return "1808";
        }
        String channel = getChannel(context);
        int code = 1;
        // Channels not listed, and a missing channel, keep the default code 1. Case labels must stay
        // unique, since a duplicate string label does not compile.
        switch (channel == null ? "" : channel) {
            case "cpgfan":
                code = 972;
                break;
            case "cplenovo":
                code = 964;
                break;
            case "cpkuan":
                code = 965;
                break;
            case "cpuc":
                code = 966;
                break;
            case "cpbaidu":
                code = 967;
                break;
            case "cpqq":
                code = 968;
                break;
            case "cpoppo":
                code = 969;
                break;
            case "cpvivo":
                code = 970;
                break;
            case "cpmeizu":
                code = 971;
                break;
            case "cpanzhi":
                code = 973;
                break;
            case "cphw":
                code = 974;
                break;
            case "cpbamen":
                code = 976;
                break;
            case "cpguanfang":
                code = 978;
                break;
            case "cptg1":
                code = 979;
                break;
            case "cptg2":
                code = 980;
                break;
            case "cptg3":
                code = 981;
                break;
            case "cptg4":
                code = 982;
                break;
            case "cptg5":
                code = 983;
                break;
            case "cptg6":
                code = 984;
                break;
            case "cptg7":
                code = 985;
                break;
            case "cptg8":
                code = 986;
                break;
            case "cptg9":
                code = 987;
                break;
            case "cptg10":
                code = 988;
                break;
            case "cptg11":
                code = 989;
                break;
            case "cptg12":
                code = 990;
                break;
            case "cptg13":
                code = 991;
                break;
            case "cptg14":
                code = 992;
                break;
            case "cptg15":
                code = 993;
                break;
            case "cptg16":
                code = 994;
                break;
            case "cptg17":
                code = 995;
                break;
            case "cptg18":
                code = 996;
                break;
            case "cptg19":
                code = 997;
                break;
            case "cptg20":
                code = 998;
                break;
            case "cptg21":
                code = 1140;
                break;
            case "cptg22":
                code = 1150;
                break;
            case "cptg23":
                code = 1151;
                break;
            case "cptg24":
                code = 1152;
                break;
            case "cptg25":
                code = 1153;
                break;
            case "cptg26":
                code = 1154;
                break;
            case "cptg27":
                code = 1275;
                break;
            case "cpshare":
                code = 977;
                break;
            case "cpdev":
                code = 999;
                break;
            case "cpzol":
                code = 1000;
                break;
            case "cptpy":
                code = 1001;
                break;
            case "cppc6":
                code = 1002;
                break;
            case "cphao123":
                code = 1003;
                break;
            case "cphuajun":
                code = 1004;
                break;
            case "cpduote":
                code = 1005;
                break;
            case "cpcs":
                code = 1129;
                break;
            case "cpwxsh":
                code = 1141;
                break;
            case "renyu":
                code = 1835;
                break;
            case "cpguanwang":
                code = 975;
                break;
            case "cpxiaomi":
                code = 961;
                break;
            case "cp360":
                code = 962;
                break;
            case "cpsogou":
                code = 963;
                break;
        }
        // Matching is exact and case-sensitive, so "CPQQ" or a channel with trailing spaces falls
        // through to "1".
        return String.valueOf(code);
    }

    /**
     * Returns 0 on failure. That includes a null context, because its NullPointerException is
     * caught along with NameNotFoundException.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns 0 when the package lookup fails or the key is absent. Bundle.getInt also returns the
     * default when the stored value is not an int.
     */
    public static int getCsValue(Context context) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Covers the failed-lookup case, where applicationInfo was never assigned.
        if (applicationInfo == null) {
            return 0;
        }
        return applicationInfo.metaData.getInt("CS_VALUE", 0);
    }

    /**
     * Sends an ACTION_VIEW intent with the APK MIME type, so whichever activity handles that type
     * takes over. The method returns once the intent is dispatched and reports no install result.
     */
    public static void installApk(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setDataAndType is needed because calling setData and setType separately would let each
        // clear the other.
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
