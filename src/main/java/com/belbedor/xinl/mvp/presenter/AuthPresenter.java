/*
 * Presenter for AuthAct that loads the current user's data through UserModel.loadUserData. It
 * parses the response text into a UserInfo and passes it to loadMeDataSuccess on the view.
 * Failures go to showError. destroy cancels the pending load.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.AuthAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 实名认证P*/
public class AuthPresenter extends BasePresenter<AuthAct>{

    private final UserModel model = new UserModel();
    private Disposable mLoadUserDisposable;

    @Override
    protected void destroy() {
        HttpUtil.cancel(mLoadUserDisposable);
    }

    public void loadUserData() {
        // Each call replaces the stored handle, so destroy cancels only the latest load.
        mLoadUserDisposable = model.loadUserData(new SimpleStringCallback(){
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The response is read as text through String.valueOf and mapped to UserInfo by
                // JSONUtil.fromJson. Whatever that call returns is passed on as is, with no null
                // check.
                UserInfo userInfo = JSONUtil.fromJson(String.valueOf(data), UserInfo.class);
                getView().loadMeDataSuccess(userInfo);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }
        });
    }
}
