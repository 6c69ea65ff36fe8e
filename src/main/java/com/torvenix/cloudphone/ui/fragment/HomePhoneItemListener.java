package com.torvenix.cloudphone.ui.fragment;

import android.text.TextUtils;

import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.mvp.presenter.CloudPhoneControlPresenter;
import com.torvenix.cloudphone.ui.adapter.group.PhoneGroupAdapter;
import com.torvenix.cloudphone.util.ClickUtil;
import com.torvenix.cloudphone.dialog.InputDialog;

class HomePhoneItemListener implements PhoneGroupAdapter.OnItemActionListener {
  final HomeFragment fragment;

  HomePhoneItemListener(HomeFragment homeFragment) {
    fragment = homeFragment;
  }

  @Override
  public void onRenameClick(int i, int i2) {
    // Only the group index is bounds-checked; i2 is used as given.
    if (fragment.groupList.size() <= i) return;
    CloudPhoneInfo.ContentBean contentBean = fragment.groupList.get(i).getPhoneList().get(i2);
    fragment.renameDialog = new InputDialog(fragment.context, "修改设备名", "请输入设备名");
    fragment.renameDialog.setOnConfirmListener(str -> {
      // An empty name keeps the dialog open with a toast. Only a non-empty name dismisses it and
      // renames.
      if (TextUtils.isEmpty(str)) {
        fragment.showToast("设备名不能为空");
      } else {
        fragment.renameDialog.dismiss();
        ((CloudPhoneControlPresenter) fragment.presenter).renameDevice(-1, str, contentBean.getId());
      }
    });
    fragment.renameDialog.show();
  }


  @Override
  public void onPhoneClick(int i, int i2) {
    if (fragment.groupList.size() <= i) return;
    CloudPhoneInfo.ContentBean contentBean = fragment.groupList.get(i).getPhoneList().get(i2);
    fragment.openDevice(contentBean, true);
  }

  @Override
  public void onMoreClick(int i, int i2) {
    if (ClickUtil.isFastClick()) {
      return;
    }
    if (i >= fragment.groupList.size()) {
      return;
    }
    CloudPhoneInfo.ContentBean contentBean = fragment.groupList.get(i).getPhoneList().get(i2);
    // Authorization behavior 2 blocks more options unless the strategy is 3. Strategy 1 names
    // "watch" in the toast, and any other names "use".
    if (contentBean.getAuthorition() != null && 2 == contentBean.getAuthorition().getAuthorizationBehavior()) {
      if (3 == contentBean.getAuthorition().getAuthorizationStrategy()) {
      } else {
        String str;
        if (1 == contentBean.getAuthorition().getAuthorizationStrategy()) {
          str = "观看";
        } else {
          str = "使用";
        }
        fragment.showToast("当前设备仅被授权"+str+"，暂无法启用更多选项");
        return;
      }
    }
    // Marks the options request in progress and shows loading before the presenter call.
    fragment.isRequestingOptions = true;
    fragment.showLoading("请稍候...");
    ((CloudPhoneControlPresenter) fragment.presenter).requestDeviceOptions(fragment.context, contentBean);
  }
}
