/*
 * Hooks the home card pager's snap calculation to act when the user lands on a new phone card. It
 * records the position, requests a fresh screen capture for that phone and updates the page
 * counter.
 */
package com.torvenix.cloudphone.ui.fragment;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.mvp.presenter.CloudPhoneControlPresenter;
import com.torvenix.cloudphone.util.PhoneInfoUtil;

class HomeCardSnapHelper extends PagerSnapHelper {
  final HomeFragment fragment;

  HomeCardSnapHelper(HomeFragment homeFragment) {
    fragment = homeFragment;
  }

  @Override
  public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
    int targetPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    // Repeated calls for the same target return early, so one fling does not request a capture
    // twice.
    if (targetPosition == fragment.lastSnapPosition) {
      return targetPosition;
    }
    fragment.lastSnapPosition = targetPosition;
    // The last list entry is not treated as a phone. Snapping to it, or having a list of at most
    // one entry, only records lastSnapPosition.
    if (fragment.phoneList.size() <= 1 || targetPosition >= fragment.phoneList.size() - 1) {
      return targetPosition;
    }
    fragment.currentPosition = targetPosition;
    CloudPhoneInfo.ContentBean contentBean = fragment.phoneList.get(targetPosition);
    contentBean.setEnterDevice(false);
    if (contentBean.getScreenCaptureInfo() == null) {
      contentBean.setShowLoading(true);
      fragment.phoneAdapter.notifyDataSetChanged();
    }
    ((CloudPhoneControlPresenter) fragment.presenter).requestScreenCapture(contentBean);
    fragment.logger.log("主界面-手机列表-已连接-刷截图，" + PhoneInfoUtil.describePhone(contentBean));
    // The counter leaves that last entry out: with four entries and target 1, it reads 2/3.
    fragment.phoneIndexTv.setText((targetPosition + 1) + "/" + (fragment.phoneList.size() - 1));
    // Pending refresh messages are dropped right after this fresh request.
    fragment.refreshHandler.removeCallbacksAndMessages(null);
    return targetPosition;
  }
}
