/*
 * Runs uploads one at a time through the cloud-storage SDK and queues the others by record key in
 * Constants.uploadQueue. onStartCommand loads the record for the intent's key and either starts it
 * or queues it while the uploading flag is set. UploadProgressListener and UploadResultCallback
 * report back through the package-private fields uploadProgress, handler and fileUploadEntityDao.
 * Each finished, failed or missing-file upload calls startNextUpload, which drops the finished key
 * and starts the first queued record still below its total progress.
 */
package com.torvenix.cloudphone.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.cyjh.ddysdk.ddyobs.ObsFileHelper;
import com.torvenix.cloudphone.BmApplication;
import com.torvenix.cloudphone.common.Constants;
import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;
import com.torvenix.cloudphone.data.event.MultiPartUploadEvent;
import com.torvenix.cloudphone.db.DaoManager;
import com.torvenix.cloudphone.db.FileUploadEntityDao;
import com.torvenix.cloudphone.mvp.contract.UploadContract;
import com.torvenix.cloudphone.mvp.presenter.UploadPresenter;
import com.uber.autodispose.AutoDisposeConverter;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadService extends Service implements UploadContract.View {
    /**
     * Last whole percent posted for the current upload; it is seeded from the record when an
     * upload starts and reset to 0 when one ends.
     */
    int uploadProgress = 0;
    /** From an upload's start until the next one is picked: also before its first progress step. */
    boolean uploading;
    Handler handler = new Handler();
    FileUploadEntityDao fileUploadEntityDao;

    /**
     * Starts the event's record at once, without the uploading check or queue that onStartCommand
     * applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void multiPartUploadEvent(MultiPartUploadEvent event) {
        uploadFile(event.getFileUploadEntity());
    }

    private OSS oss;
    private Logger.Builder logger = XLog.tag(UploadService.class.getSimpleName());

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        fileUploadEntityDao = DaoManager.getInstance().getDaoSession().getFileUploadEntityDao();
    }

    @Override
    public void onDestroy() {
        // Unregistering and clearing the handler stop EventBus deliveries and any pending delayed
        // startNextUpload from reaching a destroyed service.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        uploadProgress = 0;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A null intent, as a sticky restart delivers, carries no key, so nothing starts.
        if (intent == null)
            return START_STICKY;

        new UploadPresenter().attachView(this);
        String cacheKey = intent.getStringExtra("key");
        if (TextUtils.isEmpty(cacheKey))
            return START_STICKY;

        FileUploadEntity fileUploadEntity = fileUploadEntityDao.queryBuilder().where(FileUploadEntityDao.Properties.Key.eq(cacheKey)).unique();
        if (fileUploadEntity == null) {
            return START_STICKY;
        }

        //单文件上传中,多文件任务将进队列等待
        if (uploading) {
            // Only keys arriving while an upload runs are queued, each at most once; the key
            // started below is not added.
            if (!Constants.uploadQueue.contains(cacheKey))
                Constants.uploadQueue.add(cacheKey);

            return START_STICKY;
        }

        Toast.makeText(BmApplication.getInstance(), "正在上传中", Toast.LENGTH_SHORT).show();
        uploadProgress = 0;
        uploadFile(fileUploadEntity);
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * HwObs sdk 上传文件
     *
     * @param fileUploadEntity
     */
    private void uploadFile(FileUploadEntity fileUploadEntity) {
        uploading = true;
        // Resuming from the stored percent stops the listener from reposting steps already shown
        // and gives onFail a value if no progress arrives.
        uploadProgress = (int) fileUploadEntity.getCurrentProgress();
        fileUploadEntity.setFailed(false);
        File file = new File(fileUploadEntity.getFilePath());
        if (!file.exists()) {
            Toast.makeText(BmApplication.getInstance(), "文件不存在", Toast.LENGTH_SHORT).show();
            uploadProgress = 0;
            fileUploadEntity.setFailed(true);
            fileUploadEntityDao.insertOrReplace(fileUploadEntity);
            EventBus.getDefault().post(fileUploadEntity);
            // 同步上传下一个文件
            startNextUpload(fileUploadEntity);
            return;
        }

        // The listener is set on the shared helper before each upload, so it replaces the previous
        // upload's listener.
        ObsFileHelper.getInstance().setOnUploadListener(new UploadProgressListener(this, fileUploadEntity));
        ObsFileHelper.getInstance().uploadFile(fileUploadEntity.getFilePath(), Constants.obsUserId, new UploadResultCallback(this, fileUploadEntity, file));
    }

    public void initOssClient(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        UploadCredentialProvider uploadCredentialProvider = new UploadCredentialProvider(this, accessKeyId, accessKeySecret, securityToken, expiration);
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // 30 * 500 gives 15000 ms for both timeouts.
        clientConfiguration.setConnectionTimeout(30 * 500); // 连接超时
        clientConfiguration.setSocketTimeout(30 * 500); // socket超时
        clientConfiguration.setMaxConcurrentRequest(5); // 最大并发请求数
        clientConfiguration.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(BmApplication.getInstance(), "http://oss-cn-shenzhen.aliyuncs.com", uploadCredentialProvider, clientConfiguration);

    }

    @Override
    public void onStart() {
        ;
    }

    @Override
    public void onStop() {
        ;
    }

    @Override
    public void onError(Throwable throwable) {
        ;
    }

    @Override
    public <T> AutoDisposeConverter<T> autoDisposeScope() {
        return null;
    }

    /**
     * 开启下个上传任务
     *
     * @param currentEntity 当前任务实体
     */
    final void startNextUpload(FileUploadEntity currentEntity) {
        // Cleared first, so an empty queue leaves the service ready to start the next intent
        // directly.
        uploading = false;
        if (Constants.uploadQueue == null)
            return;


        Constants.uploadQueue.remove(currentEntity.getKey());

        if (Constants.uploadQueue.size() <= 0)
            return;

        FileUploadEntity nextEntity = fileUploadEntityDao.queryBuilder().where(FileUploadEntityDao.Properties.Key.eq(Constants.uploadQueue.get(0))).unique();
        // A record counts as pending only while its current progress is below its total, so
        // finished records are skipped rather than uploaded again.
        if (nextEntity != null && nextEntity.getCurrentProgress() < nextEntity.getTotalProgress()) {
            uploadFile(nextEntity);
        } else {
            // a key whose record is gone or done leaves the queue, and the one after it follows
            Constants.uploadQueue.remove(0);
            // The recursion ends when the queue empties or a pending record starts; the repeated
            // remove of currentEntity's key then does nothing.
            startNextUpload(currentEntity);
        }
    }
}
