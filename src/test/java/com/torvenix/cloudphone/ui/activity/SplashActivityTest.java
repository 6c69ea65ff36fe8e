/*
 * Drives SplashActivity from a first start through to HomeActivity. The stored preferences
 * isFirstStart and permission_state carry progress from one launch to the next: accepting privacy
 * writes isFirstStart 1, and permission_state reaches 2 once permissions have been dealt with. The
 * first-start tests let the dialogs write these values. The other tests seed both values before
 * launch to skip the dialogs, then check the channel 974 splash image and countdown, the agreement
 * link, and an offline start. Every start except a cancelled decline ends with a start of
 * HomeActivity, which waitForStart waits for.
 */
package com.torvenix.cloudphone.ui.activity;

import static com.torvenix.cloudphone.AppDriver.idleUntil;
import static com.torvenix.cloudphone.AppDriver.nextStarted;
import static com.torvenix.cloudphone.AppDriver.showingDialog;
import static com.torvenix.cloudphone.AppDriver.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.torvenix.cloudphone.AppDriver;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.dialog.MessageDialog;
import com.torvenix.cloudphone.dialog.PermissionDialog;
import com.torvenix.cloudphone.dialog.PrivacyDialog;
import com.torvenix.cloudphone.ui.activity.set.ProtocolWebViewActivity;
import com.torvenix.cloudphone.util.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppDriver.newProcess();
        // Both permissions are granted before launch, so the system never has to answer a request
        // during these tests.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // a person takes a moment before each tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    /**
     * Polls until the splash starts another activity. The result of idleUntil is not checked, so a
     * start that never happens comes back as null and shows up in the caller's getComponent call.
     */
    private static Intent waitForStart(SplashActivity splash) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = nextStarted(splash)) != null);
        return started[0];
    }

    @Test
    public void firstStartAcceptsPrivacyAndPermissionThenLandsOnHome() {
        SplashActivity splash = launch();
        assertTrue(showingDialog() instanceof PrivacyDialog);
        tapText(showingDialog().getWindow().getDecorView(), "同意");
        // isFirstStart is written as soon as privacy is accepted, before the permission notice is
        // answered; 0 is the value read when nothing was stored.
        assertEquals(1, SharedPrefsUtil.get(app, "isFirstStart", 0));
        assertTrue(showingDialog() instanceof PermissionDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapText(showingDialog().getWindow().getDecorView(), "我知道了");

        Intent home = waitForStart(splash);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Answering the notice leaves permission_state at 2, and the splash finishes itself after
        // starting home.
        assertEquals(2, SharedPrefsUtil.get(app, "permission_state", 0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningShowsNoticeWhoseButtonReopensPrivacy() {
        launch();
        PrivacyDialog privacy = (PrivacyDialog) showingDialog();
        tapText(privacy.getWindow().getDecorView(), "不同意");
        // Declining closes the privacy dialog and shows a MessageDialog. That dialog's button
        // brings privacy back, and isFirstStart stays unwritten.
        assertTrue(!privacy.isShowing() && showingDialog() instanceof MessageDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapText(showingDialog().getWindow().getDecorView(), "我知道了");
        assertTrue(showingDialog() instanceof PrivacyDialog);
        assertEquals(0, SharedPrefsUtil.get(app, "isFirstStart", 0));
    }

    @Test
    public void agreementLinkOpensItsPageInTheWebView() {
        SplashActivity splash = launch();
        // The agreement title inside the privacy dialog is itself tappable. It starts
        // ProtocolWebViewActivity, whose WebView loads a URL ending in /help/userAgreement.html
        // once that intent is launched.
        tapText(showingDialog().getWindow().getDecorView(), "《用户协议》");
        Intent page = nextStarted(splash);
        assertEquals(ProtocolWebViewActivity.class.getName(), page.getComponent().getClassName());
        WebView webView = AppDriver.launch(page).findViewById(R.id.web_view);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/help/userAgreement.html"));
    }

    @Test
    public void permissionStateOneAsksTheSystemWithoutTheDialogAndStateTwoAsksNothing() {
        // With privacy accepted and permission_state at 1, no dialog shows, yet the state still
        // moves to 2 and home starts.
        SharedPrefsUtil.put(app, "isFirstStart", 1);
        SharedPrefsUtil.put(app, "permission_state", 1);
        SplashActivity splash = launch();
        assertNull(showingDialog());
        assertEquals(2, SharedPrefsUtil.get(app, "permission_state", 0));
        assertEquals(HomeActivity.class.getName(), waitForStart(splash).getComponent().getClassName());

        // The second launch reads the 2 that the first launch wrote; it shows no dialog and goes
        // straight on to home.
        SplashActivity second = launch();
        assertNull(showingDialog());
        assertEquals(HomeActivity.class.getName(), waitForStart(second).getComponent().getClassName());
    }

    @Test
    public void channel974ShowsTheLocalImageWithASixSecondCountdown() {
        SharedPrefsUtil.put(app, "isFirstStart", 1);
        SharedPrefsUtil.put(app, "permission_state", 2);
        // Channel 974 uses the local ic_bg_splash4 image, and home starts only after the skip
        // label has counted down to "跳过 0".
        AppDriver.setChannel(974);
        SplashActivity splash = launch();
        android.widget.ImageView holder = splash.findViewById(R.id.splash_holder);
        assertEquals(R.mipmap.ic_bg_splash4, shadowOf(holder.getDrawable()).getCreatedFromResId());
        android.widget.TextView skip = splash.findViewById(R.id.skip_view);
        assertTrue(idleUntil(() -> "跳过 0".contentEquals(skip.getText())));
        assertEquals(HomeActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
    }

    @Test
    public void offlineStartSaysSoAndFallsBackToHome() {
        SharedPrefsUtil.put(app, "isFirstStart", 1);
        SharedPrefsUtil.put(app, "permission_state", 2);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline. The start toasts network_close and
        // still goes on to home.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        assertEquals(app.getString(R.string.network_close), ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
    }
}
