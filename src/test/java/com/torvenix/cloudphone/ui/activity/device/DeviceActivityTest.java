/*
 * Robolectric tests that open DeviceActivity on the first phone in the BackendServer state. They
 * check what the activity sends through the shadowed LdCloudSdkApi, searching its sent() log for
 * command strings. setUp builds a new backend and clears that log before the SDKs start, so each
 * test begins with an empty log and a newly connected stream. The settings panel is reached
 * through panel(). Its tests drive the quality list, the speed meter, recreating the activity, and
 * the actions that reach the phone or the backend.
 */
package com.torvenix.cloudphone.ui.activity.device;

import static com.torvenix.cloudphone.AppDriver.idleUntil;
import static com.torvenix.cloudphone.AppDriver.showingDialog;
import static com.torvenix.cloudphone.AppDriver.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ld.sdk_api.LdCloudSdkApi;
import com.ld.sdk_api.shadow.ShadowLdCloudSdkApi;
import com.ld.sdk_api.video.SurfaceViewRenderer;
import com.torvenix.cloudphone.AppDriver;
import com.torvenix.cloudphone.BmApplication;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.state.AppState;
import com.torvenix.cloudphone.util.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {

    private BackendServer backend;
    private org.robolectric.android.controller.ActivityController<DeviceActivity> controller;
    private DeviceActivity device;

    @Before
    public void setUp() {
        backend = AppDriver.newProcess();
        // The log is cleared before initSdks and the launch, so the start command from this launch
        // is the one the tests look for.
        ShadowLdCloudSdkApi.reset();
        BmApplication.getInstance().initSdks();
        // The phone is read from the backend's own state, so the activity connects to the same
        // record that later assertions inspect.
        CloudPhoneInfo.ContentBean phone = new Gson().fromJson(
                backend.state().getAsJsonArray("phones").get(0), CloudPhoneInfo.ContentBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceActivity.class).putExtra("contentBean", phone);
        controller = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        device = controller.get();
        AppDriver.createSurfaces(device.getWindow().getDecorView());
        // One second of main-looper time lets the work posted by the connection run before any
        // test asserts on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Clicks the settings button and runs the looper so the dialog is attached before its view is
     * returned; each call opens the panel again.
     */
    private View panel() {
        device.findViewById(R.id.tv_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return device.paramsDialog.getView();
    }

    @Test
    public void openingStreamsThePhoneAndShowsItsFirstFrame() {
        assertTrue(ShadowLdCloudSdkApi.sent().contains("start:u-5001@127.0.0.1:7000"));
        assertEquals(View.GONE, device.findViewById(R.id.tv_connect_state).getVisibility());
        SurfaceViewRenderer renderer = device.findViewById(R.id.sv_render);
        assertTrue(renderer.getFramesReceived() > 0);
        assertEquals(720, renderer.getLastFrameWidth());
        // leaving releases the session
        controller.pause().stop().destroy();
        // Destroying the activity must close the session, seen as a "close" entry in the sent log.
        assertTrue(ShadowLdCloudSdkApi.sent().contains("close"));
    }

    @Test
    public void touchSendsDownMoveAndUpWithViewRatios() {
        View view = device.findViewById(R.id.sv_render);
        long t = SystemClock.uptimeMillis();
        // The point is halfway across and a quarter down, so the move entry must carry the ratios
        // 0.5 and 0.25 rather than pixel positions.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(ShadowLdCloudSdkApi.sent().contains("touch:330:1"));
        assertTrue(ShadowLdCloudSdkApi.sent().contains("move:0@0.5,0.25"));
        assertTrue(ShadowLdCloudSdkApi.sent().contains("touch:330:0"));
    }

    @Test
    public void panelLevelSwitchesQualityOnceAndSelectedLevelDoesNothing() {
        RecyclerView levels = panel().findViewById(R.id.recyclerview_video_level);
        // The list is measured and laid out by hand so that getChildAt returns real rows.
        levels.measure(0, 0);
        levels.layout(0, 0, 1000, 100);
        // stored quality is vq_540p = 普通, the second level
        levels.getChildAt(1).performClick();
        // Clicking the level that is already selected must send no quality command.
        assertFalse(ShadowLdCloudSdkApi.sent().contains("quality:1"));
        levels.getChildAt(0).performClick();
        assertTrue(ShadowLdCloudSdkApi.sent().contains("quality:" + LdCloudSdkApi.ConnectInfo.vq_720p));
        assertEquals(LdCloudSdkApi.ConnectInfo.vq_720p, SharedPrefsUtil.get(device, AppState.KEY_CONNECT_VIDEO_LEVEL, 0));
        // With the log cleared, a second click on the now-selected first level must send no
        // quality command of any kind.
        ShadowLdCloudSdkApi.reset();
        levels.getChildAt(0).performClick();
        assertFalse(ShadowLdCloudSdkApi.sent().stream().anyMatch(s -> s.startsWith("quality:")));
    }

    @Test
    public void panelClosedByBackStopsItsSpeedMeterAndAShownOneComesBackWithTheScreen() {
        TextView speed = panel().findViewById(R.id.tv_net_speed);
        // Cancelling the dialog is how a back press closes it.
        device.paramsDialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // The text is overwritten after closing, so a meter that kept running would replace the
        // "-" during the next three seconds of looper time.
        speed.setText("-");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("-", speed.getText().toString());

        // The panel is shown again before recreate, so the new activity must restore it with the
        // phone's name and working buttons.
        panel();
        device = controller.recreate().get();
        View panel = device.paramsDialog.getView();
        assertEquals("云手机-5001", ((TextView) panel.findViewById(R.id.tv_cloud_phone_name)).getText().toString());
        panel.findViewById(R.id.iv_add_voice).performClick();
        assertTrue(ShadowLdCloudSdkApi.sent().contains("key:" + LdCloudSdkApi.KEY_VOLUMEUP));
    }

    @Test
    public void panelOperationsReachThePhoneAndTheBackend() {
        View panel = panel();
        panel.findViewById(R.id.iv_add_voice).performClick();
        assertTrue(ShadowLdCloudSdkApi.sent().contains("key:" + LdCloudSdkApi.KEY_VOLUMEUP));
        ClipboardManager clipboard = (ClipboardManager) device.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "hello"));
        panel.findViewById(R.id.ll_clip_board).performClick();
        assertTrue(ShadowLdCloudSdkApi.sent().contains("clip:hello"));

        // The panel is opened again rather than reusing the earlier view, and the shutdown must be
        // confirmed in a second dialog.
        panel().findViewById(R.id.ll_shutdown).performClick();
        tapText(showingDialog().getWindow().getDecorView(), "确定");
        // The test fails unless idleUntil sees the backend mark the first phone "stopped".
        assertTrue(idleUntil(() -> "stopped".equals(backend.state().getAsJsonArray("phones").get(0)
                .getAsJsonObject().get("status").getAsString())));
    }
}
