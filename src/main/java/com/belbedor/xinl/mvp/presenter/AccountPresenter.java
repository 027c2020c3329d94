/*
 * Presenter for AccountAct that sends one account-delete request through UserModel.userDel. On
 * success it calls the view's userDelSuccess; on failure it passes the code and message to
 * showError. destroy cancels the request if it is still pending.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.AccountAct;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 账户删除P*/
public class AccountPresenter extends BasePresenter<AccountAct>{

    private final UserModel model = new UserModel();
    private Disposable mDelDisposable;

    @Override
    protected void destroy() {
        HttpUtil.cancel(mDelDisposable);
    }

    public void userDel() {
        // The returned handle is kept only so destroy can cancel it. A second call replaces the
        // handle, so only the latest request can be cancelled.
        mDelDisposable = model.userDel(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The base callback's onSuccess runs before the view is told, so any shared
                // handling in it happens first.
                getView().userDelSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }
        });
    }
}
