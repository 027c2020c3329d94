/*
 * Loads the paged dynamic list shown in DynamicMeFrag and sends like and delete requests for
 * single items. Both loading methods call DynamicModel.loadDynamicList with the fixed first
 * argument 3 and the given page. They parse the reply as DynamicAllInfo.InnerInfo and pass its
 * data list to the fragment, so only the receiving callback differs between them. Each request's
 * Disposable is kept in its own field so destroy can cancel it.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.DynamicAllInfo;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.mvp.model.DynamicModel;
import com.belbedor.xinl.mvp.view.frag.DynamicMeFrag;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class DynamicMePresenter extends BasePresenter<DynamicMeFrag> {

    private int pageSize = 10;
    private final DynamicModel model = new DynamicModel();

    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;
    private Disposable mDoLikeDisposable;
    private Disposable mDoDelDisposable;

    /**
     * The page number is forwarded unchanged; a non-empty data list gives refreshDataSuccess(data,
     * true), while an empty or absent one gives refreshDataSuccess(null, false).
     */
    public void refreshListData(int page) {
        mRefreshListDisposable = model.loadDynamicList(3, page, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                DynamicAllInfo.InnerInfo info = JSONUtil.fromJson(String.valueOf(result), DynamicAllInfo.InnerInfo.class);
                List<DynamicInfo> data = info.getData();
                if (data != null && data.size() != 0) {
                    getView().refreshDataSuccess(data, true);
                } else {
                    getView().refreshDataSuccess(null, false);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // A failed request calls loadDataError whatever page was asked for.
                getView().loadDataError();
            }
        });
    }

    /**
     * Differs from refreshListData only in sending the result to loadNextPageDataSuccess and
     * storing the Disposable in mLoadListDisposable; with the same page, both send the same
     * request.
     */
    public void loadListData(int page) {
        mLoadListDisposable = model.loadDynamicList(3, page, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                DynamicAllInfo.InnerInfo info = JSONUtil.fromJson(String.valueOf(result), DynamicAllInfo.InnerInfo.class);
                List<DynamicInfo> data = info.getData();
                if (data != null && data.size() != 0) {
                    getView().loadNextPageDataSuccess(data, true);
                } else {
                    getView().loadNextPageDataSuccess(null, false);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                getView().loadDataError();
            }
        });
    }

    /**
     * The server receives only id; pos travels through the callback and is returned unchanged to
     * doLikeSuccess.
     */
    public void doLike(String id, int pos) {
        mDoLikeDisposable = model.doLike(id, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                getView().doLikeSuccess(pos);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Action failures use the inherited showError rather than loadDataError.
                showError(errorCode, errorMsg, false);
            }

        });
    }

    /**
     * Delete mirrors doLike: id is sent, pos is passed back unchanged to doDelSuccess.
     */
    public void doDel(String id, int pos) {
        mDoDelDisposable = model.doDel(id, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                getView().doDelSuccess(pos);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                showError(errorCode, errorMsg, false);
            }

        });
    }

    @Override
    protected void destroy() {
        // Each field references only the latest request of its kind, so an earlier request
        // replaced by a later call of the same method is not cancelled here.
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
        HttpUtil.cancel(mDoLikeDisposable);
        HttpUtil.cancel(mDoDelDisposable);
    }

}
