/*
 * Holds one app-wide greenDAO session. init opens or creates the database file and builds the
 * session from it; getDaoSession returns null until init has run.
 */
package com.torvenix.cloudphone.db;

import android.content.Context;

/**
 * Opens the app's greenDAO database once, at application start.
 */
public class DaoManager {

    private static final String DB_NAME = "cloudphone.db";
    private static final DaoManager INSTANCE = new DaoManager();
    private DaoSession daoSession;

    public static DaoManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        // getWritableDb runs DevOpenHelper's onCreate or onUpgrade as needed, so a raised schema
        // version wipes both tables here.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
