/*
 * Opens a live stream to one cloud phone and acts on it from the screen. initViews builds the
 * LdCloudRenderView from the phone's access info and the quality level read in initDatas, so both
 * must be set first. The SDK's Notify callbacks move to the main thread and drive the status text,
 * the rotation, the panel's delay and the camera or microphone pushes the phone asks for. The
 * panel answers through ConnectParamsListener and opens with rotation and videoQuality.
 */
package com.torvenix.cloudphone.ui.activity.device;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.ld.sdk_api.LdCloudRenderView;
import com.ld.sdk_api.LdCloudSdkApi;
import com.ld.sdk_api.LdCloudSdkApi.ConnectInfo;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.dialog.ConnectParamsDialog;
import com.torvenix.cloudphone.dialog.MessageDialog;
import com.torvenix.cloudphone.state.AppState;
import com.torvenix.cloudphone.ui.activity.filemanager.MyFileManagerActivity;
import com.torvenix.cloudphone.ui.activity.payorder.RenewalCloudPhoneActivity;
import com.torvenix.cloudphone.util.PhoneOperations;
import com.torvenix.cloudphone.util.SharedPrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Streams one cloud phone (the "contentBean" extra) through the SDK: touches and the bottom keys go
 * to the phone, and the settings panel (ConnectParamsDialog) switches quality and runs the phone's
 * operations.
 */
@Layout(R.layout.activity_device)
public class DeviceActivity extends BaseActivity implements LdCloudRenderView.NotifyCallback,
        ConnectParamsDialog.ConnectParamsListener {

    /**
     * Read from the intent; its access info supplies the connection, the info dialog and the
     * camera and microphone pushes.
     */
    CloudPhoneInfo.ContentBean phone;
    LdCloudRenderView renderView;
    ConnectParamsDialog paramsDialog;
    private TextView stateText;
    private View bottomNav;
    /**
     * Last FrameRotation value from the stream, 0 until one arrives; handed to the panel so it
     * opens turned to match.
     */
    int rotation;
    /**
     * One of ConnectInfo's vq_ levels: the saved preference at start (vq_540p if none), then the
     * panel's choice, or vq_1080p in pro mode.
     */
    int videoQuality;

    @Override
    public void initDatas(JumpParameter data) {
        phone = getIntent().getParcelableExtra("contentBean");
        // The cast unboxes an Integer, which is what onLevelSelected stores under this key.
        videoQuality = (int) SharedPrefsUtil.get(this, AppState.KEY_CONNECT_VIDEO_LEVEL, ConnectInfo.vq_540p);
    }

    @Override
    public void initViews() {
        stateText = findViewById(R.id.tv_connect_state);
        bottomNav = findViewById(R.id.ll_bottom_nav);
        // Shown or hidden per the saved flag, shown if nothing was saved; the ll_show_hidden
        // operation flips and saves it.
        bottomNav.setVisibility((boolean) SharedPrefsUtil.get(this, AppState.KEY_CONNECT_BOTTOM_SHOW_NAV, true)
                ? View.VISIBLE : View.GONE);
        CloudPhoneInfo.AccessInfoBean access = phone.getAccessInfo();
        ConnectInfo info = new ConnectInfo();
        info.Uid = access.getUid();
        info.Token = access.getToken();
        info.Ip = access.getIp();
        info.Port = access.getPort();
        info.VideoQuality = videoQuality;
        renderView = new LdCloudRenderView(findViewById(R.id.sv_render), info);
        renderView.SetNotifyCallback(this);
        // a panel the system recreated with this screen reports to it again
        paramsDialog = (ConnectParamsDialog) getSupportFragmentManager().findFragmentByTag(ConnectParamsDialog.class.getSimpleName());
        if (paramsDialog != null) paramsDialog.setListener(this);
    }

    @Override
    public void setEvents() {
        findViewById(R.id.tv_settings).setOnClickListener(v -> showParams());
        findViewById(R.id.tv_nav_back).setOnClickListener(v -> renderView.SendFunctionKey(LdCloudSdkApi.KEY_BACK));
        findViewById(R.id.tv_nav_home).setOnClickListener(v -> renderView.SendFunctionKey(LdCloudSdkApi.KEY_HOMEPAGE));
        findViewById(R.id.tv_nav_menu).setOnClickListener(v -> renderView.SendFunctionKey(LdCloudSdkApi.KEY_APPSELECT));
    }

    void showParams() {
        // The panel starts from the current bar state, rotation and quality so its controls match
        // the screen.
        boolean navHidden = bottomNav.getVisibility() != View.VISIBLE;
        // A fresh panel each time; replacing the field makes PingValue updates reach the one on
        // screen.
        paramsDialog = new ConnectParamsDialog(phone, navHidden, rotation, videoQuality);
        paramsDialog.setListener(this);
        paramsDialog.showRotated(getSupportFragmentManager(), rotation);
    }

    /** The SDK reports from its own threads: handled on the main thread. */
    @Override
    public void Notify(int reason, int param, ByteBuffer ret) {
        runOnUiThread(() -> onNotify(reason, param));
    }

    void onNotify(int reason, int param) {
        switch (reason) {
            // The status text is hidden only here, when a first frame is drawn.
            case FirstVideoFrame -> stateText.setVisibility(View.GONE);
            case FrameRotation -> rotation = param;
            case PingValue -> {
                // Written only to a panel that exists and is resumed, so a dismissed or paused
                // panel is skipped.
                if (paramsDialog != null && paramsDialog.isResumed()) {
                    paramsDialog.setDelay(param);
                }
            }
            case NetWorkDisconnect -> {
                stateText.setText("网络已断开");
                stateText.setVisibility(View.VISIBLE);
            }
            case TimeoutNoperated -> {
                toast("长时间未操作，已断开连接");
                // Closing after the SDK's idle timeout also reaches onDestroy, which releases the
                // render view.
                finish();
            }
            case PushMsg -> onPhoneMessage(param);
            default -> {
            }
        }
    }

    /** Messages of the phone itself: it wants this device's camera or microphone, or no longer. */
    private void onPhoneMessage(int message) {
        CloudPhoneInfo.AccessInfoBean access = phone.getAccessInfo();
        LdCloudSdkApi sdk = LdCloudSdkApi.instance();
        switch (message) {
            // Both start messages share one call; comparing with PmStartCameraFront picks the
            // front camera, and the remaining arguments are fixed.
            case PmStartCameraBack, PmStartCameraFront -> sdk.StartPushCamera(access.getUid(), access.getToken(),
                    message == PmStartCameraFront, 1280, 720, 1000 * 1000);
            case PmCloseCameraBack, PmCloseCameraFront -> sdk.StopPushCamera();
            case PmStartRecord -> sdk.StartPushRecoder(access.getUid(), access.getToken(), 0);
            case PmStopRecord -> sdk.StopPushRecoder();
            default -> {
            }
        }
    }

    @Override
    public void onInfoClick() {
        CloudPhoneInfo.AccessInfoBean access = phone.getAccessInfo();
        // Title is the phone id; the body holds the device id and remaining time, and the button's
        // handler is empty, so it only closes.
        MessageDialog.create(this, phone.getPhoneId(), "设备ID: " + access.getDeviceId()
                + "\n剩余时长: " + phone.getRemainTimeStr(), "知道了", (dialog, which) -> {
        }).show();
    }

    @Override
    public void onLevelSelected(String level) {
        // Label to level: "高清" gives vq_720p, "普通" vq_540p, and anything else, null included,
        // gives vq_360p.
        videoQuality = "高清".equals(level) ? ConnectInfo.vq_720p
                : "普通".equals(level) ? ConnectInfo.vq_540p : ConnectInfo.vq_360p;
        // Applied to the running stream first, then saved so the next connection starts at this
        // level.
        renderView.SwitchVideoQuality(videoQuality);
        SharedPrefsUtil.put(this, AppState.KEY_CONNECT_VIDEO_LEVEL, videoQuality);
    }

    @Override
    public void onOperation(int id, Object obj) {
        // Ids are the panel's view ids; an id not listed here does nothing.
        if (id == R.id.iv_add_voice) {
            renderView.SendFunctionKey(LdCloudSdkApi.KEY_VOLUMEUP);
        } else if (id == R.id.iv_sub_voice) {
            renderView.SendFunctionKey(LdCloudSdkApi.KEY_VOLUMEDOWN);
        } else if (id == R.id.ll_clip_board) {
            LdCloudSdkApi.instance().sendClipData(renderView);
            toast("已发送剪贴板");
        } else if (id == R.id.ll_show_hidden) {
            // The new state is the opposite of the current one, saved so initViews uses it next
            // time.
            boolean show = bottomNav.getVisibility() != View.VISIBLE;
            bottomNav.setVisibility(show ? View.VISIBLE : View.GONE);
            SharedPrefsUtil.put(this, AppState.KEY_CONNECT_BOTTOM_SHOW_NAV, show);
        } else if (id == R.id.tv_mode_pro) {
            // Pro mode saves its flag only; the 1080p level is not written to
            // KEY_CONNECT_VIDEO_LEVEL, so the next start uses the last saved level.
            SharedPrefsUtil.put(this, AppState.KEY_CONNECT_PRO, true);
            videoQuality = ConnectInfo.vq_1080p;
            renderView.SwitchVideoQuality(videoQuality);
            toast("已切换专业模式");
        } else if (id == R.id.ll_renewal) {
            // The renewal screen reads the billing id and phone id under these keys.
            startActivity(new Intent(this, RenewalCloudPhoneActivity.class)
                    .putExtra("reNewalCycleId", phone.getBillingId())
                    .putExtra("reNewalPhoneId", phone.getCloudPhoneId()));
        } else if (id == R.id.ll_upload) {
            startActivity(new Intent(this, MyFileManagerActivity.class).putExtra("contentBean", phone));
        } else if (id == R.id.ll_capture) {
            capture();
        } else if (id == R.id.ll_reboot) {
            PhoneOperations.confirm(this, phone, "重启", "reboot");
        } else if (id == R.id.ll_reset) {
            PhoneOperations.confirm(this, phone, "恢复出厂", "reset");
        } else if (id == R.id.ll_shutdown) {
            PhoneOperations.confirm(this, phone, "关机", "shutdown");
        }
    }

    /** Saves the next frame of the stream (I420) under Pictures. */
    private void capture() {
        // The frame is handled on the main thread, where the file is written and the toast shown.
        renderView.getPreView(1f, (reqtype, reqid, uid, ip, port, frame) -> runOnUiThread(() -> {
            // App-specific Pictures folder; the millisecond time in the name separates captures
            // taken at different times.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "capture_" + System.currentTimeMillis() + ".yuv");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Writes the buffer's remaining bytes as they are, so the file holds raw frame
                // data, not an image format.
                out.getChannel().write(frame);
                toast("截图已保存: " + file.getName());
            } catch (IOException e) {
                toast("截图失败");
            }
        }));
    }

    @Override
    protected void onDestroy() {
        renderView.Release();
        super.onDestroy();
    }
}
