/*
 * Presenter for AaaAct that owns a UserModel and two Disposable handles, one for first-page list
 * requests and one for later-page list requests. When destroy runs, both handles are passed to
 * HttpUtil.cancel.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.AaaAct;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 测试list用P*/
public class AaaPresenter extends BasePresenter<AaaAct>{

    private int pageSize = 10;
    private final UserModel model = new UserModel();
    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;

    /**
     * Cancels both list handles so no response reaches the view once the presenter is torn down.
     */
    @Override
    protected void destroy() {
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
    }

    /**加载第一页数据 清理缓存数据 直接替换原始数据*/
    public void refreshListData(int pageNumber) {
    }

    /**加载第一页之后的数据 在原有数据上新增内容*/
    public void loadListData(int pageNumber) {

    }
}
