/*
 * Publishes a dynamic post with optional images for a PublishAct view. uploadFile sends the images
 * one at a time through DynamicModel. Each success callback appends the returned URL to uploadImgs
 * and starts the next upload, so the files go up strictly in list order. After the last upload, or
 * straight away when there are no paths, continuePublish sends the text, location, privateS value
 * and the joined URLs. The loading view is hidden when an upload fails or when the publish request
 * ends.
 */
package com.belbedor.xinl.mvp.presenter;

import android.text.TextUtils;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.http.callback.SimpleUploadCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.model.DynamicModel;
import com.belbedor.xinl.mvp.view.act.PublishAct;
import com.belbedor.xinl.utils.JSONUtil;
import com.tencent.qcloud.tuicore.util.LogUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.List;

public class PublishPresenter extends BasePresenter<PublishAct> {

    private final DynamicModel model = new DynamicModel();

    private Disposable mUploadItemDisposable;
    /**
     * Comma-joined URLs of the images uploaded so far, passed to pubDynamic. It is set to null
     * when a chain starts, and grows during that chain.
     */
    private String uploadImgs;
    /**
     * Callers start with index 0, and index must stay below paths.size(). For paths [a, b, c] the
     * calls run with index 0, 1 and 2. uploadImgs becomes "u0", then "u0,u1", then "u0,u1,u2"
     * before continuePublish runs.
     */
    public void uploadFile(String content, List<String> paths, String address, String longitude, String latitude, int privateS, int index) {
        LogUtil.d(own + "current index：" + index);
        if (index == 0) uploadImgs = null;
        if (paths == null || paths.size() == 0) {
            uploadImgs = null;
            continuePublish(content, address, longitude, latitude, privateS);
        } else {
            // Only the current upload's Disposable is held, so destroy cancels whichever file is
            // in flight.
            mUploadItemDisposable = model.uploadFileToServer("file", new File(paths.get(index)),
                    new SimpleUploadCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            String url = (String) JSONUtil.mapFromJson(String.valueOf(data)).get("url");
                            LogUtil.e(own + url);
                            if (TextUtils.isEmpty(uploadImgs)) {
                                uploadImgs = url;
                            } else {
                                uploadImgs = uploadImgs + "," + url;
                            }
                            int pos = index + 1;
                            if (pos < paths.size()) {
                                uploadFile(content, paths, address, longitude, latitude, privateS, pos);
                            } else {
                                continuePublish(content, address, longitude, latitude, privateS);
                            }
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            super.onError(errCode, msg);
                            // A failed upload ends the chain here: later files are not sent and no
                            // post is published.
                            getView().hideLoading();
                        }
                    });
        }
    }

    private Disposable mPubDynamicDisposable;
    private void continuePublish(String content, String address, String longitude, String latitude, int privateS) {
        // uploadImgs is read when this call is made, so it must already hold the full joined list.
        // It is null when no paths were given.
        mPubDynamicDisposable = model.pubDynamic(content, uploadImgs, address, longitude, latitude, privateS, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                getView().publishSuccess();
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                showError(errCode, msg, false);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                getView().hideLoading();
            }
        });
    }

    @Override
    protected void destroy() {
        HttpUtil.cancel(mPubDynamicDisposable);
        HttpUtil.cancel(mUploadItemDisposable);
    }

}
