/*
 * Loads pages of RankShInfo entries for a RankShAct view through UserModel.loadRankShList.
 * refreshListData and loadListData send the same request with the caller's type and page. The only
 * difference is which view method receives the result. On error, both methods call only
 * loadDataError; neither calls showError.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.RankShInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.RankShAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * des Rank Of SH Presenter
 */
public class RankShPresenter extends BasePresenter<RankShAct> {

    private int pageSize = 10;
    private final UserModel model = new UserModel();

    private Disposable mRefreshListDisposable;
    public void refreshListData(String type, int page) {
        mRefreshListDisposable = model.loadRankShList(type, page, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The list sits under the "data" key of the response object. It is written back to
                // JSON and then parsed as a RankShInfo array.
                Map<String, Object> map = JSONUtil.mapFromJson(String.valueOf(data));
                String json = JSONUtil.toJson(map.get("data"));
                List<RankShInfo> list = JSONUtil.fromJsons(json, RankShInfo.class);
                // A null or empty list is reported as (null, false). Any non-empty list is
                // reported as (list, true), whatever its size.
                if (list == null || list.size() == 0) {
                    getView().refreshDataSuccess(null, false);
                } else {
                    getView().refreshDataSuccess(list, true);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                getView().loadDataError();
            }
        });
    }

    private Disposable mLoadListDisposable;
    public void loadListData(String type, int page) {
        mLoadListDisposable = model.loadRankShList(type, page, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Map<String, Object> map = JSONUtil.mapFromJson(String.valueOf(data));
                String json = JSONUtil.toJson(map.get("data"));
                List<RankShInfo> list = JSONUtil.fromJsons(json, RankShInfo.class);
                // The next-page path follows the same rule, so an empty page reaches the view as
                // (null, false).
                if (list == null || list.size() == 0) {
                    getView().loadNextPageDataSuccess(null, false);
                } else {
                    getView().loadNextPageDataSuccess(list, true);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                getView().loadDataError();
            }
        });
    }

    @Override
    protected void destroy() {
        // Both page requests are cancelled, since either one may still be pending when the view
        // goes away.
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
    }

}
