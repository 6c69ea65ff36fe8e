// Stand-in for kongzue BaseFramework's BaseActivity (not served): only the members this app calls.
package com.kongzue.baseframework;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;

/**
 * Extends FragmentActivity, whereas BaseFramework's BaseActivity extends AppCompatActivity, so
 * AppCompat-only calls such as getSupportActionBar are not available through this stub.
 */
public abstract class BaseActivity extends FragmentActivity {

    /** This activity. */
    public BaseActivity me;
    /** True while the activity is resumed. */
    public boolean isActive;
    /** True from onCreate until onDestroy. */
    public boolean isAlive;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void initDatas(JumpParameter data);

    public abstract void initViews();

    public abstract void setEvents();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;
        isAlive = true;
        DarkStatusBarTheme darkStatusBar = getClass().getAnnotation(DarkStatusBarTheme.class);
        if (darkStatusBar != null && darkStatusBar.value()) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Layout layout = getClass().getAnnotation(Layout.class);
        if (layout != null) {
            setContentView(layout.value());
        }
        initDatas(new JumpParameter(getIntent() != null ? getIntent().getExtras() : null));
        initViews();
        setEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        super.onDestroy();
    }

    public void toast(Object obj) {
        runOnUiThread(() -> Toast.makeText(this, String.valueOf(obj), Toast.LENGTH_SHORT).show());
    }

    /** Runs on the main thread after the delay. */
    public void runDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public void setNavigationBarBackgroundColor(int color) {
        getWindow().setNavigationBarColor(color);
    }
}
