/*
 * An expandable-list adapter over a shared list of groups, each group holding phones. Group
 * headers show the name with a checked/total count, and child rows show phone id, remaining time
 * and a checkbox. The adapter keeps no check state of its own: boxes are drawn from
 * phone.isChecked(), and clicks go to OnChildCheckedListener, which is expected to update the
 * model and refresh the list. A non-zero selectedCycleId disables the boxes of phones billed on
 * another cycle.
 */
package com.torvenix.cloudphone.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.group.CloudPhoneGroupInfo;

import java.util.List;

/**
 * Groups with their phones to check for renewal. Once a billing cycle is selected, a phone of
 * another cycle cannot be checked: one order renews one cycle.
 */
public class CloudPhoneGroupAdapter extends BaseExpandableListAdapter {

    public interface OnChildCheckedListener {
        void onChildChecked(int groupPosition, int childPosition, boolean isChecked);
    }

    private final Context context;
    private final List<CloudPhoneGroupInfo.ContentBean> groups;
    /**
     * 0 means no cycle is chosen yet, and then every box is enabled.
     */
    private int selectedCycleId;
    /**
     * Box clicks call this directly, so it must be set before the list can be tapped.
     */
    private OnChildCheckedListener listener;

    public CloudPhoneGroupAdapter(Context context, List<CloudPhoneGroupInfo.ContentBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setSelectedCycleId(int selectedCycleId) {
        this.selectedCycleId = selectedCycleId;
    }

    public void setOnChildCheckedListener(OnChildCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CloudPhoneInfo.ContentBean> phones = groups.get(groupPosition).getPhoneList();
        // A group with a null phone list counts as having no children.
        return phones == null ? 0 : phones.size();
    }

    @Override
    public CloudPhoneGroupInfo.ContentBean getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public CloudPhoneInfo.ContentBean getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getPhoneList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_renewal_group, parent, false);
        CloudPhoneGroupInfo.ContentBean group = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.tv_group_name)).setText(group.getName()
                + " (" + group.getCheckCount() + "/" + getChildrenCount(groupPosition) + ")");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_renewal_phone, parent, false);
        CloudPhoneInfo.ContentBean phone = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.tv_phone_name)).setText(phone.getPhoneId());
        ((TextView) view.findViewById(R.id.tv_phone_time)).setText("剩余 " + phone.getRemainTimeStr());
        CheckBox box = view.findViewById(R.id.cb_phone);
        // Views are recycled, so the check is set from the model on every bind, not left from an
        // earlier phone.
        box.setChecked(phone.isChecked());
        // With selectedCycleId 3, only phones whose billing id is 3 can be checked; with 0, all
        // can.
        box.setEnabled(selectedCycleId == 0 || phone.getBillingId() == selectedCycleId);
        // The box has already toggled when the click fires, so isChecked() is the new state; the
        // listener is set again on each bind so it carries this row's current positions.
        box.setOnClickListener(v -> listener.onChildChecked(groupPosition, childPosition, box.isChecked()));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
