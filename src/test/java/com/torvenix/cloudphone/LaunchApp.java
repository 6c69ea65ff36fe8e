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
 * backend stand-in, launches SplashActivity (or the activity named by -Dactivity, with the stand-in's
 * phone -Dphone=id as its "contentBean" extra) and does the
 * host's part as a first-time user who accepts: launches what the app starts, runs the services
 * it starts, grants what it asks for, accepts the consent dialogs, and prints each screen that
 * comes to the front with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    private Activity front;
    private Dialog lastDialog;
    private ShadowActivity.PermissionsRequest lastRequest;
    private long lastChange = System.currentTimeMillis();
    private String lastTexts;

    @Test
    public void launch() throws Exception {
        server.BackendServer backend = AppDriver.backend();
        String name = System.getProperty("activity", "");
        Class<?> start = SplashActivity.class;
        if (!name.isEmpty() && !name.startsWith("$")) {
            try {
                start = Class.forName("com.torvenix.cloudphone.ui.activity." + name);
            } catch (ClassNotFoundException e) {
                start = Class.forName(name);
            }
        }
        if (!start.getSimpleName().startsWith("SplashActivity")) {
            // started past the splash: the SDKs are set up as the splash does after consent
            BmApplication.getInstance().initSdks();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), start);
        String phone = System.getProperty("phone", "");
        if (!phone.isEmpty() && !phone.startsWith("$")) {
            intent.putExtra("contentBean", new com.google.gson.Gson().fromJson(
                    backend.phone(phone), com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo.ContentBean.class));
        }
        show(AppDriver.launch(intent));
        // until nothing new has come to the front for three seconds
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - lastChange < 3000) {
            AppDriver.tick();
            step();
        }
        System.out.println("== in front at the end: " + front.getClass().getSimpleName());
    }

    private void show(Activity activity) {
        front = activity;
        AppDriver.createSurfaces(activity.getWindow().getDecorView());
        print("== screen: ");
    }

    /** Prints the front screen with its texts, and again whenever they change. */
    private void print(String heading) {
        String texts = AppDriver.describe(front.getWindow().getDecorView());
        if (!texts.equals(lastTexts)) {
            lastTexts = texts;
            lastChange = System.currentTimeMillis();
            System.out.println(heading + front.getClass().getSimpleName());
            System.out.print(texts);
        }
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
            lastChange = System.currentTimeMillis();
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
        print("== screen now: ");
        Intent next = AppDriver.nextStarted(front);
        if (next != null && next.getComponent() != null) {
            show(AppDriver.launch(next));
        }
    }
}
