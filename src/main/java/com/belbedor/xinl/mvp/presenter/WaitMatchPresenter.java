package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.MatchInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.WaitMatchAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Presenter for WaitMatchAct: runs one match request and reports its result to the view.
 */
public class WaitMatchPresenter extends BasePresenter<WaitMatchAct> {
    private final UserModel model = new UserModel();
    private Disposable mMatchDisposable;

    /**
     * type (1 audio, 2 video) goes to the server as the call's style, and is handed back with the
     * result so the view knows which match it asked for.
     */
    public void doMatch(int type) {
        mMatchDisposable = model.doMatch(type, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                MatchInfo info = JSONUtil.fromJson(String.valueOf(o),MatchInfo.class);
                getView().matchSuccess(info,type);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Unlike the other presenters, this passes true as the third argument to
                // showError.
                showError(code,msg,true);
            }
        });
    }

    @Override
    protected void destroy() {
        HttpUtil.cancel(mMatchDisposable);
    }
}
