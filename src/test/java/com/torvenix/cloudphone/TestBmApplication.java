package com.torvenix.cloudphone;

import java.lang.reflect.Field;

/**
 * Robolectric's application for the tests and the start command (it picks the class named Test +
 * the manifest's application). Robolectric keeps one class loader for many app starts, so the
 * statics a new process starts with are put back first: Glide's tag id, the click debounces and
 * FileProvider's roots (each test has its own storage folders).
 */
public class TestBmApplication extends BmApplication {

    @Override
    public void onCreate() {
        reset("com.bumptech.glide.request.target.ViewTarget", "isTagUsedAtLeastOnce", false);
        reset("com.torvenix.cloudphone.util.ClickUtil", "lastClickTime", Long.MIN_VALUE / 2);
        reset("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        reset("androidx.core.content.FileProvider", "sCache", new java.util.HashMap<>());
        super.onCreate();
    }

    private static void reset(String className, String fieldName, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
