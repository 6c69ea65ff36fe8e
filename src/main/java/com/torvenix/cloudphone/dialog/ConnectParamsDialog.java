/*
 * Builds the in-session control panel for a connected cloud phone: phone name, remaining time,
 * network speed, delay, video level, volume and a set of device operations. onCreateView picks a
 * landscape layout for rotation 1 or 3, the same values the RotatableDialogFragment base treats as
 * landscape, and a portrait layout otherwise. Phone info, hidden mode, rotation and current level
 * are saved in onSaveInstanceState and read back in onCreate, so a recreated panel rebuilds the
 * same view. Taps go to ConnectParamsListener as view ids; most operations close the panel first,
 * while the hidden-mode toggle, the volume buttons and the level picker keep it open.
 */
package com.torvenix.cloudphone.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.ui.view.NetSeepView;
import com.torvenix.cloudphone.util.ChannelUtil;
import com.torvenix.cloudphone.util.ClickUtil;

import java.util.Arrays;

public class ConnectParamsDialog extends RotatableDialogFragment {
    /**
     * Created in onCreateView. VideoLevelClickListener calls notifyDataSetChanged on it so that
     * every row re-reads currentLevel.
     */
    BaseQuickAdapter<String, BaseViewHolder> videoLevelAdapter;
    private boolean hiddenMode;
    private TextView proModeText;
    private TextView cloudPhoneNameText;
    private LinearLayout showHiddenLayout;
    private LinearLayout resetLayout;
    private LinearLayout rebootLayout;
    private LinearLayout renewalLayout;
    private LinearLayout shutdownLayout;
    private LinearLayout uploadLayout;
    private LinearLayout endSpaceLayout;
    private LinearLayout captureLayout;
    private LinearLayout operaTopLayout;
    private LinearLayout clipBoardLayout;
    private RecyclerView videoLevelList;
    private NetSeepView netSpeedView;
    private TextView remindTimeText;
    private ImageView addVoiceImage;
    private ImageView subVoiceImage;
    private ImageView showHiddenImage;
    private TextView delayText;
    private CloudPhoneInfo.ContentBean phoneInfo;
    /**
     * Affects only the layout choice here: 1 and 3 give the landscape layout, and any other value
     * gives the portrait one.
     */
    private int rotation;
    ConnectParamsListener listener;
    /**
     * Sets the row order of the level picker. VideoLevelClickListener maps a tapped position
     * straight to an index here, and currentLevel must equal one of these strings for a row to
     * show as selected.
     */
    String[] levels = {"高清", "普通", "流畅"};
    String currentLevel = "";

    public interface ConnectParamsListener {
        void onInfoClick();

        void onOperation(int viewId, Object extra);

        void onLevelSelected(String level);
    }

    /** For the system, which recreates a shown panel with it; onCreate takes back the saved state. */
    public ConnectParamsDialog() {
    }

    /**
     * videoLevel picks the starting level: 2 gives 高清, 1 gives 普通, and any other value gives 流畅.
     * hiddenMode is the initial hidden mode.
     */
    public ConnectParamsDialog(CloudPhoneInfo.ContentBean contentBean, boolean hiddenMode, int rotation, int videoLevel) {
        String defaultLevel = "流畅";
        phoneInfo = contentBean;
        this.hiddenMode = hiddenMode;
        this.rotation = rotation;
        if (videoLevel == 2) {
            defaultLevel = "高清";
        } else if (videoLevel == 1) {
            defaultLevel = "普通";
        }
        currentLevel = defaultLevel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values replace whatever the constructor set. After recreation through the
        // no-argument constructor, they are the only source of phoneInfo, which onCreateView
        // reads.
        if (savedInstanceState != null) {
            phoneInfo = savedInstanceState.getParcelable("contentBean");
            hiddenMode = savedInstanceState.getBoolean("hiddenMode");
            rotation = savedInstanceState.getInt("rotation");
            currentLevel = savedInstanceState.getString("currentLevel");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("contentBean", phoneInfo);
        outState.putBoolean("hiddenMode", hiddenMode);
        outState.putInt("rotation", rotation);
        outState.putString("currentLevel", currentLevel);
    }

    /** The panel also closes by the back key or an outside tap, which do not call dismiss. */
    @Override
    public void onDestroyView() {
        netSpeedView.stopMonitor();
        super.onDestroyView();
    }

    @Override
    public void dismiss() {
        // Stops the speed monitor, then closes with state loss allowed, so a close requested after
        // the host has saved its state does not throw.
        netSpeedView.stopMonitor();
        super.dismissAllowingStateLoss();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        View view;
        if (rotation == 1 || rotation == 3) {
            view = layoutInflater.inflate(R.layout.dialog_connect_phone_set_params_land, viewGroup, false);
        } else {
            view = layoutInflater.inflate(R.layout.dialog_connect_phone_set_params, viewGroup, false);
        }
        TextView normalModeText = view.findViewById(R.id.tv_mode_normal);
        proModeText = view.findViewById(R.id.tv_mode_pro);
        showHiddenLayout = view.findViewById(R.id.ll_show_hidden);
        resetLayout = view.findViewById(R.id.ll_reset);
        rebootLayout = view.findViewById(R.id.ll_reboot);
        renewalLayout = view.findViewById(R.id.ll_renewal);
        shutdownLayout = view.findViewById(R.id.ll_shutdown);
        clipBoardLayout = view.findViewById(R.id.ll_clip_board);
        operaTopLayout = view.findViewById(R.id.ll_opera_top);
        uploadLayout = view.findViewById(R.id.ll_upload);
        endSpaceLayout = view.findViewById(R.id.ll_end_space);
        captureLayout = view.findViewById(R.id.ll_capture);
        netSpeedView = view.findViewById(R.id.tv_net_speed);
        remindTimeText = view.findViewById(R.id.tv_remind_time);
        subVoiceImage = view.findViewById(R.id.iv_sub_voice);
        addVoiceImage = view.findViewById(R.id.iv_add_voice);
        showHiddenImage = view.findViewById(R.id.iv_show_hidden);
        delayText = view.findViewById(R.id.tv_delay);
        // The icon shows the starting hidden mode, and the toggle listener swaps it the same way.
        showHiddenImage.setImageResource(hiddenMode ? R.mipmap.ic_connect_show_hidden : R.mipmap.ic_connect_show);
        cloudPhoneNameText = view.findViewById(R.id.tv_cloud_phone_name);
        // phoneInfo must already be set, either by the constructor or from restored state, before
        // the view is built.
        cloudPhoneNameText.setText(phoneInfo.getPhoneId());
        videoLevelList = view.findViewById(R.id.recyclerview_video_level);
        videoLevelList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The adapter receives this dialog so each row can compare its text with currentLevel.
        videoLevelAdapter = new VideoLevelAdapter(this, R.layout.item_select_video_level, Arrays.asList(levels));
        videoLevelAdapter.setOnItemClickListener(new VideoLevelClickListener(this));
        videoLevelList.setAdapter(videoLevelAdapter);
        // Every newly built view starts with normal mode marked. The pro mode entry only closes
        // the panel and reports its id.
        normalModeText.setSelected(true);
        proModeText.setSelected(false);
        setRemainTime(phoneInfo.getRemainTimeStr());
        // The monitor started here is stopped when the view goes.
        startSpeedMonitor();
        bindClickListeners();
        return view;
    }

    public void setListener(ConnectParamsListener connectParamsListener) {
        listener = connectParamsListener;
    }

    private void bindClickListeners() {
        // With no authorization data, or a behavior other than 2, reset shows except on channel 19
        // and renewal shows when allowed. The end spacer shows only when renewal is allowed
        // outside channel 19. On channel 19 a hidden renewal entry is INVISIBLE, which keeps its
        // space, instead of GONE.
        if (phoneInfo.getAuthorition() == null || 2 != phoneInfo.getAuthorition().getAuthorizationBehavior()) {
            boolean isChannel19 = "19".equals(ChannelUtil.getChannel(getContext()));
            resetLayout.setVisibility(isChannel19 ? View.GONE : View.VISIBLE);
            LinearLayout linearLayout = renewalLayout;
            int i = phoneInfo.getAllowRenewal() ? View.VISIBLE : isChannel19 ? View.INVISIBLE : View.GONE;
            linearLayout.setVisibility(i);
            endSpaceLayout.setVisibility((isChannel19 || !phoneInfo.getAllowRenewal()) ? View.GONE : View.VISIBLE);
        } else {
            if ("19".equals(ChannelUtil.getChannel(getContext()))) {
                resetLayout.setVisibility(View.GONE);
                renewalLayout.setVisibility(View.INVISIBLE);
            } else {
                resetLayout.setVisibility(View.VISIBLE);
                renewalLayout.setVisibility(View.GONE);
            }
            endSpaceLayout.setVisibility(View.GONE);
            if (3 != phoneInfo.getAuthorition().getAuthorizationStrategy()) {
                operaTopLayout.setVisibility(View.GONE);
            }
        }
        // Unlike the other entries, this callback runs before the panel closes. With no listener
        // set, taps here and in the handlers below do nothing and the panel stays open.
        cloudPhoneNameText.setOnClickListener(view -> {
            if (listener != null) {
                listener.onInfoClick();
                dismiss();
            }
        });
        proModeText.setOnClickListener(view -> {
            if (listener != null) {
                dismiss();
                listener.onOperation(R.id.tv_mode_pro, null);
            }
        });
        showHiddenLayout.setOnClickListener(view -> {
            // Taps that ClickUtil.isFastClick flags are ignored. Otherwise the flag flips, the
            // icon follows it, and the listener is told without the panel closing.
            if (!ClickUtil.isFastClick()) {
                hiddenMode = !hiddenMode;
                showHiddenImage.setImageResource(hiddenMode ? R.mipmap.ic_connect_show_hidden : R.mipmap.ic_connect_show);
                if (listener != null) {
                    listener.onOperation(R.id.ll_show_hidden, null);
                }
            }
        });
        uploadLayout.setOnClickListener(view -> {
            if (listener != null) {
                dismiss();
                listener.onOperation(R.id.ll_upload, null);
            }
        });
        resetLayout.setOnClickListener(view -> {
            if (listener != null) {
                dismiss();
                listener.onOperation(R.id.ll_reset, null);
            }
        });
        rebootLayout.setOnClickListener(view -> {
            if (listener != null) {
                dismiss();
                listener.onOperation(R.id.ll_reboot, null);
            }
        });
        renewalLayout.setOnClickListener(view -> {
            if (listener != null) {
                dismiss();
                listener.onOperation(R.id.ll_renewal, null);
            }
        });
        clipBoardLayout.setOnClickListener(view -> {
            if (listener != null) {
                dismiss();
                listener.onOperation(R.id.ll_clip_board, null);
            }
        });
        shutdownLayout.setOnClickListener(view -> {
            if (listener != null) {
                dismiss();
                listener.onOperation(R.id.ll_shutdown, null);
            }
        });
        // The two volume buttons report their ids without closing the panel.
        subVoiceImage.setOnClickListener(view -> {
            if (listener != null) {
                listener.onOperation(R.id.iv_sub_voice, null);
            }
        });
        addVoiceImage.setOnClickListener(view -> {
            if (listener != null) {
                listener.onOperation(R.id.iv_add_voice, null);
            }
        });
        captureLayout.setOnClickListener(view -> {
            if (listener != null) {
                dismiss();
                listener.onOperation(R.id.ll_capture, null);
            }
        });
    }

    private void startSpeedMonitor() {
        netSpeedView.startMonitor();
    }

    @SuppressLint("SetTextI18n")
    private void setRemainTime(String remainTime) {
        // Empty text, or text without 分, is shown whole. Otherwise everything after the first 分 is
        // dropped: "1小时20分35秒" splits into "1小时20" and "35秒", which gives "剩余时长: 1小时20分".
        if (TextUtils.isEmpty(remainTime) || !remainTime.contains("分")) {
            remindTimeText.setText("剩余时长: " + remainTime);
            return;
        }
        String[] split = remainTime.split("分");
        remindTimeText.setText("剩余时长: " + split[0] + "分");
    }

    @SuppressLint("SetTextI18n")
    public void setDelay(int delayMs) {
        // Needs the view to exist, since delayText is found in onCreateView. A value of 42 shows
        // as "42ms".
        delayText.setText(delayMs + "ms");
    }
}
