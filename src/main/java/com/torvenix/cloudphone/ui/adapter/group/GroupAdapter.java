/*
 * A RecyclerView adapter for groups, where each row has a group checkbox, the name with its
 * checked/total count, a menu button, and a nested list of phone rows with their own checkboxes.
 * The phone rows are rebuilt by hand on every bind. Clicks only report positions and the new
 * checked state to ItemListener; the data is left for the listener to change and redraw.
 */
package com.torvenix.cloudphone.ui.adapter.group;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.group.CloudPhoneGroupInfo;

import java.util.List;

/**
 * Groups to check with their phones; each group has a menu (rename, delete).
 */
public class GroupAdapter extends BaseQuickAdapter<CloudPhoneGroupInfo.ContentBean, BaseViewHolder> {

    public interface ItemListener {
        void onItemMenuClick(View view, int position);

        void onGroupCheckedChanged(int position, boolean isChecked);

        void onPhoneCheckedChanged(int groupPosition, int phonePosition, boolean isChecked);
    }

    private ItemListener listener;

    public GroupAdapter(int layoutResId, List<CloudPhoneGroupInfo.ContentBean> data) {
        super(layoutResId, data);
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudPhoneGroupInfo.ContentBean group) {
        // Taken at bind time and shared by every click handler of this row, including the nested
        // phone rows.
        int position = helper.getAdapterPosition();
        CheckBox groupBox = helper.getView(R.id.cb_group);
        groupBox.setChecked(group.isChecked());
        groupBox.setOnClickListener(v -> listener.onGroupCheckedChanged(position, groupBox.isChecked()));
        // Shows, e.g., "Work (1/4)": checked phones over all phones in the group.
        helper.setText(R.id.tv_group_name, group.getName() + " (" + group.getCheckCount() + "/" + group.getPhoneList().size() + ")");
        helper.getView(R.id.tv_menu).setOnClickListener(v -> listener.onItemMenuClick(v, position));
        LinearLayout phones = helper.getView(R.id.ll_phones);
        // The holder may come from another group, so its old phone rows are removed before new
        // ones are added.
        phones.removeAllViews();
        for (int i = 0; i < group.getPhoneList().size(); i++) {
            CloudPhoneInfo.ContentBean phone = group.getPhoneList().get(i);
            View row = LayoutInflater.from(phones.getContext()).inflate(R.layout.item_group_check_phone, phones, false);
            ((TextView) row.findViewById(R.id.tv_phone_name)).setText(phone.getPhoneId());
            CheckBox phoneBox = row.findViewById(R.id.cb_phone);
            phoneBox.setChecked(phone.isChecked());
            // Copied into a final local so each lambda keeps its own row's index.
            int phonePosition = i;
            phoneBox.setOnClickListener(v -> listener.onPhoneCheckedChanged(position, phonePosition, phoneBox.isChecked()));
            phones.addView(row);
        }
    }
}
