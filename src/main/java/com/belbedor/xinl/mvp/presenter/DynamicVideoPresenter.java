/*
 * Drives a post detail screen for DynamicVideoAct. It loads the post with its first page of
 * comments, pages further comments, and sends comments, replies, follows and likes. Every request
 * goes through a model with a SimpleStringCallback. On success the callback parses the response
 * and calls one view method. On error it either tells the view that the list load failed or passes
 * the code and message to showError. Each Disposable field keeps the handle of the latest call of
 * its method, and destroy cancels all six handles.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.CommentInfo;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.mvp.model.DynamicModel;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.DynamicVideoAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class DynamicVideoPresenter extends BasePresenter<DynamicVideoAct> {

    /**
     * Post and comment requests go through DynamicModel, but the follow request in doCare goes
     * through UserModel.
     */
    private final DynamicModel model = new DynamicModel();
    private final UserModel userModel = new UserModel();
    private Disposable mRefreshListDisposable, mLoadListDisposable, commentDisposable, replyDisposable,
            careDisposable, mDoLikeDisposable;

    public void refreshListData(String id, int page) {
        // Refresh and paging both call loadDynamicDesc; this path reads the post itself as well as
        // the comments.
        mRefreshListDisposable = model.loadDynamicDesc(id, page, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Map<Object, Object> data = JSONUtil.mapFromJson(String.valueOf(t));
                // The nested value is turned back into JSON text so JSONUtil can bind it to a
                // typed class, since mapFromJson yields untyped maps.
                String detailData = JSONUtil.toJson(data.get("life_res"));
                // Comments sit two levels down, under comment_list and then data; for example a
                // body of {"life_res":{...},"comment_list":{"data":[]}} yields an empty comment
                // list.
                String comment = JSONUtil.toJson(JSONUtil.mapFromJson(JSONUtil.toJson(data.get("comment_list"))).get("data"));
                DynamicInfo info = JSONUtil.fromJson(detailData, DynamicInfo.class);
                List<CommentInfo> commentInfoList = JSONUtil.fromJsons(comment, CommentInfo.class);
                // A null or empty list is passed on as null with false, so the empty example above
                // gives refreshDataSuccess(info, null, false); one or more comments give the list
                // with true.
                if (commentInfoList == null || commentInfoList.size() == 0) {
                    getView().refreshDataSuccess(info, null, false);
                } else {
                    getView().refreshDataSuccess(info, commentInfoList, true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // List load failures go to the view's loadDataError rather than to showError,
                // unlike the action methods below.
                getView().loadDataError();
            }
        });
    }

    public void loadListData(String id, int page) {
        mLoadListDisposable = model.loadDynamicDesc(id, page, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Map<Object, Object> data = JSONUtil.mapFromJson(String.valueOf(t));
                // Only the comment page is read here; the life_res part of the same response is
                // ignored.
                String comment = JSONUtil.toJson(JSONUtil.mapFromJson(JSONUtil.toJson(data.get("comment_list"))).get("data"));
                List<CommentInfo> commentInfoList = JSONUtil.fromJsons(comment, CommentInfo.class);
                if (commentInfoList == null || commentInfoList.size() == 0) {
                    getView().loadNextPageDataSuccess(null, false);
                } else {
                    getView().loadNextPageDataSuccess(commentInfoList, true);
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
     * Sends content for the post id; on success the view is only told that it worked, and no data
     * is read from the response.
     */
    public void doComment(String id, String content) {
        commentDisposable = model.doComment(id, content, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                getView().doCommentSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }


    /**
     * replyId and uic are forwarded unchanged to the model together with the post id and the text.
     */
    public void doReply(String id, String replyId, String uic, String content) {
        replyDisposable = model.doReply(id, replyId, uic, content, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                getView().doReplySuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void doCare(String uic) {
        careDisposable = userModel.doCare(uic, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                getView().doCareSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    /**
     * The uic argument is the only value sent with the like request.
     */
    public void doLike(String uic) {
        mDoLikeDisposable = model.doLike(uic, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                getView().doLikeSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    @Override
    protected void destroy() {
        // A field whose method was never called is still null when it is passed here.
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
        HttpUtil.cancel(commentDisposable);
        HttpUtil.cancel(replyDisposable);
        HttpUtil.cancel(careDisposable);
        HttpUtil.cancel(mDoLikeDisposable);
    }
}
