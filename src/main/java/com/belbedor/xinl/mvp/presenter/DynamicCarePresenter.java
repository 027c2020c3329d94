/*
 * Loads pages of posts from DynamicModel for DynamicCareFrag and sends likes. Requests pass 2 as
 * the first argument of loadDynamicList. The response is parsed directly as
 * DynamicAllInfo.InnerInfo rather than through the DynamicAllInfo wrapper, so the page of posts is
 * the body's own data field. Refresh and next-page loads differ only in the view callback. List
 * failures call loadDataError, while like failures go to showError.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.DynamicAllInfo;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.mvp.model.DynamicModel;
import com.belbedor.xinl.mvp.view.frag.DynamicCareFrag;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

/**
 * 关注动态列表
 */
public class DynamicCarePresenter extends BasePresenter<DynamicCareFrag> {
    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;
    private Disposable mDoLikeDisposable;

    private int pageSize = 10;
    private final DynamicModel model = new DynamicModel();
    public DynamicCarePresenter() {

    }

    public void refreshListData(int page) {
        mRefreshListDisposable = model.loadDynamicList(2, page,  new SimpleStringCallback(){
            @Override
            public void onSuccess(Object body) {
                super.onSuccess(body);
                // Binding to InnerInfo reads the data list from the top level of this body. A null
                // or empty list yields (null, false); otherwise the posts are passed with true.
                DynamicAllInfo.InnerInfo info = JSONUtil.fromJson(String.valueOf(body), DynamicAllInfo.InnerInfo.class);
                List<DynamicInfo> newData = info.getData();
                if (newData == null || newData.size() == 0) {
                    getView().refreshDataSuccess(null, false);
                } else {
                    getView().refreshDataSuccess(newData, true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                getView().loadDataError();
            }
        });
    }

    public void loadListData(int page) {
        // Same request and parsing as refreshListData, with the page chosen by the caller.
        mLoadListDisposable = model.loadDynamicList(2, page, new SimpleStringCallback(){
            @Override
            public void onSuccess(Object body) {
                super.onSuccess(body);
                DynamicAllInfo.InnerInfo info = JSONUtil.fromJson(String.valueOf(body), DynamicAllInfo.InnerInfo.class);
                List<DynamicInfo> newData = info.getData();
                if (newData == null || newData.size() == 0) {
                    getView().loadNextPageDataSuccess(null, false);
                } else {
                    getView().loadNextPageDataSuccess(newData, true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                getView().loadDataError();
            }
        });
    }

    public void doLike(String id, int pos) {
        // Only id is sent, and pos comes back to doLikeSuccess unchanged, e.g. a like at position
        // 0 calls doLikeSuccess(0).
        mDoLikeDisposable = model.doLike( id, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object body) {
                super.onSuccess(body);
                getView().doLikeSuccess(pos);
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
        // Cancels the refresh, next-page and like requests held by the three fields.
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
        HttpUtil.cancel(mDoLikeDisposable);
    }
}
