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
  public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int i, int i2) {
    int findTargetSnapPosition = super.findTargetSnapPosition(layoutManager, i, i2);
    // Landing on the same position again returns early, so a repeat fling does not re-request a
    // screenshot.
    if (findTargetSnapPosition == fragment.lastSnapPosition) {
      return findTargetSnapPosition;
    }
    fragment.lastSnapPosition = findTargetSnapPosition;
    // lastSnapPosition is updated before this guard. Lists of one entry or less and the last entry
    // skip the refresh.
    if (fragment.phoneList.size() <= 1 || findTargetSnapPosition >= fragment.phoneList.size() - 1) {
      return findTargetSnapPosition;
    }
    fragment.currentPosition = findTargetSnapPosition;
    CloudPhoneInfo.ContentBean contentBean = fragment.phoneList.get(findTargetSnapPosition);
    contentBean.setEnterDevice(false);
    // The loading state is shown only when the card has no screenshot yet.
    if (contentBean.getScreenCaptureInfo() == null) {
      contentBean.setShowLoading(true);
      fragment.phoneAdapter.notifyDataSetChanged();
    }
    ((CloudPhoneControlPresenter) fragment.presenter).requestScreenCapture(contentBean);
    fragment.logger.log("主界面-手机列表-已连接-刷截图，" + PhoneInfoUtil.describePhone(contentBean));
    // The total excludes the last entry: with 5 entries, index 2 shows "3/4".
    fragment.phoneIndexTv.setText((findTargetSnapPosition + 1) + "/" + (fragment.phoneList.size() - 1));
    // Cancels pending poll messages after the fresh capture request.
    fragment.refreshHandler.removeCallbacksAndMessages(null);
    return findTargetSnapPosition;
  }
}
