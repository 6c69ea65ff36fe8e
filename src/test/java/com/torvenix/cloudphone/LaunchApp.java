package com.torvenix.cloudphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.torvenix.cloudphone.dialog.PermissionDialog;
import com.torvenix.cloudphone.dialog.PrivacyDialog;
import com.torvenix.cloudphone.ui.activity.HomeActivity;
import com.torvenix.cloudphone.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The app's start, run by StartApp (not a test: surefire does not pick this name up). Starts the
 * backend stand-in, launches SplashActivity (or the activity named by -Dactivity) and does the
 * host's part as a first-time user who accepts: launches what the app starts, runs the services
 * it starts, grants what it asks for, accepts the consent dialogs, and prints each screen that
 * comes to the front with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    private Activity front;
    private Dialog lastDialog;
    private ShadowActivity.PermissionsRequest lastRequest;

    @Test
    public void launch() throws Exception {
        AppDriver.backend();
        String name = System.getProperty("activity", "");
        Class<?> start = SplashActivity.class;
        if (!name.isEmpty() && !name.startsWith("$")) {
            start = Class.forName(name.contains(".") ? name : "com.torvenix.cloudphone.ui.activity." + name);
        }
        show(AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), start)));
        long homeSince = 0;
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            AppDriver.tick();
            step();
            if (front instanceof HomeActivity && homeSince == 0) {
                homeSince = System.currentTimeMillis();
            }
            if (homeSince > 0 && System.currentTimeMillis() - homeSince > 1500) {
                break;
            }
        }
        System.out.println("== in front at the end: " + front.getClass().getSimpleName());
    }

    private void show(Activity activity) {
        front = activity;
        AppDriver.createSurfaces(activity.getWindow().getDecorView());
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        System.out.print(AppDriver.describe(activity.getWindow().getDecorView()));
    }

    @SuppressWarnings("unchecked")
    private void step() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
            System.out.println("== service started: " + type.getSimpleName());
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
        Dialog dialog = AppDriver.showingDialog();
        if (dialog != null && dialog != lastDialog) {
            lastDialog = dialog;
            System.out.println("== dialog: " + dialog.getClass().getSimpleName());
            System.out.print(AppDriver.describe(dialog.getWindow().getDecorView()));
            String answer = dialog instanceof PrivacyDialog ? "同意" : dialog instanceof PermissionDialog ? "我知道了" : null;
            if (answer != null) {
                System.out.println("== tapped: " + answer);
                // a person reads for a moment before tapping
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                AppDriver.tapText(dialog.getWindow().getDecorView(), answer);
            }
        }
        ShadowActivity.PermissionsRequest request = shadowOf(front).getLastRequestedPermission();
        if (request != null && request != lastRequest) {
            lastRequest = request;
            System.out.println("== permissions granted: " + Arrays.toString(request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            front.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        Intent next = AppDriver.nextStarted(front);
        if (next != null && next.getComponent() != null) {
            show(AppDriver.launch(next));
        }
    }
}
