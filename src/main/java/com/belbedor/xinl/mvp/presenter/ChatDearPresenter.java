/*
 * Presenter for ChatDearFrag that loads pages of DearInfo through ChatModel.loadDearList, filtered
 * by a type and an order string. Each result is unwrapped from its "data" entry, and every
 * DearInfo is reduced to its UserInfo. First pages go to refreshDataSuccess and later pages to
 * loadNextPageDataSuccess; an empty or missing list is sent as null with false. Failures of either
 * kind call loadDataError, and destroy cancels both handles.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.DearInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.ChatModel;
import com.belbedor.xinl.mvp.view.frag.ChatDearFrag;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 亲密列表 P*/
public class ChatDearPresenter extends BasePresenter<ChatDearFrag>{

    private int pageSize = 10;
    private final ChatModel model = new ChatModel();
    private Disposable mRefreshListDisposable, mLoadListDisposable;

    @Override
    protected void destroy() {
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
    }

    public void refreshListData(int pageNumber,String type, String order) {
        // The model takes type, order and then pageNumber, which is a different order from this
        // method's parameters; keep the two in step when changing either signature.
        mRefreshListDisposable = model.loadDearList(type, order,pageNumber,new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Map<String, Object> result = JSONUtil.mapFromJson(String.valueOf(data));
                // The "data" entry is written back to JSON and then parsed as a typed list of
                // DearInfo.
                List<DearInfo> list = JSONUtil.fromJsons(JSONUtil.toJson(result.get("data")),DearInfo.class);

                if(list == null || list.size() == 0) {
                    getView().refreshDataSuccess(null,false);
                }else{
                    //刷新数据成功展示结果 有数据
                    List<UserInfo> userlist = new ArrayList<>();
                    // The DearInfo items are mapped one to one onto their users, keeping the
                    // server's order. For example, two entries yield two UserInfo rows.
                    for(DearInfo info : list){
                        userlist.add(info.getUser());
                    }
                    getView().refreshDataSuccess(userlist, true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failed refresh calls loadDataError on the view; showError is not called.
                getView().loadDataError();
            }
        });
    }
    /**加载第一页之后的数据 在原有数据上新增内容*/
    public void loadListData(int pageNumber, String type, String order) {
        // This uses the same request as the refresh, with its own handle, so a next-page load does
        // not overwrite the refresh handle.
        mLoadListDisposable = model.loadDearList(type, order,pageNumber,new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Map<String, Object> result = JSONUtil.mapFromJson(String.valueOf(data));
                List<DearInfo> list = JSONUtil.fromJsons(JSONUtil.toJson(result.get("data")),DearInfo.class);
                if(list == null || list.size() == 0) {
                    // An empty later page sends null with false, so the view can stop asking for
                    // more.
                    getView().loadNextPageDataSuccess(null,false);
                }else{
                    //刷新数据成功展示结果 有数据
                    List<UserInfo> userlist = new ArrayList<>();
                    for(DearInfo info : list){
                        userlist.add(info.getUser());
                    }
                    getView().loadNextPageDataSuccess(userlist,true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failed next page also calls loadDataError, so the view cannot tell from this
                // call whether a refresh or a next page failed.
                getView().loadDataError();
            }
        });
    }

}
