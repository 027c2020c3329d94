/*
 * Loads a paged list of dynamic posts for DynamicListAct, either for another user or for the
 * current user depending on whether an id is given, and sends like and delete requests for single
 * items. Each public method starts one asynchronous request through a model, keeps its Disposable
 * in a matching field, and reports the outcome to the attached view from the callback. Refresh and
 * next-page loads parse the same response shape and differ only in which view method receives the
 * page. destroy cancels the stored requests when the presenter is torn down.
 */
package com.belbedor.xinl.mvp.presenter;

import android.text.TextUtils;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.DynamicAllInfo;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.mvp.model.DynamicModel;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.DynamicListAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class DynamicListPresenter extends BasePresenter<DynamicListAct> {

    private int pageSize = 10;
    /**
     * model serves the item actions (like, delete), while userModel serves both list loads.
     */
    private final DynamicModel model = new DynamicModel();
    private final UserModel userModel = new UserModel();

    /**
     * Each field holds only the most recent request of its kind; a second call to the same method
     * replaces the reference, so destroy reaches only that latest one.
     */
    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;
    private Disposable mDoLikeDisposable;
    private Disposable mDoDelDisposable;

    //刷新数据    id 为空：loadUserDynamic  不为空：loadOtherDynamic    size：页码
    public void refreshListData(String id, int size) {
        // TextUtils.isEmpty is true for both null and "", so either selects the current-user
        // branch, which still forwards that same id unchanged to loadUserDynamic.
        if (!TextUtils.isEmpty(id)) {
            mRefreshListDisposable = userModel.loadOtherDynamic(id, size, new SimpleStringCallback() {
                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    // The raw result is turned into a string and parsed as
                    // DynamicAllInfo.InnerInfo, whose data list is the page of posts.
                    DynamicAllInfo.InnerInfo info = JSONUtil.fromJson(String.valueOf(result), DynamicAllInfo.InnerInfo.class);
                    List<DynamicInfo> data = info.getData();
                    // A null or zero-length list is reported as refreshDataSuccess(null, false)
                    // rather than as an empty list; for example a page of 10 posts gives (list,
                    // true) and a page with none gives (null, false).
                    if (data != null && data.size() != 0) {
                        getView().refreshDataSuccess(data, true);
                    } else {
                        getView().refreshDataSuccess(null, false);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    // List-load failures go to the view's loadDataError, while the item actions
                    // below report failures through showError instead.
                    getView().loadDataError();
                }
            });
        } else {
            mRefreshListDisposable = userModel.loadUserDynamic(id, size, new SimpleStringCallback() {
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
                    getView().loadDataError();
                }
            });
        }

    }

    /**
     * Uses the same branch choice and parsing as refreshListData; only the view callback differs
     * (loadNextPageDataSuccess) and the Disposable lands in mLoadListDisposable, so the caller
     * picks the callback by which of the two methods it calls.
     */
    public void loadListData(String id, int size) {
        if (!TextUtils.isEmpty(id)) {
            mLoadListDisposable = userModel.loadOtherDynamic(id, size, new SimpleStringCallback() {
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
        } else {
            mLoadListDisposable = userModel.loadUserDynamic(id, size, new SimpleStringCallback() {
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
    }

    /**
     * Only id is sent to the server; pos is captured by the callback and handed back unchanged to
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
                // Like failures are passed to the inherited showError with false as its last
                // argument.
                showError(errorCode, errorMsg, false);
            }

        });
    }

    /**
     * Same pattern as doLike: id goes to the server and pos comes back unchanged through
     * doDelSuccess.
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
        // All four fields are cancelled, including any whose method was never called and which
        // therefore still hold null.
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
        HttpUtil.cancel(mDoLikeDisposable);
        HttpUtil.cancel(mDoDelDisposable);
    }

}
