/*
 * Loads three lists of UserLoveInfo.InnerInfo in sequence and supports a single-field edit.
 * loadYDList feeds its parsed list into loadSWList, which passes both lists on to loadAHList, and
 * the view gets all three at once via loadTabSuccess. No step starts before the previous one
 * succeeds, and an error at any step goes to showError, so the view is never handed a partial set.
 * editUserStr runs on its own and reports back the caller's index.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.UserLoveInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.UserLoveAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class UserLovePresenter extends BasePresenter<UserLoveAct> {
    private final UserModel model = new UserModel();
    /**
     * The slots match the three steps of the chain plus the edit, so destroy can reach whichever
     * request is pending.
     */
    private Disposable mYDListDisposable, mSWListDisposable, mAHListDisposable,
            mEditDisposable;

    public void loadYDList() {
        mYDListDisposable = model.loadYDList(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The data entry is re-serialized and parsed as a list. No null or empty check is
                // made before the list is carried into the next step.
                List<UserLoveInfo.InnerInfo> infoList = JSONUtil.fromJsons(JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(result)).get("data")), UserLoveInfo.InnerInfo.class);
                loadSWList(infoList);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    /**
     * This method is reachable only from loadYDList's success path, and it keeps ydList alive in
     * its callback for the final step.
     */
    private void loadSWList(List<UserLoveInfo.InnerInfo> ydList) {
        mSWListDisposable = model.loadSWList(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                List<UserLoveInfo.InnerInfo> infoList = JSONUtil.fromJsons(JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(result)).get("data")), UserLoveInfo.InnerInfo.class);
                loadAHList(ydList, infoList);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    private void loadAHList(List<UserLoveInfo.InnerInfo> ydList, List<UserLoveInfo.InnerInfo> swList) {
        mAHListDisposable = model.loadAHList(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                List<UserLoveInfo.InnerInfo> infoList = JSONUtil.fromJsons(JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(result)).get("data")), UserLoveInfo.InnerInfo.class);
                // The lists arrive at the view in request order: YD, SW, AH.
                getView().loadTabSuccess(ydList, swList, infoList);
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
                // The index is echoed from the call, not read from the reply, so the view can
                // match the result to its own item.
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
        // Any step of the chain or the edit may still be running, so each slot is passed to
        // HttpUtil.cancel.
        HttpUtil.cancel(mYDListDisposable);
        HttpUtil.cancel(mSWListDisposable);
        HttpUtil.cancel(mAHListDisposable);
        HttpUtil.cancel(mEditDisposable);
    }
}
