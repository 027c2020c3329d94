/*
 * Loads pages of SyZsInfo records for the InZs fragment through MoneyModel. The refresh and
 * next-page methods share one request and one parsing path, and each pulls the list out of the
 * reply's data member. Rows go to refreshDataSuccess or loadNextPageDataSuccess depending on the
 * method. Two Disposable fields track the requests so destroy can cancel them.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.SyZsInfo;
import com.belbedor.xinl.mvp.model.MoneyModel;
import com.belbedor.xinl.mvp.view.frag.InZsFrag;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class InZsPresenter extends BasePresenter<InZsFrag> {
    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;

    private final MoneyModel model = new MoneyModel();

    private int pageSize = 10;

    /**
     * The caller supplies pageNumber. Calling again overwrites mRefreshListDisposable, so only the
     * newest refresh is held.
     */
    public void refreshListData(int pageNumber) {
        mRefreshListDisposable = model.loadInZsList(pageNumber, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The list sits under the data key of a reply object. It is turned back into JSON
                // text before being parsed into SyZsInfo rows.
                Map<String, Object> map = JSONUtil.mapFromJson(String.valueOf(data));
                List<SyZsInfo> infos = JSONUtil.fromJsons(JSONUtil.toJson(map.get("data")), SyZsInfo.class);
                // A null parse result and an empty list both give null rows and false. For
                // example, data: [] reports null, false.
                if (infos != null && infos.size() != 0) {
                    getView().refreshDataSuccess(infos, true);
                } else {
                    getView().refreshDataSuccess(null, false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Errors from either load end in loadDataError, and neither code nor msg reaches
                // the view.
                getView().loadDataError();
            }
        });
    }

    /**
     * Fetches a later page. pageNumber is whatever the caller passes, since no page counter is
     * kept here.
     */
    public void loadListData(int pageNumber) {
        mLoadListDisposable = model.loadInZsList(pageNumber, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Map<String, Object> map = JSONUtil.mapFromJson(String.valueOf(data));
                List<SyZsInfo> infos = JSONUtil.fromJsons(JSONUtil.toJson(map.get("data")), SyZsInfo.class);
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
        // A handle whose load never ran is still null here.
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
    }
}
