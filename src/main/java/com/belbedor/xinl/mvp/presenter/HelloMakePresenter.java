/*
 * Supports a greeting setup screen for HelloMakeAct. One request uploads a file and returns its
 * URL to the view. A second request, through ChatModel, saves greeting text together with a path
 * and acc_id. Unlike the profile editor, the upload does not chain into the save: the view
 * receives the URL and decides when to call helloSet. Failures of both requests go to showError,
 * and destroy cancels both latest requests.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.http.callback.SimpleUploadCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.model.ChatModel;
import com.belbedor.xinl.mvp.view.act.HelloMakeAct;
import com.belbedor.xinl.utils.JSONUtil;
import com.tencent.qcloud.tuicore.util.LogUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

public class HelloMakePresenter extends BasePresenter<HelloMakeAct> {

    private final ChatModel model = new ChatModel();
    private Disposable mUploadDisposable, mHelloSetDisposable;

    public void uploadFileToServer(File file) {
        mUploadDisposable = model.uploadFileToServer("file", file, new SimpleUploadCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The cast requires the url value in the response map to be a JSON string.
                String resultPath = (String) JSONUtil.mapFromJson(String.valueOf(t)).get("url");
                LogUtil.e(own + resultPath);
                getView().uploadFileSuccess(resultPath);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void helloSet(String content, String resultPath, String acc_id) {
        // content, resultPath and acc_id go to the server unchanged; the view is only told that
        // the save worked.
        mHelloSetDisposable = model.helloSet(content, resultPath, acc_id, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                getView().helloSetSuccess();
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
        HttpUtil.cancel(mUploadDisposable);
        HttpUtil.cancel(mHelloSetDisposable);
    }
}
