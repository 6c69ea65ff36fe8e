/*
 * Binds group rows for GroupMoveDialog and treats adapter position 0 as a create-new-group row,
 * whatever item sits there.
 */
package com.torvenix.cloudphone.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.group.GroupSimpleListInfo;

import java.util.List;

class GroupMoveAdapter extends BaseQuickAdapter<GroupSimpleListInfo.ContentBean, BaseViewHolder> {
    final GroupMoveDialog dialog;

    GroupMoveAdapter(GroupMoveDialog groupMoveDialog, int layoutResId, List<GroupSimpleListInfo.ContentBean> list) {
        super(layoutResId, list);
        dialog = groupMoveDialog;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GroupSimpleListInfo.ContentBean item) {
        // Rows are recycled, so both branches set the add icon's visibility. Position 0 ignores
        // its item and shows a fixed label.
        if (baseViewHolder.getAdapterPosition() == 0) {
            baseViewHolder.setVisible(R.id.iv_add_group, true);
            baseViewHolder.setText(R.id.tv_name, "创建新分组");
            return;
        }
        baseViewHolder.setVisible(R.id.iv_add_group, false);
        baseViewHolder.setText(R.id.tv_name, item.getName());
    }
}
