package com.torvenix.cloudphone;

/**
 * Exported permission declarations
 * 通过 AndroidManifest 生成的权限
 */
public final class PermissionConfig {
    /** Exported permission entries */
    public static final class Permissions {
        /**
         * Both names embed com.ryzs.cloudphone, the value of BuildInfo.PACKAGE_NAME, and must stay
         * in step with it.
         */
        public static final String TT_PANGOLIN_PERMISSION = "com.ryzs.cloudphone.openadsdk.permission.TT_PANGOLIN";
        public static final String GETUI_PERMISSION = "getui.permission.GetuiService.com.ryzs.cloudphone";
    }
}
