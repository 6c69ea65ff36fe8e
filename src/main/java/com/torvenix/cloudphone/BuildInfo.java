package com.torvenix.cloudphone;

/**
 * PACKAGE_NAME differs from the Java package com.torvenix.cloudphone. The permission names in
 * PermissionConfig embed it and must change with it.
 */
public final class BuildInfo {
    /**
     * Application package name.
     */
    public static final String PACKAGE_NAME = "com.ryzs.cloudphone";

    /**
     * Indicates whether debuggable builds are enabled.
     */
    public static final boolean DEBUG = false;

    /**
     * Build type identifier.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * Application version code.
     */
    public static final int VERSION_CODE = 101001;

    /**
     * Application version name.
     */
    public static final String VERSION_NAME = "1.1.0";

    /**
     * Product flavor name.
     */
    public static final String FLAVOR = "tjxz";
}
