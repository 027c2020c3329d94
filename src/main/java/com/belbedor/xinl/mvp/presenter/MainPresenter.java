/*
 * Loads three things for the main activity: the user's profile, the gift list and the
 * unread-message info. The profile result updates stored login fields through UserSPUtils before
 * the view sees it. The gift list is unwrapped from a GiftResultInfo. The unread-message result is
 * passed to the view together with a count the caller supplies. Each request's Disposable sits in
 * its own field, and destroy cancels all three.
 */
package com.belbedor.xinl.mvp.presenter;

import android.text.TextUtils;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.GiftResultInfo;
import com.belbedor.xinl.mvp.info.UnreadMsgInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.GiftModel;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

public class MainPresenter extends BasePresenter<MainAct> {

    private final UserModel model = new UserModel();
    private final GiftModel giftModel = new GiftModel();
    private Disposable mLoadUserDisposable;
    private Disposable giftListDisposable;
    private Disposable mUnreadMsgDisposable;

    public void loadUserData() {
        mLoadUserDisposable = model.loadUserData(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The reply is one UserInfo object, and its uic and nick are copied into the
                // stored login data.
                UserInfo info = JSONUtil.fromJson(String.valueOf(data), UserInfo.class);
                String uic = info.getUic();
                // uic is written only when it is non-empty, so a blank uic leads this code to
                // write nothing. nick has no such guard and is passed on even when null or empty.
                if (!TextUtils.isEmpty(uic)) {
                    UserSPUtils.updateLoginUic(uic);
                }
                String nick = info.getNick();
                UserSPUtils.updateLoginNick(nick);
                getView().loadUserDataSuccess(info);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void loadGiftList() {
        // Only onSuccess is overridden here. Failures fall to SimpleStringCallback's own onError,
        // and showError is not called.
        giftListDisposable = giftModel.loadGiftList(-1, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The reply is parsed as a GiftResultInfo wrapper, and only its list reaches the
                // view.
                GiftResultInfo info = JSONUtil.fromJson(String.valueOf(data), GiftResultInfo.class);
                getView().loadGiftListSuccess(info.getList());
            }
        });
    }


    /**
     * unreadCount is not sent with the request. The callback captures it and hands it to the view
     * unchanged, so a caller passing 5 gets 5 back in loadUnreadMsgSuccess.
     */
    public void loadUnreadMsg(Long unreadCount) {
        mUnreadMsgDisposable = model.loadUnreadMsg(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                UnreadMsgInfo info = JSONUtil.fromJson(String.valueOf(data), UnreadMsgInfo.class);
                getView().loadUnreadMsgSuccess(info,unreadCount);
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
        // Cancels the profile, gift and unread requests. A field whose method never ran is still
        // null.
        HttpUtil.cancel(mLoadUserDisposable);
        HttpUtil.cancel(giftListDisposable);
        HttpUtil.cancel(mUnreadMsgDisposable);
    }
}
