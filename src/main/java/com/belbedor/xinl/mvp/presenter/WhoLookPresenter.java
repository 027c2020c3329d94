/*
 * Pages through the users returned by UserModel.loadWhoLookList for WhoLookFrag. refreshListData
 * and loadListData send the same request and convert the reply identically. Only the view callback
 * that receives the result differs, which lets the view tell a reload from an appended page. Each
 * WhoLookInfo record is reduced to its nested user, with the record's time copied into that user's
 * lookTime first. Failures in either method call loadDataError instead of showError.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.info.WhoLookInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.frag.WhoLookFrag;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WhoLookPresenter extends BasePresenter<WhoLookFrag> {
    private final UserModel model = new UserModel();
    private int pageSize = 10;
    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;

    public void refreshListData(int pageNumber) {
        mRefreshListDisposable = model.loadWhoLookList(pageNumber, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The array lives under the reply's "data" member and is re-serialized before
                // being parsed into WhoLookInfo records.
                List<WhoLookInfo> list = JSONUtil.fromJsons(JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(o)).get("data")), WhoLookInfo.class);
                // A missing or empty list is sent as (null, false). Otherwise the converted users
                // are sent with true, so true always means at least one item arrived.
                if (list == null || list.size() == 0) {
                    getView().refreshDataSuccess(null, false);
                } else {
                    List<UserInfo> list1 = new ArrayList<>();
                    for (WhoLookInfo info : list) {
                        // The record's time is copied onto the nested UserInfo in place, so the
                        // view gets the visit time on the object it shows. Every record must carry
                        // a user for this to succeed.
                        info.getUser().setLookTime(info.getTime());
                        list1.add(info.getUser());
                    }
                    getView().refreshDataSuccess(list1,true );
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                getView().loadDataError();
            }
        });
    }

    public void loadListData(int pageNumber) {
        mLoadListDisposable = model.loadWhoLookList(pageNumber, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // Same parsing and conversion as refreshListData, except that the result goes to
                // loadNextPageDataSuccess. Keep both bodies in step.
                List<WhoLookInfo> list = JSONUtil.fromJsons(JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(o)).get("data")), WhoLookInfo.class);
                if (list == null || list.size() == 0) {
                    getView().loadNextPageDataSuccess(null, false);
                } else {
                    List<UserInfo> list1 = new ArrayList<>();
                    for (WhoLookInfo info : list) {
                        info.getUser().setLookTime(info.getTime());
                        list1.add(info.getUser());
                    }
                    getView().loadNextPageDataSuccess(list1,true );
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failure here reaches the view through the same loadDataError as a failed
                // refresh.
                getView().loadDataError();
            }
        });
    }

    @Override
    protected void destroy() {
        // Both the refresh and the next-page request may be pending at once, so each stored
        // Disposable is released.
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
    }
}
