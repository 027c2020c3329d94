/*
 * Feeds question data to a help screen in HelpAct. loadQuestionType fetches a list of categories,
 * and loadQuestionList fetches the entries that match three ids. Both responses keep their items
 * under a data key, which is serialized again and bound to a list of HelpCommInfo before it
 * reaches the view. Errors go to showError, and destroy cancels the latest of each request.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.HelpCommInfo;
import com.belbedor.xinl.mvp.model.HelpModel;
import com.belbedor.xinl.mvp.view.act.HelpAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class HelpPresenter extends BasePresenter<HelpAct> {

    private final HelpModel model = new HelpModel();
    private Disposable mTypeDisposable, mListDisposable;

    public void loadQuestionType() {
        mTypeDisposable = model.loadQuestionType(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // mapFromJson yields untyped values, so data is turned back into JSON text before
                // it is bound to HelpCommInfo.
                String typeJson = JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(t)).get("data"));
                List<HelpCommInfo> infos = JSONUtil.fromJsons(typeJson, HelpCommInfo.class);
                getView().loadQuestionTypeSuccess(infos);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void loadQuestionList(String aid, String sid, String qid) {
        mListDisposable = model.loadQuestionList(aid, sid, qid, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                String listJson = JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(t)).get("data"));
                List<HelpCommInfo> infos = JSONUtil.fromJsons(listJson, HelpCommInfo.class);
                // aid, sid and qid are echoed with the result so the view can tell which selection
                // the list answers.
                getView().loadQuestionListSuccess(infos, aid, sid, qid);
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
        HttpUtil.cancel(mTypeDisposable);
        HttpUtil.cancel(mListDisposable);
    }
}
