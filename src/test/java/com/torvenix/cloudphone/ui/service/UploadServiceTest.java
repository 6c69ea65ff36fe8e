/*
 * Tests file uploads from the picker through UploadService to the backend's object storage, along
 * with the service's queue, missing files, record deletion, progress stepping and the record list.
 * Records are FileUploadEntity rows in a greenDAO table, made by record() and read back fresh by
 * stored(), while local files are sized files under external storage. start() creates the service
 * on the first call and feeds later keys to the same instance, which is how uploads queue behind a
 * running one. Constants.uploadQueue and obsUserId are static, so setUp resets them before each
 * test.
 */
package com.torvenix.cloudphone.ui.service;

import static com.torvenix.cloudphone.AppDriver.idleUntil;
import static com.torvenix.cloudphone.AppDriver.nextStarted;
import static com.torvenix.cloudphone.AppDriver.row;
import static com.torvenix.cloudphone.AppDriver.showingDialog;
import static com.torvenix.cloudphone.AppDriver.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torvenix.cloudphone.AppDriver;
import com.torvenix.cloudphone.BmApplication;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.common.Constants;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;
import com.torvenix.cloudphone.db.DaoManager;
import com.torvenix.cloudphone.db.FileUploadEntityDao;
import com.torvenix.cloudphone.ui.activity.filemanager.FileUploadActivity;
import com.torvenix.cloudphone.ui.activity.filemanager.FileUploadRecordActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    private BackendServer backend;
    private FileUploadEntityDao dao;

    @Before
    public void setUp() {
        backend = AppDriver.newProcess();
        BmApplication.getInstance().initSdks();
        // The queue is static and would otherwise carry keys from earlier tests in the same JVM.
        Constants.uploadQueue.clear();
        // This id shows up in the cloud path an upload is stored under, as the first test checks
        // with obs/user-1/.
        Constants.obsUserId = "user-1";
        dao = DaoManager.getInstance().getDaoSession().getFileUploadEntityDao();
    }

    private static File localFile(String name, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its size without writing any data, which is all the upload
            // needs to send that many bytes.
            out.setLength(size);
        }
        return file;
    }

    private FileUploadEntity record(String key, String path) {
        // The record points at path and is keyed by key; System.nanoTime() serves as its id so
        // rows made in one test don't share an id.
        FileUploadEntity entity = new FileUploadEntity(System.nanoTime(), path, key, 0L, 100L, false,
                new File(path).getName(), false, false, "", "dev-5001", "", "/sdcard");
        // insertOrReplace lets a later record with the same id replace the row rather than fail.
        dao.insertOrReplace(entity);
        return entity;
    }

    private static UploadService start(UploadService service, String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadService.class).putExtra("key", key);
        if (service == null) {
            // The first start builds and creates the service with start id 1; later calls reuse
            // that instance with start id 2, as further startService calls would.
            return Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1).get();
        }
        service.onStartCommand(intent, 0, 2);
        return service;
    }

    private FileUploadEntity stored(String key) {
        // Clearing greenDAO's identity scope makes the query load the row from the database
        // instead of returning a cached entity, so progress written by the service is seen.
        dao.detachAll();
        return dao.queryBuilder().where(FileUploadEntityDao.Properties.Key.eq(key)).unique();
    }

    @Test
    public void aChosenLocalFileIsUploadedToThePhoneAndItsRecordReachesFullProgress() throws IOException {
        localFile("clip.mp4", 512 * 1024);
        CloudPhoneInfo.ContentBean phone = new Gson().fromJson(backend.state().getAsJsonArray("phones").get(0),
                CloudPhoneInfo.ContentBean.class);
        FileUploadActivity picker = (FileUploadActivity) AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(),
                FileUploadActivity.class).putExtra("contentBean", phone).putExtra("source_path", "/sdcard/Download"));
        RecyclerView files = picker.findViewById(R.id.recyclerview_file);
        // The loop has no end condition: it expects clip.mp4 among the rows and reads the first
        // text of each row as its name.
        for (int i = 0; ; i++) {
            if (AppDriver.texts(row(files, i)).get(0).getText().toString().equals("clip.mp4")) {
                row(files, i).performClick();
                break;
            }
        }
        // One second of main-looper time passes between choosing the file and tapping upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picker.findViewById(R.id.tv_upload).performClick();

        // The picker only asks for the service, so the test reads the key from that intent and
        // starts the service itself once the record screen is open, letting the screen see
        // progress as it arrives.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        String key = service.getStringExtra("key");
        assertTrue(key.startsWith("ins-5001_"));
        FileUploadRecordActivity records = (FileUploadRecordActivity) AppDriver.launch(nextStarted(picker));
        Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);

        assertTrue(idleUntil(() -> stored(key).getCurrentProgress() == 100));
        assertTrue(stored(key).getCloudSrcFilePath().startsWith("obs/user-1/"));
        // Waits until the backend's obs entry for that cloud path is marked synced.
        assertTrue(idleUntil(() -> backend.state().getAsJsonObject("obs")
                .getAsJsonObject(stored(key).getCloudSrcFilePath()).get("synced").getAsBoolean()));
        assertTrue(AppDriver.texts(records.getWindow().getDecorView()).stream()
                .anyMatch(t -> "已完成".contentEquals(t.getText())));
    }

    @Test
    public void uploadsStartedWhileOneRunsAreQueuedAndFollowPastAGoneRecord() throws IOException {
        record("k1", localFile("big.bin", 8 * 1024 * 1024).getPath());
        FileUploadEntity gone = record("k3", localFile("gone.bin", 1024).getPath());
        record("k2", localFile("small.bin", 64 * 1024).getPath());
        // both come before the first file's first progress step
        UploadService service = start(null, "k1");
        start(service, "k3");
        start(service, "k2");
        assertEquals(2, Constants.uploadQueue.size());
        // k3's record is deleted while it waits, so the service must pass over it and go on to k2.
        dao.delete(gone);
        assertTrue(idleUntil(() -> stored("k1").getCurrentProgress() == 100 && stored("k2").getCurrentProgress() == 100));
        assertTrue(idleUntil(Constants.uploadQueue::isEmpty));
    }

    @Test
    public void aMissingLocalFileMarksTheRecordFailed() {
        record("gone", "/no/such/file.txt");
        start(null, "gone");
        // No idling happens before the check, so the record is already marked failed by the time
        // onStartCommand returns.
        assertTrue(stored("gone").isFailed());
    }

    @Test
    public void longPressDeletesAFinishedRecord() throws IOException {
        FileUploadEntity done = record("done", localFile("done.txt", 10).getPath());
        // Progress 100 makes this a finished record, the kind long press is expected to delete.
        done.setCurrentProgress(100);
        dao.update(done);
        FileUploadRecordActivity records = Robolectric.buildActivity(FileUploadRecordActivity.class).setup().get();
        row(records.findViewById(R.id.recyclerview_file), 0).performLongClick();
        tapText(showingDialog().getWindow().getDecorView(), "确定");
        assertEquals(0, dao.count());
    }

    @Test
    public void progressStepsFollowTheFileSizeAndRecordsMergeByKey() {
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        FileUploadEntity entity = record("step", "/x");
        UploadProgressListener listener = new UploadProgressListener(service, entity);
        // Sizes are decimal megabytes, and the second argument over the third gives the percent;
        // for example 3,300,000 of 30,000,000 is 11 %.
        long mb = 1000 * 1000;
        listener.progress(0, 6 * mb / 100, mb, 0);             // under 20 MB: 6 % is skipped
        assertEquals(0, entity.getCurrentProgress());
        listener.progress(0, 8 * mb / 100, mb, 0);             // 8 % is a step of 4
        assertEquals(8, entity.getCurrentProgress());
        listener.progress(0, 30 * mb / 100 * 11, 30 * mb, 0);  // 20 to 60 MB: 11 % is skipped
        assertEquals(8, entity.getCurrentProgress());
        listener.progress(0, 30 * mb / 100 * 10, 30 * mb, 0);  // and 10 % is a step of 2
        assertEquals(10, entity.getCurrentProgress());
        listener.progress(0, 80 * mb / 100 * 11, 80 * mb, 0);  // 60 MB and over: every percent
        assertEquals(11, entity.getCurrentProgress());

        FileUploadRecordActivity records = Robolectric.buildActivity(FileUploadRecordActivity.class).setup().get();
        // Posting entities on EventBus is how the record screen learns of records: a known key
        // updates its row and a new key adds one.
        EventBus.getDefault().post(record("a", "/x"));
        EventBus.getDefault().post(record("b", "/y"));
        FileUploadEntity again = record("a", "/x");
        again.setCurrentProgress(50);
        EventBus.getDefault().post(again);
        RecyclerView list = records.findViewById(R.id.recyclerview_file);
        // Three posts make two rows, since the third shares key a with the first.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 shows y, the name of path /y, so b, the newer key, comes first; the updated a
        // stays in row 1 and shows 50%.
        assertEquals("y", AppDriver.texts(row(list, 0)).get(0).getText().toString());
        assertEquals("50%", AppDriver.texts(row(list, 1)).get(1).getText().toString());
    }
}
