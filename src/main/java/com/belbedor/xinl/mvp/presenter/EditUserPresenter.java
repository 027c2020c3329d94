/*
 * Runs the profile editing screen for EditUserAct. It loads the current user, loads a list of
 * MsgAskInfo.InnerInfo entries, saves single text fields and deletes an entry by id. It also
 * uploads an image and then saves the returned URL to the profile. uploadFileToServer chains into
 * editUserThree, so a successful upload starts a second request before the view hears anything.
 * loadUserData also writes the uic and nick into UserSPUtils. Every error goes to showError, and
 * destroy cancels the latest handle of all six requests.
 */
package com.belbedor.xinl.mvp.presenter;

import android.text.TextUtils;

import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.http.callback.SimpleUploadCallback;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.MsgAskInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.EditUserAct;
import com.belbedor.xinl.utils.JSONUtil;
import com.tencent.qcloud.tuicore.util.LogUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.List;

public class EditUserPresenter extends BasePresenter<EditUserAct> {

    private final UserModel model = new UserModel();
    private Disposable mLoadUserDisposable, mForDisposable, mEditDisposable, mDelBianDisposable,
            mUploadDisposable, mEditUserDisposable;

    public void uploadFileToServer(File file) {
        // The file is sent under the form field name "file"; if the upload fails, editUserThree is
        // never called.
        mUploadDisposable = model.uploadFileToServer("file", file, new SimpleUploadCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The URL is read from the url key of the response map and cast, so a url value
                // that is not a string fails with a ClassCastException.
                String resultPath = (String) JSONUtil.mapFromJson(String.valueOf(t)).get("url");
                LogUtil.e(own + resultPath);
                // The view does not see the upload result directly; it only learns the new path
                // once editUserThree succeeds.
                editUserThree(resultPath);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    /**
     * Public, so a path already on the server can be saved without an upload; the same path is
     * echoed back to the view on success.
     */
    public void editUserThree(String resultPath) {
        mEditUserDisposable = model.editUserThree(resultPath, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                getView().editUserThreeSuccess(resultPath);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }


    public void loadUserData() {
        mLoadUserDisposable = model.loadUserData(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                UserInfo info = JSONUtil.fromJson(String.valueOf(t), UserInfo.class);
                // A blank uic leaves the stored one untouched, while the nick below is written
                // every time, even when it is empty.
                if (!TextUtils.isEmpty(info.getUic())) {
                    UserSPUtils.updateLoginUic(info.getUic());
                }
                UserSPUtils.updateLoginNick(info.getNick());
                getView().loadUserDataSuccess(info);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void loadForList(boolean isBian) {
        mForDisposable = model.loadForList(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The entries sit under the data key of the response and are serialized again so
                // they can be bound to InnerInfo.
                String json = JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(t)).get("data"));
                List<MsgAskInfo.InnerInfo> infos = JSONUtil.fromJsons(json, MsgAskInfo.InnerInfo.class);
                // isBian is not sent to the server; it is only carried through to the view with
                // the result.
                getView().loadForListSuccess(infos, isBian);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void editUserStr(String key, String val, int position) {
        mEditDisposable = model.editUserStr(key, val, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // key, val and position are echoed so the view can update that one row without
                // reloading the user.
                getView().editUserStrSuccess(key, val, position);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void delBian(String id, int position) {
        mDelBianDisposable = model.delBian(id, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // Only position is echoed back; the id goes to the server alone.
                getView().delBianSuccess(position);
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
        HttpUtil.cancel(mLoadUserDisposable);
        HttpUtil.cancel(mForDisposable);
        HttpUtil.cancel(mEditDisposable);
        HttpUtil.cancel(mDelBianDisposable);
        HttpUtil.cancel(mUploadDisposable);
        HttpUtil.cancel(mEditUserDisposable);
    }
}
