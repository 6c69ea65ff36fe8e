/*
 * Holds an uploaded app's metadata, which a cloud disk entry carries as JSON in fileProperty. It
 * has getters only, so its values come from parsing.
 */
package com.torvenix.cloudphone.data.cloudphone;

/**
 * What the cloud disk knows of an uploaded app.
 */
public class CloudPhoneProperty {
    private String appName;
    private String packageName;
    /**
     * A long, like the other file sizes in this package.
     */
    private long size;
    private String version;
    private String icon;

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }

    public String getIcon() {
        return icon;
    }
}
