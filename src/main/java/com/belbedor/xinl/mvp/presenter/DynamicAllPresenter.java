/*
 * Loads pages of posts from DynamicModel for DynamicAllFrag and sends like and delete actions for
 * single posts. List requests pass 1 as the first argument to loadDynamicList, where
 * DynamicCarePresenter passes 2. The posts sit two levels deep in the response, under list and
 * then data. Refresh and next-page loads parse the same way and differ only in the view callback.
 * Like and delete echo the caller's position back to the view, and all four request handles are
 * cancelled in destroy().
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.DynamicAllInfo;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.mvp.model.DynamicModel;
import com.belbedor.xinl.mvp.view.frag.DynamicAllFrag;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

/**
 * 动态列表
 */
public class DynamicAllPresenter extends BasePresenter<DynamicAllFrag> {
    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;
    private Disposable mDoLikeDisposable;
    private Disposable mDoDelDisposable;

    private int pageSize = 10;
    private final DynamicModel model = new DynamicModel();
    public DynamicAllPresenter() {

    }

    public void refreshListData(int page) {
        mRefreshListDisposable = model.loadDynamicList(1, page,  new SimpleStringCallback(){
            @Override
            public void onSuccess(Object body) {
                super.onSuccess(body);
                // The body is a DynamicAllInfo whose list field holds an InnerInfo, and that
                // InnerInfo's data is the page of posts. A null or empty page gives (null, false).
                DynamicAllInfo info = JSONUtil.fromJson(String.valueOf(body), DynamicAllInfo.class);
                List<DynamicInfo> newData = info.getList().getData();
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
        // Same request and parsing as refreshListData, delivered to loadNextPageDataSuccess.
        mLoadListDisposable = model.loadDynamicList(1, page, new SimpleStringCallback(){
            @Override
            public void onSuccess(Object body) {
                super.onSuccess(body);
                DynamicAllInfo info = JSONUtil.fromJson(String.valueOf(body), DynamicAllInfo.class);
                List<DynamicInfo> newData = info.getList().getData();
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

    /**
     * Only the post id is sent. pos stays in the callback and returns to the view on success, e.g.
     * liking the item at position 3 calls doLikeSuccess(3).
     */
    public void doLike(String id, int pos) {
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

    /**
     * As with doLike, the view gets back the same pos it passed. A failure goes to showError, and
     * the view is not told which row failed.
     */
    public void doDel(String id, int pos) {
        mDoDelDisposable = model.doDel( id, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object body) {
                super.onSuccess(body);
                getView().doDelSuccess(pos);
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
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
        HttpUtil.cancel(mDoLikeDisposable);
        HttpUtil.cancel(mDoDelDisposable);
    }
}
