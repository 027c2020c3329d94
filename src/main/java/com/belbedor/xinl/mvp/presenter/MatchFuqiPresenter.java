/*
 * Asks ChatModel for a match, parses the reply as one FuqiInfo and passes it to the MatchFuQi
 * activity. Errors go to showError, and destroy cancels the single stored request.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.FuqiInfo;
import com.belbedor.xinl.mvp.model.ChatModel;
import com.belbedor.xinl.mvp.view.act.MatchFuQiAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

public class MatchFuqiPresenter extends BasePresenter<MatchFuQiAct> {
    private Disposable mMatchDisposable;

    private final ChatModel model = new ChatModel();

    public void matchFuqi() {
        // Each call overwrites mMatchDisposable, so only the latest request is held for destroy to
        // cancel.
        mMatchDisposable = model.matchFuqi(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The whole reply string is read as a single FuqiInfo, with no data member
                // unwrapped.
                FuqiInfo info = JSONUtil.fromJson(String.valueOf(data), FuqiInfo.class);
                getView().matchFuqiSuccess(info);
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
        HttpUtil.cancel(mMatchDisposable);
    }
}
