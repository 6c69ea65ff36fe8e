/*
 * Robolectric tests for MultiControlActivity over three backend phones; each starts only after the
 * activity has loaded all three. They check the periodic refresh, driven by message 1 on
 * refreshHandler, and how scrolling stops and restarts it. They also check group renaming,
 * deletion and moves, which end up in the backend's groupId fields. Finally, they queue a file or
 * installed apps for upload to the checked phones. Upload tests read FileUploadEntity rows from
 * the DaoManager database and the service intent Robolectric recorded, without running the
 * service.
 */
package com.torvenix.cloudphone.ui.activity.multicontrol;

import static com.torvenix.cloudphone.AppDriver.idleUntil;
import static com.torvenix.cloudphone.AppDriver.nextStarted;
import static com.torvenix.cloudphone.AppDriver.row;
import static com.torvenix.cloudphone.AppDriver.showingDialog;
import static com.torvenix.cloudphone.AppDriver.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.torvenix.cloudphone.AppDriver;
import com.torvenix.cloudphone.BmApplication;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;
import com.torvenix.cloudphone.db.DaoManager;
import com.torvenix.cloudphone.mvp.presenter.MultiControlPresenter;
import com.torvenix.cloudphone.state.AppState;
import com.torvenix.cloudphone.ui.activity.AppInstallActivity;
import com.torvenix.cloudphone.ui.service.UploadService;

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
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MultiControlTest {

    private BackendServer backend;
    private MultiControlActivity multi;

    @Before
    public void setUp() {
        backend = AppDriver.newProcess();
        BmApplication.getInstance().initSdks();
        multi = Robolectric.buildActivity(MultiControlActivity.class).setup().get();
        assertTrue(idleUntil(() -> multi.cloudPhones.size() == 3));
    }

    private String phoneField(int index, String field) {
        // Reads a field of the phone at that index from the backend state as a string.
        return backend.state().getAsJsonArray("phones").get(index).getAsJsonObject().get(field).getAsString();
    }

    private void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void refreshLoopTakesThePhonesStatesAndReschedules() {
        // The backend record is changed directly, and then the looper runs past one refresh
        // interval, counted in seconds, so the loop must pick up the new status.
        backend.state().getAsJsonArray("phones").get(1).getAsJsonObject().addProperty("status", "stopped");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AppState.REFRESH_INTERVAL + 1));
        assertTrue(idleUntil(() -> "stopped".equals(multi.cloudPhones.get(1).getStatus())));
        // A pending message 1 shows the round scheduled the next one.
        assertTrue(multi.refreshHandler.hasMessages(1));
        assertTrue(idleUntil(() -> multi.cloudPhones.get(0).getScreenCaptureInfo() != null));

        // with no interval set the next round comes after 3.5 s
        int[] rounds = new int[1];
        // A stub presenter that only counts calls, so rounds can be counted without any backend
        // replies.
        multi.presenter = new MultiControlPresenter() {
            @Override
            public void refreshCloudPhones(List<CloudPhoneInfo.ContentBean> phones, String ids) {
                rounds[0]++;
            }
        };
        multi.refreshInterval = 0;
        multi.refreshHandler.removeMessages(1);
        // Pending messages are removed before one is sent, so exactly one round is queued. idle
        // runs it (count 1); after 3400 ms there is no second round; 200 ms later, 3600 ms in all
        // and past 3.5 s, the second one arrives.
        multi.refreshHandler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertEquals(1, rounds[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, rounds[0]);
    }

    @Test
    public void scrollingStopsTheRefreshAndIdleRestartsItWithTheVisibleRangeClamped() {
        RecyclerView previews = multi.findViewById(R.id.rv_previews);
        ActivityScrollListener scroll = new ActivityScrollListener(multi);
        scroll.onScrollStateChanged(previews, RecyclerView.SCROLL_STATE_DRAGGING);
        // Dragging must remove the pending refresh.
        assertFalse(multi.refreshHandler.hasMessages(1));
        // A second passes before the first stop, unlike the immediate repeat below.
        later();
        // Removing the third phone leaves two, so the visible range set when the refresh restarts
        // must fall within 0 to 1.
        multi.cloudPhones.remove(2);
        scroll.onScrollStateChanged(previews, RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(multi.refreshHandler.hasMessages(1));
        assertTrue(multi.firstVisibleItem >= 0);
        assertTrue(multi.lastVisibleItem <= 1);
        // stopping again at once is throttled, but the loop still goes on
        scroll.onScrollStateChanged(previews, RecyclerView.SCROLL_STATE_DRAGGING);
        scroll.onScrollStateChanged(previews, RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(multi.refreshHandler.hasMessages(1));
    }

    @Test
    public void renamingAGroupRefusesAnEmptyNameAndDeletingOneMovesItsPhones() {
        // The listener is built on the activity to stand in for the group list's callbacks;
        // position 1 is the second group.
        GroupItemListener groups = new GroupItemListener(multi);
        groups.onItemMenuClick(multi.findViewById(R.id.rv_groups), 1);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_rename).performClick();
        tapText(showingDialog().getWindow().getDecorView(), "确定");
        // The empty name is refused with a toast, and the same dialog stays open for the next
        // input.
        assertEquals("分组名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) showingDialog().findViewById(R.id.et_input)).setText("手游");
        tapText(showingDialog().getWindow().getDecorView(), "确定");
        assertTrue(idleUntil(() -> "手游".equals(multi.groupList.get(1).getName())));

        groups.onItemMenuClick(multi.findViewById(R.id.rv_groups), 1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        tapText(showingDialog().getWindow().getDecorView(), "确定");
        assertTrue(idleUntil(() -> multi.groupList.size() == 1));
        // Once the second group is deleted, one group remains and backend phone 2, which belonged
        // to it, has groupId "1".
        assertEquals("1", phoneField(2, "groupId"));
    }

    @Test
    public void checkingAGroupChecksItsPhonesAndTheyMoveToAnotherGroup() {
        // Checking group 0 checks and selects each of its phones, and the count label shows both.
        new GroupItemListener(multi).onGroupCheckedChanged(0, true);
        assertTrue(multi.groupList.get(0).getPhoneList().stream().allMatch(p -> p.isChecked() && p.isSelected()));
        assertEquals("已选 2 台", ((android.widget.TextView) multi.findViewById(R.id.tv_checked_count)).getText().toString());

        multi.findViewById(R.id.tv_move_group).performClick();
        RecyclerView picker = showingDialog().findViewById(R.id.recyclerView);
        row(picker, 2).performClick(); // 0 creates a group, then 默认分组, 游戏
        // Both checked phones must get groupId "2" in the backend, and the second group then lists
        // three phones: its own one plus the two that moved.
        assertTrue(idleUntil(() -> "2".equals(phoneField(0, "groupId")) && "2".equals(phoneField(1, "groupId"))));
        assertTrue(idleUntil(() -> multi.groupList.get(1).getPhoneList().size() == 3));
    }

    @Test
    public void aFileForTheCheckedPhonesIsQueuedForUpload() throws IOException {
        new GroupItemListener(multi).onGroupCheckedChanged(0, true);
        later();
        multi.findViewById(R.id.tv_upload_file).performClick();
        Intent open = nextStarted(multi);
        // The intent for the upload screen carries the checked phones' instance ids joined by a
        // comma.
        assertEquals("ins-5001,ins-5002", open.getStringExtra("sInstanceIds"));
        // The files are written before the picker is launched so its first listing includes them.
        File docs = new File(Environment.getExternalStorageDirectory(), "Docs");
        assertTrue(docs.mkdirs() || docs.isDirectory());
        for (File file : new File[]{new File(Environment.getExternalStorageDirectory(), "notes.txt"), new File(docs, "memo.txt")}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[100]);
            }
        }
        MultiControlFileUploadActivity upload = (MultiControlFileUploadActivity) AppDriver.launch(open);
        RecyclerView files = upload.findViewById(R.id.recyclerview_file);
        // a file chosen before entering a folder is not the folder's
        tapFile(files, "notes.txt");
        tapFile(files, "Docs");
        upload.findViewById(R.id.tv_upload).performClick();
        // Upload after entering Docs is refused, because notes.txt was chosen outside that folder.
        assertEquals("请选择要上传的文件", ShadowToast.getTextOfLatestToast());
        later();
        tapFile(files, "memo.txt");
        upload.findViewById(R.id.tv_upload).performClick();
        List<FileUploadEntity> records = DaoManager.getInstance().getDaoSession().getFileUploadEntityDao().loadAll();
        assertEquals(1, records.size());
        assertTrue(records.get(0).getIsMultiUpload());
        assertEquals("ins-5001,ins-5002", records.get(0).getInstanceIds());
        assertEquals("memo.txt", new File(records.get(0).getFilePath()).getName());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service intent's "key" extra must equal the record's key, tying the service start to
        // that row.
        assertEquals(records.get(0).getKey(), service.getStringExtra("key"));
    }

    private void tapFile(RecyclerView files, String name) {
        // Taps the first row whose first text matches, then idles a second for the debounce; if no
        // row matches it only idles.
        for (int i = 0; i < files.getAdapter().getItemCount(); i++) {
            if (AppDriver.texts(row(files, i)).get(0).getText().toString().equals(name)) {
                row(files, i).performClick();
                break;
            }
        }
        later();
    }

    private static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The publicSourceDir path is never created on disk; the queued record later carries it as
        // its file path.
        info.applicationInfo.publicSourceDir = "/data/app/" + packageName + ".apk";
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void installPickerSearchesAndChecksAppsThenQueuesThemForTheCheckedPhones() {
        installApp("com.example.alpha");
        installApp("com.example.beta");
        // Checking the second group selects the phone whose instance id the record must carry,
        // "ins-5003".
        new GroupItemListener(multi).onGroupCheckedChanged(1, true);
        later();
        multi.findViewById(R.id.tv_install_app).performClick();
        AppInstallActivity install = (AppInstallActivity) AppDriver.launch(nextStarted(multi));
        RecyclerView apps = install.findViewById(R.id.rv_apps);
        assertEquals(2, apps.getAdapter().getItemCount());
        EditText search = install.findViewById(R.id.et_search);
        search.setText("alpha");
        // The IME search action filters to one row, and clearing the text brings both back without
        // another action.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, apps.getAdapter().getItemCount());
        search.setText("");
        assertEquals(2, apps.getAdapter().getItemCount());
        // Row 1 is the beta app, as the record's file path confirms.
        row(apps, 1).performClick();

        install.findViewById(R.id.tv_install).performClick();
        // Installing queues one apk record for the checked phone and starts UploadService.
        FileUploadEntity record = DaoManager.getInstance().getDaoSession().getFileUploadEntityDao().loadAll().get(0);
        assertTrue(record.getIsApkFile());
        assertEquals("ins-5003", record.getInstanceIds());
        assertEquals("/data/app/com.example.beta.apk", record.getFilePath());
        assertEquals(UploadService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
