/*
 * Presenter for BindZfbAct built on MoneyModel that checks whether an account is already bound and
 * binds one from a card and a name. The check parses its response into ZfbInfo. Its error path
 * splits on the code: -1 means a failed check, and any other code is reported to the view as a
 * success with no info. destroy cancels both handles.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.ZfbInfo;
import com.belbedor.xinl.mvp.model.MoneyModel;
import com.belbedor.xinl.mvp.view.act.BindZfbAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 绑定支付宝
 */
public class BindZfbPresenter extends BasePresenter<BindZfbAct>{
    private final MoneyModel model = new MoneyModel();
    private Disposable bindZfbDisposable, checkBindZfbDisposable;

    @Override
    protected void destroy() {
        HttpUtil.cancel(bindZfbDisposable);
        HttpUtil.cancel(checkBindZfbDisposable);
    }

    public void checkBindZfb() {
        checkBindZfbDisposable = model.checkBindZfb(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The response text is mapped to ZfbInfo and passed to the view without a null
                // check.
                ZfbInfo zfbInfo = JSONUtil.fromJson(String.valueOf(data), ZfbInfo.class);
                getView().checkBindZfbSuccess(zfbInfo);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Both branches show the error first. Code -1 then calls checkBindZfbFail. Any
                // other code, for example 1, calls checkBindZfbSuccess(null), so the view's
                // success handler must accept a null ZfbInfo.
                if (code == -1){
                    showError(code,msg,false);
                    getView().checkBindZfbFail();
                }else {
                    showError(code,msg,false);
                    getView().checkBindZfbSuccess(null);
                }
            }
        });
    }

    public void bindZfb(String card, String name) {
        // The card and the name reach the model in that order. On success the view gets
        // bindZfbSuccess with no data.
        bindZfbDisposable = model.bindZfb(card, name,new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                getView().bindZfbSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }
        });
    }
}
