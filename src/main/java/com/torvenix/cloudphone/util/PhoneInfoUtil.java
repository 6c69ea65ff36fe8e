package com.torvenix.cloudphone.util;

import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;

public class PhoneInfoUtil {

    /** The phone as an operation record names it, e.g. "云手机-5001(id=101, dev-5001)". */
    public static String describePhone(CloudPhoneInfo.ContentBean phone) {
        String deviceId = phone.getAccessInfo() == null ? "" : phone.getAccessInfo().getDeviceId();
        return phone.getPhoneId() + "(id=" + phone.getId() + ", " + deviceId + ")";
    }
}
