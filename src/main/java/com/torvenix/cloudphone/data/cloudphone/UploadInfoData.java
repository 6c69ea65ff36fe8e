package com.torvenix.cloudphone.data.cloudphone;

public class UploadInfoData {

    public static class ContentBean {
    }
}
