/*
 * Loads the user's data and sends a prv/audio update for a PraAct view, each through UserModel
 * with a SimpleStringCallback. Successful results go to the view, and failures go to showError.
 * Each request's Disposable is kept in a field so that destroy can cancel it. A second call to the
 * same method overwrites that field, so destroy cancels only the latest request of each kind.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.PraAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

public class PraPresenter extends BasePresenter<PraAct> {

    private final UserModel model = new UserModel();

    private Disposable mLoadUserDisposable;
    public void loadUserData() {
        mLoadUserDisposable = model.loadUserData(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The response is turned into a string and parsed into UserInfo, and the whole
                // object is passed to the view.
                UserInfo info = JSONUtil.fromJson(String.valueOf(data), UserInfo.class);
                getView().loadMeDataSuccess(info);
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                showError(errCode, msg, false);
            }
        });
    }

    private Disposable mUpdatePrvDisposable;
    public void updatePrv(String prv, String audio) {
        mUpdatePrvDisposable = model.updatePrv(prv, audio, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The view gets back the caller's own prv and audio values. Nothing is read from
                // the response body.
                getView().updatePrvSuccess(prv, audio);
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
        HttpUtil.cancel(mLoadUserDisposable);
        HttpUtil.cancel(mUpdatePrvDisposable);
    }

}
