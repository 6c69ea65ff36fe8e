/*
 * Screen for one phone's files: the phone from the intent titles the screen and is handed under
 * "contentBean" to a CloudPhoneFileFragment in the container. ButterKnife binds the header clicks
 * to onViewClicked, which closes the screen or opens the upload or download record screen, and the
 * binding is released in onDestroy.
 */
package com.torvenix.cloudphone.ui.activity.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.ui.fragment.CloudPhoneFileFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * The files of one phone (the "contentBean" extra), with the way to the upload and download
 * records.
 */
@DarkStatusBarTheme(true)
@Layout(R.layout.activity_my_file_manager)
public class MyFileManagerActivity extends BaseActivity {

    private Unbinder unbinder;
    private CloudPhoneInfo.ContentBean phone;

    @Override
    public void initDatas(JumpParameter data) {
        // Same key DeviceActivity uses when it opens this screen.
        phone = getIntent().getParcelableExtra("contentBean");
    }

    @Override
    public void initViews() {
        // The Unbinder is kept so onDestroy can release the binding.
        unbinder = ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_title)).setText(phone.getPhoneId());
        CloudPhoneFileFragment fragment = new CloudPhoneFileFragment();
        Bundle args = new Bundle();
        args.putParcelable("contentBean", phone);
        fragment.setArguments(args);
        // replace removes any fragment already in the container, such as one restored after
        // recreation, so only one remains.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    @Override
    public void setEvents() {
    }

    @OnClick({R.id.tv_back, R.id.tv_upload_record, R.id.tv_download_record})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_upload_record) {
            startActivity(new Intent(this, FileUploadRecordActivity.class));
        } else if (id == R.id.tv_download_record) {
            startActivity(new Intent(this, FileDownloadRecordActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the header click listeners; calling unbind twice throws.
        unbinder.unbind();
        super.onDestroy();
    }
}
