/*
 * Turns the upload SDK's byte progress into whole-percent updates on the shared FileUploadEntity
 * and posts each accepted step on EventBus. It reads and writes the service's uploadProgress
 * field, which UploadResultCallback later stores on failure and resets to 0.
 */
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
    public void progress(long chunk, long sent, long total, long elapsed) {
        Log.d("onUploadListener" , "l:"+chunk+",l1:"+sent+",l2:"+total+",l3:"+elapsed);
        // The product is computed in long before the int cast, e.g. 3,000,000 of 12,000,000 bytes
        // gives 25.
        int current = (int) (sent * 100 / total);
        if (service.uploadProgress == current)
            return;

        // Smaller files post less often: under 20 MiB only multiples of 4, under 60 MiB multiples
        // of 2, otherwise every percent; e.g. 5 MiB of 10 MiB gives 50, which is skipped since 50
        // % 4 is 2.
        if (total < 20 * 1024 * 1024) {
            if (current % 4 != 0)
                return;
        }
        else if (total < 60 * 1024 * 1024) {
            if (current % 2 != 0)
                return;
        }

        entity.setCurrentProgress(current);
        entity.setFailed(false);
        service.uploadProgress = current;
        EventBus.getDefault().post(entity);
    }
}
