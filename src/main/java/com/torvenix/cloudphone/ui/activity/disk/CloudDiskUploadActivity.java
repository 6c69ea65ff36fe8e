/*
 * Shows the installed non-system apps, except this app, in a four-column grid and lets the user
 * pick up to three of them for upload to the cloud disk. initViews creates the lists, gets the
 * package manager, fills installedApps and then attaches the adapter to that same list. The upload
 * button turns each selected APK under 500 MB into a FileUploadEntity and adds it to the static
 * AppState.uploadFiles list. It then starts UploadServiceNew, opens FileDiskUploadActivity and
 * closes this screen.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;
import com.torvenix.cloudphone.state.AppState;
import com.torvenix.cloudphone.ui.service.UploadServiceNew;
import com.torvenix.cloudphone.util.ClickUtil;
import com.torvenix.cloudphone.util.FileSizeUtils;
import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择要上传到云盘的应用
 */
@DarkStatusBarTheme(true)
@Layout(R.layout.activity_cloud_disk_upload)
public class CloudDiskUploadActivity extends BaseActivity {
    
    @BindView(R.id.rv_message_list)
    RecyclerView rvAppInstallList;

    private Unbinder unbinder;
    private BaseQuickAdapter<PackageInfo, BaseViewHolder> adapter;
    /**
     * The adapter's own list, so a click position indexes it directly.
     */
    private List<PackageInfo> installedApps;
    List<PackageInfo> selectedApps;

    PackageManager packageManager;

    @Override
    public void initDatas(JumpParameter parameter) {
    }

    @Override
    public void initViews() {
        unbinder = ButterKnife.bind(this);
        installedApps = new ArrayList<>();
        selectedApps = new ArrayList<>();
        packageManager = getPackageManager();

        // Must run after packageManager and both lists are set, because it uses all three.
        loadInstalledApps();

        rvAppInstallList.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new UploadAppAdapter(this, R.layout.item_disk_upload_app, installedApps);
        // A tap toggles the app in or out of selectedApps.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            PackageInfo packageInfo = installedApps.get(position);
            if (selectedApps.contains(packageInfo)) {
                selectedApps.remove(packageInfo);
            } else {
                // With three apps already chosen, a fourth tap shows a toast and returns without
                // redrawing.
                if (selectedApps.size() >= 3) {
                    toast("最多选择3个应用");
                    return;
                } else {
                    selectedApps.add(packageInfo);
                }
            }
            adapter.notifyDataSetChanged();
        });
        rvAppInstallList.setAdapter(adapter);
    }

    private void loadInstalledApps() {
        installedApps.clear();
        selectedApps.clear();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos.size() > 0) {
            for (PackageInfo packageInfo : packageInfos) {
                // Keeps only packages whose flags lack the FLAG_SYSTEM bit, so preinstalled system
                // apps are left out.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    // This app itself is never offered for upload.
                    if (!packageInfo.packageName.equals(getPackageName())) {
                        installedApps.add(packageInfo);
                    }
                }
            }
        }
    }

    @Override
    public void setEvents() {
        findViewById(R.id.tv_upload).setOnClickListener(v -> {
            // A tap that ClickUtil.isFastClick reports as fast is ignored.
            if (ClickUtil.isFastClick()) {
                return;
            }
            if (selectedApps.size() > 0) {
                String serverName = null;
                PackageManager packageManager = getPackageManager();
                for (PackageInfo selectedApp : selectedApps) {
                    ApplicationInfo applicationInfo = selectedApp.applicationInfo;
                    // publicSourceDir is the path of the app's APK file, and that file is what
                    // gets uploaded.
                    String path = applicationInfo.publicSourceDir;
                    String name = String.valueOf(applicationInfo.loadLabel(packageManager));
                    File file = new File(path);
                    long size = FileSizeUtils.getFileSize(file);
                    // The limit is 1024 * 1024 * 500 = 524,288,000 bytes, which fits in an int;
                    // larger APKs are skipped with a toast.
                    if (size < 1024 * 1024 * 500) {
                        long id = System.currentTimeMillis();
                        // The upload name is the package name, an underscore, the millisecond time
                        // and ".apk", for example "com.example.app_<millis>.apk".
                        String fileName = selectedApp.packageName + "_" + id + ".apk";
                        if (TextUtils.isEmpty(serverName)) {
                            serverName = fileName;
                        }
                        FileUploadEntity entity = new FileUploadEntity(id,
                                path, fileName, 0L, 100L,
                                false, name,
                                false, true,
                                name, "", "", "/data");
                        // An icon is set on the entity only when loadIcon returns one.
                        Drawable drawable = selectedApp.applicationInfo.loadIcon(packageManager);
                        if (drawable != null) {
                            entity.setDrawable(drawable);
                        }
                        AppState.uploadFiles.add(entity);
                    } else {
                        toast(name + "应用过大，已超出当前上传大小限制");
                    }
                }
                // Tests the whole shared list, not just this batch, so entries already queued
                // there still let the service start even when every chosen app was too large.
                if (AppState.uploadFiles.isEmpty()) { return; }
                // The service is started before the progress screen opens, and this screen then
                // closes.
                startService(new Intent(this, UploadServiceNew.class));
                startActivity(new Intent(this, FileDiskUploadActivity.class));
                finish();
            } else {
                toast("请先选取应用");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

}
