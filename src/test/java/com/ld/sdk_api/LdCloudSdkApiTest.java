/*
 * Robolectric tests of LdCloudSdkApi against ShadowLdCloudSdkApi, which records the messages the
 * SDK sends. One test checks that a touch is sent as width and height ratios turned with the
 * stream; the other checks the recorder's address and that a device port of 0 makes the recorder
 * and camera refuse to start.
 */
package com.ld.sdk_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.ld.sdk_api.shadow.ShadowLdCloudSdkApi;
import com.ld.sdk_api.video.SurfaceViewRenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LdCloudSdkApiTest {

    @Before
    public void setUp() {
        // Clears what earlier tests recorded before the SDK is set up again.
        ShadowLdCloudSdkApi.reset();
        LdCloudSdkApi.instance().Init("", RuntimeEnvironment.getApplication());
    }

    @After
    public void restoreDevicePort() {
        // The port property is global, so it is cleared to keep it from reaching other tests.
        System.clearProperty("cloudphone.device.port");
    }

    /** A touch at (100, 200) of a 400x800 view, with the stream turned by the given quarter turns. */
    private static String moveFor(int quarterTurns) {
        SurfaceViewRenderer view = new SurfaceViewRenderer(RuntimeEnvironment.getApplication());
        LdCloudRenderView render = new LdCloudRenderView(view, new LdCloudSdkApi.ConnectInfo());
        // A 400x800 view: the touch at (100, 200) is 0.25 of its width and 0.25 of its height.
        render.surfaceChanged(null, 0, 400, 800);
        render.OnVideoDecoderCreated(quarterTurns, 720, 1280);
        // Drops messages sent while setting up, so only the touch's messages are read.
        ShadowLdCloudSdkApi.reset();
        long t = SystemClock.uptimeMillis();
        render.SurfaceOnTouchEvent(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        render.Release();
        // The touch's second recorded message is the one the assertions check.
        return ShadowLdCloudSdkApi.sent().get(1);
    }

    @Test
    public void touchRatiosFollowTheStreamRotation() {
        // Unturned the ratios stay 0.25,0.25; one quarter turn gives 0.75,0.25 and three give
        // 0.25,0.75.
        assertEquals("move:0@0.25,0.25", moveFor(0));
        assertEquals("move:0@0.75,0.25", moveFor(1));
        assertEquals("move:0@0.25,0.75", moveFor(3));
    }

    @Test
    public void recorderAndCameraUseTheNextPortAndRefuseAnUnusableAddress() {
        LdCloudSdkApi sdk = LdCloudSdkApi.instance();
        assertEquals(0, sdk.StartPushRecoder("u", "t", 0));
        sdk.StopPushRecoder();
        assertTrue(ShadowLdCloudSdkApi.sent().contains("record_stop:127.0.0.1:7001"));

        // With the device port set to 0, both the recorder and the camera return -1.
        System.setProperty("cloudphone.device.port", "0");
        assertEquals(-1, sdk.StartPushRecoder("u", "t", 0));
        assertEquals(-1, sdk.StartPushCamera("u", "t", false, 1280, 720, 1000000));
    }
}
