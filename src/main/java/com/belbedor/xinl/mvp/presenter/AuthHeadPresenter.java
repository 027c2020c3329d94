/*
 * Presenter for AuthHeadAct that runs a two-step head-image check: uploadFileToServer posts the
 * image, reads the returned url and then calls authHeadUrl, which sends that url to
 * UserModel.authHead. authHead makes the same model call from a key the view already holds, and
 * authHeadNotify sends a separate notification. Each request keeps its own Disposable, and destroy
 * cancels all four. Every error path goes to showError.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.http.callback.SimpleUploadCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.AuthHeadAct;
import com.belbedor.xinl.utils.JSONUtil;
import com.tencent.qcloud.tuicore.util.LogUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.Map;

/**
 * 头像认证P*/
public class AuthHeadPresenter extends BasePresenter<AuthHeadAct> {

    private final UserModel model = new UserModel();
    /**
     * There is one handle per request kind, so the upload and the check that follows it can be
     * cancelled on their own.
     */
    private Disposable mAuthDisposable, mUploadDisposable, authHeadDisposable, authHeadNotifyDisposable;

    @Override
    protected void destroy() {
        HttpUtil.cancel(mUploadDisposable);
        HttpUtil.cancel(authHeadDisposable);
        HttpUtil.cancel(authHeadNotifyDisposable);
        HttpUtil.cancel(mAuthDisposable);
    }

    public void uploadFileToServer(File file) {
        // The file is sent under the form field name "file". The second step starts only from this
        // upload's success callback, so the check never runs before the upload has returned.
        mUploadDisposable = model.uploadFileToServer("file",file, new SimpleUploadCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The response is turned to text with String.valueOf and read as a JSON map. A
                // null data value becomes the text "null" before parsing.
                Map<String, Object> result = JSONUtil.mapFromJson(String.valueOf(data));
                // If the map has no "url" entry, key is null and null is passed on to authHeadUrl.
                // A url value that is not a String throws ClassCastException at this cast.
                String key = (String) result.get("url");
                LogUtil.e(own+key);
                // Chains straight into the check using the uploaded image's url.
                authHeadUrl(key);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }
        });
    }

    /**
     * This is the second step of the upload flow. It stores its handle in mAuthDisposable,
     * separate from authHeadDisposable, so the two entry points do not overwrite each other's
     * handle.
     */
    public void authHeadUrl(String img) {
        mAuthDisposable = model.authHead(img,new SimpleStringCallback(){
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The raw response is passed to the view as text through String.valueOf; it is not
                // parsed here.
                getView().authHeadSuccess(String.valueOf(data));
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }
        });
    }

    /**
     * This makes the same model call as authHeadUrl but is meant for callers that already have a
     * key and skip the upload.
     */
    public void authHead(String key) {
        authHeadDisposable = model.authHead(key,new SimpleStringCallback(){
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                getView().authHeadSuccess(String.valueOf(data));
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }
        });
    }

    public void authHeadNotify(String key) {
        // On success the view gets authHeadNotifySuccess with no data; the response body is not
        // used.
        authHeadNotifyDisposable = model.authHeadNotify(key,new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                getView().authHeadNotifySuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }

        });
    }
}
