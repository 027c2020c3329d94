/*
 * Presenter for the list of users the current user follows, loading pages through
 * UserModel.loadCareList and passing them to MyCareAct. Refresh and next-page loads parse the
 * response the same way: the data array becomes MyCareInfo items, and each item's followed user,
 * tagged with its uid, goes to the view. The two kinds of load keep separate Disposables so
 * destroy can cancel both requests while they are still running.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.MyCareInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.MyCareAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCarePresenter extends BasePresenter<MyCareAct> {
    private int pageSize = 10;// 每页获取数量
    private final UserModel model = new UserModel();
    /**
     * Each of these fields holds only the latest request of its kind; a new call replaces the
     * reference.
     */
    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;

    /**
     * 刷新列表的数据，服务器取的是第一页的数据
     */
    public void refreshListData(int page) {
        mRefreshListDisposable = model.loadCareList(page, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The response is parsed twice: first into a map, then its data value is
                // serialized back to JSON so it can be read as a typed MyCareInfo list.
                Map<String, Object> jsonToMap = JSONUtil.mapFromJson(String.valueOf(result));
                String listStr = JSONUtil.toJson(jsonToMap.get("data"));
                List<MyCareInfo> contents = JSONUtil.fromJsons(listStr, MyCareInfo.class);

                // A null or empty page reaches the view as (null, false); otherwise the view gets
                // the mapped users and true.
                if (contents == null || contents.size() == 0) {
                    // 刷新，即第一页无数据，看做首次无数据
                    getView().refreshDataSuccess(null, false);
                } else {
                    List<UserInfo> listInfos = new ArrayList<>();
                    for (MyCareInfo careInfo : contents) {
                        // The nested user object takes its uid from the outer follow_user_id
                        // before it is collected, so anything reading that UserInfo later sees
                        // this id.
                        careInfo.getFollow_user().setUid(careInfo.getFollow_user_id());
                        listInfos.add(careInfo.getFollow_user());
                    }
                    getView().refreshDataSuccess(listInfos, true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                getView().loadDataError();
            }
        });
    }

    /***
     * 加载列表数据，获取下一页数据
     */
    public void loadListData(int page) {
        mLoadListDisposable = model.loadCareList(page, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                Map<String, Object> jsonToMap = JSONUtil.mapFromJson(String.valueOf(result));
                String listStr = JSONUtil.toJson(jsonToMap.get("data"));
                List<MyCareInfo> contents = JSONUtil.fromJsons(listStr, MyCareInfo.class);

                if (contents == null || contents.size() == 0) {
                    // Same empty check as the refresh path, but the result is reported through
                    // loadNextPageDataSuccess instead.
                    getView().loadNextPageDataSuccess(null, false);
                } else {
                    List<UserInfo> listInfos = new ArrayList<>();
                    for (MyCareInfo careInfo : contents) {
                        careInfo.getFollow_user().setUid(careInfo.getFollow_user_id());
                        listInfos.add(careInfo.getFollow_user());
                    }
                    getView().loadNextPageDataSuccess(listInfos, true);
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
     * 信息取消
     */
    @Override
    protected void destroy() {
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
    }

}
