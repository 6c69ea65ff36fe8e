package com.torvenix.cloudphone.util;

import android.content.Context;

/**
 * The numeric channel id of this build is the manifest's CS_VALUE meta-data ("974", "19", ...);
 * the UMENG_CHANNEL name maps to the statistics code through AppInfoUtils.getAppCode.
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        return String.valueOf(AppInfoUtils.getCsValue(context));
    }

    /** The statistics code of this build's channel. */
    public static String getStatisticsNo(Context context) {
        return AppInfoUtils.getAppCode(context);
    }
}
