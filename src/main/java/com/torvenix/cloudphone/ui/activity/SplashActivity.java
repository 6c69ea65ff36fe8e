/*
 * Runs the launch screen: after a short delay it asks for privacy consent on first start, then for
 * phone-state and storage permissions, then shows a splash ad and opens HomeActivity. Consent and
 * permission progress are stored in shared preferences under FIRST_START_KEY and
 * PERMISSION_STATE_KEY, so later launches skip any dialog already answered. The splash ad is
 * either an image from the advertiseActivity config, shown with this screen's own skip countdown,
 * or the ad SDK's SplashAD, which reports back through the SplashADListener methods here. Several
 * paths can reach goHome: countdown end, skip tap, ad dismissal, the 4-second fallback, onNoAD and
 * onResume. homeStarted lets only the first one start HomeActivity, and canJump defers the jump
 * while the screen is paused.
 */
package com.torvenix.cloudphone.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torvenix.cloudphone.BmApplication;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.RxSchedulers;
import com.torvenix.cloudphone.dialog.MessageDialog;
import com.torvenix.cloudphone.dialog.PermissionDialog;
import com.torvenix.cloudphone.dialog.PrivacyDialog;
import com.torvenix.cloudphone.data.cloudphone.AdvertiseData;
import com.torvenix.cloudphone.ui.activity.set.ProtocolWebViewActivity;
import com.torvenix.cloudphone.ui.service.LoginService;
import com.torvenix.cloudphone.util.NetWorkUtils;
import com.torvenix.cloudphone.util.SharedPrefsUtil;
import com.torvenix.cloudphone.util.AppInfoUtils;
import com.torvenix.cloudphone.util.ChannelUtil;
import com.torvenix.cloudphone.util.ClickUtil;
import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_splash)
public class SplashActivity extends BaseActivity implements SplashADListener {

    private TextView versionView;
    private TextView hwContentView;
    private ViewGroup splashContainer;
    private TextView skipView;
    private GifImageView splashHolder;
    private ImageView logoView;
    private boolean adLoaded = false;
    /**
     * Cleared in onPause, and set again by onResume, countdown completion, ad dismissal and ad
     * answers that arrive while inactive. When it is already true at onResume or onADDismissed,
     * the code treats it as a pending jump and calls goHome.
     */
    public boolean canJump = false;
    /**
     * Set once goHome has started HomeActivity, so later goHome calls from the other paths do
     * nothing.
     */
    public boolean homeStarted = false;
    /**
     * Passed to SplashAD as its fetch timeout, and also used by onNoAD as the total wait measured
     * from requestTime.
     */
    private int adTimeoutMs = 4000;
    private long requestTime = 0;
    /**
     * Main-thread handler for the delayed goHome that onNoAD posts; onStop clears it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True once the advertiseActivity request has answered or failed, or once channel 974 skipped
     * it. The 4-second fallback in startSplash only goes home while this is still false.
     */
    private boolean adReady;
    private long startTime;
    private static final String FIRST_START_KEY = "isFirstStart";
    private static final String PERMISSION_STATE_KEY = "permission_state";
    private static final String SKIP_FORMAT = "跳过 %d";

    @Override
    public void initViews() {
        // Started again on top of a running task: just close this instance
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setNavigationBarBackgroundColor(getResources().getColor(R.color.transparent));
        hwContentView = findViewById(R.id.tv_hw_content);
        versionView = findViewById(R.id.tv_version);
        splashContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        splashHolder = findViewById(R.id.splash_holder);
        logoView = findViewById(R.id.iv_logo);
        if (versionView != null) {
            // Prefixes the version name with V, so 1.2.0 is shown as V1.2.0.
            versionView.setText("V" + AppInfoUtils.getVersionName(this));
        }
    }

    @Override
    public void initDatas(JumpParameter data) {
        adLoaded = false;
    }

    @Override
    public void setEvents() {
        // LoginService is started before any dialog, so it runs whether or not the user accepts
        // the privacy terms.
        startService(new Intent(this, LoginService.class));
        runDelayed(() -> showPrivacyDialog(), 100);
    }

    /**
     * Branches on PERMISSION_STATE_KEY. State 0 shows the explanation dialog first, state 1
     * requests the permissions directly, and state 2 goes straight to startSplash. Below Android 6
     * there are no runtime permissions, so it starts at once.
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
                    // startSplash runs whether the permissions are granted or denied, and also on
                    // error, so a denial never blocks the launch. Any non-error answer stores
                    // state 2.
                    rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(permission -> {
                                SharedPrefsUtil.put(me, PERMISSION_STATE_KEY, 2);
                                startSplash();
                            }, throwable -> startSplash());
                }
                case 2 -> startSplash();
                default -> {
                    PermissionDialog permissionDialog = new PermissionDialog(this);
                    permissionDialog.setListener((dialog, which) -> {
                        // State 1 is stored before the fast-click check, so even a dropped tap
                        // makes the next launch skip this dialog and request directly.
                        SharedPrefsUtil.put(me, PERMISSION_STATE_KEY, 1);
                        if (ClickUtil.isFastClick()) {
                            return;
                        }
                        RxPermissions rxPermissions = new RxPermissions(me);
                        rxPermissions.setLogging(true);
                        rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(permission -> {
                                    SharedPrefsUtil.put(me, PERMISSION_STATE_KEY, 2);
                                    startSplash();
                                }, throwable -> startSplash());
                    });
                    permissionDialog.show();
                }
            }
        }
    }

    /**
     * Starts two racing paths: a 4-second fallback and the ad load. The fallback goes home only if
     * the screen is active and no ad answer has arrived. It always sets canJump, so a later
     * onResume can finish the jump.
     */
    private void startSplash() {
        BmApplication.getInstance().initSdks();
        runDelayed(() -> {
            if (isActive) {
                if (!adReady) {
                    goHome();
                }
            }
            canJump = true;
        }, 4000);
        // Channel 974 skips the network ad. It shows a bundled image with a 6-second countdown
        // (labels 5 to 0) and sets adReady so the fallback stays idle.
        if ("974".equals(ChannelUtil.getChannel(this))) {
            adReady = true;
            startCountdown(6);
            if (splashHolder != null) {
                splashHolder.setImageResource(R.mipmap.ic_bg_splash4);
            }
        } else {
            if (NetWorkUtils.isConnected()) {
                startTime = System.currentTimeMillis();
                loadAdvertise();
            } else {
                // When offline, only a toast is shown; adReady stays false, so the 4-second
                // fallback takes the user home.
                toast(getString(R.string.network_close));
            }
        }
    }

    /**
     * Fetches the advertiseActivity config, whose content value is a JSON string decoded into
     * ValueBean. A custom image is shown when display_ads is not 1 and an action icon URL exists.
     * Otherwise, and also on an empty value or a failed request, the SDK splash ad is requested
     * into splashContainer.
     */
    private void loadAdvertise() {
        ApiManager.getInstance()
                .getApi()
                .getAdvertise("advertiseActivity")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(advertiseData -> {
                    // Set first, so the 4-second fallback stops going home on its own once any
                    // answer has arrived.
                    adReady = true;
                    // When isActive is false nothing is shown, and canJump lets the next onResume go
                    // home.
                    if (!isActive) {
                        canJump = true;
                        return;
                    }
                    if (advertiseData.getContent() != null && !TextUtils.isEmpty(advertiseData.getContent().getValue())) {
                        AdvertiseData.ContentBean.ValueBean data = new Gson().fromJson(
                                advertiseData.getContent().getValue(), AdvertiseData.ContentBean.ValueBean.class);
                        if (data.getDisplay_ads() == 1 || data.getAction() == null || TextUtils.isEmpty(data.getAction().getIcon())) {
                            recordRequestTime(this, splashContainer, skipView, this);
                        } else {
                            // Counts the request time against the 6 seconds. If the answer came
                            // 1.4 s after startTime, round(1.4) is 1, so the countdown runs 5
                            // ticks showing 4 down to 0.
                            startCountdown(6 - Math.round((System.currentTimeMillis() - startTime) / 1000f));
                            // GIF URLs go through Glide's asGif so they animate in the
                            // GifImageView; other URLs load as a still image.
                            if (data.getAction().getIcon().endsWith(".gif")) {
                                Glide.with(this)
                                        .asGif()
                                        .load(data.getAction().getIcon())
                                        .into(splashHolder);
                            } else {
                                Glide.with(this)
                                        .load(data.getAction().getIcon())
                                        .into(splashHolder);
                            }
                        }
                    } else {
                        recordRequestTime(this, splashContainer, skipView, this);
                    }
                }, throwable -> {
                    // Failure also sets adReady. When the screen is active it falls back to the
                    // SDK ad; otherwise it sets canJump for onResume.
                    adReady = true;
                    if (isActive) {
                        recordRequestTime(this, splashContainer, skipView, this);
                    } else {
                        canJump = true;
                    }
                });
    }

    private void showPrivacyDialog() {
        // A stored FIRST_START_KEY above 0 means consent was given on an earlier launch, so only
        // the permission step runs.
        int firstStart = (int) SharedPrefsUtil.get(this, FIRST_START_KEY, 0);
        if (firstStart > 0) {
            requestPermissions();
        } else {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.setListener((dialog, which) -> {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // The dialog reports 1 for decline, 2 for accept, 3 for the user agreement link
                // and any other value for the privacy policy link.
                switch (which) {
                    // Declining closes the dialog and shows a notice whose button reopens it, so
                    // the flow cannot continue without accepting.
                    case 1 -> {
                        dialog.dismiss();
                        MessageDialog.create(me, "温馨提示",
                                "您需要同意《云手机隐私政策》，才能继续使用我们的产品和服务。", "我知道了",
                                (dialog1, which1) -> {
                                    showPrivacyDialog();
                                }).show();
                    }
                    case 2 -> {
                        // Consent is saved before the permission step, so it is not asked again on
                        // later launches.
                        SharedPrefsUtil.put(me, FIRST_START_KEY, 1);
                        requestPermissions();
                    }
                    default -> {
                        // The privacy dialog is not dismissed here, so it is still showing when
                        // the user comes back from the document.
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
     * Starts HomeActivity at most once, guarded by homeStarted. A call that ClickUtil.isFastClick
     * rejects does nothing and leaves homeStarted false, so a later path can still succeed.
     */
    private void goHome() {
        if (!homeStarted) {
            if (!ClickUtil.isFastClick()) {
                homeStarted = true;
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onADClicked() {
    }

    /**
     * If the dismissal arrives while the screen is paused, canJump is false and the jump waits for
     * onResume. Either way canJump is true afterwards.
     */
    @Override
    public void onADDismissed() {
        if (canJump) {
            goHome();
        }
        canJump = true;
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    /**
     * Emits duration ticks one second apart, starting at once. The label shows duration-1 down to
     * 0 (6 shows 5…0). On completion it calls goHome when isActive is true and sets canJump either way.
     * A duration of 0 completes at once.
     */
    /** The running countdown; disposed with the screen. */
    private Disposable countdown;

    /**
     * Also turns skipView into a skip button that calls goHome. duration must not be negative,
     * since intervalRange requires a count of 0 or more.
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
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        adLoaded = true;
    }

    /**
     * Waits out the rest of adTimeoutMs from requestTime. After 1500 ms, delay is 2500: the
     * countdown gets 2 ticks (labels 1 and 0) and ends about 1 s later, while goHome is also
     * posted for 2500 ms. Whichever runs first goes home, and homeStarted stops the other. Past
     * the timeout, delay is 0 and both act at once.
     */
    @Override
    public void onNoAD(AdError adError) {
        adLoaded = false;
        long elapsed = System.currentTimeMillis() - requestTime;
        long delay = (elapsed > adTimeoutMs) ? 0 : adTimeoutMs - elapsed;
        startCountdown((int) (delay / 1000L));
        handler.postDelayed(SplashActivity.this::goHome, delay);
    }

    /**
     * Back and Home are consumed, so the user cannot leave the splash with those keys before it
     * moves on.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    protected void onPause() {
        super.onPause();
        // Clearing canJump marks the user as away; the completion paths set it back, and onResume
        // acts on it.
        this.canJump = false;
    }

    protected void onResume() {
        super.onResume();
        // canJump is only true here if something set it while the screen was paused, such as a
        // finished countdown or an ad answer, so the deferred jump runs now.
        if (this.canJump) {
            this.goHome();
        }
        this.canJump = true;
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a running countdown so it cannot call goHome after the screen is gone.
        if (countdown != null) {
            countdown.dispose();
        }
        super.onDestroy();
    }

    protected void onStop() {
        super.onStop();
        // Drops any goHome that onNoAD posted, so it cannot fire while the screen is stopped.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stores the time from which onNoAD measures its delay, then asks for the GDT splash ad: its
     * listener goes home when the ad is dismissed or when there is none.
     */
    private void recordRequestTime(Activity activity, ViewGroup container, View skipView, SplashADListener listener) {
        requestTime = System.currentTimeMillis();
        new SplashAD(activity, skipView, "YOUR_GDT_SPLASH_POS_ID", listener, adTimeoutMs).fetchAndShowIn(container);

    }
}
