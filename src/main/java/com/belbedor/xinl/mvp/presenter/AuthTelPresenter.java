/*
 * Presenter for AuthTelAct that drives phone verification with three requests on UserModel:
 * sending a code to a number, checking a number with its code, and binding a number to an openid
 * with a code. Only bindPhone reads the response: it parses a UserInfo, saves it as login data and
 * then hands it to the view. Every error goes to showError, and destroy cancels all three handles.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.AuthTelAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 手机绑定 验证
 */
public class AuthTelPresenter extends BasePresenter<AuthTelAct>{

    private final UserModel model = new UserModel();
    private Disposable mPhoneCodeDisposable, authPhoneDisposable, bindPhoneDisposable;

    @Override
    protected void destroy() {
        HttpUtil.cancel(mPhoneCodeDisposable);
        HttpUtil.cancel(authPhoneDisposable);
        HttpUtil.cancel(bindPhoneDisposable);
    }

    public void getPhoneCode(String tel) {
        // Only the call's success is reported; the response body is ignored.
        mPhoneCodeDisposable = model.sendPhoneCode(tel,new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                getView().sendEmsCodeSuccess();// 短信已发送
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }
        });
    }

    public void authPhone(String tel, String code) {
        // The code is forwarded unchanged. The view's authPhoneSuccess gets no data, so any state
        // it needs must already be on the view side.
        authPhoneDisposable = model.authPhone(tel, code,new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                getView().authPhoneSuccess(); // 手机验证成功
            }
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }
        });
    }

    /**
     * The arguments reach the model in the order phone, openid, code, matching this method's own
     * order.
     */
    public void bindPhone(String phone, String openid, String code) {
        bindPhoneDisposable = model.bindPhone(phone, openid,code,new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                UserInfo userInfo = JSONUtil.fromJson(String.valueOf(data), UserInfo.class);
                // The login data is saved before the view is told, so by the time bindPhoneSuccess
                // runs, the stored session already holds the new user.
                UserSPUtils.saveLoginData(userInfo);
                getView().bindPhoneSuccess(userInfo);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }
        });
    }
}
