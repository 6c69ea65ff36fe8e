/*
 * Handles the rename, open and more-options actions on phone rows of the grouped home list. Each
 * row is resolved by group and phone index against the fragment's groupList, and the work is
 * handed to the fragment or its control presenter.
 */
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
  public void onRenameClick(int groupIndex, int phoneIndex) {
    // Only the group index is bounds-checked; phoneIndex is used as given.
    if (fragment.groupList.size() <= groupIndex) return;
    CloudPhoneInfo.ContentBean contentBean = fragment.groupList.get(groupIndex).getPhoneList().get(phoneIndex);
    fragment.renameDialog = new InputDialog(fragment.context, "修改设备名", "请输入设备名");
    // An empty name shows a toast and leaves the dialog open. Otherwise the dialog closes and the
    // rename goes to the presenter, using the id of the phone captured at click time.
    fragment.renameDialog.setOnConfirmListener(name -> {
      if (TextUtils.isEmpty(name)) {
        fragment.showToast("设备名不能为空");
      } else {
        fragment.renameDialog.dismiss();
        ((CloudPhoneControlPresenter) fragment.presenter).renameDevice(-1, name, contentBean.getId());
      }
    });
    fragment.renameDialog.show();
  }


  @Override
  public void onPhoneClick(int groupIndex, int phoneIndex) {
    if (fragment.groupList.size() <= groupIndex) return;
    CloudPhoneInfo.ContentBean contentBean = fragment.groupList.get(groupIndex).getPhoneList().get(phoneIndex);
    fragment.openDevice(contentBean, true);
  }

  @Override
  public void onMoreClick(int groupIndex, int phoneIndex) {
    // Fast repeated taps are ignored before any lookup is made.
    if (ClickUtil.isFastClick()) {
      return;
    }
    if (groupIndex >= fragment.groupList.size()) {
      return;
    }
    CloudPhoneInfo.ContentBean contentBean = fragment.groupList.get(groupIndex).getPhoneList().get(phoneIndex);
    // A phone with authorization behavior 2 is blocked unless its strategy is 3, and strategy 1
    // uses different toast wording from other strategies. A phone with no authorization, or with
    // another behavior, goes straight to the request.
    if (contentBean.getAuthorition() != null && 2 == contentBean.getAuthorition().getAuthorizationBehavior()) {
      if (3 == contentBean.getAuthorition().getAuthorizationStrategy()) {
      } else {
        String allowedUse;
        if (1 == contentBean.getAuthorition().getAuthorizationStrategy()) {
          allowedUse = "观看";
        } else {
          allowedUse = "使用";
        }
        fragment.showToast("当前设备仅被授权"+allowedUse+"，暂无法启用更多选项");
        return;
      }
    }
    // The flag is set and the loading indicator is shown before the options request starts.
    fragment.isRequestingOptions = true;
    fragment.showLoading("请稍候...");
    ((CloudPhoneControlPresenter) fragment.presenter).requestDeviceOptions(fragment.context, contentBean);
  }
}
