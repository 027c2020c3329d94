/*
 * Pages through the users returned by UserModel.loadCareMeList for WhoCareFrag. refreshListData
 * and loadListData send the same request and convert the reply the same way. They differ only in
 * which view callback receives the result, so the view can tell a reload from an appended page.
 * Each MyCareInfo record is reduced to its follow_user, with the record's user_id copied into that
 * user's uid first. Failures in either method call loadDataError instead of showError.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.MyCareInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.frag.WhoCareFrag;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WhoCarePresenter extends BasePresenter<WhoCareFrag> {
    private final UserModel model = new UserModel();
    private int pageSize = 10;
    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;

    public void refreshListData(int pageNumber) {
        mRefreshListDisposable = model.loadCareMeList(pageNumber, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The array is pulled out of the reply's "data" member and re-serialized before
                // being parsed into MyCareInfo records.
                List<MyCareInfo> list = JSONUtil.fromJsons(JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(o)).get("data")), MyCareInfo.class);
                // A missing or empty list is reported as (null, false). A non-empty one is
                // reported as the converted users with true, so the flag is true only when at
                // least one item came back.
                if (list == null || list.size() == 0) {
                    getView().refreshDataSuccess(null, false);
                } else {
                    List<UserInfo> list1 = new ArrayList<>();
                    for (MyCareInfo info : list) {
                        // This writes into the nested UserInfo in place, so the uid the view sees
                        // comes from the outer record's user_id. Every record must carry a
                        // follow_user for this line to succeed.
                        info.getFollow_user().setUid(info.getUser_id());
                        list1.add(info.getFollow_user());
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
        mLoadListDisposable = model.loadCareMeList(pageNumber, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // Same parsing and flattening as refreshListData. Only the view callback differs,
                // so the two bodies must be changed together.
                List<MyCareInfo> list = JSONUtil.fromJsons(JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(o)).get("data")), MyCareInfo.class);
                if (list == null || list.size() == 0) {
                    getView().loadNextPageDataSuccess(null, false);
                } else {
                    List<UserInfo> list1 = new ArrayList<>();
                    for (MyCareInfo info : list) {
                        info.getFollow_user().setUid(info.getUser_id());
                        list1.add(info.getFollow_user());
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
        // Refresh and next-page requests are tracked separately, so both must be released. Each
        // field holds only its latest request.
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
    }
}
