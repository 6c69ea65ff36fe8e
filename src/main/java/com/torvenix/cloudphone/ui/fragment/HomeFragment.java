/*
 * Runs the phones tab from a CloudPhoneControlPresenter: reload asks it for the list with the
 * current searchKey, and its answers come back through showPhones, showDeviceOptions and
 * showToast. phoneList feeds horizontal cards with one extra trailing entry for buying, and
 * groupList feeds the group list. The presenter, the EventBus registration, the refresh handler
 * and the banner ad are set up in onCreateView and released in onDestroyView. Between those two
 * calls, onResume, onPause and onHiddenChanged pass the real visibility to setPageVisible, which
 * shows a ready banner and keeps one delayed message queued on refreshHandler. The first list
 * answer also fetches a promotion and starts an update check.
 */
package com.torvenix.cloudphone.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvishew.xlog.XLog;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.base.BasePresenter;
import com.torvenix.cloudphone.data.cloudphone.ActivityContentInfo;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.MenuItem;
import com.torvenix.cloudphone.data.cloudphone.group.CloudPhoneGroupInfo;
import com.torvenix.cloudphone.data.event.HomeCloudPhoneListRefreshEvent;
import com.torvenix.cloudphone.dialog.ActivityContentDialog;
import com.torvenix.cloudphone.dialog.InputDialog;
import com.torvenix.cloudphone.mvp.presenter.CloudPhoneControlPresenter;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.RxSchedulers;
import com.torvenix.cloudphone.ui.activity.authorize.CloudPhoneAuthorizeActivity;
import com.torvenix.cloudphone.ui.activity.device.DeviceActivity;
import com.torvenix.cloudphone.ui.activity.filemanager.MyFileManagerActivity;
import com.torvenix.cloudphone.ui.activity.payorder.RenewalCloudPhoneActivity;
import com.torvenix.cloudphone.ui.activity.set.ProtocolWebViewActivity;
import com.torvenix.cloudphone.ui.adapter.group.PhoneGroupAdapter;
import com.torvenix.cloudphone.util.PhoneOperations;
import com.torvenix.cloudphone.util.SharedPrefsUtil;
import com.torvenix.cloudphone.util.UpdateVersionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The phones tab: a card per phone (the last card buys a new one) with its screenshot, the groups
 * with their phones, search, and a banner when the ad SDK has one.
 */
public class HomeFragment extends Fragment {

    /** An operation record for the log file. */
    interface OperationLog {
        void log(String message);
    }

    /**
     * Preference key for the jump link of the promotion whose dialog was last dismissed. A
     * promotion with the same link is not shown again.
     */
    private static final String KEY_PROMO_CLOSED = "promo_closed_link";

    Context context;
    BasePresenter presenter;
    /**
     * Writes info-level entries through XLog under the tag HomeFragment.
     */
    final OperationLog logger = message -> XLog.tag("HomeFragment").i(message);
    /**
     * The phones from the last answer plus one empty trailing entry for the buy card, so its size
     * is always one more than the phone count. PhoneCardAdapter shares this list.
     */
    final List<CloudPhoneInfo.ContentBean> phoneList = new ArrayList<>();
    final List<CloudPhoneGroupInfo.ContentBean> groupList = new ArrayList<>();
    public BaseQuickAdapter<CloudPhoneInfo.ContentBean, BaseViewHolder> phoneAdapter;
    PhoneGroupAdapter groupAdapter;
    TextView phoneIndexTv;
    View editDeleteIv;
    ViewGroup advFl;
    GMBannerAd bannerAd;
    /**
     * showBannerAd and setPageVisible only add the banner when this is true.
     */
    boolean bannerReady;
    /**
     * Kept equal to the visibility passed to setPageVisible.
     */
    boolean canShowBanner;
    Handler refreshHandler;
    InputDialog renameDialog;
    /**
     * Cleared as soon as a device option list arrives in showDeviceOptions.
     */
    boolean isRequestingOptions;
    boolean isPageVisible;
    String searchKey = "";
    /**
     * Index of the card whose screenshot is requested after each list. It never points at the buy
     * card after showPhones.
     */
    int currentPosition;
    int lastSnapPosition = -1;
    /**
     * Makes the promotion and the update check run only on the first list answer.
     */
    private boolean firstLoad = true;
    /**
     * Created on first use and reused for every later loading message.
     */
    private ProgressDialog loadingDialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        context = getContext();
        presenter = new CloudPhoneControlPresenter();
        // Attached before the first reload below, because the presenter reports its answers to
        // this view.
        presenter.attachView(this);
        // setPageVisible schedules its delayed message on this handler, and onDestroyView clears
        // it.
        refreshHandler = new HomeRefreshHandler(this);
        phoneIndexTv = view.findViewById(R.id.tv_phone_index);
        advFl = view.findViewById(R.id.fl_adv);
        editDeleteIv = view.findViewById(R.id.iv_edit_delete);
        EditText searchEt = view.findViewById(R.id.et_search);
        searchEt.addTextChangedListener(new HomeSearchWatcher(this));
        // Returning false leaves the action unconsumed, so the keyboard still does its own
        // handling after the reload starts.
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                reload();
            }
            return false;
        });
        view.findViewById(R.id.tv_search).setOnClickListener(v -> reload());
        // The clear icon empties the search box and reloads at once.
        editDeleteIv.setOnClickListener(v -> {
            searchEt.setText("");
            reload();
        });

        RecyclerView cards = view.findViewById(R.id.rv_phone_card);
        cards.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        phoneAdapter = new PhoneCardAdapter(this, R.layout.item_phone_card, phoneList);
        cards.setAdapter(phoneAdapter);
        new HomeCardSnapHelper(this).attachToRecyclerView(cards);

        RecyclerView groups = view.findViewById(R.id.rv_group);
        groups.setLayoutManager(new LinearLayoutManager(context));
        groupAdapter = new PhoneGroupAdapter(R.layout.item_phone_group, groupList);
        groupAdapter.setOnItemActionListener(new HomePhoneItemListener(this));
        groups.setAdapter(groupAdapter);

        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice without unregistering in between.
        EventBus.getDefault().register(this);
        // If the ad SDK's config is already loaded, the banner is requested now. Otherwise
        // HomeConfigCallback is registered to wait for the config.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadBannerAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(new HomeConfigCallback(this));
        }
        // The dialog is shown before the first list request goes out.
        showLoading("加载中...");
        reload();
        return view;
    }

    /** Loads the list again with the current search. */
    public void reload() {
        ((CloudPhoneControlPresenter) presenter).list(searchKey);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(HomeCloudPhoneListRefreshEvent event) {
        // The event decides only whether a loading dialog appears. The list reloads in either
        // case.
        if (event.showLoading) {
            showLoading("加载中...");
        }
        reload();
    }

    /** The answer of the list: the cards get one more, last card to buy a phone. */
    public void showPhones(List<CloudPhoneGroupInfo.ContentBean> groups, List<CloudPhoneInfo.ContentBean> phones) {
        groupList.clear();
        groupList.addAll(groups);
        groupAdapter.notifyDataSetChanged();
        phoneList.clear();
        phoneList.addAll(phones);
        // Appends the empty entry for the buy card. For example, 3 phones give 4 cards, and the
        // card at index 3 is the buy card.
        phoneList.add(new CloudPhoneInfo.ContentBean());
        // Keeps the index on a real phone when the list shrinks. For example, with currentPosition
        // 3 and only 2 phones returned, it resets to 0. With no phones it also becomes 0.
        if (currentPosition >= phones.size()) {
            currentPosition = 0;
        }
        phoneAdapter.notifyDataSetChanged();
        // The label is one-based: position 0 of 3 phones shows "1/3". An empty list shows a blank
        // label.
        phoneIndexTv.setText(phones.isEmpty() ? "" : (currentPosition + 1) + "/" + phones.size());
        // With no phones, index 0 would be the buy card, so no screenshot is requested.
        if (!phones.isEmpty()) {
            ((CloudPhoneControlPresenter) presenter).requestScreenCapture(phoneList.get(currentPosition));
        }
        if (firstLoad) {
            firstLoad = false;
            showPromo();
            new UpdateVersionManager(requireActivity()).check();
        }
    }

    private void showPromo() {
        // Errors are swallowed, so a failed fetch simply shows no promotion.
        ApiManager.getInstance().getApi().getActivityContent()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showPromo, throwable -> {
                });
    }

    /** Shows the promotion unless its box was checked when it was last closed. */
    private void showPromo(ActivityContentInfo info) {
        // The response arrives asynchronously. It is dropped when the status is not 1, when there
        // is no content, or when the fragment is no longer added, because the dialog needs a live
        // context.
        if (info.getStatus() != 1 || info.getContent() == null || !isAdded()) {
            return;
        }
        String link = info.getContent().getJumpLink();
        // The promotion is skipped when its link equals the stored link of the last dismissed one.
        // A promotion with a different link is shown.
        if (TextUtils.equals(link, (String) SharedPrefsUtil.get(context, KEY_PROMO_CLOSED, ""))) {
            return;
        }
        ActivityContentDialog dialog = new ActivityContentDialog(context, info.getContent());
        dialog.setListener(new ActivityContentDialog.ActivityContentListener() {
            @Override
            public void onDismissed() {
                // Records this link when the dialog reports that it was dismissed, so the same
                // promotion is skipped on later loads.
                SharedPrefsUtil.put(context, KEY_PROMO_CLOSED, link);
            }

            @Override
            public void onJump(String url) {
                startActivity(new Intent(context, ProtocolWebViewActivity.class).putExtra("url", url));
            }
        });
        dialog.show();
    }

    public void showDeviceOptions(CloudPhoneInfo.ContentBean phone, List<MenuItem> items) {
        // The options have arrived, so the request flag is cleared before anything else runs.
        isRequestingOptions = false;
        List<MenuItem> shown = new ArrayList<>();
        // Keeps only the items whose visibility is VISIBLE. For example, 5 items with 2 hidden
        // give 3 rows.
        for (MenuItem item : items) {
            if (item.getVisibility() == View.VISIBLE) {
                shown.add(item);
            }
        }
        String[] titles = new String[shown.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(shown.get(i).getTitleRes());
        }
        new AlertDialog.Builder(context)
                .setTitle(phone.getPhoneId())
                .setItems(titles, (dialog, which) -> onDeviceOption(phone, shown.get(which).getTitleRes()))
                .show();
    }

    /**
     * Chooses the action by the title resource of the picked row. A title that matches none of the
     * branches does nothing.
     */
    void onDeviceOption(CloudPhoneInfo.ContentBean phone, int titleRes) {
        if (titleRes == R.string.menu_enter_device) {
            openDevice(phone, true);
        } else if (titleRes == R.string.menu_device_reboot) {
            // Reboot and reset both go through PhoneOperations.confirm, which receives the row's
            // title and the action string.
            PhoneOperations.confirm(context, phone, getString(titleRes), "reboot");
        } else if (titleRes == R.string.menu_device_reset) {
            PhoneOperations.confirm(context, phone, getString(titleRes), "reset");
        } else if (titleRes == R.string.menu_device_renewal) {
            startActivity(new Intent(context, RenewalCloudPhoneActivity.class)
                    .putExtra("reNewalCycleId", phone.getBillingId())
                    .putExtra("reNewalPhoneId", phone.getCloudPhoneId()));
        } else if (titleRes == R.string.menu_authorize) {
            startActivity(new Intent(context, CloudPhoneAuthorizeActivity.class).putExtra("contentBean", phone));
        } else if (titleRes == R.string.menu_file_manager) {
            startActivity(new Intent(context, MyFileManagerActivity.class).putExtra("contentBean", phone));
        } else if (titleRes == R.string.menu_cut) {
            // The loading flag is set on the phone before the request, so PhoneCardAdapter can
            // show the progress bar on its card.
            phone.setShowLoading(true);
            ((CloudPhoneControlPresenter) presenter).requestScreenCapture(phone);
            showToast("正在截图");
        }
    }

    /** Opens the device screen of the phone; enter marks it as entered. */
    void openDevice(CloudPhoneInfo.ContentBean phone, boolean enter) {
        // The flag is set on the bean before the bean is placed into the intent.
        phone.setEnterDevice(enter);
        startActivity(new Intent(context, DeviceActivity.class).putExtra("contentBean", phone));
    }

    void loadBannerAd() {
        bannerAd = new GMBannerAd(requireActivity(), "YOUR_BANNER_AD_UNIT_ID");
        bannerAd.setAdBannerListener(new HomeBannerAdListener(this));
        // Requests a 320 by 50 image banner.
        GMAdSlotBanner slot = new GMAdSlotBanner.Builder().setImageAdSize(320, 50).build();
        bannerAd.loadAd(slot, new HomeBannerLoadCallback(this));
    }

    void showBannerAd() {
        // bannerAd stays null until loadBannerAd runs, so this check covers a call made before any
        // ad exists.
        View banner = bannerAd == null ? null : bannerAd.getBannerView();
        if (bannerReady && banner != null) {
            // Removing the old children first stops the banner from being added twice when the
            // page becomes visible again.
            advFl.removeAllViews();
            advFl.addView(banner);
            advFl.setVisibility(View.VISIBLE);
        }
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String message) {
        // The dialog is created only once, and each later call just replaces its message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void setPageVisible(boolean visible) {
        isPageVisible = visible;
        canShowBanner = visible;
        // Every visibility change drops pending messages first, so at most one delayed message is
        // ever queued.
        refreshHandler.removeCallbacksAndMessages(null);
        if (visible) {
            if (bannerReady) {
                showBannerAd();
            }
            // Queues message 1 to arrive 15000 ms (15 s) later, but only while the page is
            // visible.
            refreshHandler.sendEmptyMessageDelayed(1, 15000L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that is resumed but hidden stays invisible.
        setPageVisible(!isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        setPageVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The page counts as visible only when it is not hidden and is also resumed.
        setPageVisible(!hidden && isResumed());
    }

    @Override
    public void onDestroyView() {
        // Unregisters, stops the handler and detaches the presenter before the views go away, so
        // late events, messages and answers have no view to reach.
        EventBus.getDefault().unregister(this);
        refreshHandler.removeCallbacksAndMessages(null);
        presenter.detachView();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroyView();
    }
}
