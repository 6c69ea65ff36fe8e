/*
 * Responds to the group list's item events by changing group and phone state held on the activity.
 * A group's menu opens a popup that leads either to a rename input dialog or to a delete
 * confirmation, and both actions go through the activity's presenter. Checking a group sets the
 * checked and selected flags of all its phones. Checking a single phone sets only that phone. Both
 * checkbox paths then ask the activity to recompute its checked state and redraw the group list.
 */
package com.torvenix.cloudphone.ui.activity.multicontrol;

import android.text.TextUtils;
import android.view.View;

import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.dialog.MessageDialog;
import com.torvenix.cloudphone.dialog.InputDialog;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;
import com.torvenix.cloudphone.data.cloudphone.group.CloudPhoneGroupInfo;
import com.torvenix.cloudphone.ui.adapter.group.GroupAdapter;
import com.torvenix.cloudphone.ui.view.popup.MenuPopup;

class GroupItemListener implements GroupAdapter.ItemListener {
    final MultiControlActivity activity;

    GroupItemListener(MultiControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemMenuClick(View v, final int position) {
        // The group is read when the menu opens, and the dialog callbacks capture that same
        // object.
        final CloudPhoneGroupInfo.ContentBean group = activity.groupList.get(position);
        MenuPopup menuPopup = new MenuPopup(activity.me);
        menuPopup.setOnMenuItemClickListener(id -> {
            if (id == R.id.tv_rename) {
                // The dialog is stored on the activity so that the confirm listener can dismiss it
                // by reference.
                activity.groupNameDialog = new InputDialog(activity.me, "\u4fee\u6539\u5206\u7ec4\u540d\u79f0",
                        "\u8bf7\u8f93\u5165\u5206\u7ec4\u540d\u79f0");
                activity.groupNameDialog.setOnConfirmListener(text -> {
                    // An empty name leaves the dialog open after the toast, so the user can retry.
                    if (TextUtils.isEmpty(text)) {
                        activity.toast("\u5206\u7ec4\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
                    } else {
                        activity.groupNameDialog.dismiss();
                        // The dialog closes before the request is sent. The presenter is expected
                        // to update the list.
                        activity.presenter.renameGroup(group.getId(), text);
                    }
                });
                activity.groupNameDialog.show();
            } else if (id == R.id.tv_delete) {
                MessageDialog dialog = MessageDialog.create(activity.me, "\u786e\u8ba4\u5220\u9664\u8be5\u5206\u7ec4\u5417\uff1f",
                        "\u5220\u9664\u540e\uff0c\u7ec4\u5185\u7684\u8bbe\u5907\u5c06\u79fb\u5165\u9ed8\u8ba4\u5206\u7ec4\u4e2d", (dialogInterface, which) -> {
                    // Only confirm deletes the group. Any other dismissal leaves it
                    // unchanged.
                    if (which == MessageDialog.WHICH_CONFIRM) {
                        // Only the group id is sent. This listener does not change the local list.
                        activity.presenter.deleteGroup(group.getId());
                    }
                });
                dialog.show();
            }
        });
        menuPopup.showAt(v);
    }

    @Override
    public void onGroupCheckedChanged(int position, boolean isChecked) {
        // The group's own flag is set as well as its phones' flags, so the group checkbox and its
        // phones stay consistent.
        CloudPhoneGroupInfo.ContentBean group = activity.groupList.get(position);
        group.setChecked(isChecked);
        // Sets both flags on each phone, mirroring onPhoneCheckedChanged.
        for (CloudPhoneInfo.ContentBean phone : group.getPhoneList()) {
            phone.setChecked(isChecked);
            phone.setSelected(isChecked);
        }
        // Must run after the flags change, because the activity derives its aggregate state from
        // them.
        activity.updateCheckedState();
        // Redraws the whole adapter, since a single change can affect the group header and its
        // phone rows.
        activity.groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhoneCheckedChanged(int groupPosition, int phonePosition, boolean isChecked) {
        // The positions index first into groupList and then into that group's phone list.
        CloudPhoneInfo.ContentBean phone = activity.groupList.get(groupPosition).getPhoneList().get(phonePosition);
        phone.setChecked(isChecked);
        phone.setSelected(isChecked);
        activity.updateCheckedState();
        activity.groupAdapter.notifyDataSetChanged();
    }
}
