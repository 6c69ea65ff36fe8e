/*
 * Pauses and resumes the activity's refresh loop according to the scroll state of its phone list.
 * It records the scroll state and the visible range in fields on the activity. Any scrolling
 * cancels every pending refresh. When scrolling stops, the listener clamps the visible positions
 * to the list and restarts the loop, either at once or after one period.
 */
package com.torvenix.cloudphone.ui.activity.multicontrol;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvenix.cloudphone.util.ClickUtil;

class ActivityScrollListener extends RecyclerView.OnScrollListener {
    final MultiControlActivity activity;

    ActivityScrollListener(MultiControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Stores the raw RecyclerView state so that other activity code can read it.
        activity.scrollState = newState;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The visible range is recomputed only when the list comes to rest, so during
            // scrolling the fields keep the last idle values.
            activity.firstVisibleItem = activity.layoutManager.findFirstVisibleItemPosition();
            activity.lastVisibleItem = activity.layoutManager.findLastVisibleItemPosition();
            // findFirstVisibleItemPosition returns -1 when nothing is laid out, so the value is
            // clamped to 0.
            if (activity.firstVisibleItem < 0) {
                activity.firstVisibleItem = 0;
            }
            // Caps the last position at size - 1. For example, 10 becomes 7 with 8 phones, and an
            // empty list leaves it at -1.
            if (activity.lastVisibleItem >= activity.cloudPhones.size()) {
                activity.lastVisibleItem = activity.cloudPhones.size() - 1;
            }

            // Throttles restarts when scroll-stop events arrive in quick succession: the loop then
            // resumes after one period instead of at once.
            if (ClickUtil.isFastClick()) {
                // Removing first keeps exactly one pending message 1, so the loop is not doubled.
                activity.refreshHandler.removeMessages(1);
                activity.refreshHandler.sendEmptyMessageDelayed(1, activity.refreshInterval > 0 ? activity.refreshInterval * 1000 : 3500L);
                return;
            }
            // refresh right away once scrolling stops
            activity.refreshHandler.removeMessages(1);
            // Starts a pass now; that pass schedules its own successor.
            activity.refreshHandler.sendEmptyMessage(1);
        } else {
            // Dragging or settling stops the loop.
            activity.refreshHandler.removeMessages(1);
            // Clears every pending message and posted runnable on this handler, not just message
            // 1.
            activity.refreshHandler.removeCallbacksAndMessages(null);

        }

        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
