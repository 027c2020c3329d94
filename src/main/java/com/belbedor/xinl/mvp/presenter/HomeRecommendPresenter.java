/*
 * Loads the home recommend screen, which has a banner list and a filtered user list, each
 * delivered to the fragment view. Banner replies are unwrapped from a data member, and each image
 * path is prefixed with HttpUrl.OSS_Url before display. The user list reply is a bare JSON array,
 * unlike the banner reply. Three Disposable fields hold the open requests for destroy to cancel.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.banner.BannerInfo;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.frag.HomeRecommendFrag;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class HomeRecommendPresenter extends BasePresenter<HomeRecommendFrag> {

    private int pageSize = 10;

    private final UserModel model = new UserModel();
    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;
    private Disposable bannerDisposable;

    public void loadBanner() {
        // Each call overwrites bannerDisposable, so only the latest banner request is held.
        bannerDisposable = model.loadBanner(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The banner reply is an object whose data member holds the array. That member is
                // serialised back to JSON so the list parser can read it.
                Map<String, Object> map = JSONUtil.mapFromJson(String.valueOf(data));
                List<BannerInfo> infos = JSONUtil.fromJsons(JSONUtil.toJson(map.get("data")), BannerInfo.class);
                // Each image path is rewritten in place. For example, a value a/b.png becomes
                // OSS_Url followed by a/b.png.
                for (BannerInfo info : infos) {
                    info.setImg(HttpUrl.OSS_Url + info.getImg());
                }
                getView().loadHomeBannerSuccess(infos);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Banner failures are shown through the base presenter's showError, not through a
                // view callback.
                showError(code, msg, false);
            }
        });
    }

    public void loadListData(int pageNumber) {

    }

    public void refreshListData(int pageNumber, String age, String price, String screen) {
        mRefreshListDisposable = model.loadHomeRecommendList(age, price, screen, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The rows are parsed from the whole reply string, with no data member unwrapped.
                List<UserInfo> infos = JSONUtil.fromJsons(String.valueOf(data), UserInfo.class);
                // The second argument to refreshDataSuccess is false in both branches, whether or
                // not rows arrive.
                if (infos != null && infos.size() != 0) {
                    getView().refreshDataSuccess(infos, false);
                } else {
                    getView().refreshDataSuccess(null, false);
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
        // Cancels the refresh, next-page and banner handles. A field whose request never started
        // is still null.
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
        HttpUtil.cancel(bannerDisposable);
    }
}
