/*
 * Fetches three independent pieces of data for a PriceAct view: video level and time fields from
 * UserModel, and the video VIP level list and a description text from MoneyModel. The requests
 * don't depend on each other, so they can be made in any order. Each success callback parses the
 * string response with JSONUtil and hands the result to its own view method. Errors go to
 * showError, and destroy cancels the latest request of each kind.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.CommStrInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.info.VideoLevelInfo;
import com.belbedor.xinl.mvp.model.MoneyModel;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.PriceAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class PricePresenter extends BasePresenter<PriceAct> {

    private final MoneyModel model = new MoneyModel();
    private final UserModel userModel = new UserModel();

    private Disposable mLoadUserDisposable;
    public void loadUserData() {
        mLoadUserDisposable = userModel.loadUserData(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                UserInfo info = JSONUtil.fromJson(String.valueOf(data), UserInfo.class);
                // Only four fields of the parsed UserInfo are passed on, in this order: level,
                // time, last level, last time.
                getView().loadMeDataSuccess(info.getVideoLevel(), info.getVideoTime(), info.getLastVideoLevel(), info.getLastVideoTime());
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                showError(errCode, msg, false);
            }
        });
    }

    private Disposable mVideoVipDisposable;
    public void loadVideoVip() {
        mVideoVipDisposable = model.loadVideoVip(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The whole response is parsed as a JSON array of VideoLevelInfo, and the
                // resulting list goes to the view unchanged.
                List<VideoLevelInfo> list = JSONUtil.fromJsons(String.valueOf(data), VideoLevelInfo.class);
                getView().loadVideoVipSuccess(list);
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                showError(errCode, msg, false);
            }
        });
    }

    private Disposable mDescDisposable;
    public void loadVideoVipDesc() {
        // The description is requested with the fixed key "video_tex". Only the text field of the
        // parsed CommStrInfo reaches the view.
        mDescDisposable = model.loadVideoVipDesc("video_tex", new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                CommStrInfo info = JSONUtil.fromJson(String.valueOf(data), CommStrInfo.class);
                getView().loadVideoVipDescSuccess(info.getText());
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                showError(errCode, msg, false);
            }
        });
    }

    @Override
    protected void destroy() {
        HttpUtil.cancel(mLoadUserDisposable);
        HttpUtil.cancel(mVideoVipDisposable);
        HttpUtil.cancel(mDescDisposable);
    }

}
