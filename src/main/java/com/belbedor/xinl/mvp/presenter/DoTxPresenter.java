/*
 * Serves DoTxAct with two requests to MoneyModel. moneyCenter loads wallet data as MyWalletInfo
 * for the view, and doTx submits an amount and a type. Both report failures through showError, and
 * destroy() cancels whichever handles are held.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.MyWalletInfo;
import com.belbedor.xinl.mvp.model.MoneyModel;
import com.belbedor.xinl.mvp.view.act.DoTxAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 提现
 */
public class DoTxPresenter extends BasePresenter<DoTxAct> {
    /**
     * Handles for the wallet load and the submit request, each replaced on every new call.
     */
    private Disposable loadCentDisposable;
    private Disposable mDoTxDisposable;
    private final MoneyModel model = new MoneyModel();
    public DoTxPresenter() {

    }

    public void moneyCenter() {
        loadCentDisposable = model.moneyCenter( new SimpleStringCallback() {
            @Override
            public void onSuccess(Object body) {
                super.onSuccess(body);
                // The body as a whole is bound to MyWalletInfo.
                MyWalletInfo info = JSONUtil.fromJson(String.valueOf(body), MyWalletInfo.class);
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
     * money is sent as the caller's string without any parsing here. On success the response body
     * is ignored and the view is only told that the request succeeded.
     */
    public void doTx(String money, int type) {
        mDoTxDisposable = model.doTx(money, type, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object body) {
                super.onSuccess(body);
                getView().doTxSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    @Override
    protected void destroy() {
        HttpUtil.cancel(loadCentDisposable);
        HttpUtil.cancel(mDoTxDisposable);
    }
}
