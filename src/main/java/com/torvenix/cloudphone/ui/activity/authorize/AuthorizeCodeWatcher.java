package com.torvenix.cloudphone.ui.activity.authorize;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.torvenix.cloudphone.ui.view.SimpleTextWatcher;

/**
 * While a code is typed, the last message goes away and the confirm button shows whether there is
 * a code to send.
 */
class AuthorizeCodeWatcher extends SimpleTextWatcher {
    final FindAuthorizeActivity activity;

    AuthorizeCodeWatcher(FindAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.tvRemind.setVisibility(View.INVISIBLE);
        activity.confirmTv.setSelected(!TextUtils.isEmpty(editable.toString().trim()));
    }
}
