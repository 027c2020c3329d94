/*
 * Requests the level-center data for the LevelBoy screen through UserModel and passes the parsed
 * LevelCenterInfo to the activity view. Failures go to the base presenter's showError, and destroy
 * cancels the one stored request.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.LevelCenterInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.LevelBoyAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

public class LevelBoyPresenter extends BasePresenter<LevelBoyAct> {
    private Disposable mLevelCenterDisposable;

    private final UserModel model = new UserModel();

    public void levelCenter() {
        // Each call overwrites mLevelCenterDisposable, so destroy cancels only the latest request.
        mLevelCenterDisposable = model.levelCenter(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                // The whole reply string is parsed as one LevelCenterInfo object, with no data
                // member unwrapped first.
                LevelCenterInfo info = JSONUtil.fromJson(String.valueOf(data), LevelCenterInfo.class);
                getView().levelCenterSuccess(info);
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
        HttpUtil.cancel(mLevelCenterDisposable);
    }
}
