/*
 * Loads one dynamic post together with a page of its comments for DynamicMoreAct, and sends
 * comment, reply, care and like requests for it. Both loads call loadDynamicDesc: a refresh
 * extracts the post and its comments, while a next-page load keeps only the comments. The four
 * action methods forward their arguments to a model and, on success, call a matching success
 * method on the view with no data from the response. Their failures go to showError, and every
 * request's Disposable is stored so destroy can cancel it.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.CommentInfo;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.mvp.model.DynamicModel;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.DynamicMoreAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class DynamicMorePresenter extends BasePresenter<DynamicMoreAct> {

    private int pageSize = 10;
    private final DynamicModel model = new DynamicModel();
    private final UserModel userModel = new UserModel();

    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;
    private Disposable commentDisposable;
    private Disposable replyDisposable;
    private Disposable careDisposable;
    private Disposable mDoLikeDisposable;

    //刷新数据
    public void refreshListData(String id, int i) {
        // id and i are forwarded unchanged to loadDynamicDesc.
        mRefreshListDisposable = model.loadDynamicDesc(id, i, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                // The reply is read as an object with "life_res" holding the post and
                // "comment_list" holding an object whose "data" is the comment array. Each piece
                // is re-serialized with toJson and parsed again, because mapFromJson yields
                // generic maps while fromJson and fromJsons take a JSON string.
                Map<Object, Object> map = JSONUtil.mapFromJson(String.valueOf(result));
                String dynamic = JSONUtil.toJson(map.get("life_res"));
                Map<Object, Object> map2 = JSONUtil.mapFromJson(JSONUtil.toJson(map.get("comment_list")));
                String commentList = JSONUtil.toJson(map2.get("data"));

                DynamicInfo dynamicInfo = JSONUtil.fromJson(dynamic, DynamicInfo.class);
                List<CommentInfo> commentInfos = JSONUtil.fromJsons(commentList, CommentInfo.class);

                // For example, {"life_res":{...},"comment_list":{"data":[{...},{...}]}} yields one
                // DynamicInfo and two CommentInfo, so the call is refreshDataSuccess(info, list,
                // true); with no comments the post is still passed and only the list becomes null
                // with false.
                if (commentInfos != null && commentInfos.size() != 0) {
                    getView().refreshDataSuccess(dynamicInfo, commentInfos, true);
                } else {
                    getView().refreshDataSuccess(dynamicInfo, null, false);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Any failure of the combined request reports loadDataError, so the post and its
                // comments fail together.
                getView().loadDataError();
            }
        });
    }

    /**
     * Reads the same response shape but skips "life_res"; only the comment array reaches
     * loadNextPageDataSuccess, as (list, true) when non-empty or (null, false) otherwise.
     */
    public void loadListData(String id, int i) {
        mLoadListDisposable = model.loadDynamicDesc(id, i, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                Map<Object, Object> map = JSONUtil.mapFromJson(String.valueOf(result));
                Map<Object, Object> map2 = JSONUtil.mapFromJson(JSONUtil.toJson(map.get("comment_list")));
                String commentList = JSONUtil.toJson(map2.get("data"));
                List<CommentInfo> commentInfos = JSONUtil.fromJsons(commentList, CommentInfo.class);

                if (commentInfos != null && commentInfos.size() != 0) {
                    getView().loadNextPageDataSuccess(commentInfos, true);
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

    public void doComment(String id, String content) {
        // The view is told only that the comment succeeded; the response body is not read.
        commentDisposable = model.doComment(id, content, new SimpleStringCallback() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                getView().doCommentSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                showError(errorCode, errorMsg, false);
            }
        });
    }

    /**
     * The four strings go to DynamicModel.doReply in the same order they arrive.
     */
    public void doReply(String id, String con_id, String uid, String content) {
        replyDisposable = model.doReply(id, con_id, uid, content, new SimpleStringCallback() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                getView().doReplySuccess();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                showError(errorCode, errorMsg, false);
            }
        });
    }

    /**
     * The care request goes through userModel, unlike the other actions, which use DynamicModel.
     */
    public void doCare(String id) {
        careDisposable = userModel.doCare(id, new SimpleStringCallback() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                getView().doCareSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                showError(errorCode, errorMsg, false);
            }
        });
    }

    /**
     * doLikeSuccess here receives no position argument, unlike the list presenters' doLike.
     */
    public void doLike(String id) {
        mDoLikeDisposable = model.doLike(id, new SimpleStringCallback() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                getView().doLikeSuccess();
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
        // All six request fields are cancelled, whichever of them were ever assigned.
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
        HttpUtil.cancel(commentDisposable);
        HttpUtil.cancel(replyDisposable);
        HttpUtil.cancel(careDisposable);
        HttpUtil.cancel(mDoLikeDisposable);
    }

}
