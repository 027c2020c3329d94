/*
 * Fetches the task list of a given type through TaskModel and passes the parsed AppTaskInfo list
 * to TaskAct. The view also gets the same type, so it can match the list to its request. One
 * Disposable field holds the latest request; a new call overwrites it, so destroy cancels only the
 * most recent one.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.AppTaskInfo;
import com.belbedor.xinl.mvp.model.TaskModel;
import com.belbedor.xinl.mvp.view.act.TaskAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class TaskPresenter extends BasePresenter<TaskAct> {

    private Disposable mTaskDisposable;

    private final TaskModel model = new TaskModel();

    public void loginTaskList(int type) {
        mTaskDisposable = model.loginTaskList(type, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The list is read from the "data" member and parsed again after a JSON round
                // trip. Unlike the paged presenters, nothing checks for an empty or null list
                // before it reaches the view.
                Map<Object, Object> dataMap = JSONUtil.mapFromJson(String.valueOf(t));
                String listStr = JSONUtil.toJson(dataMap.get("data"));
                List<AppTaskInfo> list = JSONUtil.fromJsons(listStr, AppTaskInfo.class);
                getView().loginTaskListSuccess(type, list);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Failures go to showError with false as the last argument; the view gets no
                // task-list callback.
                showError(code, msg, false);
            }
        });
    }

    @Override
    protected void destroy() {
        HttpUtil.cancel(mTaskDisposable);
    }
}
