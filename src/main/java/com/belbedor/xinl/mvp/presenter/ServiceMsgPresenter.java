/*
 * Pages through system messages for a ServiceMsgAct view via ChatModel.sysMsgList. refreshListData
 * and loadListData issue the same request for the given page. Refresh results go to
 * refreshDataSuccess, and later pages go to loadNextPageDataSuccess. A failed refresh calls both
 * loadDataError and showError. A failed next page calls only loadDataError.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.ServiceMsgInfo;
import com.belbedor.xinl.mvp.model.ChatModel;
import com.belbedor.xinl.mvp.view.act.ServiceMsgAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * des ServiceMsg
 */
public class ServiceMsgPresenter extends BasePresenter<ServiceMsgAct> {

    private final ChatModel model = new ChatModel();

    private int pageSize = 10;

    private Disposable mRefreshListDisposable;
    public void refreshListData(int page) {
        mRefreshListDisposable = model.sysMsgList(page, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The messages are under the response's "data" key. That value is written back to
                // JSON and then parsed as a ServiceMsgInfo array.
                Map<String, Object> map = JSONUtil.mapFromJson(String.valueOf(data));
                String json = JSONUtil.toJson(map.get("data"));
                List<ServiceMsgInfo> list = JSONUtil.fromJsons(json, ServiceMsgInfo.class);
                // A null or empty result is passed as (null, false), so the view never gets an
                // empty list. Any non-empty page arrives as (list, true).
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
                showError(errCode, msg, false);
            }
        });
    }

    private Disposable mLoadListDisposable;
    public void loadListData(int page) {
        // No page arithmetic is done here; the caller supplies the next page number.
        mLoadListDisposable = model.sysMsgList(page, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Map<String, Object> map = JSONUtil.mapFromJson(String.valueOf(data));
                String json = JSONUtil.toJson(map.get("data"));
                List<ServiceMsgInfo> list = JSONUtil.fromJsons(json, ServiceMsgInfo.class);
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
        // Both request fields are cancelled, since a refresh and a next-page load can each be
        // pending.
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
    }

}
