/*
 * Presenter for BianAct that loads a list of BianAskInfo entries through UserModel.loadBianAAList
 * and posts answers through doAnswerBian. A refresh response is unwrapped from its "data" entry.
 * An empty or missing list is reported as refreshDataSuccess(null, false), and a non-empty one as
 * the list with true. List errors go to loadDataError rather than showError. destroy cancels the
 * refresh, load and answer handles.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.BianAskInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.BianAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * 我的回答 P*/
public class BianAAPresenter extends BasePresenter<BianAct>{

    private int pageSize = 10;
    private final UserModel model = new UserModel();
    private Disposable mRefreshListDisposable, mLoadListDisposable, doAnswerBianDisposable;

    @Override
    protected void destroy() {
        HttpUtil.cancel(mRefreshListDisposable);
        HttpUtil.cancel(mLoadListDisposable);
        HttpUtil.cancel(doAnswerBianDisposable);
    }
    public void loadListData(int pageNumber) {
    }
    public void refreshListData(int pageNumber) {
        mRefreshListDisposable = model.loadBianAAList(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Map<String, Object> result = JSONUtil.mapFromJson(String.valueOf(data));
                // The response is parsed to a map. Its "data" entry is written back to JSON and
                // then parsed again as a list of BianAskInfo, because the entry comes out of the
                // map as a generic object rather than typed items.
                List<BianAskInfo> list = JSONUtil.fromJsons(JSONUtil.toJson(result.get("data")), BianAskInfo.class);

                // A null list and an empty list are treated alike. For example, a "data" of []
                // gives refreshDataSuccess(null, false), while two items give that two-item list
                // with true.
                if(list == null || list.size() == 0) {
                    getView().refreshDataSuccess(null,false);
                }else{
                    getView().refreshDataSuccess(list, true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failed list load calls loadDataError on the view, with no showError, unlike
                // the answer request below.
                getView().loadDataError();
            }
        });
    }

    public void doAnswerBian(String id,String answer) {
        // The id and the answer text are forwarded unchanged. On success the view gets
        // doAnswerBianSuccess with no data.
        doAnswerBianDisposable = model.doAnswerBian(id, answer,new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                getView().doAnswerBianSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code,msg,false);
            }
        });
    }
}
