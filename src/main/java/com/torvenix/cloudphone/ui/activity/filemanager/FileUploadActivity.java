/*
 * Lets the user browse local storage from the external storage root, with hidden entries filtered
 * out, pick one file and start its upload. A tap on a file toggles it as the single selection, and
 * a tap on a folder replaces the list with that folder's contents. The upload button turns the
 * selection into a FileUploadEntity saved in the database. The same key, built from the instance
 * id and the current time, goes into the record and into the UploadService intent; the screen then
 * opens FileUploadRecordActivity and finishes. initViews builds its adapter on the files list that
 * initData creates.
 */
package com.torvenix.cloudphone.ui.activity.filemanager;

import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.base.BamenMvpActivity;
import com.torvenix.cloudphone.mvp.contract.FileUploadContract;
import com.torvenix.cloudphone.mvp.presenter.FileUploadPresenter;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;
import com.torvenix.cloudphone.db.DaoManager;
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
@Layout(R.layout.activity_file_upload)
public class FileUploadActivity extends BamenMvpActivity<FileUploadPresenter> implements FileUploadContract.UploadView {


    /**
     * Intent extra whose value is stored as the last argument of each new upload record.
     */
    public static final String EXTRA_SOURCE_PATH = "source_path";
    @BindView(R.id.recyclerview_file)
    RecyclerView recyclerviewFile;
    @BindView(R.id.status_view_file_upload)
    StatusView statusViewFileUpload;

    /**
     * Index into files of the chosen file, or -1 when nothing is chosen; at most one file is
     * chosen at a time.
     */
    int selectedIndex = -1;
    List<File> files;
    /**
     * Absolute path of the folder being shown; each folder tap appends one name segment.
     */
    String currentDir;
    String sourcePath;
    CloudPhoneInfo.ContentBean cloudPhoneInfo;
    BaseQuickAdapter<File, BaseViewHolder> adapter;
    private Logger.Builder logger = XLog.tag(FileUploadActivity.class.getSimpleName());

    FileFilter fileFilter = pathname -> {
        if (pathname.isHidden()) {
            return false;
        }
        return true;
    };

    @Override
    public FileUploadPresenter createPresenter() {
        return new FileUploadPresenter();
    }

    private void showEmptyView() {
        statusViewFileUpload.setOnEmptyViewConvertListener(holder -> {
            ImageView ivDefault = holder.getView(R.id.iv_default);
            Glide.with(me).load(R.mipmap.ic_def_file).into(ivDefault);
            TextView tvEmpty = holder.getView(R.id.tv_empty);
            tvEmpty.setText("空文件夹");
        });
        statusViewFileUpload.showEmptyView();
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void initData(JumpParameter data) {
        sourcePath = getIntent().getStringExtra(EXTRA_SOURCE_PATH);
        // The "contentBean" extra supplies the instance id, device id and phone id used at upload
        // time.
        cloudPhoneInfo = getIntent().getParcelableExtra("contentBean");
        if (cloudPhoneInfo == null) {
            finish();
        }
        currentDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        files = FileSizeUtils.listFiles(currentDir, fileFilter);
        if (files.size() == 0) {
            showEmptyView();
        } else {
            statusViewFileUpload.showContentView();
        }
    }

    @Override
    public void initViews() {
        recyclerviewFile.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocalFileAdapter(this, R.layout.item_local_file, files);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            File file = files.get(position);
            if (file != null && file.exists()) {
                if (file.isFile()) {
                    // Tapping the selected file again clears the choice. For example, with 2
                    // selected, a tap on 2 gives -1 and a tap on 4 gives 4.
                    if (selectedIndex == position) {
                        selectedIndex = -1;
                    } else {
                        selectedIndex = position;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Only folder taps are throttled; they are the taps that rebuild the list.
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    //设置路径
                    currentDir = currentDir.endsWith("/") ? currentDir + file.getName() : currentDir + "/" + file.getName();
                    List<File> subFiles = FileSizeUtils.listFiles(currentDir, fileFilter);
                    // files is cleared and refilled rather than reassigned, because the adapter
                    // was constructed with this same list. A selection made in the old folder is
                    // dropped, since its index means another entry here.
                    selectedIndex = -1;
                    files.clear();
                    if (subFiles.size() > 0) {
                        files.addAll(subFiles);
                        statusViewFileUpload.showContentView();
                    } else {
                        showEmptyView();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        recyclerviewFile.setAdapter(adapter);
    }

    @OnClick(R.id.tv_upload)
    public void onViewClicked() {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // With nothing selected, no record is written and no service is started.
        if (selectedIndex < 0) {
            toast("请选择要上传的文件");
            return;
        }
        File selectFile = files.get(selectedIndex);
        // curTime is both the first constructor argument and the key suffix, so the record and the
        // intent share the key instanceId_curTime. For example, instance id 7 at time 12345 gives
        // "7_12345".
        long curTime = System.currentTimeMillis();
        FileUploadEntity uploadEntity = new FileUploadEntity(curTime, selectFile.getAbsolutePath(), cloudPhoneInfo.getInstanceId() + "_" + curTime, 0L, 100L, false, selectFile.getName(), false, false, "", cloudPhoneInfo.getAccessInfo().getDeviceId(), "", sourcePath);
        // The record is written before startService, so it is already in the table when the intent
        // carrying its key is sent.
        DaoManager.getInstance().getDaoSession().getFileUploadEntityDao().insertOrReplace(uploadEntity);
        logger.i("文件管理-点击上传文件，设备号：" + cloudPhoneInfo.getPhoneId() + "，文件名：" + selectFile.getName());
        Intent intent = new Intent(FileUploadActivity.this, UploadService.class);
        intent.putExtra("key", cloudPhoneInfo.getInstanceId() + "_" + curTime);
        startService(intent);
        // The record list takes the place of this screen, which then finishes.
        startActivity(new Intent(this, FileUploadRecordActivity.class));
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
