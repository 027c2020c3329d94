/*
 * Pages through coin records from MoneyModel for the CoinListAct view. refreshListData and
 * loadListData send the same request and parse the response the same way; only the receiving view
 * method differs. Unlike the chat list, the parsed CoinListInfo items go to the view unchanged.
 * Errors in either path call loadDataError.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.CoinListInfo;
import com.belbedor.xinl.mvp.model.MoneyModel;
import com.belbedor.xinl.mvp.view.act.CoinListAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * 我的金币
 */
public class CoinListPresenter extends BasePresenter<CoinListAct> {
    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;

    private int pageSize = 10;
    private final MoneyModel model = new MoneyModel();
    public CoinListPresenter() {

    }

    public void refreshListData(int page) {
        mRefreshListDisposable = model.loadCoinMeList(page,  new SimpleStringCallback(){
            @Override
            public void onSuccess(Object body) {
                super.onSuccess(body);
                Map<String, Object> bodyMap = JSONUtil.mapFromJson(String.valueOf(body));
                // Re-serialises the 'data' value so it can be bound to CoinListInfo. A missing or
                // empty list becomes (null, false); otherwise the list is passed with true.
                List<CoinListInfo> infoList =  JSONUtil.fromJsons(JSONUtil.toJson(bodyMap.get("data")), CoinListInfo.class);
                if (infoList == null || infoList.size() == 0) {
                    getView().refreshDataSuccess(null, false);
                } else {
                    getView().refreshDataSuccess(infoList, true);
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
     * The page number comes from the caller, because the presenter keeps no page counter. The
     * result goes to loadNextPageDataSuccess, with the same null-or-empty rule as refreshListData.
     */
    public void loadListData(int page) {
        mLoadListDisposable = model.loadCoinMeList( page, new SimpleStringCallback(){
            @Override
            public void onSuccess(Object body) {
                super.onSuccess(body);
                Map<String, Object> bodyMap =  JSONUtil.mapFromJson(String.valueOf(body));
                List<CoinListInfo> infoList =  JSONUtil.fromJsons(JSONUtil.toJson(bodyMap.get("data")), CoinListInfo.class);
                if (infoList == null || infoList.size() == 0) {
                    getView().loadNextPageDataSuccess(null, false);
                } else {

                    getView().loadNextPageDataSuccess(infoList, true);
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
        // Cancels both stored list requests. A request replaced by a later call to the same method
        // is no longer held here.
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
    }
}
