/*
 * Loads three lists of UserLikeInfo.InnerInfo as a fixed chain, and lets the user edit one string
 * field. loadXGList starts the chain; its list is carried into loadTXList, whose result is carried
 * with it into loadTDList. Only then does the view receive all three together through
 * loadTabSuccess. The requests run strictly one after another, and a failure at any step goes to
 * showError and ends the chain, so loadTabSuccess is not called. editUserStr is independent of the
 * chain.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.UserLikeInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.UserLikeAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class UserLikePresenter extends BasePresenter<UserLikeAct> {
    private final UserModel model = new UserModel();
    /**
     * The chain has three slots because destroy may run while any one of its steps is pending.
     */
    private Disposable mXGListDisposable, mTXListDisposable, mTDListDisposable,
            mEditDisposable;

    public void loadXGList() {
        mXGListDisposable = model.loadXGList(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // Each step reads the reply's data entry, re-serializes it and parses it as a
                // typed list. That list may be null or empty and is passed on unchanged.
                List<UserLikeInfo.InnerInfo> infoList = JSONUtil.fromJsons(JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(result)).get("data")), UserLikeInfo.InnerInfo.class);
                loadTXList(infoList);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    /**
     * This method is private because it only makes sense as the second step. Its callback holds
     * the first step's list until the third step starts.
     */
    private void loadTXList(List<UserLikeInfo.InnerInfo> xgList) {
        mTXListDisposable = model.loadTXList(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                List<UserLikeInfo.InnerInfo> infoList = JSONUtil.fromJsons(JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(result)).get("data")), UserLikeInfo.InnerInfo.class);
                loadTDList(xgList, infoList);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    private void loadTDList(List<UserLikeInfo.InnerInfo> xgList, List<UserLikeInfo.InnerInfo> txList) {
        mTDListDisposable = model.loadTDList(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                List<UserLikeInfo.InnerInfo> infoList = JSONUtil.fromJsons(JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(result)).get("data")), UserLikeInfo.InnerInfo.class);
                // The arguments follow the order of the chain: XG, then TX, then TD.
                getView().loadTabSuccess(xgList, txList, infoList);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void editUserStr(String key, String value, int index) {
        mEditDisposable = model.editUserStr(key, value, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The index is not sent to the server. It is captured only so the view knows which
                // item the edit was for.
                getView().editUserStrSuccess(index);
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
        // The three chain slots are cancelled together, since only one of them is normally in
        // flight at a time.
        HttpUtil.cancel(mXGListDisposable);
        HttpUtil.cancel(mTXListDisposable);
        HttpUtil.cancel(mTDListDisposable);
        HttpUtil.cancel(mEditDisposable);
    }

}
