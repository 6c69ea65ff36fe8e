/*
 * Checks that the mine tab's cloud disk row starts CloudDiskActivity: a fresh process and SDKs,
 * the home screen, a tap on the mine tab, one tick, then a tap on the row, with AppDriver.settle()
 * after the test.
 */
package com.torvenix.cloudphone.ui.fragment;

import static com.torvenix.cloudphone.AppDriver.nextStarted;
import static org.junit.Assert.assertEquals;

import com.torvenix.cloudphone.AppDriver;
import com.torvenix.cloudphone.BmApplication;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.ui.activity.HomeActivity;
import com.torvenix.cloudphone.ui.activity.disk.CloudDiskActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void mineRowsOpenTheirScreens() {
        AppDriver.newProcess();
        BmApplication.getInstance().initSdks();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_tab_mine).performClick();
        // One tick lets the tab switch happen before the row is looked up among the activity's
        // views.
        AppDriver.tick();
        home.findViewById(R.id.ll_cloud_disk).performClick();
        assertEquals(CloudDiskActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }
}
