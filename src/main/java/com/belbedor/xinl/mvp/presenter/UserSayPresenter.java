/*
 * Sends one key and value edit through UserModel.editUserStr. On success it returns the same key
 * and value to the view, which can then show them without reading the reply. Failures go to
 * showError with false, and destroy passes the single stored Disposable to HttpUtil.cancel.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.UserSayAct;

import io.reactivex.rxjava3.disposables.Disposable;

public class UserSayPresenter extends BasePresenter<UserSayAct> {
    private final UserModel model = new UserModel();
    private Disposable mEditDisposable;

    public void editUserStr(String key, String value) {
        mEditDisposable = model.editUserStr(key, value, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The key and value come from the call's captured arguments, not from the server's
                // reply.
                getView().editUserStrSuccess(key, value);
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
        HttpUtil.cancel(mEditDisposable);
    }
}
