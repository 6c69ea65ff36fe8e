/*
 * Robolectric tests for the cloud disk screens, each run against a new BackendServer whose disk
 * starts with two files. They cover paging of the file list and the capacity bar, and replies that
 * arrive after the screens are gone. They also cover multi-select deletion, picking installed apps
 * for upload through UploadServiceNew with its failure and retry, and installing a disk file on a
 * chosen phone. Uploads are tracked in the static AppState.uploadFiles list, which setUp empties
 * so tasks from one test do not appear in another. Robolectric only records started services, so
 * each upload test builds and starts the service itself from the recorded intent.
 */
package com.torvenix.cloudphone.ui.activity.disk;

import static com.torvenix.cloudphone.AppDriver.idleUntil;
import static com.torvenix.cloudphone.AppDriver.nextStarted;
import static com.torvenix.cloudphone.AppDriver.showingDialog;
import static com.torvenix.cloudphone.AppDriver.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvenix.cloudphone.AppDriver;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;
import com.torvenix.cloudphone.state.AppState;
import com.torvenix.cloudphone.ui.activity.SelectCloudPhoneActivity;
import com.torvenix.cloudphone.ui.service.UploadServiceNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CloudDiskTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppDriver.newProcess();
        AppState.uploadFiles.clear();
    }

    /**
     * Returns the live JSON array of the backend's disk, so files added to it are what the app
     * will load.
     */
    private JsonArray diskFiles() {
        return backend.state().getAsJsonObject("disk").getAsJsonArray("files");
    }

    /**
     * Waits until both the rows and the capacity text have arrived, so callers get a loaded
     * screen.
     */
    private CloudDiskActivity openDisk() {
        CloudDiskActivity disk = Robolectric.buildActivity(CloudDiskActivity.class).setup().get();
        assertTrue(idleUntil(() -> !disk.diskItems.isEmpty() && disk.progressTv.getText().length() > 0));
        return disk;
    }

    /** An installed app whose package file is a real file of the given size. */
    private static PackageInfo installApp(String packageName, int size) throws IOException {
        // The file holds size zero bytes so the uploaded byte count can be checked against it; the
        // label is the last package segment, such as "alpha" for com.example.alpha.
        File apk = File.createTempFile(packageName, ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[size]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "3.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.publicSourceDir = apk.getPath();
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        // Registering with the shadow package manager is what makes the app appear as a row in the
        // upload picker.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    @Test
    public void listPagesReplaceOnPageOneAndKeepRowsOnAnEmptyLaterPage() {
        // 23 copies of the first file join the two already there, 25 in all, so page one holds 20
        // rows and page two the other 5.
        for (int i = 0; i < 23; i++) {
            JsonObject file = diskFiles().get(0).getAsJsonObject().deepCopy();
            file.addProperty("id", 100 + i);
            diskFiles().add(file);
        }
        CloudDiskActivity disk = openDisk();
        assertEquals(20, disk.diskItems.size());
        // the capacity bar follows the usage rate: 24 files of 5 MiB and one of 70 MiB in 2 GiB
        assertEquals("9.3%", disk.progressTv.getText().toString());
        // 190 MiB of 2048 MiB is 9.28%, shown to one decimal as "9.3%" and as a whole-number
        // progress of 9.
        assertEquals(9, disk.progressBar.getProgress());

        // Loading more fetches page two, which raises the list to 25 rows and pageIndex to 2.
        new DiskLoadMoreListener(disk).onLoadMore(null);
        assertTrue(idleUntil(() -> disk.diskItems.size() == 25));
        assertEquals(2, disk.pageIndex);
        // Page three is empty, so after ten ticks the 25 rows remain and pageIndex does not
        // advance.
        new DiskLoadMoreListener(disk).onLoadMore(null);
        for (int i = 0; i < 10; i++) {
            AppDriver.tick();
        }
        assertEquals(25, disk.diskItems.size());
        assertEquals(2, disk.pageIndex);
        // A refresh starts again at page one and replaces the rows, so the count drops back to 20.
        new DiskRefreshListener(disk).onRefresh(null);
        assertTrue(idleUntil(() -> disk.diskItems.size() == 20 && disk.pageIndex == 1));
    }

    @Test
    public void answersThatComeAfterTheScreensAreLeftTouchNoView() {
        List<Throwable> errors = new ArrayList<>();
        // Errors that RxJava cannot deliver to a subscriber go to this handler, and the test
        // requires the list to stay empty.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // holding the backend's lock keeps its answers back until both screens are gone
            synchronized (backend) {
                Robolectric.buildActivity(CloudDiskActivity.class).setup().pause().stop().destroy();
                Robolectric.buildActivity(CloudDiskDeleteActivity.class).setup().pause().stop().destroy();
            }
            // Once the lock is released, twenty ticks give the held-back replies time to arrive at
            // the destroyed screens.
            for (int i = 0; i < 20; i++) {
                AppDriver.tick();
            }
        } finally {
            // The handler is reset in finally so a failing run cannot leave the collector in place
            // for later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals(List.of(), errors);
    }

    @Test
    public void deletingTwoSelectedFilesRemovesThemOnTheBackendAndReloads() {
        CloudDiskDeleteActivity delete = Robolectric.buildActivity(CloudDiskDeleteActivity.class).setup().get();
        // The two rows are the disk's two starting files.
        assertTrue(idleUntil(() -> delete.dataList.size() == 2));
        // select all, off again, then the two rows one by one
        delete.llAllSelect.performClick();
        assertEquals(2, delete.selectedItems.size());
        // The select-all label counts the selected rows, here 2.
        assertEquals("全部(2)", delete.tvAllSelect.getText().toString());
        // A second click clears every selection and unchecks the select-all box.
        delete.llAllSelect.performClick();
        assertEquals(0, delete.selectedItems.size());
        assertFalse(delete.checkBox.isChecked());
        DeleteItemClickListener rows = new DeleteItemClickListener(delete);
        // Selecting both rows one at a time checks the select-all box again, because every row is
        // now selected.
        rows.onItemClick(delete.adapter, null, 0);
        rows.onItemClick(delete.adapter, null, 1);
        assertTrue(delete.checkBox.isChecked());

        // Tapping tvUpload and confirming with "确定" must empty both the backend disk and the list,
        // then show the "已删除" toast.
        delete.tvUpload.performClick();
        tapText(showingDialog().getWindow().getDecorView(), "确定");
        assertTrue(idleUntil(() -> delete.dataList.isEmpty()));
        assertEquals(0, diskFiles().size());
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFourthAppIsRefusedAndAQueuedUploadReachesTheDiskAtFullProgress() throws Exception {
        // Four apps are installed against a limit of three.
        for (String name : new String[]{"com.example.alpha", "com.example.beta", "com.example.gamma", "com.example.delta"}) {
            installApp(name, 64 * 1024);
        }
        CloudDiskUploadActivity picker = Robolectric.buildActivity(CloudDiskUploadActivity.class).setup().get();
        for (int i = 0; i < 4; i++) {
            AppDriver.row(picker.rvAppInstallList, i).performClick();
        }
        // The fourth tap is refused with a toast, and the selection stays at 3.
        assertEquals(3, picker.selectedApps.size());
        assertEquals("最多选择3个应用", ShadowToast.getTextOfLatestToast());
        // keep the first one only
        AppDriver.row(picker.rvAppInstallList, 1).performClick();
        AppDriver.row(picker.rvAppInstallList, 2).performClick();

        // The looper runs a second past the click debounce before upload is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picker.findViewById(R.id.tv_upload).performClick();
        // A single tap queues one entity, records a start of UploadServiceNew, and starts the
        // upload list activity, which is launched so its progress text can be read.
        assertEquals(1, AppState.uploadFiles.size());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadServiceNew.class.getName(), service.getComponent().getClassName());
        Intent list = nextStarted(picker);
        FileDiskUploadActivity uploads = (FileDiskUploadActivity) AppDriver.launch(list);
        Robolectric.buildService(UploadServiceNew.class, service).create().startCommand(0, 1);

        FileUploadEntity task = AppState.uploadFiles.get(0);
        assertTrue(idleUntil(() -> task.getCurrentProgress() == 100));
        assertFalse(task.isFailed());
        // Index 2 is the first entry after the disk's two starting files; its fileProperty holds
        // the package name and the byte size 65536.
        JsonObject uploaded = diskFiles().get(2).getAsJsonObject().getAsJsonObject("fileProperty");
        assertEquals("com.example.alpha", uploaded.get("packageName").getAsString());
        assertEquals(64 * 1024, uploaded.get("size").getAsInt());
        // Some TextView in the upload list must show "100%".
        assertTrue(idleUntil(() -> AppDriver.texts(uploads.getWindow().getDecorView()).stream()
                .anyMatch(t -> "100%".contentEquals(t.getText()))));
    }

    @Test
    public void anUploadWhoseApkIsGoneFailsUnsentAndARetryAfterItIsBackSendsItOnce() throws Exception {
        File apk = new File(installApp("com.example.alpha", 4096).applicationInfo.sourceDir);
        CloudDiskUploadActivity picker = Robolectric.buildActivity(CloudDiskUploadActivity.class).setup().get();
        AppDriver.row(picker.rvAppInstallList, 0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picker.findViewById(R.id.tv_upload).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        FileDiskUploadActivity uploads = (FileDiskUploadActivity) AppDriver.launch(nextStarted(picker));
        // The apk is deleted before the service runs, and the failure is checked right after
        // startCommand with no idling in between.
        assertTrue(apk.delete());
        Robolectric.buildService(UploadServiceNew.class, service).create().startCommand(0, 1);
        FileUploadEntity task = AppState.uploadFiles.get(0);
        assertTrue(task.isFailed());

        // The same 4096 bytes are written back so the retry finds the file again.
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[4096]);
        }
        // tapText is used as the condition, so idleUntil keeps idling until a "重试" button can be
        // found and tapped.
        assertTrue(idleUntil(() -> tapText(uploads.getWindow().getDecorView(), "重试")));
        Intent retry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UploadServiceNew.class, retry).create().startCommand(0, 1);
        assertTrue(idleUntil(() -> task.getCurrentProgress() == 100));
        // Three files means the failed attempt added nothing and the retry added exactly one.
        assertEquals(3, diskFiles().size());
        assertEquals(4096, diskFiles().get(2).getAsJsonObject().getAsJsonObject("fileProperty").get("size").getAsInt());
    }

    @Test
    public void installFromTheDiskReachesTheChosenPhone() {
        CloudDiskActivity disk = openDisk();
        // The install button on row 1 opens the phone picker.
        AppDriver.row(disk.recyclerView, 1).findViewById(R.id.tv_install).performClick();
        Intent pick = nextStarted(disk);
        assertEquals(SelectCloudPhoneActivity.class.getName(), pick.getComponent().getClassName());
        SelectCloudPhoneActivity select = (SelectCloudPhoneActivity) AppDriver.launch(pick);
        ListView phones = select.findViewById(R.id.lv_phones);
        // The picker must list all three backend phones.
        assertTrue(idleUntil(() -> phones.getAdapter().getCount() == 3));
        shadowOf(phones).performItemClick(1);
        assertTrue(idleUntil(select::isFinishing));
        JsonElement installs = backend.state().getAsJsonArray("phones").get(1).getAsJsonObject().get("installs");
        // Choosing the second phone must add an install to that phone's backend record, with a URL
        // ending in the disk file's download path.
        assertTrue(installs.getAsJsonArray().get(0).getAsString().endsWith("/download/com.example.game_1.apk"));
    }
}
