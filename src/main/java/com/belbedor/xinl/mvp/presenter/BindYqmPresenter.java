/*
 * Presenter for BindYqmAct that sends an invite code through UserModel.bindYqm. Only after the
 * server accepts it does it store the code with UserSPUtils.updateLoginPKey and then tell the
 * view. Errors go to showError, and destroy cancels the pending request.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.BindYqmAct;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 绑定邀请码 P*/
public class BindYqmPresenter extends BasePresenter<BindYqmAct>{

    private final UserModel model = new UserModel();
    private Disposable bindDisposable;

    @Override
    protected void destroy() {
        HttpUtil.cancel(bindDisposable);
    }

    /**
     * key is final so the anonymous callback can read it after the request returns.
     */
    public void bindYqm(final String key) {
        bindDisposable = model.bindYqm(key,new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The code is written to local storage only on success, so a rejected code never
                // replaces the saved value.
                UserSPUtils.updateLoginPKey(key);
                getView().bindYqmSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }
        });
    }
}
