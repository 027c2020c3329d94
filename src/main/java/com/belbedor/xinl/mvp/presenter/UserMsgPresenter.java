/*
 * Fetches a generated nickname and submits the gender, nickname, birthday and code for the user.
 * createNick casts its reply straight to String and gives it to the view. editUser saves gender,
 * nickname and birthday locally through SPUtil only after the server accepts them; code is sent
 * but not saved. Failures go to showError, and destroy passes both stored Disposables to
 * HttpUtil.cancel.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.UserMsgAct;
import com.belbedor.xinl.utils.SPUtil;

import io.reactivex.rxjava3.disposables.Disposable;

public class UserMsgPresenter extends BasePresenter<UserMsgAct> {
    private final UserModel model = new UserModel();
    private Disposable mCreateNickDisposable, mEditDisposable;

    public void createNick() {
        mCreateNickDisposable = model.createNick(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The reply must be a plain string; anything else fails this cast.
                String nick = (String) result;
                getView().createNickSuccess(nick);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void editUser(int gender, String nickname, String birthday, String code) {
        mEditDisposable = model.editUser(gender, nickname, birthday, code, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                //数据保存在本地
                SPUtil.put("uSex", gender);
                // The keys uSex, uNick and uBirthday are written before editUserSuccess, so the
                // saved values are in place when the view is told.
                SPUtil.put("uNick", nickname);
                SPUtil.put("uBirthday", birthday);
                getView().editUserSuccess();
            }

            // The parameter is named code1 so that the editUser parameter code is not shadowed
            // inside this callback.
            @Override
            public void onError(int code1, String msg) {
                super.onError(code1, msg);
                showError(code1, msg, false);
            }
        });
    }

    @Override
    protected void destroy() {
        HttpUtil.cancel(mCreateNickDisposable);
        HttpUtil.cancel(mEditDisposable);
    }
}
