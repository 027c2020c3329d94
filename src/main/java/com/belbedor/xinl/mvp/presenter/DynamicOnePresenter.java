/*
 * Loads one dynamic post with a page of its comments for DynamicOneAct, and sends comment, reply,
 * care and like requests tied to that post. A refresh pulls both the post and its comment page out
 * of a single loadDynamicDesc reply, while a next-page load reuses that call and keeps only the
 * comments. Action methods forward their arguments to DynamicModel or UserModel and signal success
 * through view methods that take no arguments. Each request's Disposable sits in its own field so
 * destroy can cancel it.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.CommentInfo;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.mvp.model.DynamicModel;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.DynamicOneAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class DynamicOnePresenter extends BasePresenter<DynamicOneAct> {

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
        // Both arguments are passed through to loadDynamicDesc without change.
        mRefreshListDisposable = model.loadDynamicDesc(id, i, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                // The post comes from the "life_res" entry, and the comments from the "data" array
                // nested inside "comment_list". Each part goes through toJson before typed
                // parsing, because the map holds generic values while fromJson and fromJsons
                // expect JSON text.
                Map<Object, Object> map = JSONUtil.mapFromJson(String.valueOf(result));
                String dynamic = JSONUtil.toJson(map.get("life_res"));
                Map<Object, Object> map2 = JSONUtil.mapFromJson(JSONUtil.toJson(map.get("comment_list")));
                String commentList = JSONUtil.toJson(map2.get("data"));

                DynamicInfo dynamicInfo = JSONUtil.fromJson(dynamic, DynamicInfo.class);
                List<CommentInfo> commentInfos = JSONUtil.fromJsons(commentList, CommentInfo.class);

                // A reply with two comments yields refreshDataSuccess(post, twoComments, true); a
                // reply with an empty "data" array still delivers the post, with the comment list
                // null and the flag false.
                if (commentInfos != null && commentInfos.size() != 0) {
                    getView().refreshDataSuccess(dynamicInfo, commentInfos, true);
                } else {
                    getView().refreshDataSuccess(dynamicInfo, null, false);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Post and comments come from one request, so a failure reports loadDataError for
                // both.
                getView().loadDataError();
            }
        });
    }

    /**
     * Only the nested comment array is parsed; "life_res" is ignored, and the page goes to
     * loadNextPageDataSuccess as (list, true) or (null, false).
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
        // Success is reported without reading the response body.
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

    public void doReply(String id, String con_id, String uid, String content) {
        // id, con_id, uid and content are passed to DynamicModel.doReply in that order.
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

    public void doCare(String id) {
        // doCare is the one action sent through userModel; the rest use DynamicModel.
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

    public void doLike(String id) {
        // The view's doLikeSuccess takes no position here.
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
        // Cancels the two load requests and the four action requests.
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
        HttpUtil.cancel(commentDisposable);
        HttpUtil.cancel(replyDisposable);
        HttpUtil.cancel(careDisposable);
        HttpUtil.cancel(mDoLikeDisposable);
    }

}
