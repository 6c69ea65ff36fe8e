/*
 * Builds two pages of installed apps under a tab indicator, and the install button gathers the
 * checked apps from both pages. Each app becomes an upload record in the local database and starts
 * UploadService with that record's key. The screen then opens the upload record list and closes.
 * The phone and instance ids read from the intent in initDatas are written into every record.
 */
package com.torvenix.cloudphone.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;
import com.torvenix.cloudphone.db.DaoManager;
import com.torvenix.cloudphone.ui.activity.filemanager.FileUploadRecordActivity;
import com.torvenix.cloudphone.ui.fragment.AppInstallFragment;
import com.torvenix.cloudphone.ui.service.UploadService;
import com.torvenix.cloudphone.ui.view.indicator.IndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks local apps (user apps, system apps) and installs them on the chosen phones (the
 * "contentBean" extra and the instance ids "sInstanceIds") by uploading their packages.
 */
@DarkStatusBarTheme(true)
@Layout(R.layout.activity_app_install)
public class AppInstallActivity extends BaseActivity {

    List<String> titles;
    ViewPager mViewpager;
    /**
     * Filled in initViews in title order, so page i is pages.get(i) for both the pager and
     * install.
     */
    private final List<AppInstallFragment> pages = new ArrayList<>();
    private CloudPhoneInfo.ContentBean phone;
    private String instanceIds;

    @Override
    public void initDatas(JumpParameter data) {
        titles = Arrays.asList("用户应用", "系统应用");
        phone = getIntent().getParcelableExtra("contentBean");
        instanceIds = getIntent().getStringExtra("sInstanceIds");
    }

    @Override
    public void initViews() {
        // One page per title. Only the page at index 1 gets ARG_SYSTEM set to true, so the second
        // title must stay the system one.
        for (int i = 0; i < titles.size(); i++) {
            AppInstallFragment page = new AppInstallFragment();
            Bundle args = new Bundle();
            args.putBoolean(AppInstallFragment.ARG_SYSTEM, i == 1);
            page.setArguments(args);
            pages.add(page);
        }
        mViewpager = findViewById(R.id.viewpager);
        IndicatorView indicator = findViewById(R.id.indicator);
        indicator.setAdapter(new TabIndicatorAdapter(this));
        // The pager hands out the prebuilt fragments instead of creating them, and
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed.
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Swiping the pager moves the indicator's highlight to the new page.
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }

    @Override
    public void setEvents() {
        findViewById(R.id.tv_install).setOnClickListener(v -> install());
    }

    /** Each checked app's package is queued for upload to the chosen phones. */
    private void install() {
        // Checked apps from both pages are merged, user page first, so an app checked on either
        // page is installed.
        List<PackageInfo> checked = new ArrayList<>();
        for (AppInstallFragment page : pages) {
            checked.addAll(page.checkedPackages);
        }
        if (checked.isEmpty()) {
            toast("请先选择应用");
            return;
        }
        // Each app takes the next millisecond value as its record id, so ids within one batch do
        // not collide. Example: three apps at now = 1000 get ids 1000, 1001 and 1002, and keys
        // "<instanceId>_1000" and so on. insertOrReplace overwrites a stored record that has the
        // same id.
        long now = System.currentTimeMillis();
        for (PackageInfo app : checked) {
            long id = now++;
            String key = phone.getInstanceId() + "_" + id;
            // The app's display label names the record, and the uploaded file is that label plus
            // ".apk".
            String name = String.valueOf(app.applicationInfo.loadLabel(getPackageManager()));
            DaoManager.getInstance().getDaoSession().getFileUploadEntityDao().insertOrReplace(new FileUploadEntity(id,
                    app.applicationInfo.publicSourceDir, key, 0, 100, false, name + ".apk", true, true, name,
                    phone.getAccessInfo().getDeviceId(), instanceIds, "/data/app"));
            // One service start per app, carrying only the record's key.
            startService(new Intent(this, UploadService.class).putExtra("key", key));
        }
        // After every app is queued, the upload record screen opens and this one finishes, so Back
        // does not return to the picker.
        startActivity(new Intent(this, FileUploadRecordActivity.class));
        finish();
    }
}
