/*
 * Polls the current home phone's screen capture while the page is visible. Each message requests a
 * capture and, until the phone has capture info, schedules the next message 15 seconds later.
 */
package com.torvenix.cloudphone.ui.fragment;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.mvp.presenter.CloudPhoneControlPresenter;

class HomeRefreshHandler extends Handler {
  final HomeFragment fragment;

  HomeRefreshHandler(HomeFragment homeFragment) {
    fragment = homeFragment;
  }

  @Override
  public void handleMessage(@NonNull Message msg) {
    // A hidden page or an empty list drops the message without rescheduling, so polling stops
    // until another message is sent. currentPosition must be a valid index into phoneList.
    if (fragment.isPageVisible && fragment.phoneList.size() > 0) {
      CloudPhoneInfo.ContentBean contentBean = fragment.phoneList.get(fragment.currentPosition);
      contentBean.setEnterDevice(false);
      ((CloudPhoneControlPresenter) fragment.presenter).requestScreenCapture(contentBean);
      if (contentBean.getScreenCaptureInfo() != null) {
        fragment.refreshHandler.removeCallbacksAndMessages(null);
      } else {
        fragment.refreshHandler.sendEmptyMessageDelayed(1, 15000L);
      }
    }
  }
}
