/*
 * Robolectric tests for the file manager of the first backend phone. They browse the phone's
 * folders through CloudPhoneFileFragment and check both the rows on screen and the backend's file
 * paths. Helpers read each row's name from its first TextView, tap entries by name, open the more
 * menu and fill in the name dialog. Because clicks are debounced, later() advances the looper one
 * second before most button taps. Other tests cover downloads and their record list, opening and
 * long-pressing finished downloads, and the local upload picker, which must not upload a file
 * chosen before entering a folder.
 */
package com.torvenix.cloudphone.ui.activity.filemanager;

import static com.torvenix.cloudphone.AppDriver.idleUntil;
import static com.torvenix.cloudphone.AppDriver.nextStarted;
import static com.torvenix.cloudphone.AppDriver.row;
import static com.torvenix.cloudphone.AppDriver.showingDialog;
import static com.torvenix.cloudphone.AppDriver.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.torvenix.cloudphone.AppDriver;
import com.torvenix.cloudphone.BmApplication;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.FileDownloadEntity;
import com.torvenix.cloudphone.db.DaoManager;
import com.torvenix.cloudphone.db.FileDownloadEntityDao;
import com.torvenix.cloudphone.ui.fragment.CloudPhoneFileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    private BackendServer backend;
    private MyFileManagerActivity manager;
    private CloudPhoneFileFragment files;
    private RecyclerView list;

    @Before
    public void setUp() {
        backend = AppDriver.newProcess();
        BmApplication.getInstance().initSdks();
        CloudPhoneInfo.ContentBean phone = new Gson().fromJson(backend.state().getAsJsonArray("phones").get(0),
                CloudPhoneInfo.ContentBean.class);
        manager = (MyFileManagerActivity) AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(),
                MyFileManagerActivity.class).putExtra("contentBean", phone));
        files = (CloudPhoneFileFragment) manager.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        list = manager.findViewById(R.id.rv_files);
        // Each test starts from a root listing that already contains "Download".
        assertTrue(idleUntil(() -> names().contains("Download")));
    }

    private List<String> names() {
        // Only each row's first TextView is read, which holds the entry name.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(AppDriver.texts(row(list, i)).get(0).getText().toString());
        }
        return names;
    }

    /**
     * Paths come from the backend phone's "files" array, so checks against them see the remote
     * result rather than the screen.
     */
    private List<String> phonePaths() {
        List<String> paths = new ArrayList<>();
        for (JsonElement file : backend.state().getAsJsonArray("phones").get(0).getAsJsonObject().getAsJsonArray("files")) {
            paths.add(file.getAsJsonObject().get("path").getAsString());
        }
        return paths;
    }

    /** Taps the entry with that name in the current folder. */
    private void tapEntry(String name) {
        // Compares each row's first text exactly and taps the first match; if nothing matches, it
        // fails with the current names.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (AppDriver.texts(row(list, i)).get(0).getText().toString().equals(name)) {
                row(list, i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + name + " in " + names());
    }

    private void more(String operation) {
        // The tests tap an entry first, so the operation chosen here has a target.
        manager.findViewById(R.id.tv_more).performClick();
        tapText(showingDialog().getWindow().getDecorView(), operation);
    }

    /**
     * Writes the name into the dialog's et_modify field and confirms with "确定".
     */
    private void nameInDialog(String name) {
        ((EditText) showingDialog().findViewById(R.id.et_modify)).setText(name);
        tapText(showingDialog().getWindow().getDecorView(), "确定");
    }

    private void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the click debounce
    }

    @Test
    public void browsesFoldersAndCreatesOneRefusingAnEmptyName() {
        tapEntry("Download");
        assertTrue(idleUntil(() -> names().contains("readme.txt")));
        later();
        manager.findViewById(R.id.tv_up).performClick();
        assertTrue(idleUntil(() -> names().contains("DCIM")));

        later();
        manager.findViewById(R.id.tv_create_folder).performClick();
        // Confirming with no name is refused with a toast and the dialog stays open, which the
        // following nameInDialog relies on.
        tapText(showingDialog().getWindow().getDecorView(), "确定");
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        nameInDialog("Music");
        assertTrue(idleUntil(() -> names().contains("Music")));
        // The new folder must show up both in the list and as "/sdcard/Music" in the backend.
        assertTrue(phonePaths().contains("/sdcard/Music"));
    }

    @Test
    public void renamesAndMovesAFileByCutAndPaste() {
        tapEntry("Download");
        assertTrue(idleUntil(() -> names().contains("readme.txt")));
        // Tapping a file selects it as the target of the more-menu operations.
        tapEntry("readme.txt");
        later();
        more("重命名");
        nameInDialog("notes.txt");
        assertTrue(idleUntil(() -> names().contains("notes.txt")));

        tapEntry("notes.txt");
        later();
        // Cut only marks the file; paste happens after going up and into DCIM.
        more("剪切");
        later();
        manager.findViewById(R.id.tv_up).performClick();
        assertTrue(idleUntil(() -> names().contains("DCIM")));
        tapEntry("DCIM");
        assertTrue(idleUntil(() -> names().contains("photo.jpg")));
        later();
        more("粘贴");
        assertTrue(idleUntil(() -> names().contains("notes.txt")));
        // After the paste the file exists only under DCIM, and neither its old nor its new name is
        // left in Download.
        assertTrue(phonePaths().contains("/sdcard/DCIM/notes.txt"));
        assertFalse(phonePaths().contains("/sdcard/Download/notes.txt"));
        assertFalse(phonePaths().contains("/sdcard/Download/readme.txt"));
    }

    @Test
    public void downloadsAFileAndListsItInTheDownloadRecords() {
        tapEntry("DCIM");
        assertTrue(idleUntil(() -> names().contains("photo.jpg")));
        tapEntry("photo.jpg");
        later();
        manager.findViewById(R.id.tv_download).performClick();
        assertTrue(idleUntil(() -> {
            List<FileDownloadEntity> records = DaoManager.getInstance().getDaoSession().getFileDownloadEntityDao().loadAll();
            // Waits for exactly one record whose progress has reached 204800, the same length then
            // checked on the saved file.
            return records.size() == 1 && records.get(0).getCurrentProgress() == 204800;
        }));
        FileDownloadEntity record = DaoManager.getInstance().getDaoSession().getFileDownloadEntityDao().loadAll().get(0);
        assertEquals(204800, new File(record.getFilePath()).length());

        later();
        manager.findViewById(R.id.tv_download_record).performClick();
        FileDownloadRecordActivity records = (FileDownloadRecordActivity) AppDriver.launch(nextStarted(manager));
        // The record list opened from the started intent must show the "已完成" label.
        assertTrue(AppDriver.texts(records.getWindow().getDecorView()).stream()
                .anyMatch(t -> "已完成".contentEquals(t.getText())));
    }

    @Test
    public void aFinishedVideoOrSongOpensWithAReadGrantAndALongPressOnlyAsksToDelete() throws IOException {
        FileDownloadEntityDao dao = DaoManager.getInstance().getDaoSession().getFileDownloadEntityDao();
        for (String name : new String[]{"clip.mp4", "song.mp3"}) {
            // Each record points at a real 10-byte file in the app's downloads folder.
            File file = new File(manager.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
            Files.write(file.toPath(), new byte[10]);
            dao.insert(new FileDownloadEntity(null, name, name, file.getPath(), 10, 10, false));
        }
        FileDownloadRecordActivity records = Robolectric.buildActivity(FileDownloadRecordActivity.class).setup().get();
        RecyclerView downloads = records.findViewById(R.id.recyclerview_file);
        for (int i = 0; i < 2; i++) {
            later();
            row(downloads, i).performClick();
            // Each click must start an intent carrying FLAG_GRANT_READ_URI_PERMISSION, tested with
            // a bitwise and.
            assertTrue((nextStarted(records).getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }

        // pressed, held past the long-press time, then lifted
        later();
        View item = row(downloads, 0);
        long t = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        later();
        // The up event reuses down time t, so the press lasts the second that later() advanced,
        // longer than the long-press delay.
        item.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showingDialog() != null);
        // The long press must only show a dialog: nextStarted returns null because no activity was
        // started.
        assertNull(nextStarted(records));
    }

    @Test
    public void aFileChosenBeforeEnteringAFolderIsNotUploaded() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "Movies");
        // mkdirs returns false for a folder that already exists, so isDirectory keeps the check
        // true in that case.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        Files.write(new File(folder, "trailer.mp4").toPath(), new byte[10]);
        Files.write(new File(Environment.getExternalStorageDirectory(), "a.txt").toPath(), new byte[10]);
        later();
        manager.findViewById(R.id.tv_upload).performClick();
        FileUploadActivity picker = (FileUploadActivity) AppDriver.launch(nextStarted(manager));
        RecyclerView local = picker.findViewById(R.id.recyclerview_file);
        // a.txt is tapped first and Movies is entered afterwards, so the upload list for that
        // folder is empty.
        for (String name : new String[]{"a.txt", "Movies"}) {
            for (int i = 0; i < local.getAdapter().getItemCount(); i++) {
                if (AppDriver.texts(row(local, i)).get(0).getText().toString().equals(name)) {
                    later();
                    row(local, i).performClick();
                    break;
                }
            }
        }
        later();
        picker.findViewById(R.id.tv_upload).performClick();
        assertEquals("请选择要上传的文件", ShadowToast.getTextOfLatestToast());
        // The refusal must come with a toast and no upload record in the database.
        assertEquals(0, DaoManager.getInstance().getDaoSession().getFileUploadEntityDao().count());
    }

    @Test
    public void uploadHereOpensTheLocalPickerForTheCurrentFolder() {
        tapEntry("Download");
        assertTrue(idleUntil(() -> names().contains("readme.txt")));
        later();
        manager.findViewById(R.id.tv_upload).performClick();
        Intent upload = nextStarted(manager);
        assertEquals(FileUploadActivity.class.getName(), upload.getComponent().getClassName());
        // The source_path extra carries the remote folder being viewed, here "/sdcard/Download".
        assertEquals("/sdcard/Download", upload.getStringExtra("source_path"));
        assertTrue(Environment.getExternalStorageDirectory().exists());
    }
}
