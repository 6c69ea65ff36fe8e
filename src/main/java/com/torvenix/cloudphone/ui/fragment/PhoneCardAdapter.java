/*
 * Fills each phone card from HomeFragment's shared phoneList and treats the final position as the
 * buy card. A phone card shows the phone's id, its remaining time, a loading bar and its
 * screenshot, and a click opens the device screen. The buy card opens the purchase screen instead.
 */
package com.torvenix.cloudphone.ui.fragment;

import android.content.Intent;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.ui.activity.payorder.PurchaseCloudPhoneActivity1;

import java.util.List;

/**
 * A card per phone with its screenshot; the last card is for buying a new phone.
 */
class PhoneCardAdapter extends BaseQuickAdapter<CloudPhoneInfo.ContentBean, BaseViewHolder> {
    /**
     * Serves as the Glide owner, the context for intents and the place where startActivity and
     * openDevice are called.
     */
    final HomeFragment fragment;

    PhoneCardAdapter(HomeFragment fragment, int layoutResId, List<CloudPhoneInfo.ContentBean> data) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudPhoneInfo.ContentBean item) {
        // Only the last adapter position is the buy card. For example, 3 phones plus the buy entry
        // give size 4, so position 3 is the buy card.
        boolean buyCard = helper.getAdapterPosition() == getData().size() - 1;
        helper.setText(R.id.tv_card_name, buyCard ? "购买云手机" : item.getPhoneId());
        helper.setText(R.id.tv_card_time, buyCard ? "" : "剩余 " + item.getRemainTimeStr());
        // The progress bar follows the bean's flag, which HomeFragment sets when it requests a
        // screenshot.
        helper.setVisible(R.id.pb_loading, item.isShowLoading());
        CloudPhoneInfo.ScreenCaptureInfo capture = item.getScreenCaptureInfo();
        // An image load is started only when the phone has a screenshot.
        if (capture != null) {
            Glide.with(fragment).load(capture.getUrl()).into((android.widget.ImageView) helper.getView(R.id.iv_screen));
        }
        // The click decision uses the buyCard value computed for this bind.
        helper.itemView.setOnClickListener(v -> {
            if (buyCard) {
                fragment.startActivity(new Intent(fragment.context, PurchaseCloudPhoneActivity1.class));
            } else {
                fragment.openDevice(item, true);
            }
        });
    }
}
