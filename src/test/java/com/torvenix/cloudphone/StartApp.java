package com.torvenix.cloudphone;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app (see README): mvn -B -q test-compile exec:exec@start-app [-Dactivity=Name] */
public class StartApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric leaves non-daemon threads behind: exit explicitly
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
