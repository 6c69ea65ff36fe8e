/*
 * A presenter bound to the file upload view that adds nothing to BasePresenter.
 */
package com.torvenix.cloudphone.mvp.presenter;

import com.torvenix.cloudphone.base.BasePresenter;
import com.torvenix.cloudphone.mvp.contract.FileUploadContract;

public class FileUploadPresenter extends BasePresenter<FileUploadContract.UploadView> {
}
