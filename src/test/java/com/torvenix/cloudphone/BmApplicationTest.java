package com.torvenix.cloudphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.torvenix.cloudphone.db.DaoManager;
import com.torvenix.cloudphone.state.AppState;
import com.torvenix.cloudphone.ui.activity.HomeActivity;
import com.torvenix.cloudphone.ui.activity.set.ProtocolWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BmApplicationTest {

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void startOpensTheDatabaseAndCountsActivitiesOnResumeAndStop() {
        assertEquals(BmApplication.MODE_DEFAULT, AppState.currentMode);
        assertNotNull(DaoManager.getInstance().getDaoSession());
        AppState.activeActivityCount = 0;

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(1, AppState.activeActivityCount);
        // a dialog or the shade over A pauses and resumes it without a stop: still one
        home.pause().resume();
        assertEquals(1, AppState.activeActivityCount);
        // going from A to B: B resumed raises 1 to 2, then A stopped lowers it to 1
        home.pause();
        ActivityController<ProtocolWebViewActivity> page = Robolectric.buildActivity(ProtocolWebViewActivity.class).setup();
        assertEquals(2, AppState.activeActivityCount);
        home.stop();
        assertEquals(1, AppState.activeActivityCount);
        // back: A resumed after a stop counts, B stopped lowers it again
        page.pause();
        home.restart().start().resume();
        page.stop();
        assertEquals(1, AppState.activeActivityCount);
        home.pause().stop();
        assertEquals(0, AppState.activeActivityCount);
        home.stop();
        assertEquals(0, AppState.activeActivityCount);
    }
}
