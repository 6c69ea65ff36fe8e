// Stand-in for shehuan StatusView (not served): only the members this app calls.
// A FrameLayout whose first child is the content; loading/empty/error views are built in code.
package com.shehuan.statusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Takes the first inflated child as the content and shows one of content, loading, empty or error.
 * Each state view is built in code the first time it is shown, and the empty or error listener
 * runs on every show. Unlike the library, no custom state layouts can be supplied.
 */
public class StatusView extends FrameLayout {

    private View contentView;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private StatusViewConvertListener emptyListener;
    private StatusViewConvertListener errorListener;

    public StatusView(Context context) {
        super(context);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    public void setOnEmptyViewConvertListener(StatusViewConvertListener listener) {
        emptyListener = listener;
    }

    public void setOnErrorViewConvertListener(StatusViewConvertListener listener) {
        errorListener = listener;
    }

    public void showLoadingView() {
        if (loadingView == null) {
            ProgressBar progressBar = new ProgressBar(getContext());
            loadingView = addStateView(progressBar);
        }
        show(loadingView);
    }

    public void showContentView() {
        show(contentView);
    }

    public void showEmptyView() {
        if (emptyView == null) {
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView image = new ImageView(getContext());
            image.setId(idOf("iv_default"));
            box.addView(image);
            TextView text = new TextView(getContext());
            text.setId(idOf("tv_empty"));
            text.setText("暂无数据");
            box.addView(text);
            emptyView = addStateView(box);
        }
        show(emptyView);
        if (emptyListener != null) {
            emptyListener.onConvert(new ViewHolder(emptyView));
        }
    }

    public void showErrorView() {
        if (errorView == null) {
            TextView retry = new TextView(getContext());
            retry.setId(idOf("tv_retry"));
            retry.setText("加载失败，点击重试");
            errorView = addStateView(retry);
        }
        show(errorView);
        if (errorListener != null) {
            errorListener.onConvert(new ViewHolder(errorView));
        }
    }

    /** Shows the content again. */
    public void reset() {
        showContentView();
    }

    private View addStateView(View view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    private void show(View target) {
        for (View view : new View[]{contentView, loadingView, emptyView, errorView}) {
            if (view != null) {
                view.setVisibility(view == target ? View.VISIBLE : View.GONE);
            }
        }
    }

    private int idOf(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.NO_ID;
    }
}
