package com.torvenix.cloudphone.data.event;

/**
 * Asks the home tab to load its phone list again; showLoading: with the loading dialog.
 */
public class HomeCloudPhoneListRefreshEvent {

    public final boolean showLoading;

    public HomeCloudPhoneListRefreshEvent() {
        this(false);
    }

    public HomeCloudPhoneListRefreshEvent(boolean showLoading) {
        this.showLoading = showLoading;
    }
}
