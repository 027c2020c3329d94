/*
 * Loads pages of TxListInfo records for the InXj fragment through MoneyModel. Refresh and
 * next-page loads send the same paged request and parse the reply identically, unwrapping the
 * array from the reply's data member. They differ only in which view callback gets the rows. Each
 * load keeps its Disposable in its own field, and destroy cancels both.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.TxListInfo;
import com.belbedor.xinl.mvp.model.MoneyModel;
import com.belbedor.xinl.mvp.view.frag.InXjFrag;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class InXjPresenter extends BasePresenter<InXjFrag> {
    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;

    private final MoneyModel model = new MoneyModel();

    private int pageSize = 10;

    /**
     * The page number comes from the caller. The new handle replaces any earlier refresh handle.
     */
    public void refreshListData(int pageNumber) {
        mRefreshListDisposable = model.loadInXjList(pageNumber, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The reply is an object, not a bare array. Its data member is serialised back to
                // JSON and parsed as a list of TxListInfo.
                Map<String, Object> map = JSONUtil.mapFromJson(String.valueOf(data));
                List<TxListInfo> infos = JSONUtil.fromJsons(JSONUtil.toJson(map.get("data")), TxListInfo.class);
                // When rows are present, the view gets them with true. A null or empty list gives
                // null and false, so a data of [] on any page reports null, false.
                if (infos != null && infos.size() != 0) {
                    getView().refreshDataSuccess(infos, true);
                } else {
                    getView().refreshDataSuccess(null, false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Both loads report failure through the same loadDataError call, without the code
                // or message.
                getView().loadDataError();
            }
        });
    }

    /**
     * Used for later pages. The caller passes the next pageNumber, and the handle replaces any
     * earlier next-page handle.
     */
    public void loadListData(int pageNumber) {
        mLoadListDisposable = model.loadInXjList(pageNumber, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Map<String, Object> map = JSONUtil.mapFromJson(String.valueOf(data));
                List<TxListInfo> infos = JSONUtil.fromJsons(JSONUtil.toJson(map.get("data")), TxListInfo.class);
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
        // Either handle is null if its method never ran.
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
    }
}
