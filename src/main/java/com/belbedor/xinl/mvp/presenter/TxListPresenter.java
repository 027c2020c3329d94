/*
 * Loads pages of TxListInfo records, plus a withdraw_money value, from MoneyModel.loadTxList for
 * TxListAct. The records are nested two levels deep, under "list" and then "data", next to the
 * top-level "withdraw_money". refreshListData and loadListData parse the same way but report to
 * refreshDataSuccess and loadNextPageDataSuccess respectively. Each keeps its own Disposable, and
 * destroy cancels both.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.TxListInfo;
import com.belbedor.xinl.mvp.model.MoneyModel;
import com.belbedor.xinl.mvp.view.act.TxListAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class TxListPresenter extends BasePresenter<TxListAct> {
    private Disposable mLoadListDisposable;
    private Disposable mRefreshListDisposable;
    private final MoneyModel model = new MoneyModel();

    private int pageSize = 10;

    public void refreshListData(int pageNumber) {
        mRefreshListDisposable = model.loadTxList(pageNumber, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // Example: {"withdraw_money":12.5,"list":{"data":[{..}]}} gives money "12.5" and
                // one record, so the view receives (money, list, true).
                Map<Object, Object> dataMap = JSONUtil.mapFromJson(String.valueOf(t));
                String infoStr = JSONUtil.toJson(dataMap.get("list"));
                // A missing or null withdraw_money gives null money; otherwise the value becomes
                // its string form.
                String money = dataMap.get("withdraw_money") == null ? null : String.valueOf(dataMap.get("withdraw_money"));
                // The inner "list" object is serialised and parsed again as a map so that its
                // "data" array can be reached.
                Map<Object, Object> listMap = JSONUtil.mapFromJson(infoStr);
                String listStr = JSONUtil.toJson(listMap.get("data"));
                List<TxListInfo> list = JSONUtil.fromJsons(listStr, TxListInfo.class);
                // money is passed even when there are no records, so the view still gets the
                // amount alongside null and false.
                if (list == null || list.size() == 0) {
                    getView().refreshDataSuccess(money, null, false);
                } else {
                    getView().refreshDataSuccess(money, list, true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Any refresh failure goes to loadDataError, with no money value.
                getView().loadDataError();
            }
        });
    }

    public void loadListData(int pageNumber) {
        mLoadListDisposable = model.loadTxList(pageNumber, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Map<Object, Object> dataMap = JSONUtil.mapFromJson(String.valueOf(t));
                String infoStr = JSONUtil.toJson(dataMap.get("list"));
                // The next-page path reads withdraw_money again, so every page delivers the
                // current amount too.
                String money = dataMap.get("withdraw_money") == null ? null : String.valueOf(dataMap.get("withdraw_money"));
                Map<Object, Object> listMap = JSONUtil.mapFromJson(infoStr);
                String listStr = JSONUtil.toJson(listMap.get("data"));
                List<TxListInfo> list = JSONUtil.fromJsons(listStr, TxListInfo.class);
                if (list == null || list.size() == 0) {
                    getView().loadNextPageDataSuccess(money, null, false);
                } else {
                    getView().loadNextPageDataSuccess(money,list, true);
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
