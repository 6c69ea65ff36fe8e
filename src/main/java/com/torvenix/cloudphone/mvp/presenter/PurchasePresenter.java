/*
 * Sends the purchase screen's three backend calls: load the options, create an order and look an
 * order up. Each answer reaches the attached activity on the main thread. All three use one
 * ApiService, taken from the ApiManager singleton when the presenter is built, and one shared
 * error handler. Each success callback checks view first, so an answer that arrives while no view
 * is attached is dropped.
 */
package com.torvenix.cloudphone.mvp.presenter;

import com.torvenix.cloudphone.R;
import com.torvenix.cloudphone.base.BasePresenter;
import com.torvenix.cloudphone.network.ApiManager;
import com.torvenix.cloudphone.network.ApiService;
import com.torvenix.cloudphone.network.RxSchedulers;
import com.torvenix.cloudphone.ui.activity.payorder.PurchaseCloudPhoneActivity1;

/**
 * The purchase screen's requests: its options, the order and the order's state.
 */
public class PurchasePresenter extends BasePresenter<PurchaseCloudPhoneActivity1> {

    /**
     * Fetched once per presenter; ApiManager builds its Retrofit client on the first getInstance
     * call.
     */
    private final ApiService api = ApiManager.getInstance().getApi();

    public void loadOptions(int cycleId) {
        api.getPurchaseOptions(cycleId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(info -> {
                    if (view != null) {
                        view.showOptions(info.getContent());
                    }
                }, this::onError);
    }

    public void createOrder(int cycleId, int count, String phoneIds, int modelId, int systemId, String channel) {
        api.createOrder(cycleId, count, phoneIds, modelId, systemId, channel)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(order -> {
                    if (view != null) {
                        view.onOrderCreated(order);
                    }
                }, this::onError);
    }

    /** fromUser: the user said the payment was made (a progress dialog shows meanwhile). */
    public void queryOrder(String orderNo, boolean fromUser) {
        api.queryOrder(orderNo)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(order -> {
                    if (view != null) {
                        // fromUser is passed through unchanged, so the activity can tell a
                        // user-confirmed check from any other query of the same order.
                        view.onOrderQueried(order, fromUser);
                    }
                }, this::onError);
    }

    /**
     * Shared by all three requests. It closes a progress dialog the activity may have open and
     * shows the network error text; the throwable itself goes no further.
     */
    private void onError(Throwable throwable) {
        if (view != null) {
            view.dismissProgressDialog();
            view.toast(view.getString(R.string.network_err));
        }
    }
}
