/*
 * Switches between two tab fragments in one container. Each fragment is created on its first
 * selection and afterwards only hidden and shown, so a tab keeps its state while the other one is
 * on screen.
 */
package com.torvenix.cloudphone.ui.activity;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.ui.fragment.HomeFragment;
import com.torvenix.cloudphone.ui.fragment.MineFragment;

/**
 * The main screen: two tabs, the phones and "me".
 */
@Layout(R.layout.activity_home)
public class HomeActivity extends BaseActivity {

    private TextView homeTab;
    private TextView mineTab;
    private final Fragment[] tabs = new Fragment[2];
    /**
     * -1 means no tab yet, so the first selectTab(0) from initViews is not skipped as a repeat.
     */
    int currentTab = -1;

    @Override
    public void initDatas(JumpParameter data) {
    }

    @Override
    public void initViews() {
        homeTab = findViewById(R.id.tv_tab_home);
        mineTab = findViewById(R.id.tv_tab_mine);
        selectTab(0);
    }

    @Override
    public void setEvents() {
        homeTab.setOnClickListener(v -> selectTab(0));
        mineTab.setOnClickListener(v -> selectTab(1));
    }

    /**
     * Choosing the current tab does nothing. Otherwise the chosen tab's text is marked selected
     * and every other created fragment is hidden. The chosen fragment is shown, or created and
     * added on first use, and one commit applies it all. Example: starting on 0, selectTab(1)
     * hides tab 0 and adds a new tab 1; selectTab(0) then hides 1 and shows the existing 0.
     */
    void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        homeTab.setSelected(index == 0);
        mineTab.setSelected(index == 1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i != index) {
                if (tabs[i] != null) {
                    transaction.hide(tabs[i]);
                }
            } else if (tabs[i] != null) {
                transaction.show(tabs[i]);
            } else {
                tabs[i] = createTab(i);
                transaction.add(R.id.fl_content, tabs[i]);
            }
        }
        transaction.commit();
    }

    private Fragment createTab(int index) {
        return index == 0 ? new HomeFragment() : new MineFragment();
    }
}
