/*
 * Presenter for OneFrag that loads a top announcement list, a common text value by key, the
 * current user's own data for the auth state, and a list of UserInfo entries, and sends a hello to
 * a given uid. Every response is parsed with JSONUtil and handed to a matching view method, and
 * each request's Disposable is stored so destroy can cancel it. The hello check makes no request
 * and answers at once.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.CommStrInfo;
import com.belbedor.xinl.mvp.info.Marquee;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.frag.OneFrag;
import com.belbedor.xinl.utils.JSONUtil;
import com.tencent.qcloud.tuicore.util.LogUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class OnePresenter extends BasePresenter<OneFrag> {
    private final UserModel model = new UserModel();
    private Disposable topBannerDisposable;// 顶部公告
    private Disposable mLoadDiffDisposable;// 不同性别的人
    private Disposable mCommDataDisposable;// 获取通用参数等
    private Disposable sayHelloDisposable;// 打招呼
    private Disposable checkHelloDisposable;// 检测是否可以打招呼
    private Disposable authStateDisposable;// 认证状态

    /**
     * 公告
     */
    public void loadTopBannerList() {
        topBannerDisposable = model.loadTopBannerList(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                List<Marquee> list = JSONUtil.fromJsons(String.valueOf(result), Marquee.class);
                // A null or empty announcement list reaches the view as null, so the view has only
                // one empty case to handle.
                if (list != null && list.size() > 0) {
                    getView().topBannerSuccess(list);
                } else {
                    getView().topBannerSuccess(null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    /**
     * 获取公共数据
     */
    public void loadCommData(String key) {
        // The key is passed through as given, and only the text field of the parsed CommStrInfo
        // goes to the view.
        mCommDataDisposable = model.loadCommonData(key, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                String jsonToMap = String.valueOf(result);
                CommStrInfo infos = JSONUtil.fromJson(jsonToMap, CommStrInfo.class);

                getView().loadCommDataSuccess(infos.getText());
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    /**
     * 更新认证状态
     */
    public void updateAuthState(String bundleInfo) {
        // Loads the current user's data and passes it to the view with bundleInfo unchanged; there
        // is no onError override, so on failure showError is not called and the view is not called
        // either.
        authStateDisposable = model.loadUserData(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                UserInfo mine = JSONUtil.fromJson(String.valueOf(result), UserInfo.class);
                getView().updateAuthStateSuccess(mine, bundleInfo);
            }
        });
    }

    /**
     * 加载不同性别的人
     */
    public void loadDiffPeople() {
        mLoadDiffDisposable = model.loadDiffPeople(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                // Unlike the banner list, this list goes to the view exactly as parsed, whether it
                // is null, empty or filled.
                List<UserInfo> infos = JSONUtil.fromJsons(String.valueOf(result), UserInfo.class);

                getView().loadDiffPeopleSuccess(infos);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    /**
     * 检测是否可以打招呼（当前直接视为可以）
     */
    public void checkHello(boolean toHello) {
        // No server call is made: the first argument is always true and toHello is passed as the
        // second, so checkHelloDisposable is not set here.
        getView().checkHelloSuccess(true, toHello);
    }

    /**
     * 打招呼
     */
    public void sayHello(String uid) {
        LogUtil.d(own + uid);
        sayHelloDisposable = model.sayHello(uid, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                getView().sayHelloSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
                // Code -2 gets an extra view call after the general error display; any other code
                // gets only showError.
                if (code == -2) {
                    getView().sayHelloNo();
                }
            }
        });
    }

    /**
     * 信息取消
     */
    @Override
    protected void destroy() {
        HttpUtil.cancel(topBannerDisposable);
        HttpUtil.cancel(mCommDataDisposable);
        HttpUtil.cancel(mLoadDiffDisposable);
        HttpUtil.cancel(sayHelloDisposable);
        HttpUtil.cancel(checkHelloDisposable);
        HttpUtil.cancel(authStateDisposable);
    }

}
