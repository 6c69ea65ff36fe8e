/*
 * Shows the download records kept in the FileDownloadEntity table as a list and lets the user open
 * or delete them. initData reads the table with the highest Id first, keeps rows whose file still
 * exists, deletes the other rows, and picks the empty or content view. initViews then hands that
 * same downloadRecords list to the adapter, so it needs the list initData creates. A tap opens a
 * finished file by its type, and a long press deletes a record after confirmation.
 * FileDownloadEntity events on the main thread either replace the record with the same key or add
 * a new one.
 */
package com.torvenix.cloudphone.ui.activity.filemanager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.base.BamenMvpActivity;
import com.torvenix.cloudphone.base.BasePresenter;
import com.torvenix.cloudphone.dialog.MessageDialog;
import com.torvenix.cloudphone.data.cloudphone.FileDownloadEntity;
import com.torvenix.cloudphone.db.FileDownloadEntityDao;
import com.torvenix.cloudphone.db.DaoManager;
import com.torvenix.cloudphone.util.FileTypeUtil;
import com.torvenix.cloudphone.util.ClickUtil;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.shehuan.statusview.StatusView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_file_upload_record)
public class FileDownloadRecordActivity extends BamenMvpActivity {

    /**
     * DAO for the download table, used to drop rows whose file is gone and to delete a row on a
     * confirmed long press.
     */
    private FileDownloadEntityDao entityDao;
    @BindView(R.id.status_view_file_upload_record)
    StatusView recordStatusView;
    @BindView(R.id.recyclerview_file)
    RecyclerView recyclerviewFile;
    @BindView(R.id.tv_title)
    TextView titleTextView;
    /**
     * Backing list of the adapter, changed only in place by initData, the event handler and
     * deletes; the adapter holds this same object, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<FileDownloadEntity> downloadRecords;
    private BaseQuickAdapter<FileDownloadEntity, BaseViewHolder> adapter;

    @Override
    public BasePresenter createPresenter() {
        // No presenter here; this screen works on the DAO directly.
        return null;
    }

    private void showEmptyView() {
        // The convert listener fills in the empty layout's image and text, and it is registered
        // before showEmptyView so the first display already has them.
        recordStatusView.setOnEmptyViewConvertListener(holder -> {
            ImageView ivDefault = holder.getView(R.id.iv_default);
            Glide.with(me).load(R.mipmap.ic_def_download).into(ivDefault);
            TextView tvEmpty = holder.getView(R.id.tv_empty);
            tvEmpty.setText("没有任何下载记录哦");
        });
        recordStatusView.showEmptyView();
    }

    @Override
    public void initData(JumpParameter data) {
        titleTextView.setText("下载记录");
        entityDao = DaoManager.getInstance().getDaoSession().getFileDownloadEntityDao();
        downloadRecords = new ArrayList<>();
        // Rows are copied in sequence, so the highest-Id-first order of this query becomes the
        // list order.
        List<FileDownloadEntity> entityList = entityDao.queryBuilder().
                orderDesc(FileDownloadEntityDao.Properties.Id)
                .list();
        // A null or empty result goes straight to the empty view without touching the table.
        if (entityList != null && entityList.size() > 0) {
            for (FileDownloadEntity downloadEntity : entityList) {
                File file = new File(downloadEntity.getFilePath());
                // Only the existence of the path is checked. For example, 5 rows with 2 missing
                // files leave 3 records in the list and 3 rows in the table.
                if (file.exists()) {
                    downloadRecords.add(downloadEntity);
                } else {
                    entityDao.delete(downloadEntity);
                }
            }
            // The empty view is still needed when rows existed but every file was missing.
            if (downloadRecords.size() > 0) {
                recordStatusView.showContentView();
            } else {
                showEmptyView();
            }
        } else {
            showEmptyView();
        }
    }

    @Override
    public void initViews() {
        recyclerviewFile.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileDownloadRecordAdapter(this, R.layout.item_file_upload_record, downloadRecords);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Taps that ClickUtil treats as too fast are dropped before any file is touched.
            if (ClickUtil.isFastClick()) {
                return;
            }
            // position indexes downloadRecords directly, which works because the adapter shows
            // that same list.
            FileDownloadEntity record = downloadRecords.get(position);
            File file = new File(record.getFilePath());
            // Opens only an existing, regular, non-failed file whose progress has reached its
            // total. For example, 100 of 100 opens, 60 of 100 does nothing, and a failed record
            // does nothing even at 100 of 100.
            if (file.exists() && file.isFile() && !record.isFailed() && record.getCurrentProgress() >= record.getTotalProgress()) {
                // Types that FileTypeUtil rejects are ignored, with no message.
                if (FileTypeUtil.isUnsupported(file.getAbsolutePath())) {
                    return;
                }
                if (FileTypeUtil.isVideo(file.getAbsolutePath())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data;
                    // 判断版本（7.0 & 包含7.0）
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致
                        // 参数3  共享的文件
                        data = FileProvider.getUriForFile(me, getPackageName() + ".FileProvider", file);
                    } else {
                        data = Uri.fromFile(file);
                    }
                    //获取文件file的MIME类型
                    String type = "video/*";
                    //设置intent的data和Type属性。
                    intent.setDataAndType(data, type);
                    // The player may read the content Uri produced on 7.0 and above.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    //跳转
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        toast("没有支持视频播放的应用");
                    }
                } else if (FileTypeUtil.isAudio(file.getAbsolutePath())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Uses the same version split and read grant as the video branch.
                    Uri data;
                    // 判断版本（7.0 & 包含7.0）
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致
                        // 参数3  共享的文件
                        data = FileProvider.getUriForFile(me, getPackageName() + ".FileProvider", file);
                    } else {
                        data = Uri.fromFile(file);
                    }
                    //获取文件file的MIME类型
                    String type = "audio/*";
                    //设置intent的data和Type属性。
                    intent.setDataAndType(data, type);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    //跳转
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        toast("没有支持音乐播放的应用");
                    }
                } else if (file.getAbsolutePath().endsWith("apk")) {
                    // Names ending in "apk" go to the package installer through the
                    // package-archive MIME type, using the same Uri split as the players, with
                    // both read and write grants.
                    Intent install = new Intent();
                    install.setAction(Intent.ACTION_VIEW);
                    install.addCategory(Intent.CATEGORY_DEFAULT);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Uri fileUri;
                    // 判断版本是否在7.0以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致, 参数3  共享的文件
                        fileUri = FileProvider.getUriForFile(me, getPackageName() +
                                ".FileProvider", file);
                    } else {
                        fileUri = Uri.fromFile(file);
                    }
                    install.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    startActivity(install);
                }
            }
        });
        // The confirmation dialog is offered for any record, whether finished or not.
        adapter.setOnItemLongClickListener((adapter1, view, position) -> {
            MessageDialog.create(FileDownloadRecordActivity.this, "删除记录", "您确定删除这条记录吗？", (dialog, which) -> {
                // Only confirm deletes. The record leaves both the table and the list, and an
                // emptied list switches to the empty view.
                if (which == MessageDialog.WHICH_CONFIRM) {
                    FileDownloadEntity record = downloadRecords.get(position);
                    entityDao.delete(record);
                    downloadRecords.remove(record);
                    adapter.notifyDataSetChanged();
                    if (downloadRecords.size() == 0) {
                        showEmptyView();
                    }
                }
            }).show();
            // Consumed, so the press does not also open the file as a tap.
            return true;
        });
        recyclerviewFile.setAdapter(adapter);
    }

    /**
     * Runs on the main thread, so list and adapter changes stay on the UI thread whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void multiDownloadFileEvent(FileDownloadEntity downloadEntity) {
        // A record with the same key is replaced in place; otherwise the entity is appended at the
        // end. For example, keys [a, b] with an event for b become [a, b'], while an event for c
        // gives [a, b, c].
        if (downloadRecords.size() > 0) {
            int existIndex = -1;
            for (int i = 0; i < downloadRecords.size(); i++) {
                FileDownloadEntity existingRecord = downloadRecords.get(i);
                // An event with a null or empty key never matches, so it is always appended.
                if (!TextUtils.isEmpty(downloadEntity.getKey()) && downloadEntity.getKey().equals(existingRecord.getKey())) {
                    existIndex = i;
                    break;
                }
            }
            if (existIndex >= 0) {
                downloadRecords.set(existIndex, downloadEntity);
            } else {
                downloadRecords.add(downloadEntity);
            }
        } else {
            downloadRecords.add(downloadEntity);
            // The list was empty, so the status view shows the content, as initData does for a
            // non-empty list.
            recordStatusView.showContentView();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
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
