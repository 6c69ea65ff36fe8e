/*
 * A drop-down popup inflated from popup_menu with rename and delete entries. Both entries share
 * one click handler that dismisses the popup and passes the tapped view's id to the listener.
 */
package com.torvenix.cloudphone.ui.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torvenix.cloudphone.R;

/**
 * A small menu (rename, delete) shown under a view; a tap reports the item's view id and closes it.
 */
public class MenuPopup extends PopupWindow {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int id);
    }

    private OnMenuItemClickListener listener;

    public MenuPopup(Context context) {
        // The popup wraps its content, and the last argument makes it focusable.
        super(LayoutInflater.from(context).inflate(R.layout.popup_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup closes before the listener runs; a listener must be set before any tap, as it
        // is called without a null check.
        View.OnClickListener click = v -> {
            dismiss();
            // The id is R.id.tv_rename or R.id.tv_delete, so the listener can switch on it.
            listener.onMenuItemClick(v.getId());
        };
        getContentView().findViewById(R.id.tv_rename).setOnClickListener(click);
        getContentView().findViewById(R.id.tv_delete).setOnClickListener(click);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void showAt(View anchor) {
        // Places the popup just below the anchor view.
        showAsDropDown(anchor);
    }
}
