/*
 * Binds pay channel rows for PurchaseCloudPhoneActivity1, each with an icon loaded through Glide,
 * the channel name and a checkbox. Binding also updates the activity, because any item flagged as
 * checked is stored as its selectedPayChannel.
 */
package com.torvenix.cloudphone.ui.activity.payorder;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.pay.PayChannelBean;

import java.util.List;

class PurchaseChannelAdapter extends BaseQuickAdapter<PayChannelBean, BaseViewHolder> {

    final PurchaseCloudPhoneActivity1 activity;

    PurchaseChannelAdapter(PurchaseCloudPhoneActivity1 activity, int layoutRes, List<PayChannelBean> list) {
        super(layoutRes, list);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PayChannelBean item) {
        // Binding sets the selection as a side effect. If several items are checked, the one bound
        // last ends up in selectedPayChannel, and rows never bound do not count.
        if (item.isChecked()) activity.selectedPayChannel = item;
        ImageView ivIcon = holder.itemView.findViewById(R.id.iv);
        TextView tvName = holder.itemView.findViewById(R.id.tv_name);
        CheckBox cbCheck = holder.itemView.findViewById(R.id.cb);
        Glide.with(activity).load(item.getPayButtonIconUrl()).into(ivIcon);
        cbCheck.setChecked(item.isChecked());
        tvName.setText(item.getPayButtonName());
    }

}
