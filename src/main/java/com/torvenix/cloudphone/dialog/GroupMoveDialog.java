package com.torvenix.cloudphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.group.GroupSimpleListInfo;

import java.util.List;

/**
 * Group picker that slides in at the bottom. phoneIds is passed through to whichever callback fires.
 */
public class GroupMoveDialog extends Dialog {
    GroupMoveListener listener;
    RecyclerView recyclerView;

    public interface GroupMoveListener {
        /**
         * id is the chosen group's id. phoneIds is the value given to the constructor.
         */
        void onGroupSelected(long id, String phoneIds);

        void onCreateGroup(String phoneIds);
    }

    public GroupMoveDialog(@NonNull Context context, List<GroupSimpleListInfo.ContentBean> list, String phoneIds) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // Zero decor padding plus MATCH_PARENT width lets the sheet reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.windowAnimations = R.style.BottomInAndOutStyle;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        setContentView(View.inflate(context, R.layout.dialog_group_move_window, null));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter adapter = new GroupMoveAdapter(this, R.layout.item_group_manager_move, list);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            GroupMoveDialog.this.dismiss();
            // Position 0 creates a group. Any other position reads list.get(position), so list must be
            // the same list the adapter shows, with the placeholder at index 0. The listener must
            // be set before a row is tapped.
            if (position == 0) {
                GroupMoveDialog.this.listener.onCreateGroup(phoneIds);
            } else {
                GroupMoveDialog.this.listener.onGroupSelected(list.get(position).getId(), phoneIds);
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_cancel).setOnClickListener(view -> GroupMoveDialog.this.dismiss());
    }

    public void setListener(GroupMoveListener groupMoveListener) {
        this.listener = groupMoveListener;
    }
}
