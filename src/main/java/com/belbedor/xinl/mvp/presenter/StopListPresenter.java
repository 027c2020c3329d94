/*
 * Loads pages of TxListInfo records from MoneyModel.loadStopList for StopListAct. refreshListData
 * and loadListData parse the response the same way but report to different view methods:
 * refreshDataSuccess and loadNextPageDataSuccess. Each method keeps its own Disposable, so a
 * refresh and a next-page load can both be pending. destroy cancels both.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.TxListInfo;
import com.belbedor.xinl.mvp.model.MoneyModel;
import com.belbedor.xinl.mvp.view.act.StopListAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class StopListPresenter extends BasePresenter<StopListAct> {
    private final MoneyModel model = new MoneyModel();
    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;

    private int pageSize = 10;

    public void refreshListData(int pageNumber) {
        mRefreshListDisposable = model.loadStopList(pageNumber, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The records sit under the "data" member of the response object. Because the map
                // holds untyped values, that member is written back to JSON and parsed again as a
                // TxListInfo list.
                Map<Object, Object> dataMap = JSONUtil.mapFromJson(String.valueOf(t));
                String listStr = JSONUtil.toJson(dataMap.get("data"));
                List<TxListInfo> list = JSONUtil.fromJsons(listStr, TxListInfo.class);
                // A missing or empty list sends null and false; otherwise the list and true are
                // sent. For example, "data":[] gives (null, false), and three records give (list,
                // true).
                if (list == null || list.size() == 0) {
                    getView().refreshDataSuccess(null, false);
                } else {
                    getView().refreshDataSuccess(list, true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failed refresh and a failed next-page load both end in the same loadDataError
                // call.
                getView().loadDataError();
            }
        });
    }

    public void loadListData(int pageNumber) {
        mLoadListDisposable = model.loadStopList(pageNumber, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Map<Object, Object> dataMap = JSONUtil.mapFromJson(String.valueOf(t));
                String listStr = JSONUtil.toJson(dataMap.get("data"));
                List<TxListInfo> list = JSONUtil.fromJsons(listStr, TxListInfo.class);
                // This uses the same empty check as the refresh path, so a page with no records
                // reports null and false.
                if (list == null || list.size() == 0) {
                    getView().loadNextPageDataSuccess(null, false);
                } else {
                    getView().loadNextPageDataSuccess(list, true);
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
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);

    }
}
