/*
 * Lets the user browse local storage from its root and choose one file to upload to a cloud phone.
 * Browsing starts at the external storage directory and moves down one folder per tap. A single
 * selected index, held across the adapter and the click handlers, marks the chosen file. On
 * upload, the file's size is checked, a FileUploadEntity is saved to the database, and
 * UploadService is started with that record's key. The screen then opens the upload records and
 * finishes.
 */
package com.torvenix.cloudphone.ui.activity.multicontrol;

import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.base.BamenMvpActivity;
import com.torvenix.cloudphone.mvp.contract.FileUploadContract;
import com.torvenix.cloudphone.mvp.presenter.FileUploadPresenter;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;
import com.torvenix.cloudphone.db.DaoManager;
import com.torvenix.cloudphone.ui.activity.filemanager.FileUploadRecordActivity;
import com.torvenix.cloudphone.ui.activity.filemanager.LocalFileAdapter;
import com.torvenix.cloudphone.ui.service.UploadService;
import com.torvenix.cloudphone.util.ClickUtil;
import com.torvenix.cloudphone.util.FileSizeUtils;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.shehuan.statusview.StatusView;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_multi_file_upload)
public class MultiControlFileUploadActivity extends BamenMvpActivity<FileUploadPresenter> implements FileUploadContract.UploadView {
    /**
     * The target phone, passed in under the contentBean extra.
     */
    private CloudPhoneInfo.ContentBean cloudPhone;
    private String cloudSrcFilePath;
    private String instanceIds;
    @BindView(R.id.recyclerview_file)
    RecyclerView recyclerviewFile;
    @BindView(R.id.status_view_file_upload)
    StatusView statusViewFileUpload;
    BaseQuickAdapter<File, BaseViewHolder> fileAdapter;
    List<File> fileList;
    /**
     * The absolute path of the folder currently listed. It only ever grows downward.
     */
    String currentPath;
    /**
     * An index into fileList, or -1 when nothing is selected. The adapter reads it through the
     * lambda passed at construction.
     */
    int selectedIndex = -1;
    /**
     * Lists only files that are not hidden.
     */
    FileFilter visibleFilter = file -> !file.isHidden();

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void initDatas(JumpParameter data) {
        // The phone, the source path and the instance ids all come from the launching intent.
        cloudPhone = getIntent().getParcelableExtra("contentBean");
        if (cloudPhone == null) {
            finish();
        }
        cloudSrcFilePath = getIntent().getStringExtra("cloudSrcFilePath");
        instanceIds = getIntent().getStringExtra("sInstanceIds");
        // Browsing always starts at the storage root.
        currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        fileList = FileSizeUtils.listFiles(currentPath, visibleFilter);
        // The status view switches between empty and content depending on whether the root has any
        // visible entries.
        if (fileList.size() == 0) {
            statusViewFileUpload.showEmptyView();
        } else {
            statusViewFileUpload.showContentView();
        }
    }

    @Override
    public void setEvents() {
        recyclerviewFile.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares fileList, so later clear and addAll calls on that list appear after
        // notifyDataSetChanged.
        fileAdapter = new LocalFileAdapter(() -> selectedIndex, R.layout.item_local_file, fileList);
        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            File file = fileList.get(position);
            // Entries that have vanished since listing are ignored.
            if (file != null && file.exists()) {
                if (file.isFile()) {
                    // tapping the selected file again clears the selection
                    if (selectedIndex == position) {
                        selectedIndex = -1;
                    } else {
                        selectedIndex = position;
                    }
                    fileAdapter.notifyDataSetChanged();
                } else {
                    // Joins the folder name with exactly one slash, so "/storage/emulated/0" plus
                    // "Download" gives "/storage/emulated/0/Download", and a path ending in "/" is
                    // not doubled.
                    currentPath = currentPath.endsWith("/") ? currentPath + file.getName() : currentPath + "/" + file.getName();
                    List<File> subFiles = FileSizeUtils.listFiles(currentPath, visibleFilter);
                    // the old folder's selection does not index this one
                    selectedIndex = -1;
                    // Clears and refills the existing list instead of replacing it, because the
                    // adapter holds that same list.
                    fileList.clear();
                    if (subFiles.size() > 0) {
                        fileList.addAll(subFiles);
                        statusViewFileUpload.showContentView();
                    } else {
                        statusViewFileUpload.showEmptyView();
                    }
                    fileAdapter.notifyDataSetChanged();
                }
            }
        });
        recyclerviewFile.setAdapter(fileAdapter);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public FileUploadPresenter createPresenter() {
        return new FileUploadPresenter();
    }

    @OnClick(R.id.tv_upload)
    public void onViewClicked() {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // Nothing is selected.
        if (selectedIndex < 0) {
            toast("\u8bf7\u9009\u62e9\u8981\u4e0a\u4f20\u7684\u6587\u4ef6");
            return;
        }
        // selectedIndex always refers to the listed folder, because entering a folder resets it to
        // -1.
        File file = fileList.get(selectedIndex);
        long fileSize = FileSizeUtils.getFileSize(file);
        // The limit is 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an int.
        if (fileSize > 500 * 1024 * 1024) {
            toast("\u6587\u4ef6\u8fc7\u5927");
            return;
        }
        // One timestamp serves as both the record's first field and the suffix of its key, so the
        // key the service receives matches the key stored in the record.
        long currentTimeMillis = System.currentTimeMillis();
        // A key such as instanceId "abc" at time 1700 becomes "abc_1700". The remaining values
        // come from the phone's access info and the intent extras.
        FileUploadEntity fileUploadEntity = new FileUploadEntity(currentTimeMillis, file.getAbsolutePath(),
                cloudPhone.getInstanceId() + "_" + currentTimeMillis, 0, 100,
                false, file.getName(), true, false, "", cloudPhone.getAccessInfo().getDeviceId(), instanceIds, cloudSrcFilePath);
        // The record is saved before the service starts, so the service can look it up by key.
        DaoManager.getInstance().getDaoSession().getFileUploadEntityDao().insertOrReplace(fileUploadEntity);
        Intent uploadIntent = new Intent(this, UploadService.class);
        // Passes only the key; every other upload detail travels through the database record.
        uploadIntent.putExtra("key", cloudPhone.getInstanceId() + "_" + currentTimeMillis);
        startService(uploadIntent);
        // After the upload starts, the user is taken to the record list and this screen closes.
        startActivity(new Intent(this, FileUploadRecordActivity.class));
        finish();
    }

}
