/*
 * Presenter for UserTabAct that sends two server requests through UserModel and routes each
 * outcome back to the view. One request returns a list of MsgAskInfo.InnerInfo entries. The other
 * saves the user's hobby, marry and together values and only signals completion. Each request
 * keeps its own Disposable field so destroy can release it, and failures from both go through
 * showError rather than a view callback.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.MsgAskInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.UserTabAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class UserTabPresenter extends BasePresenter<UserTabAct> {
    private final UserModel model = new UserModel();
    private Disposable mForDisposable;
    private Disposable mEditUserDisposable;


    public void loadForList() {
        mForDisposable = model.loadForList(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The reply is a JSON object whose "data" member holds the array. That member is
                // taken from the parsed map, turned back into JSON text and then parsed as a list,
                // because the envelope itself is not a list.
                List<MsgAskInfo.InnerInfo> list = JSONUtil.fromJsons(JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(o)).get("data")), MsgAskInfo.InnerInfo.class);
                getView().loadForListSuccess(list);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);

            }
        });

    }


    public void editUserTwo(String hobby,int marry,int together) {
        // The three values go to UserModel.editUserTwo unchanged. On success the reply body is
        // ignored and the view is only told that the edit finished.
        mEditUserDisposable = model.editUserTwo(hobby,marry,together,new SimpleStringCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                getView().editUserTwoSuccess();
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
        // Each field holds only the latest request of its kind, because a second call overwrites
        // it. A field stays null if its method was never called.
        HttpUtil.cancel(mForDisposable);
        HttpUtil.cancel(mEditUserDisposable);;
    }
}
