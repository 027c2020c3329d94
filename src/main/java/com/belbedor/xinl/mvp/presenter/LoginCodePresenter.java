/*
 * Drives login by phone code in three steps. getPhoneCode asks for a code, loginCode signs in with
 * the user name and that code, and loadTimSign fetches the sign. A successful login stores the
 * parsed UserInfo through UserSPUtils before the view is told. The fetched sign is stored as the
 * login IM token before it reaches the view. Each call keeps its own Disposable, and every error
 * goes to showError.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.LoginCodeAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

public class LoginCodePresenter extends BasePresenter<LoginCodeAct> {
    private Disposable mPhoneCodeDisposable;
    private Disposable mLoginDisposable;
    private Disposable mLoadTimSignDisposable;

    private final UserModel model = new UserModel();

    public void getPhoneCode(String userName) {
        mPhoneCodeDisposable = model.sendPhoneCode(userName, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Only a success signal reaches the view. The reply body is not read.
                getView().sendEmsCodeSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void loginCode(String username, String code) {
        mLoginDisposable = model.loginCode(username, code, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The reply is parsed as one UserInfo and saved before the view callback, so the
                // stored login data is in place when the view reacts.
                UserInfo info = JSONUtil.fromJson(String.valueOf(data), UserInfo.class);
                UserSPUtils.saveLoginData(info);
                // The view gets true only when is_nickname equals 1. Any other value, including 0,
                // gives false.
                getView().loginCodeSuccess(info.getIs_nickname() == 1);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void loadTimSign() {
        mLoadTimSignDisposable = model.loadTimSign(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // data is cast, not converted, so a payload that is not a String throws
                // ClassCastException.
                String sign = (String) data;
                // The token is saved before the view callback runs.
                UserSPUtils.updateLoginImToken(sign);
                getView().loadTimSignSuccess(sign);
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
        // A handle is null if its method never ran.
        HttpUtil.cancel(mPhoneCodeDisposable);
        HttpUtil.cancel(mLoginDisposable);
        HttpUtil.cancel(mLoadTimSignDisposable);
    }
}
