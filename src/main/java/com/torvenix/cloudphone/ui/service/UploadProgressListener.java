package com.torvenix.cloudphone.ui.service;

import android.util.Log;

import com.cyjh.ddy.thirdlib.lib_hwobs.OnUploadListener;
import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;

import org.greenrobot.eventbus.EventBus;

class UploadProgressListener implements OnUploadListener {

    final UploadService service;

    final FileUploadEntity entity;

    UploadProgressListener(UploadService uploadService, FileUploadEntity fileUploadEntity) {
        this.service = uploadService;
        this.entity = fileUploadEntity;
    }

    @Override
    public void progress(long l, long l1, long l2, long l3) {
        Log.d("onUploadListener" , "l:"+l+",l1:"+l1+",l2:"+l2+",l3:"+l3);
        int current = (int) (l1 * 100 / l2);
        if (service.uploadProgress == current)
            return;

        if (l2 < 20 * 1024 * 1024) {
            if (current % 4 != 0)
                return;
        }
        else if (l2 < 60 * 1024 * 1024) {
            if (current % 2 != 0)
                return;
        }

        entity.setCurrentProgress(current);
        entity.setFailed(false);
        service.uploadProgress = current;
        EventBus.getDefault().post(entity);
    }
}
