/*
 * Sets up process-wide state when the app starts. onCreate records the singleton, sets the default
 * mode, installs the AutoSize listener, the database and the Umeng pre-init, then registers a
 * lifecycle tracker that keeps AppState.activeActivityCount. The heavier SDKs (file logging with
 * the cloud SDK, ad mediation, push, full Umeng analytics and WeChat sharing) start only when
 * initSdks is called, which onCreate itself does not do. A static block sets the default
 * pull-to-refresh header and footer before any layout is inflated, and the static Handler and
 * instance fields give other code main-thread posting and access to the Application.
 */
package com.torvenix.cloudphone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.DefaultFlattener;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;

import com.bumptech.glide.request.target.ViewTarget;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.igexin.sdk.PushManager;
import com.torvenix.cloudphone.db.DaoManager;
import com.torvenix.cloudphone.state.AppState;
import com.torvenix.cloudphone.util.AppInitializer;
import com.torvenix.cloudphone.util.ChannelUtil;
import com.ld.sdk_api.LdCloudSdkApi;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;

import me.jessyan.autosize.AutoSizeConfig;

public class BmApplication extends MultiDexApplication {

    public static final int MODE_DEFAULT = 1;
    public static boolean enabled = true;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whatever
     * thread posts it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Two hours in milliseconds: 60 * 60 * 2 * 1000 = 7,200,000; log files last modified longer
     * ago than this are removed by the clean strategy.
     */
    private static final long CACHE_MAX_AGE = 60 * 60 * 2 * 1000L;
    public static BmApplication instance;
    private static IWXAPI wxApi;
    /**
     * One flag shared by all tracked activities rather than one per activity; true means a start,
     * a stop or a first counted resume has happened since the last pause.
     */
    private boolean pendingIncrement;

    static {
        // A static initializer runs when the class loads, ahead of onCreate, so every refresh
        // layout inflated later picks up these defaults.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
                    layout.setPrimaryColorsId(R.color.white, R.color.gray_909090);
                    return new ClassicsHeader(context);
                }
        );
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context).setDrawableSize(20.0F));
    }

    /**
     * Trace of activity A opening B: A pauses (flag false), B starts (flag true), B resumes (count
     * 1 to 2, flag false), A stops (count 2 to 1, flag true), which leaves 1 for the single
     * visible activity.
     */
    class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // A resume counts only when the count is zero or its activity has started since the
            // last pause; a resume after a pause alone (a dialog or the shade) just clears the flag.
            if (AppState.activeActivityCount == 0) {
                pendingIncrement = true;
                AppState.activeActivityCount++;
            } else if (pendingIncrement) {
                AppState.activeActivityCount++;
                pendingIncrement = false;
            } else {
                pendingIncrement = false;
            }
            Log.d("BmApplication", "onActivityResumed：" + AppState.activeActivityCount);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            pendingIncrement = false;
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            pendingIncrement = true;
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            // The guard stops the count from going negative when a stop arrives with no counted
            // resume before it.
            if (AppState.activeActivityCount > 0) {
                AppState.activeActivityCount--;
            }
            // Increase the count after an incoming resume event
            pendingIncrement = true;
            Log.d("BmApplication", "onActivityStopped：" + AppState.activeActivityCount);
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {

        }
    }

    private void initLibraries() {
        // Glide stores its request under this view tag id, which leaves the plain view tag free
        // for code that calls setTag.
        ViewTarget.setTagId(R.id.tag_glide);
        AppInitializer.init(this);
        // The empty handler swallows errors RxJava cannot deliver; RxJava would otherwise pass
        // them to the thread's uncaught-exception handler, which ends the process.
        RxJavaPlugins.setErrorHandler(throwable -> {
        });
    }

    private void initLogAndLdSdk() {
        LogConfiguration logConfig = new LogConfiguration.Builder().build();
        getString(R.string.app_name);
        // The file logger and the cloud SDK are both given this cache folder, so clearing the app
        // cache removes their files.
        File xlogDir = new File(getCacheDir(), "xlog");
        XLog.init(logConfig,
                new Printer[]{new FilePrinter.Builder(xlogDir.getAbsolutePath())
                        .fileNameGenerator(new ChangelessFileNameGenerator("Log_XiaoDiYun"))
                        .logFlattener(new DefaultFlattener())
                        .backupStrategy(new FileSizeBackupStrategy(3145728L))
                        .cleanStrategy(new FileLastModifiedCleanStrategy(CACHE_MAX_AGE))
                        .build()});
        LdCloudSdkApi.instance().Init(xlogDir.getAbsolutePath(), this);
    }

    public void initAutoSize() {
        AutoSizeConfig.getInstance().setOnAdaptListener(new AutoSizeAdaptListener(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other steps so that getInstance() returns this object for them, for
        // example when AppState.isLoggedIn reads preferences.
        instance = this;
        AppState.setCurrentMode(MODE_DEFAULT);
        RxJavaPlugins.setErrorHandler(throwable -> {
        });
        initAutoSize();
        DaoManager.getInstance().init(this);
        // Only the pre-init runs here; initSdks later calls the full UMConfigure.init with the
        // same key and the same channel.
        UMConfigure.preInit(this, AppState.APP_KEY, ChannelUtil.getChannel(this));
        initLibraries();
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    //初始化相关sdk
    public void initSdks() {
        // Logging is set up first because the cloud SDK's Init receives the same xlog directory.
        initLogAndLdSdk();
        initAdSdk(this);
        PushManager.getInstance().initialize(this);
        UMConfigure.init(this, AppState.APP_KEY, ChannelUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(false);
        //微信分享
        wxApi = WXAPIFactory.createWXAPI(this, AppState.WX_APP_ID);
        wxApi.registerApp(AppState.WX_APP_ID);
        UMShareAPI.get(this);
        //OAID获取
        UMConfigure.getOaid(this, oaid -> Log.d("onGetOaid", "oaid=" + oaid));
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
    }

    public static BmApplication getInstance() {
        return instance;
    }

    public static GMAdConfig buildAdConfig(Context context) {
        return new GMAdConfig
                .Builder()
                .setAppId("YOUR_GROMORE_APP_ID")
                .setAppName("鸟人云手机")
                .setDebug(true)
                .build();
    }

    private static boolean sdkInitialized = false;

    public static void initAdSdk(@NonNull Context context) {
        if (!sdkInitialized) {
            // Only the first call initializes the mediation SDK; later calls, such as a repeated
            // initSdks, find the flag set and do nothing.
            GMMediationAdSdk.initialize(context, buildAdConfig(context));
            sdkInitialized = true;
        }
    }
}
