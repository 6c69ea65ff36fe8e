/*
 * Exercises the authorization screens against the local backend, whose JSON state the tests read
 * and edit directly: redeeming a code in FindAuthorizeActivity, answering pending authorizations
 * in CloudPhoneAuthorizeActivity, switching the manager's tabs, and
 * AuthorizeUtils.containsCloudPhone. setUp takes the backend from AppDriver.newProcess and sets up
 * the SDKs, because these screens are launched without passing the splash. Changes the app makes
 * through its requests become visible by reading the backend's state arrays.
 */
package com.torvenix.cloudphone.ui.activity.authorize;

import static com.torvenix.cloudphone.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvenix.cloudphone.AppDriver;
import com.torvenix.cloudphone.BmApplication;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.state.AppState;
import com.torvenix.cloudphone.ui.activity.HomeActivity;
import com.torvenix.cloudphone.ui.fragment.HomeFragment;
import com.torvenix.cloudphone.ui.view.indicator.ColorTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AuthorizeTest {

    @After
    public void settle() {
        AppDriver.settle();
    }

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppDriver.newProcess();
        // The splash would normally call this after consent, and these tests start past the
        // splash.
        BmApplication.getInstance().initSdks();
    }

    /**
     * Reads the entry at this index from the backend's live state, so assertions see status
     * changes made by the app's requests.
     */
    private JsonObject authorization(int index) {
        return backend.state().getAsJsonArray("authorizations").get(index).getAsJsonObject();
    }

    /**
     * Enters the code, sets the agreement box and presses confirm, then idles one second so that
     * validation and any request have run. The activity is returned so tests can read tvRemind or
     * check whether it is finishing.
     */
    private FindAuthorizeActivity typed(String code, boolean checked) {
        FindAuthorizeActivity find = Robolectric.buildActivity(FindAuthorizeActivity.class).setup().get();
        find.etSearch.setText(code);
        find.cbBrand.setChecked(checked);
        find.confirmTv.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return find;
    }

    @Test
    public void aValidCodeWithTheBoxCheckedGivesAPhoneAndRefreshesHome() {
        backend.state().remove("promo");
        backend.state().getAsJsonObject("version").addProperty("versionCode", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home first loads the three phones in the seed. A successful redemption adds a fourth,
        // which appears at index 2, and home keeps HomeFragment as its first fragment.
        assertTrue(idleUntil(() -> AppState.cloudPhoneList.size() == 3));

        FindAuthorizeActivity find = typed("AUTH123456", true);
        // On success the find screen finishes itself and shows the success toast.
        assertTrue(idleUntil(find::isFinishing));
        assertEquals("授权成功，已获得一台授权手机", ShadowToast.getTextOfLatestToast());
        assertTrue(idleUntil(() -> AppState.cloudPhoneList.size() == 4));
        assertEquals("好友的云手机", AppState.cloudPhoneList.get(2).getPhoneId());
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
    }

    @Test
    public void anEmptyOrShortCodeOrAnUncheckedBoxSaysSoAndSendsNothing() {
        // The empty code and the six-character code are both rejected with a remind text. An
        // unchecked box only toasts. AUTH123456 is still present in authCodes afterwards, so
        // nothing was redeemed.
        assertEquals("授权码不能为空", typed("", true).tvRemind.getText().toString());
        assertEquals("请输入正确的授权码", typed("AUTH12", true).tvRemind.getText().toString());
        FindAuthorizeActivity unchecked = typed("AUTH123456", false);
        assertEquals("请阅读并勾选云授权协议", ShadowToast.getTextOfLatestToast());
        assertFalse(unchecked.isFinishing());
        assertTrue(backend.state().getAsJsonObject("authCodes").has("AUTH123456"));

        // A code the backend does not know gets its rejection text only after the request returns,
        // so the check polls with idleUntil.
        FindAuthorizeActivity wrong = typed("WRONG12345", true);
        assertTrue(idleUntil(() -> "授权码无效或已被使用".contentEquals(wrong.tvRemind.getText())));
    }

    /** The authorization page of the seed's phone at that index, once its two rows are listed. */
    private ListView authorizationsOf(int phoneIndex) {
        // The phone is parsed from the backend's phones array and passed as the "contentBean"
        // extra, the extra name LaunchApp also uses.
        CloudPhoneInfo.ContentBean phone = new Gson().fromJson(backend.state().getAsJsonArray("phones").get(phoneIndex),
                CloudPhoneInfo.ContentBean.class);
        CloudPhoneAuthorizeActivity screen = (CloudPhoneAuthorizeActivity) AppDriver.launch(new Intent(
                RuntimeEnvironment.getApplication(), CloudPhoneAuthorizeActivity.class).putExtra("contentBean", phone));
        ListView list = screen.findViewById(R.id.lv_authorize);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 2));
        return list;
    }

    @Test
    public void aPendingAuthorizationTheUserGaveIsListedButNotAnswerable() {
        ListView list = authorizationsOf(0);
        // Row 1 of the first phone is a pending authorization the user gave; tapping it opens no
        // dialog.
        assertEquals("云手机-5001 · 用户D · 待处理", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        assertNull(AppDriver.showingDialog());
    }

    @Test
    public void pendingAuthorizationsAreAcceptedOrRefusedOnTheBackendEvery60sToo() {
        ListView list = authorizationsOf(2);

        // Both rows of phone 2 are pending and received. Choice 0 accepts backend entry 1 and
        // choice 1 refuses entry 2, and each answer shows up in the backend state, in a toast and
        // in the row's text.
        shadowOf(list).performItemClick(0);
        shadowOf(((AlertDialog) AppDriver.showingDialog()).getListView()).performItemClick(0);
        assertTrue(idleUntil(() -> "active".equals(authorization(1).get("status").getAsString())));
        assertTrue(idleUntil(() -> "已获得一台授权手机".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(idleUntil(() -> "云手机-5003 · 用户B · 已授权".equals(list.getAdapter().getItem(0))));

        shadowOf(list).performItemClick(1);
        shadowOf(((AlertDialog) AppDriver.showingDialog()).getListView()).performItemClick(1);
        assertTrue(idleUntil(() -> "refused".equals(authorization(2).get("status").getAsString())));
        assertTrue(idleUntil(() -> "已拒绝授权".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(idleUntil(() -> "云手机-5003 · 用户C · 已拒绝".equals(list.getAdapter().getItem(1))));

        // a new authorization shows with the next reload, 60 s later
        backend.state().getAsJsonArray("authorizations").add(JsonParser.parseString(
                "{id: 205, cloudPhoneId: 5003, phoneName: '云手机-5003', userName: '用户D', direction: 'received', status: 'pending'}"));
        // Thirty seconds plus a tick still shows two rows, so no reload has run yet; thirty-one
        // more seconds pass the 60 s mark and the third row appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        AppDriver.tick();
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 3));
    }

    @Test
    public void managerTabsFollowThePagerAndListBothDirections() {
        AuthorizeManagerActivity manager = Robolectric.buildActivity(AuthorizeManagerActivity.class).setup().get();
        // Waits until the pager shows a row, so the tabs are checked only after the lists have
        // loaded.
        assertTrue(idleUntil(() -> AppDriver.texts(manager.mViewpager).stream()
                .anyMatch(t -> "云手机-5001 · 用户A · 已授权".contentEquals(t.getText()))));
        int black = ContextCompat.getColor(manager, R.color.black);
        int gray = ContextCompat.getColor(manager, R.color.color_909090);
        // This is the second tab's title view. Clicking it moves the pager to page 1, turns that
        // title black and greys out the first tab.
        View tabs = AppDriver.texts(manager.mIndicator).get(1);
        tabs.performClick();
        assertEquals(1, manager.mViewpager.getCurrentItem());
        assertEquals(black, ((ColorTitleView) tabs).getCurrentTextColor());
        assertEquals(gray, AppDriver.texts(manager.mIndicator).get(0).getCurrentTextColor());
    }

    @Test
    public void containsCloudPhoneLooksTheIdUpInTheList() {
        // containsCloudPhone searches AppState.cloudPhoneList by cloudPhoneId. The test replaces
        // the list, first with an empty one and then with a single phone, 5001, so 5002 is not
        // found.
        AppState.cloudPhoneList = new java.util.ArrayList<>();
        assertFalse(AuthorizeUtils.containsCloudPhone(5001));
        AppState.cloudPhoneList.add(new Gson().fromJson("{cloudPhoneId: 5001}", CloudPhoneInfo.ContentBean.class));
        assertTrue(AuthorizeUtils.containsCloudPhone(5001));
        assertFalse(AuthorizeUtils.containsCloudPhone(5002));
    }
}
