package com.torvenix.cloudphone.base;

/**
 * Holds the view a presenter answers to; BamenMvpActivity attaches itself before its hooks run and
 * detaches on destroy.
 */
public class BasePresenter<V> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
