/*
 * Runs the two registration requests for a RegisterAct view through UserModel. getPhoneCode sends
 * the phone number to sendPhoneCode. register sends the phone, a code and a password. Each success
 * tells the view, and each error goes to showError. destroy cancels the latest request of each
 * kind.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.RegisterAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

public class RegisterPresenter extends BasePresenter<RegisterAct> {

    private final UserModel model = new UserModel();

    private Disposable mPhoneCodeDisposable;
    public void getPhoneCode(String phone) {
        mPhoneCodeDisposable = model.sendPhoneCode(phone, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Nothing from the response is read; success alone is reported to the view.
                getView().sendEmsCodeSuccess();
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                showError(errCode, msg, false);
            }
        });
    }

    private Disposable mRegisterDisposable;
    public void register(String phone, String code, String password) {
        mRegisterDisposable = model.register(phone, code, password, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The response is parsed into UserInfo and stored with UserSPUtils before
                // registerSuccess is called. This order means the stored user is already in place
                // when the view reacts.
                UserSPUtils.saveRegisterUser(JSONUtil.fromJson(String.valueOf(data), UserInfo.class));
                getView().registerSuccess();
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                showError(errCode, msg, false);
            }
        });
    }

    @Override
    protected void destroy() {
        HttpUtil.cancel(mPhoneCodeDisposable);
        HttpUtil.cancel(mRegisterDisposable);
    }

}
