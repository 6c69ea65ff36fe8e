package com.torvenix.cloudphone.util;

import android.app.Application;

/**
 * Gives the utilities that take no Context (NetWorkUtils) the application to work with.
 */
public class AppInitializer {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
