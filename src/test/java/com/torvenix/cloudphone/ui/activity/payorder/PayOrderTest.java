/*
 * Drives the renewal list and the purchase screen it opens through Robolectric, against a backend
 * whose JSON state the tests both read and edit. Each test starts a fresh process, opens the
 * renewal screen and waits for its three groups. It then checks rows by building their views from
 * the list's adapter and clicking each checkbox. The purchase helper checks two phones of billing
 * cycle 1, taps pay and launches the started purchase screen. order() reads what the backend
 * stored, so assertions can compare what the app sent with what the backend kept.
 */
package com.torvenix.cloudphone.ui.activity.payorder;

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
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvenix.cloudphone.AppDriver;
import com.torvenix.cloudphone.BmApplication;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.dialog.MessageDialog;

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
public class PayOrderTest {

    /**
     * Returned by AppDriver.newProcess(); its state() JSON is both the data the app loads and the
     * place tests look for what the app wrote.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        // A new process per test keeps one test's backend edits out of the next, and initSdks
        // follows so this process's application has its SDKs set up before any screen opens.
        backend = AppDriver.newProcess();
        BmApplication.getInstance().initSdks();
    }

    private RenewalCloudPhoneActivity renewal(Intent intent) {
        RenewalCloudPhoneActivity screen = (RenewalCloudPhoneActivity) AppDriver.launch(intent);
        // Every caller relies on the list being loaded, and three groups is what the seeded data
        // gives; a false result means the count was not reached within idleUntil's wait.
        assertTrue(idleUntil(() -> screen.expandableListView.getExpandableListAdapter().getGroupCount() == 3));
        return screen;
    }

    private static Intent renewalIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), RenewalCloudPhoneActivity.class);
    }

    /** Taps the checkbox of a phone in a group, as its row shows it. */
    private static void check(RenewalCloudPhoneActivity screen, int group, int child) {
        ExpandableListAdapter adapter = screen.expandableListView.getExpandableListAdapter();
        // The row comes from getChildView with a throwaway parent rather than from the on-screen
        // list, so the click reaches the listener the adapter binds without scrolling or expanding
        // groups first.
        View row = adapter.getChildView(group, child, false, null, new FrameLayout(screen));
        row.findViewById(R.id.cb_phone).performClick();
    }

    private PurchaseCloudPhoneActivity1 purchaseFromRenewal(RenewalCloudPhoneActivity screen) {
        check(screen, 1, 1); // 云手机-5001, billing cycle 1
        check(screen, 2, 0); // 云手机-5003, billing cycle 1
        // Moves the main looper clock on by one second so that work posted with a shorter delay
        // has run before pay is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.textview_pay).performClick();
        // The intent the renewal screen started is launched as a real activity, and waiting for a
        // selected pay channel means its channel list has loaded.
        PurchaseCloudPhoneActivity1 purchase = (PurchaseCloudPhoneActivity1) AppDriver.launch(nextStarted(screen));
        assertTrue(idleUntil(() -> purchase.selectedPayChannel != null));
        return purchase;
    }

    private JsonObject order() {
        // Assumes the order the purchase creates is stored under NO10001 in the backend's orders
        // object; getAsJsonObject gives null while it is not there.
        return backend.state().getAsJsonObject("orders").getAsJsonObject("NO10001");
    }

    @Test
    public void aGroupListThatFailsOffersARetryThatLoadsIt() {
        JsonObject group = backend.state().getAsJsonArray("groups").get(0).getAsJsonObject();
        JsonElement id = group.get("id");
        // A non-numeric id makes the group list request fail, which brings up the retry text; the
        // original id is kept so it can be put back.
        group.addProperty("id", "unreadable");
        RenewalCloudPhoneActivity screen = (RenewalCloudPhoneActivity) AppDriver.launch(renewalIntent());
        View decor = screen.getWindow().getDecorView();
        assertTrue(idleUntil(() -> AppDriver.texts(decor).stream().anyMatch(t -> "加载失败，点击重试".contentEquals(t.getText()))));
        // The id goes back before the tap so that the retried request succeeds and the three
        // groups load.
        group.add("id", id);
        tapText(decor, "加载失败，点击重试");
        assertTrue(idleUntil(() -> screen.expandableListView.getExpandableListAdapter().getGroupCount() == 3));
    }

    @Test
    public void renewalListPutsExpiringPhonesFirstAndExpandsThePreselectedPhonesGroup() {
        // Cycle 1 and phone 5001 are the preselection checked below: the group holding 5001 is
        // expanded and one device counts as selected.
        RenewalCloudPhoneActivity screen = renewal(renewalIntent().putExtra("reNewalCycleId", 1).putExtra("reNewalPhoneId", 5001));
        ExpandableListAdapter adapter = screen.expandableListView.getExpandableListAdapter();
        assertEquals(1, adapter.getChildrenCount(0)); // 12小时30分 left: under three days
        // The expiring group sits at index 0, and its only phone here is 5003.
        assertEquals("云手机-5003", ((com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo.ContentBean) adapter.getChild(0, 0)).getPhoneId());
        assertTrue(screen.expandableListView.isGroupExpanded(1));
        assertEquals("已选择1台设备", screen.devicesSelectTv.getText().toString());
        // a phone of another billing cycle cannot be checked (the group lists the earliest end first)
        View other = adapter.getChildView(1, 0, false, null, new FrameLayout(screen));
        assertFalse(other.findViewById(R.id.cb_phone).isEnabled());
    }

    @Test
    public void thePhoneTheSeedsAuthorizationCodeGivesIsListedForRenewal() {
        // what redeeming AUTH123456 does on the backend
        backend.state().getAsJsonArray("phones").add(backend.state().getAsJsonObject("authCodes")
                .getAsJsonObject("AUTH123456").getAsJsonObject("phone"));
        // The phone exists only as a copy in the phones array, yet group 1 now holds three phones
        // with the added one first.
        ExpandableListAdapter adapter = renewal(renewalIntent()).expandableListView.getExpandableListAdapter();
        assertEquals(3, adapter.getChildrenCount(1));
        assertEquals("好友的云手机", ((com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo.ContentBean) adapter.getChild(1, 0)).getPhoneId());
    }

    @Test
    public void payingWithNothingCheckedSaysSo() {
        RenewalCloudPhoneActivity screen = renewal(renewalIntent());
        screen.findViewById(R.id.textview_pay).performClick();
        // Nothing is checked, so pay stops at a toast and no purchase screen is started.
        assertEquals("请选择要续费的设备", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkingTwoPhonesCountsEachOnceAndOpensThePurchaseForBoth() {
        RenewalCloudPhoneActivity screen = renewal(renewalIntent());
        // 5003 sits in both group 0 and group 2, yet the count below is 2, so a phone checked
        // through either listing counts once.
        check(screen, 0, 0); // 云手机-5003, listed in the expiring group too
        check(screen, 1, 1); // 云手机-5001
        assertEquals("已选择2台设备", screen.devicesSelectTv.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.textview_pay).performClick();
        Intent purchase = nextStarted(screen);
        assertEquals(PurchaseCloudPhoneActivity1.class.getName(), purchase.getComponent().getClassName());
        // The ids arrive as 5001 then 5003 although 5003 was checked first, so the extra is not
        // built in the order of checking.
        assertEquals("5001,5003", purchase.getStringExtra("reNewalPhoneIds"));
        assertEquals(1, purchase.getIntExtra("reNewalCycleId", 0));
        assertTrue(purchase.getBooleanExtra("isReNewal", false));
    }

    @Test
    public void theOrderStaysUnpaidWhenTheUserDidNotPayAndTheChannelIsTheChosenOne() {
        PurchaseCloudPhoneActivity1 purchase = purchaseFromRenewal(renewal(renewalIntent()));
        // The total for the two phones checked in purchaseFromRenewal.
        assertEquals("¥79.80", purchase.costTextView.getText().toString());
        // Row 1 is the channel the next assertion expects to be alipay.
        row(purchase.rvPayChannelRecyclerView, 1).performClick();
        row(purchase.rvPayChannelRecyclerView, 1); // drawn again
        assertEquals("alipay", purchase.selectedPayChannel.getChannel());
        // Only one channel may be checked after the switch, so the one selected before must have
        // been unchecked.
        assertEquals(1, purchase.payChannels.stream().filter(c -> c.isChecked()).count());

        purchase.payTextView.performClick();
        // Pay creates the order first, as the next two assertions show; the MessageDialog that
        // follows is where the user says whether they paid.
        assertTrue(idleUntil(() -> AppDriver.showingDialog() instanceof MessageDialog));
        assertEquals("alipay", order().get("channel").getAsString());
        assertEquals("5001,5003", order().get("phoneIds").getAsString());
        // Cancelling leads to a status check that finds the order unpaid, which toasts and keeps
        // the purchase screen open.
        tapText(showingDialog().getWindow().getDecorView(), "取消");
        assertTrue(idleUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(purchase.isFinishing());
    }

    @Test
    public void aPaidOrderClosesTheRenewalScreen() {
        RenewalCloudPhoneActivity screen = renewal(renewalIntent());
        PurchaseCloudPhoneActivity1 purchase = purchaseFromRenewal(screen);
        purchase.payTextView.performClick();
        assertTrue(idleUntil(() -> AppDriver.showingDialog() instanceof MessageDialog));
        order().addProperty("paid", true); // the test's own call: the user paid elsewhere
        // With paid already set, confirming makes the status check succeed, which finishes both
        // the purchase screen and the renewal screen beneath it.
        tapText(showingDialog().getWindow().getDecorView(), "确定");
        assertTrue(idleUntil(screen::isFinishing));
        assertTrue(purchase.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
