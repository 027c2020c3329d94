/*
 * Fetches pages of user rows for the home face list and hands them to the fragment view. Both
 * public methods send the same model request with a page number and three filter strings, and they
 * parse the reply the same way. They differ only in which view callback receives the rows. Each
 * request's Disposable is kept in its own field so destroy can cancel it.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.frag.HomeFaceFrag;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class HomeFacePresenter extends BasePresenter<HomeFaceFrag> {

    private int pageSize = 10;

    private final UserModel model = new UserModel();
    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;

    /**
     * Each call overwrites mRefreshListDisposable, so only the latest refresh is held for destroy.
     * The age, price and screen strings go to the model unchanged.
     */
    public void refreshListData(int pageNumber, String age, String price, String screen) {
        mRefreshListDisposable = model.loadHomeFaceList(pageNumber, age, price, screen, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The refresh reply is parsed as a bare JSON array, as the next-page reply below.
                List<UserInfo> infos = JSONUtil.fromJsons(String.valueOf(data), UserInfo.class);
                // A null parse result and an empty list are treated alike. For example, a reply of
                // [] sends null rows and false to the view.
                if (infos != null && infos.size() != 0) {
                    // Rows came back, so there may be a next page.
                    getView().refreshDataSuccess(infos, true);
                } else {
                    getView().refreshDataSuccess(null, false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Failures of both loads go to the same view method, and the code and message are
                // not passed on.
                getView().loadDataError();
            }
        });
    }

    /**
     * The caller chooses pageNumber, because the presenter keeps no page counter of its own.
     */
    public void loadListData(int pageNumber, String age, String price, String screen) {
        mLoadListDisposable = model.loadHomeFaceList(pageNumber, age, price, screen, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // A next page is a bare JSON array, as the first page is.
                List<UserInfo> infos = JSONUtil.fromJsons(String.valueOf(data), UserInfo.class);
                if (infos != null && infos.size() != 0) {
                    getView().loadNextPageDataSuccess(infos, true);
                } else {
                    getView().loadNextPageDataSuccess(null, false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                getView().loadDataError();
            }
        });
    }

    @Override
    protected void destroy() {
        // Either field is still null if its load method was never called.
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
    }
}
