/*
 * Presenter for AuthCardAct that sends one real-name check, made of a name and a card string,
 * through UserModel.authCard. On success it calls authCardSuccess on the view; on failure it calls
 * showError with the server code and message. destroy cancels the pending request.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.AuthCardAct;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 实名认证P*/
public class AuthCardPresenter extends BasePresenter<AuthCardAct>{

    private final UserModel model = new UserModel();
    private Disposable mAuthCardDisposable;

    @Override
    protected void destroy() {
        HttpUtil.cancel(mAuthCardDisposable);
    }

    public void authCard(String name,String card) {
        // Both strings are passed to the model unchanged, with no checks here. The handle is
        // overwritten on each call, so destroy can cancel only the newest request.
        mAuthCardDisposable = model.authCard(name, card, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                getView().authCardSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }
        });
    }
}
