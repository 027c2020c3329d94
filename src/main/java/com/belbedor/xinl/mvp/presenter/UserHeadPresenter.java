/*
 * Uploads a file, records the returned url through editUserThree, and loads the TimSign string.
 * uploadFileToServer sends the file under the form name file, reads the url entry from the reply
 * and at once passes it to editUserThree. So a successful upload is followed by a second request,
 * and the view is told only when that second request succeeds. loadTimSign saves the returned
 * string via UserSPUtils before telling the view. Failures go to showError, and destroy passes
 * each stored Disposable to HttpUtil.cancel.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.http.callback.SimpleUploadCallback;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.UserHeadAct;
import com.belbedor.xinl.utils.JSONUtil;
import com.tencent.qcloud.tuicore.util.LogUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

public class UserHeadPresenter extends BasePresenter<UserHeadAct> {
    private final UserModel model = new UserModel();
    private Disposable mUploadDisposable, mEditUserDisposable,
            mLoadTimSignDisposable;

    public void uploadFileToServer(File file) {
        mUploadDisposable = model.uploadFileToServer("file", file, new SimpleUploadCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // If the reply has no url entry, null is passed on to editUserThree.
                String url = (String) JSONUtil.mapFromJson(String.valueOf(result)).get("url");
                LogUtil.e(own + url);
                // The upload is chained into the edit request; uploadFileToServer itself never
                // notifies the view.
                editUserThree(url);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void editUserThree(String uic) {
        mEditUserDisposable = model.editUserThree(uic, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                getView().editUserThreeSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void loadTimSign() {
        mLoadTimSignDisposable = model.loadTimSign(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The result is cast directly to String, so the reply must be a plain string
                // rather than a JSON object.
                String timSign = (String) result;
                //保存sign
                UserSPUtils.updateLoginImToken(timSign);
                // The sign is saved before the view is notified, so anything run from
                // loadTimSignSuccess can already read the stored value.
                getView().loadTimSignSuccess(timSign);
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
        // All three slots are cancelled, because the upload and the edit it triggers can both be
        // pending when destroy runs.
        HttpUtil.cancel(mUploadDisposable);
        HttpUtil.cancel(mEditUserDisposable);
        HttpUtil.cancel(mLoadTimSignDisposable);
    }
}
