/*
 * Presenter for the user's photo album: it uploads an image file, records the returned URL as a
 * new album photo, deletes photos by id, and loads the photo list for MyPhotoAct. Uploading and
 * adding are chained, because uploadImg calls addPhotoList with the URL from the upload response.
 * The view's loading indicator is hidden when the upload fails or when the add request ends. Each
 * request's Disposable is kept so destroy can cancel it.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.http.callback.SimpleUploadCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.MyPhotoInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.MyPhotoAct;
import com.belbedor.xinl.utils.JSONUtil;
import com.tencent.qcloud.tuicore.util.LogUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MyPhotoPresenter extends BasePresenter<MyPhotoAct> {
    private int pageSize = 10;// 每页获取数量
    private final UserModel model = new UserModel();
    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;
    private Disposable uploadImgDisposable;// 上传图片
    private Disposable addPhotoDisposable;// 写入图片URL
    private Disposable delPhotoDisposable;// 删除图片

    /**
     * 上传图片
     */
    public void uploadImg(File file) {
        // The file is sent under the form field name file; the response must contain a url entry,
        // which is cast to String and passed on.
        uploadImgDisposable = model.uploadFileToServer("file", file, new SimpleUploadCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                Map<String, Object> jsonToMap = JSONUtil.mapFromJson(String.valueOf(result));
                String imgPath = (String) jsonToMap.get("url");
                LogUtil.e(own + imgPath);
                // addPhotoList overwrites addPhotoDisposable, so from this point the add request
                // is the one destroy can cancel for this upload.
                addPhotoList(imgPath);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);

                // Loading is hidden here because a failed upload never reaches addPhotoList, whose
                // onEnd would otherwise hide it.
                getView().hideLoading();
            }
        });
    }

    /**
     * 新增相册照片
     */
    public void addPhotoList(String imgPath) {
        addPhotoDisposable = model.addPhotoList(imgPath, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                getView().addPhotoListSuccess();
            }

            @Override
            public void onEnd() {
                super.onEnd();

                getView().hideLoading();
            }
        });
    }

    /**
     * 删除相册照片
     */
    public void delPhotoList(String photoId) {
        delPhotoDisposable = model.delPhotoList(photoId, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                getView().delPhotoListSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    /**
     * 刷新列表的数据，服务器取的是第一页的数据
     */
    public void refreshListData(int page) {
        // The page argument is ignored and null is passed instead, and the response body is read
        // directly as a JSON array of MyPhotoInfo.
        mRefreshListDisposable = model.loadPhotoList(null, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                List<MyPhotoInfo> contents = JSONUtil.fromJsons(String.valueOf(result), MyPhotoInfo.class);

                // An empty album reaches the view as (null, false).
                if (contents == null || contents.size() == 0) {
                    // 刷新，即第一页无数据，看做首次无数据
                    getView().refreshDataSuccess(null, false);
                } else {
                    getView().refreshDataSuccess(contents, true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                getView().loadDataError();
            }
        });
    }

    /**
     * 加载下一页数据，当前为空实现
     */
    public void loadListData(int page) {
    }

    /**
     * 信息取消
     */
    @Override
    protected void destroy() {
        HttpUtil.cancel(uploadImgDisposable);
        HttpUtil.cancel(addPhotoDisposable);
        HttpUtil.cancel(delPhotoDisposable);
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
    }

}
