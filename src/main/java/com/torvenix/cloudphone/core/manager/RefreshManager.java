package com.torvenix.cloudphone.core.manager;

import com.torvenix.cloudphone.state.AppState;

/**
 * Records when the phones' states were last refreshed (AppState.lastUpdateTime).
 */
public class RefreshManager {

    private static final RefreshManager INSTANCE = new RefreshManager();

    public static RefreshManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        AppState.lastUpdateTime = System.currentTimeMillis();
    }
}
