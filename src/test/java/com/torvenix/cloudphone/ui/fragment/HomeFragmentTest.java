/*
 * Opens the home screen against the backend's JSON state and drives its phone list fragment: cards
 * and groups, renaming, the per-phone options menu, card snapping, search, the promotion dialog
 * and the update prompt. openHome either strips the promotion and the newer version or leaves
 * them, builds HomeActivity, takes its first fragment and waits for the phone list to load. Tests
 * then act through the fragment's fields, HomePhoneItemListener and views, and compare the result
 * with what the backend stored. Each test starts a new process in setUp and ends with
 * AppDriver.settle().
 */
package com.torvenix.cloudphone.ui.fragment;

import static com.torvenix.cloudphone.AppDriver.idleUntil;
import static com.torvenix.cloudphone.AppDriver.nextStarted;
import static com.torvenix.cloudphone.AppDriver.showingDialog;
import static com.torvenix.cloudphone.AppDriver.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvenix.cloudphone.AppDriver;
import com.torvenix.cloudphone.BmApplication;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.dialog.ActivityContentDialog;
import com.torvenix.cloudphone.dialog.InputDialog;
import com.torvenix.cloudphone.ui.activity.HomeActivity;
import com.torvenix.cloudphone.ui.activity.device.DeviceActivity;
import com.torvenix.cloudphone.ui.activity.set.ProtocolWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @After
    public void settle() {
        // Runs after every test, whatever dialogs or loading work the test left on the home
        // screen.
        AppDriver.settle();
    }

    private BackendServer backend;
    /**
     * Set by openHome; a test that calls openHome again replaces both with the newest instances.
     */
    private HomeActivity home;
    private HomeFragment fragment;

    @Before
    public void setUp() {
        backend = AppDriver.newProcess();
        BmApplication.getInstance().initSdks();
    }

    /** Home without the promotion and with no newer version, unless a test asks for them. */
    private void openHome(boolean promoAndUpdate) {
        // With the promotion removed and versionCode set to 1, neither the promotion dialog nor
        // the update prompt gets in the way of list tests.
        if (!promoAndUpdate) {
            backend.state().remove("promo");
            backend.state().getAsJsonObject("version").addProperty("versionCode", 1);
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first fragment in the manager is taken to be HomeFragment, and the cast fails
        // otherwise.
        fragment = (HomeFragment) home.getSupportFragmentManager().getFragments().get(0);
        // The list always holds the buy card, so more than one entry means phones have arrived.
        assertTrue(idleUntil(() -> fragment.phoneList.size() > 1));
        // One more second of main-looper time lets work posted after the load run before the test
        // acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private JsonObject phone(String id) throws Exception {
        // Reads the phone from the backend, so the test sees what the app wrote rather than what
        // it shows.
        return backend.phone(id);
    }

    @Test
    public void listShowsTheStandInsPhonesInCardsAndGroups() {
        openHome(false);
        assertEquals(4, fragment.phoneList.size()); // three phones and the card to buy one
        assertEquals("云手机-5001", fragment.phoneList.get(0).getPhoneId());
        assertEquals(2, fragment.groupList.size());
        assertEquals(1, fragment.groupList.get(1).getPhoneList().size());
        // The index counts phones only: the buy card makes four entries, but the total shown is 3.
        assertEquals("1/3", fragment.phoneIndexTv.getText().toString());
        // The default group's title carries its phone count; two phones here, since group 1 holds
        // the third.
        assertTrue(AppDriver.texts(home.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.getText().toString().equals("默认分组 (2)")));
    }

    @Test
    public void renameRefusesAnEmptyNameAndRenamesOnTheBackend() throws Exception {
        openHome(false);
        // Group 0, child 1 is the phone the backend stores under id 102, as the last assertion
        // shows.
        new HomePhoneItemListener(fragment).onRenameClick(0, 1);
        InputDialog dialog = (InputDialog) showingDialog();
        tapText(dialog.getWindow().getDecorView(), "确定");
        // An empty input is refused with a toast and leaves the dialog open.
        assertEquals("设备名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_input)).setText("工作机");
        tapText(dialog.getWindow().getDecorView(), "确定");
        assertFalse(dialog.isShowing());
        assertTrue(idleUntil(() -> "工作机".equals(fragment.groupList.get(0).getPhoneList().get(1).getPhoneId())));
        assertEquals("工作机", phone("102").get("phoneId").getAsString());
    }

    @Test
    public void moreOnAWatchOnlyPhoneRefusesAndOnAnOwnPhoneOffersTheOptions() {
        // Gives the third seeded phone an authorization with behavior 2 and strategy 1, which
        // makes the listener refuse; in the grouped list that phone is group 1, child 0.
        backend.state().getAsJsonArray("phones").get(2).getAsJsonObject()
                .add("authorition", JsonParser.parseString("{authorizationBehavior:2, authorizationStrategy:1}"));
        openHome(false);
        HomePhoneItemListener listener = new HomePhoneItemListener(fragment);
        listener.onMoreClick(1, 0);
        assertEquals("当前设备仅被授权观看，暂无法启用更多选项", ShadowToast.getTextOfLatestToast());

        // A second of main-looper time passes between the two taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        listener.onMoreClick(0, 0);
        AlertDialog options = (AlertDialog) showingDialog();
        ListView items = options.getListView();
        assertEquals(6, items.getAdapter().getCount()); // the hidden entries stay hidden
        // The first menu item is the enter-device entry, and tapping it starts DeviceActivity.
        assertEquals(home.getString(R.string.menu_enter_device), items.getAdapter().getItem(0));
        assertFalse(fragment.isRequestingOptions);
        shadowOf(items).performItemClick(0);
        Intent device = nextStarted(home);
        assertEquals(DeviceActivity.class.getName(), device.getComponent().getClassName());
    }

    @Test
    public void snappingToAnotherCardAsksForItsScreenshot() throws Exception {
        openHome(false);
        RecyclerView cards = home.findViewById(R.id.rv_phone_card);
        // a fling to the second card
        cards.getOnFlingListener().onFling(2000, 0);
        // Snapping to card 1 moves the index to 2/3 and requests that card's screenshot, which the
        // backend counts in the phone's captures field.
        assertEquals(1, fragment.currentPosition);
        assertEquals("2/3", fragment.phoneIndexTv.getText().toString());
        assertTrue(idleUntil(() -> fragment.phoneList.get(1).getScreenCaptureInfo() != null));
        assertTrue(phone("102").get("captures").getAsInt() >= 1);
    }

    @Test
    public void searchWatcherTogglesTheClearIconAndTheSearchFilters() {
        openHome(false);
        EditText search = home.findViewById(R.id.et_search);
        search.setText("5003");
        // Typing alone, before any search tap, shows the clear icon and copies the text into
        // searchKey.
        assertEquals(View.VISIBLE, fragment.editDeleteIv.getVisibility());
        assertEquals("5003", fragment.searchKey);
        home.findViewById(R.id.tv_search).performClick();
        // After the tap on tv_search the list shrinks from four entries to two.
        assertTrue(idleUntil(() -> fragment.phoneList.size() == 2));
        fragment.editDeleteIv.performClick();
        // Clearing hides the icon as INVISIBLE rather than GONE, empties searchKey and reloads the
        // full list of four.
        assertEquals(View.INVISIBLE, fragment.editDeleteIv.getVisibility());
        assertEquals("", fragment.searchKey);
        assertTrue(idleUntil(() -> fragment.phoneList.size() == 4));
    }

    @Test
    public void promoJumpsToItsLinkAndACheckedCloseHidesItForGood() {
        // Only the update is disabled, so the promotion is the one dialog that can appear.
        backend.state().getAsJsonObject("version").addProperty("versionCode", 1);
        openHome(true);
        assertTrue(idleUntil(() -> AppDriver.shown(ActivityContentDialog.class) != null));
        ActivityContentDialog promo = AppDriver.shown(ActivityContentDialog.class);
        // Tapping the image opens the promotion's link in ProtocolWebViewActivity and dismisses
        // the dialog.
        promo.findViewById(R.id.ratioImageView).performClick();
        Intent page = nextStarted(home);
        assertEquals(ProtocolWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.service.example/activity/newyear.html", page.getStringExtra("url"));
        assertFalse(promo.isShowing());

        // A second home screen in the same process shows the promotion again, since the first one
        // was only tapped, not closed with the box checked.
        openHome(true);
        assertTrue(idleUntil(() -> AppDriver.shown(ActivityContentDialog.class) != null));
        promo = AppDriver.shown(ActivityContentDialog.class);
        ((CheckBox) promo.findViewById(R.id.cb_brand)).setChecked(true);
        // Closing with cb_brand checked is what keeps the promotion away on the next opening.
        promo.findViewById(R.id.iv_cancel).performClick();

        openHome(true);
        // Twenty ticks give a promotion time to appear before the test asserts that none did;
        // idleUntil cannot wait for something that should never appear.
        for (int i = 0; i < 20; i++) {
            AppDriver.tick();
        }
        assertEquals(null, AppDriver.shown(ActivityContentDialog.class));
    }

    @Test
    public void newerVersionPromptsAndAForcedUpdateShowsItsProgressThenInstalls() {
        backend.state().remove("promo");
        // A forced update, given as the string "1", hides the close icon so the prompt cannot be
        // dismissed.
        backend.state().getAsJsonObject("version").addProperty("isForceUpdate", "1");
        openHome(true);
        assertTrue(idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("update") != null));
        UpdateInfoDialogFragment prompt = (UpdateInfoDialogFragment) home.getSupportFragmentManager().findFragmentByTag("update");
        View view = prompt.getView();
        assertEquals(View.GONE, view.findViewById(R.id.iv_close).getVisibility());
        assertEquals(" V1.1.1", ((TextView) view.findViewById(R.id.tv_app_version_code)).getText().toString());
        // Tapping the update button shows the progress layout, and the download then runs until an
        // install intent is started.
        view.findViewById(R.id.tv_stronger_update).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.id_iv_fragment_update_rl).getVisibility());
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since a local captured
        // by a lambda must be effectively final.
        assertTrue(idleUntil(() -> (install[0] = nextStarted(home)) != null));
        assertTrue(prompt.progressBar.getProgress() > 0);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent carries an APK as a content URI, and the home screen finishes after
        // starting it.
        assertEquals("content", install[0].getData().getScheme());
        assertTrue(home.isFinishing());
    }
}
