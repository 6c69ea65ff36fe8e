// Stand-in for SmartRefreshLayout 1.x (not served): only the members this app calls.
// A FrameLayout around its content child; pulling down at the top refreshes, pulling up at the bottom loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.a.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.a.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.c.d_2;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class SmartRefreshLayout extends FrameLayout implements j {

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final int touchSlop;
    private View content;
    private View header;
    private View footer;
    private int[] primaryColors;
    private d_2 refreshListener;
    private b_2 loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, 0 otherwise. */
    private int pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
        if (headerCreator != null) {
            header = headerCreator.createRefreshHeader(getContext(), this);
            addState(header, Gravity.TOP);
        }
        if (footerCreator != null) {
            footer = footerCreator.createRefreshFooter(getContext(), this);
            addState(footer, Gravity.BOTTOM);
        }
        applyColors();
    }

    /** setPrimaryColorsId(int...) */
    @Override
    public void a(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            primaryColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        applyColors();
    }

    /** setOnRefreshListener */
    public void a(d_2 listener) {
        refreshListener = listener;
    }

    /** setOnLoadMoreListener */
    public void a(b_2 listener) {
        loadMoreListener = listener;
    }

    /** finishRefresh() */
    public void a() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(View.GONE);
        }
    }

    /** finishLoadMore() */
    public void c() {
        loading = false;
        if (footer != null) {
            footer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackPull(ev);
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackPull(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP && pull != 0) {
            if (pull > 0) {
                refreshing = true;
                if (header != null) {
                    header.setVisibility(View.VISIBLE);
                }
                refreshListener.a(this);
            } else {
                loading = true;
                if (footer != null) {
                    footer.setVisibility(View.VISIBLE);
                }
                loadMoreListener.b(this);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pull = 0;
        }
        return refreshListener != null || loadMoreListener != null;
    }

    private void trackPull(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0 && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && refreshListener != null && !canScroll(-1)) {
                pull = 1;
            } else if (dy < -touchSlop && loadMoreListener != null && !canScroll(1)) {
                pull = -1;
            }
        }
    }

    private boolean canScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    private void addState(View view, int gravity) {
        view.setVisibility(View.GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    private void applyColors() {
        if (primaryColors == null) {
            return;
        }
        for (View view : new View[]{header, footer}) {
            if (view instanceof InternalClassics) {
                ((InternalClassics) view).setPrimaryColors(primaryColors);
            } else if (view != null && primaryColors.length > 0) {
                view.setBackgroundColor(primaryColors[0]);
            }
        }
    }
}
