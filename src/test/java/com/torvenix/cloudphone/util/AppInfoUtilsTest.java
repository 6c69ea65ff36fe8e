/*
 * Runs under Robolectric to check the app-info helpers against the test build's manifest values.
 * It then rewrites the UMENG_CHANNEL meta-data to drive AppInfoUtils.getAppCode through each
 * channel case. AppConfig.appType is static state, so the @After hook puts it back to 1 for later
 * tests.
 */
package com.torvenix.cloudphone.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.torvenix.cloudphone.config.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Bundle metaData() {
        // getInternalMutablePackageInfo gives the shadow package manager's own PackageInfo, so
        // putString or remove on this Bundle changes what AppInfoUtils reads on its next call.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    @After
    public void restoreAppType() {
        AppConfig.appType = 1;
    }

    @Test
    public void readsVersionAndTheManifestMetaData() {
        assertEquals("1.1.0", AppInfoUtils.getVersionName(app));
        assertEquals(101001, AppInfoUtils.getVersionCode(app));
        assertEquals("cpguanfang", AppInfoUtils.getChannel(app));
        // A null context yields the same channel name as the app does.
        assertEquals("cpguanfang", AppInfoUtils.getChannel(null));
        assertEquals(1, AppInfoUtils.getCsValue(app));
        assertEquals("1", ChannelUtil.getChannel(app));
    }

    @Test
    public void appCodeMapsTheChannelNameAndFallsBackToOne() {
        assertEquals("978", AppInfoUtils.getAppCode(app));
        metaData().putString("UMENG_CHANNEL", "cphw");
        assertEquals("974", AppInfoUtils.getAppCode(app));
        metaData().putString("UMENG_CHANNEL", "renyu");
        assertEquals("1835", AppInfoUtils.getAppCode(app));
        metaData().putString("UMENG_CHANNEL", "somewhere-else");
        assertEquals("1", AppInfoUtils.getAppCode(app));
        // With no UMENG_CHANNEL at all, getAppCode gives the same fallback "1" as with an unknown
        // name.
        metaData().remove("UMENG_CHANNEL");
        assertEquals("1", AppInfoUtils.getAppCode(app));
        // With appType 2 the code becomes 1808 even though no channel is set.
        AppConfig.appType = 2;
        assertEquals("1808", AppInfoUtils.getAppCode(app));
    }
}
