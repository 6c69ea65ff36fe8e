// Stand-in for kongzue BaseFramework's BaseActivity (not served): only the members this app calls.
package com.kongzue.baseframework;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.kongzue.baseframework.a.d_2;
import com.kongzue.baseframework.a.h;
import com.kongzue.baseframework.b.e;

public abstract class BaseActivity extends FragmentActivity {

    /** This activity (BaseFramework's "me"). */
    public BaseActivity m;
    /** True while the activity is resumed (BaseFramework's "isActive"). */
    public boolean h_3;
    /** True from onCreate until onDestroy (BaseFramework's "isAlive"). */
    public boolean i_3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** initDatas(JumpParameter) */
    public abstract void a(e data);

    /** initViews() */
    public abstract void W();

    /** setEvents() */
    public abstract void aa();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m = this;
        i_3 = true;
        d_2 darkStatusBar = getClass().getAnnotation(d_2.class);
        if (darkStatusBar != null && darkStatusBar.value()) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        h layout = getClass().getAnnotation(h.class);
        if (layout != null) {
            setContentView(layout.value());
        }
        a(new e(getIntent() != null ? getIntent().getExtras() : null));
        W();
        aa();
    }

    @Override
    protected void onResume() {
        super.onResume();
        h_3 = true;
    }

    @Override
    protected void onPause() {
        h_3 = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        i_3 = false;
        super.onDestroy();
    }

    /** toast(Object) */
    public void d(Object obj) {
        runOnUiThread(() -> Toast.makeText(this, String.valueOf(obj), Toast.LENGTH_SHORT).show());
    }

    /** runDelayed(Runnable, long): runs on the main thread after the delay. */
    public void b(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /** setNavigationBarBackgroundColor(int) */
    public void f(int color) {
        getWindow().setNavigationBarColor(color);
    }
}
