/*
 * Backs the password reset screen. getPhoneCode asks the server to send a code to a mobile number,
 * and changePw submits the number, that code and a new password. The presenter does not enforce
 * the order of the two calls. Each success just notifies ForgetAct, each failure goes to
 * showError, and destroy cancels both latest requests.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.ForgetAct;

import io.reactivex.rxjava3.disposables.Disposable;

public class ForgetPresenter extends BasePresenter<ForgetAct> {

    private final UserModel model = new UserModel();
    private Disposable mPhoneCodeDisposable, mChangePwDisposable;

    public void getPhoneCode(String mobile) {
        mPhoneCodeDisposable = model.sendPhoneCode(mobile, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                getView().sendEmsCodeSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void changePw(String mobile, String code, String password) {
        mChangePwDisposable = model.changePw(mobile, code, password, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // changeSuccess is called with no data taken from the response.
                getView().changeSuccess();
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
        HttpUtil.cancel(mPhoneCodeDisposable);
        HttpUtil.cancel(mChangePwDisposable);
    }
}
