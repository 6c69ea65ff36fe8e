/*
 * Built with FindAuthorizeActivity's binding and the activity; each click the debouncing base
 * class accepts reaches the same activity handler as the confirm listener, and only the view tells
 * the two apart.
 */
package com.torvenix.cloudphone.ui.activity.authorize;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click to FindAuthorizeActivity.onViewClicked, which dispatches by view id.
 */
class ProtocolClickListener extends DebouncingOnClickListener {
    final FindAuthorizeActivity_ViewBinding viewBinding;
    final FindAuthorizeActivity activity;

    ProtocolClickListener(FindAuthorizeActivity_ViewBinding viewBinding, FindAuthorizeActivity activity) {
        this.viewBinding = viewBinding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
