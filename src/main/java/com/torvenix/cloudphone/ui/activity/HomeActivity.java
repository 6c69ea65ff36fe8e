package com.torvenix.cloudphone.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.a.h;
import com.kongzue.baseframework.b.e;
import com.torvenix.cloudphone.R;

/**
 * The main screen: two tabs, the phones and "me".
 */
@h(R.layout.activity_home)
public class HomeActivity extends BaseActivity {

    private TextView homeTab;
    private TextView mineTab;
    int currentTab = -1;

    @Override
    public void a(e data) {
    }

    @Override
    public void W() {
        homeTab = findViewById(R.id.tv_tab_home);
        mineTab = findViewById(R.id.tv_tab_mine);
        selectTab(0);
    }

    @Override
    public void aa() {
        homeTab.setOnClickListener(v -> selectTab(0));
        mineTab.setOnClickListener(v -> selectTab(1));
    }

    void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        homeTab.setSelected(index == 0);
        mineTab.setSelected(index == 1);
    }
}
