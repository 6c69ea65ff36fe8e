package com.torvenix.cloudphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * The host's part for tests and the start command: starts the backend stand-in on the port of
 * the app's api_base_url setting, idles the main looper while time passes, launches what the app
 * starts, and reads and taps what a screen shows.
 */
public final class AppDriver {

    private AppDriver() {
    }

    public static BackendServer backend() {
        try {
            String url = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
            BackendServer server = BackendServer.start(Uri.parse(url).getPort());
            return server;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The backend's seed state, as a new session of the app finds it. */
    public static BackendServer newProcess() {
        BackendServer server = backend();
        server.reset();
        return server;
    }

    /** The numeric channel id this build was made for (the manifest's CS_VALUE). */
    public static void setChannel(int channelId) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("CS_VALUE", channelId);
    }

    /** Lets 100 ms of app time (and a little real time, for network and Rx threads) pass. */
    public static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets answers still on their way (home's update check) land in this test: one that landed
     * while the next test starts its app would open a screen with no app behind it.
     */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            tick();
        }
    }

    /** Ticks until the condition holds; false after 500 ticks (ten seconds of real time) without it. */
    public static boolean idleUntil(BooleanSupplier condition) {
        for (int ticks = 0; !condition.getAsBoolean(); ticks++) {
            if (ticks == 500) {
                return false;
            }
            tick();
        }
        return true;
    }

    /** The intent the activity started last, or null; taken off the activity's queue. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Launches the activity an intent names, as the system would, up to resumed. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The system's part for SurfaceViews: their surface is created and sized (the window's size),
     * which calls each SurfaceHolder.Callback as a device would.
     */
    public static void createSurfaces(View root) {
        if (root instanceof android.view.SurfaceView) {
            android.view.SurfaceView view = (android.view.SurfaceView) root;
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(android.graphics.PixelFormat.RGBA_8888,
                    Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                createSurfaces(group.getChildAt(i));
            }
        }
    }

    /** The row view of a RecyclerView at that position, laid out as on a phone's screen. */
    public static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The last dialog of that type that was shown and still shows, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return (T) dialogs.get(i);
            }
        }
        return null;
    }

    public static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the visible view whose text is the given one; false when there is none. */
    public static boolean tapText(View root, String text) {
        for (TextView view : texts(root)) {
            if (text.contentEquals(view.getText())) {
                view.performClick();
                return true;
            }
        }
        return false;
    }

    /** The visible TextViews under root, in layout order. */
    public static List<TextView> texts(View root) {
        List<TextView> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }

    /** One line per visible text, for the start command's screen print. */
    public static String describe(View root) {
        StringBuilder out = new StringBuilder();
        for (TextView view : texts(root)) {
            out.append("  | ").append(view.getText()).append('\n');
        }
        return out.toString();
    }
}
