package com.torvenix.cloudphone.data.cloudphone;

public class CloudPhoneInfo {

    public static class ContentBean {
    }
}
