package com.torvenix.cloudphone.data.cloudphone.group;

public class CloudPhoneGroupInfo {

    public static class ContentBean {
    }
}
