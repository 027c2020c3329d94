/*
 * Loads paged DynamicNewsInfo entries for DynamicNewsAct. refreshListData and loadListData send
 * the same loadDynamicNews request for a page and differ only in which view callback receives the
 * result and which field stores the Disposable. destroy cancels both stored requests.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.DynamicNewsInfo;
import com.belbedor.xinl.mvp.model.DynamicModel;
import com.belbedor.xinl.mvp.view.act.DynamicNewsAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class DynamicNewsPresenter extends BasePresenter<DynamicNewsAct> {

    private int pageSize = 10;
    private final DynamicModel model = new DynamicModel();

    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;

    public void refreshListData(int page) {
        mRefreshListDisposable = model.loadDynamicNews(page, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The reply's top-level "data" entry is re-serialized and parsed as a list of
                // DynamicNewsInfo; a non-empty list gives (lists, true), while an empty or missing
                // one gives (null, false).
                Map<Object, Object> map = JSONUtil.mapFromJson(String.valueOf(result));
                List<DynamicNewsInfo> lists = JSONUtil.fromJsons(JSONUtil.toJson(map.get("data")), DynamicNewsInfo.class);
                if (lists != null && lists.size() != 0) {
                    getView().refreshDataSuccess(lists, true);
                } else {
                    getView().refreshDataSuccess(null, false);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Failures of either load reach the view as loadDataError.
                getView().loadDataError();
            }
        });
    }

    /**
     * Same parsing as refreshListData, delivered through loadNextPageDataSuccess.
     */
    public void loadListData(int page) {
        mLoadListDisposable = model.loadDynamicNews(page, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                Map<Object, Object> map = JSONUtil.mapFromJson(String.valueOf(result));
                List<DynamicNewsInfo> lists = JSONUtil.fromJsons(JSONUtil.toJson(map.get("data")), DynamicNewsInfo.class);
                if (lists != null && lists.size() != 0) {
                    getView().loadNextPageDataSuccess(lists, true);
                } else {
                    getView().loadNextPageDataSuccess(null, false);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                getView().loadDataError();
            }
        });
    }

    @Override
    protected void destroy() {
        // Only the two list requests are tracked, since this presenter issues no other calls.
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
    }

}
