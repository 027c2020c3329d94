/*
 * Presenter for BlackAct that loads pages of BlackInfo through UserModel.loadBlackList and removes
 * entries with blackDel. refreshListData and loadListData send the same request and unwrap it the
 * same way: the "data" entry becomes BlackInfo items, and each item is reduced to its UserInfo
 * before reaching the view. They differ only in the handle they store and in the view callback,
 * refreshDataSuccess or loadNextPageDataSuccess, and the view uses those to replace or append
 * rows. blackDel passes a row position back to the view.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.BlackInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.BlackAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 黑名单 P*/
public class BlackPresenter extends BasePresenter<BlackAct>{

    private int pageSize = 10;
    private final UserModel model = new UserModel();
    private Disposable mRefreshListDisposable, mLoadListDisposable, delDisposable;

    @Override
    protected void destroy() {
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
        HttpUtil.cancel(delDisposable);
    }

    public void refreshListData(int pageNumber) {
        // pageNumber goes straight to the model; no paging arithmetic happens here.
        mRefreshListDisposable = model.loadBlackList(pageNumber, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Map<String, Object> result = JSONUtil.mapFromJson(String.valueOf(data));
                // The "data" entry is written back to JSON and then parsed as a typed BlackInfo
                // list.
                List<BlackInfo> list = JSONUtil.fromJsons(JSONUtil.toJson(result.get("data")),BlackInfo.class);
                // A null or empty page reports null with false, which the view can read as having
                // nothing to show.
                if(list == null || list.size() == 0) {
                    getView().refreshDataSuccess(null,false);
                }else{
                    //刷新数据成功展示结果 有数据
                    List<UserInfo> userlist = new ArrayList<>();
                    // Each BlackInfo becomes its getUser() result in the same order. For example,
                    // three entries yield a three-item UserInfo list, so row positions match the
                    // server's order.
                    for(BlackInfo info : list){
                        userlist.add(info.getUser());
                    }
                    getView().refreshDataSuccess(userlist, true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failed refresh goes to loadDataError and not showError, the same as a failed
                // next page.
                getView().loadDataError();
            }
        });
    }
    /**加载第一页之后的数据 在原有数据上新增内容*/
    public void loadListData(int pageNumber) {
        // This sends the same request as the refresh, but its handle lives in mLoadListDisposable,
        // so a refresh and a next-page load can both be cancelled separately.
        mLoadListDisposable = model.loadBlackList(pageNumber,new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Map<String, Object> result = JSONUtil.mapFromJson(String.valueOf(data));
                List<BlackInfo> list = JSONUtil.fromJsons(JSONUtil.toJson(result.get("data")),BlackInfo.class);
                if(list == null || list.size() == 0) {
                    // An empty later page reports loadNextPageDataSuccess(null, false), which lets
                    // the view see that there are no more rows.
                    getView().loadNextPageDataSuccess(null,false);
                }else{
                    //刷新数据成功展示结果 有数据
                    List<UserInfo> userlist = new ArrayList<>();
                    for(BlackInfo info : list){
                        userlist.add(info.getUser());
                    }
                    getView().loadNextPageDataSuccess(userlist,true);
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
     * position is not sent to the server. It is captured only so the success callback can tell the
     * view which row to drop.
     */
    public void blackDel(String uid,int position) {
        delDisposable = model.blackDel(uid, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The view hears about the removal only after the server confirms it, so a failed
                // delete leaves the list unchanged.
                getView().blackDelSuccess(position);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }
        });
    }
}
