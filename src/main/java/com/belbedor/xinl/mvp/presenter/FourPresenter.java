/*
 * Loads the signed-in user's profile for FourFrag. It stores the uic and nick in UserSPUtils and
 * then hands the parsed UserInfo to the view; destroy cancels the single request.
 */
package com.belbedor.xinl.mvp.presenter;

import android.text.TextUtils;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.frag.FourFrag;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

public class FourPresenter extends BasePresenter<FourFrag> {

    private final UserModel model = new UserModel();
    private Disposable mLoadUserDisposable;

    public void loadUserData() {
        mLoadUserDisposable = model.loadUserData(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The whole response body is bound to UserInfo, with no data key to unwrap.
                UserInfo info = JSONUtil.fromJson(String.valueOf(t), UserInfo.class);
                // An empty uic from the server does not overwrite the stored one, but the nick is
                // always written, even when it is empty.
                if (!TextUtils.isEmpty(info.getUic())) {
                    UserSPUtils.updateLoginUic(info.getUic());
                }
                UserSPUtils.updateLoginNick(info.getNick());
                getView().loadMeDataSuccess(info);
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
        HttpUtil.cancel(mLoadUserDisposable);
    }

}
