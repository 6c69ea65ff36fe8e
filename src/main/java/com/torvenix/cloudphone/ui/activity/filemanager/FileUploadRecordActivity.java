/*
 * Shows the upload records kept in the FileUploadEntity table, with the highest Id first, and
 * keeps the list current from FileUploadEntity events. initData builds the entities list and
 * deletes rows whose file no longer exists. initViews passes that same list to the adapter, so
 * initData has to run first. A long press offers deletion only for failed or finished records.
 * Each event on the main thread either replaces the record with the same non-empty key or goes in
 * at the top.
 */
package com.torvenix.cloudphone.ui.activity.filemanager;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;
import com.torvenix.cloudphone.db.FileUploadEntityDao;
import com.torvenix.cloudphone.db.DaoManager;
import com.torvenix.cloudphone.util.SharedPrefsUtil;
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
public class FileUploadRecordActivity extends BamenMvpActivity {

    /**
     * DAO for the upload table, used for the missing-file cleanup and for confirmed deletes.
     */
    private FileUploadEntityDao entityDao;
    @BindView(R.id.status_view_file_upload_record)
    StatusView recordStatusView;
    @BindView(R.id.recyclerview_file)
    RecyclerView recyclerviewFile;

    /**
     * Backing list of the adapter, changed only in place; each change is followed by
     * notifyDataSetChanged.
     */
    private List<FileUploadEntity> entities;
    private BaseQuickAdapter<FileUploadEntity, BaseViewHolder> adapter;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    boolean hasSuccessfulUpload;
    long splitRecordTime = 0;

    @Override
    public void initViews() {
        recyclerviewFile.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileUploadRecordAdapter(this, R.layout.item_file_upload_record, entities);
        adapter.setOnItemLongClickListener((adapter1, view, position) -> {
            // For example, a failed record or one at 100 of 100 gets the dialog, while one at 40
            // of 100 that has not failed gets nothing.
            FileUploadEntity record = entities.get(position);
            //只允许删除失败或已完成的记录
            if (record.isFailed() || record.getCurrentProgress() >= record.getTotalProgress()) {
                MessageDialog.create(FileUploadRecordActivity.this, "删除记录", "您确定删除这条记录吗？", (dialog, which) -> {
                    if (which == MessageDialog.WHICH_CONFIRM) {
                        entityDao.delete(record);
                        entities.remove(record);
                        adapter.notifyDataSetChanged();
                        if (entities.size() == 0) {
                            showEmptyView();
                        }
                    }
                }).show();
            }
            return false;
        });
        recyclerviewFile.setAdapter(adapter);
    }

    /**
     * Delivery on the main thread keeps list and adapter updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void multiUploadFileEvent(FileUploadEntity uploadEntity) {
        // Events are ignored unless isAlive is true and recordStatusView is bound.
        if (!this.isAlive || this.recordStatusView == null) {
            return;
        }
        if (!uploadEntity.isFailed()) {
            hasSuccessfulUpload = true;
        }
        // A null or empty key never matches. For example, keys [c, b, a] with an event for b
        // become [c, b', a], while an event for d gives [d, c, b, a].
        if (entities.size() > 0) {
            int existIndex = -1;
            for (int i = 0; i < entities.size(); i++) {
                FileUploadEntity existingRecord = entities.get(i);
                if (!TextUtils.isEmpty(uploadEntity.getKey()) && uploadEntity.getKey().equals(existingRecord.getKey())) {
                    existIndex = i;
                    break;
                }
            }
            if (existIndex >= 0) {
                entities.set(existIndex, uploadEntity);
            } else {
                // New records go to index 0, which matches the highest-Id-first order from
                // initData.
                entities.add(0, uploadEntity);
            }
        } else {
            entities.add(0, uploadEntity);
            // The first record after an empty list swaps the empty view for the content.
            recordStatusView.showContentView();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    private void showEmptyView() {
        recordStatusView.setOnEmptyViewConvertListener(holder -> {
            ImageView ivDefault = holder.getView(R.id.iv_default);
            Glide.with(me).load(R.mipmap.ic_def_upload).into(ivDefault);
            TextView tvEmpty = holder.getView(R.id.tv_empty);
            tvEmpty.setText("没有任何上传记录哦");
        });
        recordStatusView.showEmptyView();
    }

    @Override
    public void initData(JumpParameter data) {
        splitRecordTime = (long) SharedPrefsUtil.get(me, "split_record_time", 0L);
        Log.d("endTime", "" + splitRecordTime);
        entityDao = DaoManager.getInstance().getDaoSession().getFileUploadEntityDao();
        entities = new ArrayList<>();
        List<FileUploadEntity> entityList = entityDao.queryBuilder().
                orderDesc(FileUploadEntityDao.Properties.Id)
                .list();
        if (entityList != null && entityList.size() > 0) {
            for (FileUploadEntity fileUploadEntity : entityList) {
                // Only the existence of the path is checked; a missing file removes the record
                // from the table as well as from the list.
                File file = new File(fileUploadEntity.getFilePath());
                if (file.exists()) {
                    entities.add(fileUploadEntity);
                } else {
                    entityDao.delete(fileUploadEntity);
                }
            }
            if (entities.size() > 0) {
                recordStatusView.showContentView();
            } else {
                // Reached when rows existed but none of them had a file left.
                showEmptyView();
            }
        } else {
            showEmptyView();
        }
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
