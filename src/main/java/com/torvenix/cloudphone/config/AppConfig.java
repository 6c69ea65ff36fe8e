package com.torvenix.cloudphone.config;

public class AppConfig {

    /**
     * 1: this app, whose statistics code comes from its channel (AppInfoUtils.getAppCode).
     */
    public static int appType = 1;
}
