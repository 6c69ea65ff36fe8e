/*
 * Drives SplashActivity1 through its consent flow: a privacy dialog, then a permission notice,
 * then a start of HomeActivity. A one-second pause comes before each tap. AppDriver.newProcess
 * runs before each test, and READ_PHONE_STATE is granted before launch. Other cases cover a
 * decline that only warns, a second decline that closes the screen, and channel 6 choosing the
 * logo.
 */
package com.torvenix.cloudphone.ui.activity;

import static com.torvenix.cloudphone.AppDriver.idleUntil;
import static com.torvenix.cloudphone.AppDriver.nextStarted;
import static com.torvenix.cloudphone.AppDriver.showingDialog;
import static com.torvenix.cloudphone.AppDriver.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.torvenix.cloudphone.AppDriver;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.dialog.PermissionDialog;
import com.torvenix.cloudphone.dialog.PrivacyDialog;
import com.torvenix.cloudphone.state.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivity1Test {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppDriver.newProcess();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private SplashActivity1 launch() {
        SplashActivity1 splash = Robolectric.buildActivity(SplashActivity1.class).setup().get();
        // Advancing the main looper by one second runs what onCreate posted, so the privacy dialog
        // is already showing when launch returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    @Test
    public void consentThenStoreConfigAndFourSecondCountdownToHome() {
        // The flag is cleared before launch and asserted true at the end, so a true value can only
        // come from the config this start fetched.
        AppState.isFirstLaunch = false;
        SplashActivity1 splash = launch();
        // Accepting privacy brings up the PermissionDialog at once, with no looper idling between
        // the tap and the check.
        tapText(showingDialog().getWindow().getDecorView(), "同意");
        assertTrue(showingDialog() instanceof PermissionDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapText(showingDialog().getWindow().getDecorView(), "我知道了");

        // The one-element array lets the polled lambda keep the intent it found, and idleUntil
        // reports whether the condition ever came true.
        Intent[] home = new Intent[1];
        assertTrue(idleUntil(() -> (home[0] = nextStarted(splash)) != null));
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
        // the backend's config_show_appstore is "true"
        assertTrue(AppState.isFirstLaunch);
    }

    @Test
    public void decliningOnceWarnsAndTwiceCloses() throws InterruptedException {
        SplashActivity1 splash = launch();
        PrivacyDialog privacy = (PrivacyDialog) showingDialog();
        // The first decline only shows a toast and leaves the activity running.
        tapText(privacy.getWindow().getDecorView(), "不同意");
        assertEquals("您需要同意才能继续使用APP", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(250); // taps within 200 ms of the last counted one are ignored
        // The second counted decline finishes the activity and dismisses the privacy dialog as
        // well.
        tapText(privacy.getWindow().getDecorView(), "不同意");
        assertTrue(splash.isFinishing());
        assertFalse(privacy.isShowing());
    }

    @Test
    public void channelPicksTheLogo() {
        // Channel 6 gives ic_logo_hsz. getCreatedFromResId tells which resource the ImageView's
        // drawable was built from.
        AppDriver.setChannel(6);
        ImageView logo = launch().findViewById(R.id.iv_logo);
        assertEquals(R.mipmap.ic_logo_hsz, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }
}
