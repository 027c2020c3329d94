/*
 * Loads pages of chat records from ChatModel and turns each record into the UserInfo of its other
 * party for the ChatListFrag view. refreshListData and loadListData send the same request and
 * parse the response the same way. They differ only in which view method receives the result.
 * Failures in either path go to the view's loadDataError. Each request's Disposable is kept so
 * destroy() can cancel it.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.CallListInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.ChatModel;
import com.belbedor.xinl.mvp.view.frag.ChatListFrag;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息主页
 */
public class ChatListPresenter extends BasePresenter<ChatListFrag> {
    /**
     * Handles of the latest refresh and next-page requests. Each call overwrites the previous
     * handle, so destroy() reaches only the most recent request of each kind.
     */
    private Disposable mRefreshListDisposable;
    private Disposable mLoadListDisposable;

    private int pageSize = 10;
    private final ChatModel model = new ChatModel();
    public ChatListPresenter() {

    }

    /**
     * Fetches the given page and hands it to refreshDataSuccess. A null or empty result yields
     * (null, false); any rows yield the mapped list with true.
     */
    public void refreshListData(int page) {
        mRefreshListDisposable = model.loadChatList(page,  new SimpleStringCallback(){
            @Override
            public void onSuccess(Object body) {
                super.onSuccess(body);
                Map<String, Object> bodyMap = JSONUtil.mapFromJson(String.valueOf(body));
                // The 'data' entry of the generic map is written back to JSON text so it can be
                // bound to a list of CallListInfo.
                List<CallListInfo> infoList =  JSONUtil.fromJsons(JSONUtil.toJson(bodyMap.get("data")), CallListInfo.class);
                if (infoList == null || infoList.size() == 0) {
                    getView().refreshDataSuccess(null, false);
                } else {
                    List<UserInfo> list = new ArrayList<>();
                    // Copies each record's time, online flag and style onto its to_user before
                    // adding it, so the view needs only UserInfo. The list keeps the order of the
                    // parsed records.
                    for (CallListInfo info : infoList) {
                        info.getTo_user().setChatTime(info.getShowTime());
                        info.getTo_user().setOnline(info.getIs_line());
                        info.getTo_user().setChatType(info.getStyle());
                        // Only one length is set per record. Style 2 gets the video length and
                        // every other style gets the sound length, e.g. a video_time of 30 becomes
                        // the string "30".
                        if (info.getStyle() == 2) {
                            //是视频
                            info.getTo_user().setVideoLength(String.valueOf(info.getVideo_time()));
                        } else {
                            info.getTo_user().setSoundLength(String.valueOf(info.getSound_time()));
                        }
                        list.add(info.getTo_user());
                    }
                    getView().refreshDataSuccess(list, true);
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
     * Same request and mapping as refreshListData, but the results go to loadNextPageDataSuccess.
     * The caller supplies the page number each time.
     */
    public void loadListData(int page) {
        mLoadListDisposable = model.loadChatList( page, new SimpleStringCallback(){
            @Override
            public void onSuccess(Object body) {
                super.onSuccess(body);
                Map<String, Object> bodyMap =  JSONUtil.mapFromJson(String.valueOf(body));
                List<CallListInfo> infoList =  JSONUtil.fromJsons(JSONUtil.toJson(bodyMap.get("data")), CallListInfo.class);
                if (infoList == null || infoList.size() == 0) {
                    getView().loadNextPageDataSuccess(null, false);
                } else {
                    List<UserInfo> list = new ArrayList<>();
                    for (CallListInfo info : infoList) {
                        info.getTo_user().setChatTime(info.getShowTime());
                        info.getTo_user().setOnline(info.getIs_line());
                        info.getTo_user().setChatType(info.getStyle());
                        if (info.getStyle() == 2) {
                            //是视频
                            info.getTo_user().setVideoLength(String.valueOf(info.getVideo_time()));
                        } else {
                            info.getTo_user().setSoundLength(String.valueOf(info.getSound_time()));
                        }
                        list.add(info.getTo_user());
                    }
                    getView().loadNextPageDataSuccess(list, true);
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
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
    }
}
