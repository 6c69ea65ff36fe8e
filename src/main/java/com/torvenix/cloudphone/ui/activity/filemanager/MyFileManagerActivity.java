package com.torvenix.cloudphone.ui.activity.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.a.d_2;
import com.kongzue.baseframework.a.h;
import com.kongzue.baseframework.b.e;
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
@d_2(true)
@h(R.layout.activity_my_file_manager)
public class MyFileManagerActivity extends BaseActivity {

    private Unbinder unbinder;
    private CloudPhoneInfo.ContentBean phone;

    @Override
    public void a(e data) {
        phone = getIntent().getParcelableExtra("contentBean");
    }

    @Override
    public void W() {
        unbinder = ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_title)).setText(phone.getPhoneId());
        CloudPhoneFileFragment fragment = new CloudPhoneFileFragment();
        Bundle args = new Bundle();
        args.putParcelable("contentBean", phone);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    @Override
    public void aa() {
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
        unbinder.unbind();
        super.onDestroy();
    }
}
