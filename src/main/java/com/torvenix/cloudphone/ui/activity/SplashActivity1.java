/*
 * Runs the branded variant of the launch screen. initViews picks a logo and background by channel.
 * After consent and a phone-state permission request, startSplash initializes the SDKs, loads the
 * app-store config into AppState.isFirstLaunch and runs a fixed countdown to HomeActivity. Consent
 * and permission progress use the same preference keys as the other splash screen. loadSplashAd
 * builds a mediated splash ad from the load callback and listener made in setEvents, and the
 * listener calls goHome on dismiss or skip. goHome's jumped flag lets the first caller win, and
 * canJump defers the jump across onPause and onResume.
 */
package com.torvenix.cloudphone.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.torvenix.cloudphone.BmApplication;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.RxSchedulers;
import com.torvenix.cloudphone.state.AppState;
import com.torvenix.cloudphone.ui.activity.set.ProtocolWebViewActivity;
import com.torvenix.cloudphone.ui.service.LoginService;
import com.torvenix.cloudphone.util.SharedPrefsUtil;
import com.torvenix.cloudphone.util.AppInfoUtils;
import com.torvenix.cloudphone.util.ChannelUtil;
import com.torvenix.cloudphone.util.ClickUtil;
import com.torvenix.cloudphone.dialog.PermissionDialog;
import com.torvenix.cloudphone.dialog.PrivacyDialog;
import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_splash1)
public class SplashActivity1 extends BaseActivity {

    private static final String TAG = "SplashActivity1";
    private TextView versionView;
    FrameLayout splashContainer;
    private GMSplashAdLoadCallback loadCallback;
    private GMSplashAdListener splashAdListener;
    GifImageView splashHolder;
    private TextView skipView;
    private ImageView logoView;
    GMSplashAd splashAd;
    private boolean adFinished;
    private boolean adFailed = false;
    /**
     * Cleared in onPause and set by countdown completion; onResume goes home first if it was
     * already set, then sets it.
     */
    public boolean canJump = false;
    /**
     * Set by the first goHome, so later calls from the countdown, the skip tap or the ad listener
     * do nothing.
     */
    public boolean jumped = false;
    int adTimeoutMs = 4000;
    private long requestStartTime = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    long launchTime = 0;
    private static final String FIRST_START_KEY = "isFirstStart";
    private static final String PERMISSION_STATE_KEY = "permission_state";
    private static final String SKIP_FORMAT = "跳过 %d";
    private String adSlotId="YOUR_AD_UNIT_ID";
    /**
     * Time of the last counted decline in the privacy dialog; a decline within 200 ms of it is
     * ignored.
     */
    private long lastBackTime = 0;
    /**
     * Counted declines: at 0 a decline only shows a toast, and at 1 or more it closes the screen.
     */
    private int backPressCount = 0;

    @Override
    public void initViews() {
        // Started again on top of a running task: just close this instance
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setNavigationBarBackgroundColor(getResources().getColor(R.color.transparent));
        versionView = findViewById(R.id.tv_version);
        splashContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        splashHolder = findViewById(R.id.splash_holder);
        logoView = findViewById(R.id.iv_logo);
        if (versionView != null) {
            versionView.setText("V" + AppInfoUtils.getVersionName(SplashActivity1.this));
        }
        // Chooses branding by channel. Each known channel sets a logo and background pair,
        // channels 6 and 22 share one pair, and any other channel gets the default logo with
        // ic_bg_splash4. The channel is read again for each comparison.
        if ("5".equals(ChannelUtil.getChannel(this))) {
            logoView.setImageResource(R.mipmap.ic_logo_sdy);
            splashHolder.setImageResource(R.mipmap.ic_bg_splash4);
        } else if ("6".equals(ChannelUtil.getChannel(this))) {
            logoView.setImageResource(R.mipmap.ic_logo_hsz);
            splashHolder.setImageResource(R.mipmap.ic_bg_hsz);
        } else if ("22".equals(ChannelUtil.getChannel(this))) {
            logoView.setImageResource(R.mipmap.ic_logo_hsz);
            splashHolder.setImageResource(R.mipmap.ic_bg_hsz);
        } else if ("23".equals(ChannelUtil.getChannel(this))) {
            logoView.setImageResource(R.mipmap.ic_logo_ysjxnds);
            splashHolder.setImageResource(R.mipmap.bg_ysjxnds);
        } else if ("25".equals(ChannelUtil.getChannel(this))) {
            logoView.setImageResource(R.mipmap.ic_logo_fs);
            splashHolder.setImageResource(R.mipmap.ic_bg_fs);
        } else if ("26".equals(ChannelUtil.getChannel(this))) {
            logoView.setImageResource(R.mipmap.ic_logo_wl);
            splashHolder.setImageResource(R.mipmap.ic_bg_splash4);
        } else if ("7".equals(ChannelUtil.getChannel(this))) {
            logoView.setImageResource(R.mipmap.ic_logo_ddy);
            splashHolder.setImageResource(R.mipmap.ic_bg_ddy);
        } else if ("8".equals(ChannelUtil.getChannel(this))) {
            logoView.setImageResource(R.mipmap.ic_logo_ayt);
            splashHolder.setImageResource(R.mipmap.ic_bg_ayt);
        } else {
            logoView.setImageResource(R.mipmap.ic_logo_nr);
            splashHolder.setImageResource(R.mipmap.ic_bg_splash4);
        }
    }

    @Override
    public void initDatas(JumpParameter data) {
        adFailed = false;
    }

    @Override
    public void setEvents() {
        // The callbacks must exist before loadSplashAd hands them to the ad, so they are built
        // before anything else.
        initAdCallbacks();
        startService(new Intent(this, LoginService.class));
        runDelayed(() -> showPrivacyDialog(), 100);
    }

    /**
     * Uses the same state machine as the other splash screen but requests only READ_PHONE_STATE.
     * State 0 shows the explanation dialog, state 1 requests directly, and state 2 continues at
     * once.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startSplash();
        } else {
            int permissionState = (int) SharedPrefsUtil.get(this, PERMISSION_STATE_KEY, 0);
            switch (permissionState) {
                case 1 -> {
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions.setLogging(true);
                    // startSplash runs on grant, denial or error; any non-error answer stores
                    // state 2.
                    rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                            .subscribe(granted -> {
                                SharedPrefsUtil.put(me, PERMISSION_STATE_KEY, 2);
                                startSplash();
                            }, throwable -> startSplash());
                }
                case 2 -> startSplash();
                default -> {
                    PermissionDialog permissionDialog = new PermissionDialog(this);
                    permissionDialog.setListener((dialog, which) -> {
                        // State 1 is saved even when the fast-click check then drops the tap.
                        SharedPrefsUtil.put(me, PERMISSION_STATE_KEY, 1);
                        if (ClickUtil.isFastClick()) {
                            return;
                        }
                        RxPermissions rxPermissions = new RxPermissions(me);
                        rxPermissions.setLogging(true);
                        rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                                .subscribe(granted -> {
                                    SharedPrefsUtil.put(me, PERMISSION_STATE_KEY, 2);
                                    startSplash();
                                }, throwable -> startSplash());
                    });
                    permissionDialog.show();
                }
            }
        }
    }

    private void initAdCallbacks(){
        // Both objects keep a reference to this activity; the listener calls back into goHome.
        loadCallback =new SplashAdLoadCallbackImpl(this);
        splashAdListener =new SplashAdListenerImpl(this);
    }

    /**
     * AppState.isFirstLaunch becomes true only for the exact value "true" and false for any other
     * value. It is left unchanged when the body or content is missing or the request fails.
     */
    private void loadAppStoreConfig() {
        ApiManager.getInstance()
                .getApi()
                .getAppStoreConfig("config_show_appstore")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(data -> {
                    if (data != null && data.getContent() != null) {
                        AppState.isFirstLaunch = "true".equals(data.getContent().getValue());
                    }
                }, throwable -> {
                });
    }

    private void showPrivacyDialog() {
        int firstStart = (int) SharedPrefsUtil.get(SplashActivity1.this, FIRST_START_KEY, 0);
        if (firstStart > 0) {
            requestPermissions();
        } else {
            PrivacyDialog privacyDialog = new PrivacyDialog(SplashActivity1.this);
            privacyDialog.setListener((dialog, which) -> {
                if (ClickUtil.isFastClick()) {
                    return;
                }

                // The dialog reports 1 for decline, 2 for accept, 3 for the user agreement link
                // and any other value for the privacy policy link.
                switch (which) {
                    case 1 -> {
                        // Declining once shows a hint, declining again closes the app
                        long now = System.currentTimeMillis();
                        // Example: the first decline shows a toast and sets backPressCount to 1. A
                        // second decline more than 200 ms later dismisses the dialog and finishes
                        // the activity. A tap within 200 ms changes nothing.
                        if (now - lastBackTime > 200) {
                            if (backPressCount < 1) {
                                toast("您需要同意才能继续使用APP");
                            } else {
                                privacyDialog.dismiss();
                                finish();
                            }
                            backPressCount++;
                            lastBackTime = now;
                        }
                    }
                    case 2 -> {
                        // Consent is saved before the permission step; the privacy dialog is not
                        // dismissed here.
                        SharedPrefsUtil.put(me, FIRST_START_KEY, 1);
                        requestPermissions();
                    }
                    default -> {
                        Intent intent = new Intent(me, ProtocolWebViewActivity.class);
                        intent.putExtra("url", which == 3
                                ? "http://h5.service.example/help/userAgreement.html"
                                : "http://h5.service.example/help/userPrivacy.html");
                        startActivity(intent);
                    }
                }
            });
            privacyDialog.show();
        }
    }

    /**
     * Package-private so SplashAdListenerImpl can call it. It empties splashContainer before
     * starting HomeActivity and finishing. Unlike the other splash screen, there is no fast-click
     * check; only jumped guards it.
     */
    final void goHome() {
        if (!jumped) {
            jumped = true;
            splashContainer.removeAllViews();
            Intent intent = new Intent(SplashActivity1.this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void startSplash() {
        // The SDKs are initialized only after consent and the permission step. The config request
        // runs alongside the countdown and does not delay it.
        BmApplication.getInstance().initSdks();
        loadAppStoreConfig();
        // Fixed 4 seconds: the skip label shows 3 down to 0. It then calls goHome when isActive is
        // true; otherwise it sets canJump for onResume.
        startCountdown(4);
    }

    /**
     * Builds the ad with the listener from initAdCallbacks, asks for an image size equal to the
     * full screen and a load timeout of 8000, and reports the load result through loadCallback.
     * initAdCallbacks must run first, or null callbacks are passed.
     */
    public void loadSplashAd() {
        splashAd = new GMSplashAd(this, adSlotId);
        splashAd.setAdSplashListener(splashAdListener);
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(UIUtils.getScreenWidth(SplashActivity1.this), UIUtils.getScreenHeight(SplashActivity1.this))
                .setTimeOut(8000)
                .build();
        PangleNetworkRequestInfo adapterConfiguration = new PangleNetworkRequestInfo("YOUR_PANGLE_APP_ID", "YOUR_AD_UNIT_ID");
        splashAd.loadAd(adSlot, adapterConfiguration, loadCallback);
    }

    /** The running countdown; disposed with the screen. */
    private Disposable countdown;

    /**
     * Emits duration ticks one second apart, starting at once, and shows duration-1 down to 0 on
     * the skip label, which also becomes a goHome button. On completion it calls goHome when
     * isActive is true and sets canJump either way. duration must not be negative.
     */
    public void startCountdown(int duration) {
        if (isActive && skipView != null) {
            skipView.setOnClickListener(v -> goHome());
        }
        countdown = Flowable.intervalRange(0, duration, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(tick -> {
            if (isActive && skipView != null) {
                skipView.setVisibility(View.VISIBLE);
                skipView.setText(String.format(SKIP_FORMAT, (duration - 1 - tick)));
            }
        }).doOnComplete(() -> {
            if (isActive) {
                goHome();
            }
            canJump = true;
        }).subscribe();
    }

    @Override
    protected void onDestroy() {
        // Destroys the ad if loadSplashAd created one, and stops the countdown so it cannot call
        // goHome afterwards.
        if (splashAd != null) {
            splashAd.destroy();
        }
        if (countdown != null) {
            countdown.dispose();
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed while the splash is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        super.onPause();
        // Clearing canJump marks the user as away; countdown completion sets it back.
        this.canJump = false;
    }

    protected void onResume() {
        super.onResume();
        // Goes home if the countdown finished while the screen was paused; otherwise it only sets
        // canJump.
        if (this.canJump) {
            this.goHome();
        }
        this.canJump = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }
}
