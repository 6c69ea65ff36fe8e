/*
 * A RecyclerView adapter for groups, where each row shows the group name with its phone count and
 * a nested list of phone rows, rebuilt on every bind. Each phone row reports its group and phone
 * index to OnItemActionListener: a tap on the row means open, and two buttons mean rename and
 * more.
 */
package com.torvenix.cloudphone.ui.adapter.group;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.group.CloudPhoneGroupInfo;

import java.util.List;

/**
 * The groups, each with a row per phone; a row reports its group and phone index.
 */
public class PhoneGroupAdapter extends BaseQuickAdapter<CloudPhoneGroupInfo.ContentBean, BaseViewHolder> {

    public interface OnItemActionListener {
        void onRenameClick(int groupIndex, int phoneIndex);

        void onPhoneClick(int groupIndex, int phoneIndex);

        void onMoreClick(int groupIndex, int phoneIndex);
    }

    private OnItemActionListener listener;

    public PhoneGroupAdapter(int layoutResId, List<CloudPhoneGroupInfo.ContentBean> data) {
        super(layoutResId, data);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudPhoneGroupInfo.ContentBean group) {
        // Captured at bind time and used by every phone row's handlers.
        int groupIndex = helper.getAdapterPosition();
        // Shows, e.g., "Home (3)" for a group of three phones.
        helper.setText(R.id.tv_group_name, group.getName() + " (" + group.getPhoneList().size() + ")");
        LinearLayout phones = helper.getView(R.id.ll_phones);
        // Removes rows left from whatever group the recycled holder showed before.
        phones.removeAllViews();
        for (int i = 0; i < group.getPhoneList().size(); i++) {
            CloudPhoneInfo.ContentBean phone = group.getPhoneList().get(i);
            View row = LayoutInflater.from(phones.getContext()).inflate(R.layout.item_group_phone, phones, false);
            ((TextView) row.findViewById(R.id.tv_phone_name)).setText(phone.getPhoneId());
            ((TextView) row.findViewById(R.id.tv_phone_time)).setText(phone.getRemainTimeStr());
            // Copied into a final local so each lambda keeps its own index.
            int phoneIndex = i;
            row.setOnClickListener(v -> listener.onPhoneClick(groupIndex, phoneIndex));
            row.findViewById(R.id.tv_rename).setOnClickListener(v -> listener.onRenameClick(groupIndex, phoneIndex));
            row.findViewById(R.id.tv_more).setOnClickListener(v -> listener.onMoreClick(groupIndex, phoneIndex));
            phones.addView(row);
        }
    }
}
