/*
 * Drives password login for the LoginPw activity. loginPw signs in with a user name and password,
 * and loadTimSign fetches the sign. A successful login saves the parsed UserInfo through
 * UserSPUtils, then passes the view a flag. A fetched sign is saved as the login IM token and then
 * handed to the view. Errors from both calls go to showError.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.LoginPwAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

public class LoginPwPresenter extends BasePresenter<LoginPwAct> {

    private Disposable mLoginDisposable;
    private Disposable mLoadTimSignDisposable;

    private final UserModel model = new UserModel();

    public void loginPw(String username, String password) {
        mLoginDisposable = model.loginPw(username, password, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The login data is saved first, so it is already stored when loginPwSuccess runs.
                UserInfo info = JSONUtil.fromJson(String.valueOf(data), UserInfo.class);
                UserSPUtils.saveLoginData(info);
                // The flag is true only for is_nickname == 1. A value of 0 or 2 gives false.
                getView().loginPwSuccess(info.getIs_nickname() == 1);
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
                // A direct cast: a payload that is not a String throws ClassCastException before
                // anything is saved.
                String sign = (String) data;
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
        HttpUtil.cancel(mLoginDisposable);
        HttpUtil.cancel(mLoadTimSignDisposable);
    }
}
