/*
 * Shows a version update prompt built from a VersionInfo passed in its arguments, offering either
 * a forced or an optional update button, and reports clicks to an UpdateActionListener. It must be
 * created through newInstance2 or newInstanceWithType, since onCreate reads the arguments. A
 * forced update hides the close icon and makes the dialog non-cancelable. Tapping either update
 * button swaps that button for the progress layout, which the caller then drives.
 */
package com.torvenix.cloudphone.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.UpdateVersionInfo;

import java.lang.reflect.Field;

public class UpdateInfoDialogFragment extends DialogFragment implements View.OnClickListener {

    private UpdateVersionInfo.VersionInfo versionInfo;
    private TextView updateInfoTv, updateNowTv, forceUpdateTv , versionCodeTv;
    public TextView updateButton;
    private RelativeLayout updateLayout;
    public ProgressBar progressBar;
    private ImageView closeIv;
    private String type;

    @Override
    public void onClick(View view) {
        // Both update buttons hide themselves and reveal the progress layout before telling the
        // listener, so the same button cannot be tapped twice. Close only notifies the listener
        // and leaves dismissing to it.
        switch (view.getId()) {
            case R.id.tv_stronger_update :
                forceUpdateTv.setVisibility(View.GONE);
                updateLayout.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onUpdateClick(view);
                }
                break;
            case R.id.tv_update_immediately:
                updateNowTv.setVisibility(View.GONE);
                updateLayout.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onUpdateClick(view);
                }
                break;
            case R.id.iv_close:
                if (listener != null) {
                    listener.onCloseClick(view);
                }
                break;
        }
    }


    public interface UpdateActionListener {
        void onUpdateClick(View v);

        void onCloseClick(View v);
    }

    /**
     * Set through setListener; every callback is skipped while this is null.
     */
    UpdateActionListener listener;

    /**
     * A public no-argument constructor lets the framework recreate the fragment, and the arguments
     * carry its state.
     */
    public UpdateInfoDialogFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This throws if no arguments were set. A missing key leaves versionInfo null, which the
        // view setup tolerates.
        versionInfo = (UpdateVersionInfo.VersionInfo) getArguments().getSerializable("versionInfo");
        type = getArguments().getString("type");
    }

    public static UpdateInfoDialogFragment newInstance2(UpdateVersionInfo.VersionInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("versionInfo", info);
        // No type is given on this path, so type is the empty string.
        bundle.putString("type", "");
        UpdateInfoDialogFragment infoDialogFragment = new UpdateInfoDialogFragment();
        infoDialogFragment.setArguments(bundle);
        return infoDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's layout params from the XML are
        // not applied.
        View view = inflater.inflate(R.layout.fragment_dialog_updateinfo, null);
        initViews(view);
        // With no versionInfo, the cancelable setting is left unchanged.
        if (versionInfo != null) {
            // Only a forced update ("1", as in initViews) holds the user in the dialog.
            if (TextUtils.equals("1", versionInfo.getIsForceUpdate() + "")) {
                setCancelable(false);
            }else {
                setCancelable(true);
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // A transparent window background means only the inflated layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Resets DialogFragment's private mDismissed and mShownByMe fields by reflection
            // before adding. Any failure, such as a renamed field, is printed and the dialog is
            // still added.
            Class<?> aClass = Class.forName("androidx.fragment.app.DialogFragment");
            Object instance = this;
            Field mDismissed = aClass.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(instance, false);
            Field mShownByMe = aClass.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(instance, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the dialog be shown after the host has saved its state,
        // where commit would throw.
        ft.commitAllowingStateLoss();
    }

    /**
     * Exposes the progress bar for the caller to update; it is null before onCreateView.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public static UpdateInfoDialogFragment newInstanceWithType(UpdateVersionInfo.VersionInfo info, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("versionInfo", info);
        bundle.putString("type", type);
        UpdateInfoDialogFragment infoDialogFragment = new UpdateInfoDialogFragment();
        infoDialogFragment.setArguments(bundle);
        return infoDialogFragment;
    }

    @SuppressLint("SetTextI18n")
    private void initViews(View v) {
        updateInfoTv = v.findViewById(R.id.id_tv_fragment_update_updateInfo);
        // Lets a long update log scroll inside its text view.
        updateInfoTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        updateButton = v.findViewById(R.id.id_bt_fragment_update_update);
        progressBar = v.findViewById(R.id.id_pb_progressButton_progressBar);
        updateNowTv = v.findViewById(R.id.tv_update_immediately);
        forceUpdateTv = v.findViewById(R.id.tv_stronger_update);
        updateLayout = v.findViewById(R.id.id_iv_fragment_update_rl);
        versionCodeTv = v.findViewById(R.id.tv_app_version_code);
        closeIv = v.findViewById(R.id.iv_close);

        // A null versionInfo leaves the layout's default texts and button visibility, but the
        // click listeners are still attached.
        if (versionInfo != null) {
            if (!TextUtils.isEmpty(versionInfo.getUpdateLog())) {
                // The update log is rendered as HTML; an empty log keeps the layout's text.
                updateInfoTv.setText(Html.fromHtml(versionInfo.getUpdateLog()));
            }
            versionCodeTv.setText(" V" + versionInfo.getVersionName());

            // The flag is compared as text, so a value of 1 matches whether it is a number or a
            // string. Null becomes "null" and counts as an optional update.
            if (TextUtils.equals("1",versionInfo.getIsForceUpdate() + "")) {
                forceUpdateTv.setVisibility(View.VISIBLE);
                updateNowTv.setVisibility(View.GONE);
                // With the close icon gone and the dialog non-cancelable, a forced update leaves
                // no close control.
                closeIv.setVisibility(View.GONE);
            } else {
                forceUpdateTv.setVisibility(View.GONE);
                updateNowTv.setVisibility(View.VISIBLE);
            }
        }
        updateNowTv.setOnClickListener(this);
        forceUpdateTv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
    }

    /**
     * Valid only after onCreateView; before that, updateButton is null.
     */
    public void setUpdateButtonBackground(int res) {
        updateButton.setBackgroundResource(res);
    }

    public TextView getUpdateButton() {
        return updateButton;
    }

    public void setListener(UpdateActionListener listener) {
        // Null is ignored, so a listener once set cannot be cleared through this method.
        if (listener != null) {
            this.listener = listener;
        }
    }


}
