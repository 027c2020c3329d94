package com.belbedor.xinl.mvp;

import android.content.Context;

/**
 * What a presenter may ask of its screen: BaseAct and BaseFrag implement it.
 */
public interface BaseView {

    Context getMContext();

    void showLoading();

    void hideLoading();

    /**
     * BasePresenter.showError forwards here only while the presenter is attached.
     */
    void showError(int errorCode, String errorMsg, boolean needFinish);
}
