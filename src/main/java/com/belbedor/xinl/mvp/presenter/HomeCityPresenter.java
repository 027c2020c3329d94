/*
 * Drives a city-based user list for HomeCityFrag. uploadLoc sends a longitude and latitude.
 * refreshListData and loadListData fetch a page of users filtered by region and a birthday range.
 * Both list methods call the same loadHomeCityList request and differ only in the view method that
 * gets the result. List failures go to loadDataError, while a failed location upload goes to
 * showError. destroy cancels the latest handle of all three requests.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.frag.HomeCityFrag;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class HomeCityPresenter extends BasePresenter<HomeCityFrag> {

    private final UserModel model = new UserModel();
    private Disposable mRefreshListDisposable, mLoadListDisposable, uploadLocDisposable;
    private int pageSize = 10;

    /**
     * The coordinates are passed as strings exactly as given; nothing is parsed or range-checked
     * here.
     */
    public void uploadLoc(String lng, String lat) {
        uploadLocDisposable = model.uploadLoc(lng, lat, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                getView().uploadLocSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    /**
     * Refresh reports "more" as false when the result is empty and as true when it is not, the
     * same way loadListData does.
     */
    public void refreshListData(int page, String region, String birthdayStart, String birthdayEnd) {
        mRefreshListDisposable = model.loadHomeCityList(page, region, birthdayStart, birthdayEnd, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // Unlike the other presenters, the body itself is bound as a JSON array of
                // UserInfo, with no data key to unwrap.
                List<UserInfo> data = JSONUtil.fromJsons(String.valueOf(t), UserInfo.class);
                // The has-more flag depends only on emptiness. A page of 3 users gives (list,
                // true) even if fewer than a full page came back, and an empty array gives (null,
                // false).
                if (data == null || data.size() == 0) {
                    getView().refreshDataSuccess(null, false);
                } else {
                    getView().refreshDataSuccess(data, true);

                }

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                getView().loadDataError();
            }
        });
    }

    public void loadListData(int page, String region, String birthdayStart, String birthdayEnd) {
        mLoadListDisposable = model.loadHomeCityList(page, region, birthdayStart, birthdayEnd, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                List<UserInfo> data = JSONUtil.fromJsons(String.valueOf(t), UserInfo.class);
                // The same rule holds when paging: an empty page gives
                // loadNextPageDataSuccess(null, false).
                if (data == null || data.size() == 0) {
                    getView().loadNextPageDataSuccess(null, false);
                } else {
                    getView().loadNextPageDataSuccess(data, true);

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
        HttpUtil.cancel(uploadLocDisposable);
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
    }
}
