/*
 * Binds the upload view type to the base presenter and adds no requests of its own.
 */
package com.torvenix.cloudphone.mvp.presenter;

import com.torvenix.cloudphone.base.BasePresenter;
import com.torvenix.cloudphone.mvp.contract.UploadContract;

public class UploadPresenter extends BasePresenter<UploadContract.View> {
}
