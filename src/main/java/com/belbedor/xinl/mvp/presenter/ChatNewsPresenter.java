/*
 * Asks UserModel for the unread-message summary, parses the response body into UnreadMsgInfo and
 * passes it to the ChatNewsFrag view. Failures are reported through showError. The request handle
 * is kept so destroy() can cancel it.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.UnreadMsgInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.frag.ChatNewsFrag;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 消息主页
 */
public class ChatNewsPresenter extends BasePresenter<ChatNewsFrag> {

    private Disposable mUnreadMsgDisposable;
    private final UserModel userModel = new UserModel();
    public ChatNewsPresenter() {

    }

    public void loadUnreadMsg() {
        mUnreadMsgDisposable = userModel.loadUnreadMsg(new SimpleStringCallback() {

            @Override
            public void onSuccess(Object body) {
                super.onSuccess(body);
                // The whole body is parsed as one UnreadMsgInfo and given to the view as is.
                UnreadMsgInfo info = JSONUtil.fromJson(String.valueOf(body), UnreadMsgInfo.class);
                getView().loadUnreadMsgSuccess(info);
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
        // Cancels the single held unread-message request when the presenter is destroyed.
        HttpUtil.cancel(mUnreadMsgDisposable);
    }
}
