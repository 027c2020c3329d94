/*
 * Presenter for the wallet screen: moneyCenter requests balance data through MoneyModel, parses it
 * into a MyWalletInfo and hands it to MyWalletAct, and destroy cancels that request.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.MyWalletInfo;
import com.belbedor.xinl.mvp.model.MoneyModel;
import com.belbedor.xinl.mvp.view.act.MyWalletAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

public class MyWalletPresenter extends BasePresenter<MyWalletAct> {
    private final MoneyModel model = new MoneyModel();
    private Disposable loadCentDisposable;

    /**
     * 获取余额等信息
     */
    public void moneyCenter() {
        loadCentDisposable = model.moneyCenter(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The whole response body maps to MyWalletInfo; on error only showError runs and
                // the view is not called.
                MyWalletInfo info = JSONUtil.fromJson(String.valueOf(result), MyWalletInfo.class);
                getView().moneyCenterSuccess(info);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    /**
     * 信息取消
     */
    @Override
    protected void destroy() {
        // There is only one request field, so this single cancel covers it.
        HttpUtil.cancel(loadCentDisposable);
    }
}
