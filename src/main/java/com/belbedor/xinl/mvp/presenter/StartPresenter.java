/*
 * Runs the start screen's network steps through UserModel: fetching an IM signature, logging in
 * with a token, and checking the app version. Results are parsed and, for the first two, saved
 * through UserSPUtils before StartAct is notified. Errors go to showError; its last argument is
 * false for loadTimSign and true for loginGo and checkVersion. Only the signature and login
 * requests are kept as Disposables, so destroy cancels those two and not a version check.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.info.VersionInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.StartAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

public class StartPresenter extends BasePresenter<StartAct> {

    private final UserModel model = new UserModel();
    private Disposable mLoadTimSignDisposable;
    private Disposable mLoginGoDisposable;


    public void loadTimSign() {
        mLoadTimSignDisposable = model.loadTimSign(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The payload is cast directly rather than parsed, so the success value must
                // already be a String or a ClassCastException is thrown.
                String timSign = (String) t;
                // The token is stored before the view is told, so view code that reads UserSPUtils
                // already sees the new value.
                UserSPUtils.updateLoginImToken(timSign);
                getView().loadTimSignSuccess(timSign);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void loginGo(String token) {
        mLoginGoDisposable = model.loginGo(token, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                UserInfo userInfo = JSONUtil.fromJson(String.valueOf(t), UserInfo.class);
                // Login data is persisted before the nickname check, whichever branch the view
                // then takes.
                UserSPUtils.saveLoginData(userInfo);
                // Only is_nickname equal to 1 counts as having a nickname; 0 or any other value
                // gives false.
                boolean hasNickName = userInfo.getIs_nickname() == 1;
                getView().loginGoSuccess(hasNickName);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, true);
            }
        });
    }

    public void checkVersion(boolean agree) {
        model.checkVersion(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                VersionInfo info = JSONUtil.fromJson(String.valueOf(t), VersionInfo.class);
                // agree is passed through unchanged, so the view receives the caller's flag
                // together with the version info.
                getView().checkVersionSuccess(info, agree);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, true);
            }
        });
    }


    @Override
    protected void destroy() {
        HttpUtil.cancel(mLoadTimSignDisposable);
        HttpUtil.cancel(mLoginGoDisposable);

    }
}
