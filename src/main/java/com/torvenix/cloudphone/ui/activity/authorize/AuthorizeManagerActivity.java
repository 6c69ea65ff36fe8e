/*
 * Shows two pager pages, each a plain list filled from one authorizations request, with an
 * indicator kept in step by a page change listener. Each page builds its own list and adapter when
 * the pager instantiates it, and that page's request starts right then.
 */
package com.torvenix.cloudphone.ui.activity.authorize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.data.cloudphone.authorize.AuthorizeInfo;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.RxSchedulers;
import com.torvenix.cloudphone.ui.view.indicator.IndicatorView;

import java.util.Arrays;
import java.util.List;

/**
 * Two pages: the authorizations the user gave and the ones received, each from the backend.
 */
@DarkStatusBarTheme(true)
@Layout(R.layout.activity_authorize_manager)
public class AuthorizeManagerActivity extends BaseActivity {

    /**
     * Indexed by pager position in step with titles: page 0 asks for "given" and page 1 for
     * "received".
     */
    private static final String[] DIRECTIONS = {"given", "received"};
    List<String> titles;
    ViewPager mViewpager;
    IndicatorView mIndicator;

    @Override
    public void initDatas(JumpParameter data) {
        titles = Arrays.asList("我的授权", "收到的授权");
    }

    @Override
    public void initViews() {
        mViewpager = findViewById(R.id.viewpager);
        mIndicator = findViewById(R.id.indicator);
        mIndicator.setAdapter(new AuthorizeIndicatorAdapter(this));
        // The page's ListView itself serves as the key object, which is why isViewFromObject
        // compares by identity.
        mViewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each instantiation builds a fresh list and requests its rows again. A page that
                // the pager destroys and later recreates is therefore reloaded, not restored.
                ListView page = new ListView(container.getContext());
                ArrayAdapter<String> rows = new ArrayAdapter<>(container.getContext(), android.R.layout.simple_list_item_1);
                page.setAdapter(rows);
                load(DIRECTIONS[position], rows);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the same view that instantiateItem added and returned.
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void setEvents() {
        mViewpager.addOnPageChangeListener(new AuthorizePageChangeListener(this));
    }

    private void load(String direction, ArrayAdapter<String> rows) {
        // Phone id 0 asks for every phone's authorizations. Rows are added on the main thread, one
        // describe text per authorization, in the backend's order. A failure leaves the page empty
        // and shows the network error text.
        ApiManager.getInstance().getApi().getAuthorizations(direction, 0)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(info -> {
                    for (AuthorizeInfo.ContentBean authorization : info.getContent()) {
                        rows.add(authorization.describe());
                    }
                }, throwable -> toast(getString(R.string.network_err)));
    }
}
