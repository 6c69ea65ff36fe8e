/*
 * Shows the "me" tab as a layout of seven rows, each of which opens one activity when clicked.
 * ButterKnife.bind in onCreateView builds the generated binding that wires the rows to onClick.
 * The Unbinder it returns is released in onDestroyView, before the view is torn down.
 */
package com.torvenix.cloudphone.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.ui.activity.authorize.AuthorizeManagerActivity;
import com.torvenix.cloudphone.ui.activity.authorize.FindAuthorizeActivity;
import com.torvenix.cloudphone.ui.activity.disk.CloudDiskActivity;
import com.torvenix.cloudphone.ui.activity.filemanager.FileDownloadRecordActivity;
import com.torvenix.cloudphone.ui.activity.filemanager.FileUploadRecordActivity;
import com.torvenix.cloudphone.ui.activity.multicontrol.MultiControlActivity;
import com.torvenix.cloudphone.ui.activity.payorder.RenewalCloudPhoneActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * The "me" tab: a row for each of the user's tools.
 */
public class MineFragment extends Fragment {

    /**
     * The binding returned by ButterKnife.bind. Its unbind clears the row listeners, and it may be
     * called only once.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // ButterKnife finds the generated MineFragment_ViewBinding for this class, which requires
        // all seven row ids to be present in fragment_mine.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The seven ids listed here are the ones the generated binding wires up, so a row id added to
     * the layout needs an entry here as well.
     */
    @OnClick({R.id.ll_cloud_disk, R.id.ll_authorize_code, R.id.ll_authorize_manager, R.id.ll_upload_record,
            R.id.ll_download_record, R.id.ll_multi_control, R.id.ll_renewal})
    public void onClick(View view) {
        // The branches are in a different order from the annotation, but each of the seven ids
        // opens exactly one activity, and any other id does nothing.
        int id = view.getId();
        if (id == R.id.ll_cloud_disk) {
            startActivity(new Intent(getContext(), CloudDiskActivity.class));
        } else if (id == R.id.ll_authorize_code) {
            startActivity(new Intent(getContext(), FindAuthorizeActivity.class));
        } else if (id == R.id.ll_authorize_manager) {
            startActivity(new Intent(getContext(), AuthorizeManagerActivity.class));
        } else if (id == R.id.ll_multi_control) {
            startActivity(new Intent(getContext(), MultiControlActivity.class));
        } else if (id == R.id.ll_renewal) {
            startActivity(new Intent(getContext(), RenewalCloudPhoneActivity.class));
        } else if (id == R.id.ll_upload_record) {
            startActivity(new Intent(getContext(), FileUploadRecordActivity.class));
        } else if (id == R.id.ll_download_record) {
            startActivity(new Intent(getContext(), FileDownloadRecordActivity.class));
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding happens before the superclass tears down the view. A second call would throw,
        // because the binding marks itself cleared.
        unbinder.unbind();
        super.onDestroyView();
    }
}
