/*
 * Binds each installed package in the app-install list to a row with its icon, a shortened label
 * and a check box that mirrors the fragment's selection. It reads the fragment's package manager
 * and checkedPackages on every bind, so a row shows the current selection whenever the list is
 * redrawn.
 */
package com.torvenix.cloudphone.ui.fragment;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.util.ChannelUtil;

import java.util.List;

class AppInfoAdapter extends BaseQuickAdapter<PackageInfo, BaseViewHolder> {
  /**
   * Owning fragment, which supplies the package manager, the context and the selection set read
   * during binding.
   */
  final AppInstallFragment fragment;

  AppInfoAdapter(AppInstallFragment appInstallFragment, int layoutResId, List list) {
    super(layoutResId, list);
    fragment = appInstallFragment;
  }

  @Override
  protected void convert(BaseViewHolder baseViewHolder, PackageInfo packageInfo) {
    ImageView imageView = baseViewHolder.getView(R.id.iv_app_icon);
    Drawable icon = packageInfo.applicationInfo.loadIcon(fragment.packageManager);
    // This fallback applies when the package gives no icon: the build channel picks a bundled
    // logo, channels 6 and 22 share one logo, and any unlisted channel gets the default.
    if (icon != null) {
      imageView.setImageDrawable(icon);
    } else if ("5".equals(ChannelUtil.getChannel(fragment.getContext()))) {
      imageView.setImageResource(R.mipmap.ic_logo_sdy);
    } else if ("6".equals(ChannelUtil.getChannel(fragment.getContext()))) {
      imageView.setImageResource(R.mipmap.ic_logo_hsz);
    } else if ("22".equals(ChannelUtil.getChannel(fragment.getContext()))) {
      imageView.setImageResource(R.mipmap.ic_logo_hsz);
    } else if ("23".equals(ChannelUtil.getChannel(fragment.getContext()))) {
      imageView.setImageResource(R.mipmap.ic_logo_ysjxnds);
    } else if ("25".equals(ChannelUtil.getChannel(fragment.getContext()))) {
      imageView.setImageResource(R.mipmap.ic_logo_fs);
    } else if ("26".equals(ChannelUtil.getChannel(fragment.getContext()))) {
      imageView.setImageResource(R.mipmap.ic_logo_wl);
    } else if ("7".equals(ChannelUtil.getChannel(fragment.getContext()))) {
      imageView.setImageResource(R.mipmap.ic_logo_ddy);
    } else if ("8".equals(ChannelUtil.getChannel(fragment.getContext()))) {
      imageView.setImageResource(R.mipmap.ic_logo_ayt);
    } else {
      imageView.setImageResource(R.mipmap.ic_logo_nr);
    }
    CharSequence label = packageInfo.applicationInfo.loadLabel(fragment.packageManager);
    // A label over 15 characters keeps its first 13 plus two dots, so a 20-character label shows
    // as 15 characters. A label of exactly 15 is shown whole.
    if (label.length() > 15) {
      baseViewHolder.setText(R.id.tv_app_name, label.subSequence(0, 13) + "..");
    } else {
      baseViewHolder.setText(R.id.tv_app_name, label);
    }
    CheckBox checkBox = baseViewHolder.getView(R.id.cb_app_check);
    // Both branches set the state because rows are recycled; without the else, a reused row could
    // still show a previous package as checked.
    if (fragment.checkedPackages.contains(packageInfo)) {
      checkBox.setChecked(true);
    } else {
      checkBox.setChecked(false);
    }
  }
}
