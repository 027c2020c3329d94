/*
 * Backs the user profile screen. Each public method starts one request through a shared UserModel,
 * turns the string reply into info objects with JSONUtil, and hands them to the UserCenterAct
 * view. Every failure goes to showError with false. Replies are reshaped before the view sees
 * them: empty lists become null, report entries with id 4 are dropped, and feed entries become
 * thumbnail URLs. Each request's Disposable is kept in a field so that destroy can pass it to
 * HttpUtil.cancel. The methods can run in any order, and a repeat call replaces the Disposable
 * stored by the earlier call.
 */
package com.belbedor.xinl.mvp.presenter;

import android.text.TextUtils;

import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.DynamicAllInfo;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.mvp.info.MsgAskInfo;
import com.belbedor.xinl.mvp.info.MyPhotoInfo;
import com.belbedor.xinl.mvp.info.RankShInfo;
import com.belbedor.xinl.mvp.info.ReportInfo;
import com.belbedor.xinl.mvp.info.UCDynamicInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.UserCenterAct;
import com.belbedor.xinl.utils.JSONUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class UserCenterPresenter extends BasePresenter<UserCenterAct> {
    private final UserModel model = new UserModel();
    /**
     * There is one slot per kind of request, but loadMeData and loadUserData both write
     * mLoadUserDisposable, so only the later of those two requests reaches destroy.
     */
    private Disposable mLoadUserDisposable, mForDisposable, mRankShDisposable,
            mDynamicDisposable, loadPhotoData, careDisposable,
            remarkNickDisposable, reportListDisposable, doReportDisposable,
            blackAddDisposable;

    public void loadForList() {
        mForDisposable = model.loadForList(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The reply is read as a map, and its data entry is serialized back to JSON and
                // parsed again as a typed list. Unlike the other list loaders, this one passes the
                // list on without checking for null or empty.
                List<MsgAskInfo.InnerInfo> list = JSONUtil.fromJsons(JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(result)).get("data")), MsgAskInfo.InnerInfo.class);
                getView().loadForListSuccess(list);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Every failure path in this class forwards code and msg unchanged to showError
                // with false and calls no view method.
                showError(code, msg, false);
            }
        });
    }

    public void loadMeData() {
        mLoadUserDisposable = model.loadUserData(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                UserInfo info = JSONUtil.fromJson(String.valueOf(result), UserInfo.class);
                //自己的信息,先把uic和nick保存
                if (!TextUtils.isEmpty(info.getUic())) {
                    // The uic is saved only when it is non-empty, so an empty value in the reply
                    // leaves the stored one untouched.
                    UserSPUtils.updateLoginUic(info.getUic());
                }
                // The nick is written on every success, even when it is empty or null.
                UserSPUtils.updateLoginNick(info.getNick());
                // The flag true marks this as the user's own data; loadUserData calls the same
                // view method with false.
                getView().loadUserDataSuccess(info, true);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    /**
     * 获取资料
     */
    public void loadUserData(String uid) {
        mLoadUserDisposable = model.loadUCenterData(uid, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // Nothing is saved to UserSPUtils here; only the view receives the parsed info.
                UserInfo info = JSONUtil.fromJson(String.valueOf(result), UserInfo.class);
                getView().loadUserDataSuccess(info, false);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void loadPhotoData(String uid) {
        loadPhotoData = model.loadPhotoList(uid, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // This reply is parsed as a bare JSON array, with no data wrapper, unlike
                // loadRankSh and loadReportList.
                List<MyPhotoInfo> photoInfoList = JSONUtil.fromJsons(String.valueOf(result), MyPhotoInfo.class);
                // A null or empty parse is turned into null, so the view has a single signal for
                // no photos.
                if (photoInfoList != null && photoInfoList.size() != 0) {
                    getView().loadPhotoDataSuccess(photoInfoList);
                } else {
                    getView().loadPhotoDataSuccess(null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void loadRankSh(String uid) {
        // The second argument is fixed at 1, the same as in the loadUserDynamic call below.
        mRankShDisposable = model.loadRankShList(uid, 1, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                List<RankShInfo> shInfoList = JSONUtil.fromJsons(JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(result)).get("data")), RankShInfo.class);
                if (shInfoList != null && shInfoList.size() != 0) {
                    getView().loadRankShSuccess(shInfoList);
                } else {
                    getView().loadRankShSuccess(null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void loadDynamic(String uid) {
        mDynamicDisposable = model.loadUserDynamic(uid, 1, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The reply object itself carries the list, which is read through getData rather
                // than through a data map lookup.
                DynamicAllInfo.InnerInfo dynamicInfo = JSONUtil.fromJson(String.valueOf(result), DynamicAllInfo.InnerInfo.class);
                List<DynamicInfo> dynamicInfoList = dynamicInfo.getData();
                if (dynamicInfoList != null && dynamicInfoList.size() != 0) {
                    List<UCDynamicInfo> updateList = new ArrayList<>();
                    for (DynamicInfo info : dynamicInfoList) {
                        // A type 1 entry becomes a tile only if it has at least one image, and
                        // only the first image is used. For example, imgs [a.jpg, b.jpg] gives
                        // HttpUrl.OSS_Url + a.jpg, while a type 1 entry with no images is skipped.
                        if (info.getType() == 1) {
                            if (info.getImgs() != null && info.getImgs().size() > 0) {
                                UCDynamicInfo ucDynamicInfo = new UCDynamicInfo();
                                ucDynamicInfo.setType(info.getType());
                                ucDynamicInfo.setImg(HttpUrl.OSS_Url + info.getImgs().get(0));
                                updateList.add(ucDynamicInfo);
                            }
                        } else {
                            // Every type other than 1 takes this branch. updateVideoCover is
                            // called before getVideoCover is read, and the URL gets a query asking
                            // the storage service for a 375 by 667 JPEG frame.
                            info.updateVideoCover();
                            UCDynamicInfo ucDynamicInfo = new UCDynamicInfo();
                            ucDynamicInfo.setType(info.getType());
                            ucDynamicInfo.setImg(HttpUrl.OSS_Url + info.getVideoCover() + "?x-oss-process=video/snapshot,t_1000,f_jpg,w_375,h_667,m_fast");
                            updateList.add(ucDynamicInfo);
                        }
                    }
                    // If every entry is skipped, the view receives an empty list here, not null.
                    // Null is sent only when the server's list itself is null or empty.
                    getView().loadDynamicSuccess(updateList);
                } else {
                    getView().loadDynamicSuccess(null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void doCare(String uid) {
        careDisposable = model.doCare(uid, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // doCare, remarkNick, doReport and blackAdd pass nothing from the reply to the
                // view; success alone triggers the matching view callback.
                getView().doCareSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void remarkNick(String uid, String nick) {
        remarkNickDisposable = model.remarkNick(uid, nick, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                getView().remarkNickSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    /***
     * 举报列表
     */
    public void loadReportList() {
        reportListDisposable = model.loadReportList(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // This uses the same data-entry round trip as loadForList.
                List<ReportInfo> reportInfoList = JSONUtil.fromJsons(JSONUtil.toJson(JSONUtil.mapFromJson(String.valueOf(result)).get("data")), ReportInfo.class);
                if (reportInfoList != null && reportInfoList.size() != 0) {
                    List<ReportInfo> updateList = new ArrayList<>();
                    for (ReportInfo info : reportInfoList) {
                        // Entries with id 4 are left out. If that is the only entry, the view gets
                        // an empty list rather than null.
                        if (info.getId() == 4) {
                            continue;
                        }
                        updateList.add(info);
                    }
                    getView().loadReportListSuccess(updateList);
                } else {
                    getView().loadReportListSuccess(null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void doReport(String uid, String rid, String content) {
        // This presenter always passes null as the fourth argument to doReport.
        doReportDisposable = model.doReport(uid, rid, content, null, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                getView().doReportSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    public void blackAdd(String uid) {
        blackAddDisposable = model.blackAdd(uid, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                getView().blackAddSuccess();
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
        // Every slot is handed to HttpUtil.cancel, including slots whose method was never called;
        // those still hold their default null.
        HttpUtil.cancel(mLoadUserDisposable);
        HttpUtil.cancel(loadPhotoData);
        HttpUtil.cancel(mForDisposable);
        HttpUtil.cancel(mRankShDisposable);
        HttpUtil.cancel(mDynamicDisposable);
        HttpUtil.cancel(careDisposable);
        HttpUtil.cancel(remarkNickDisposable);
        HttpUtil.cancel(reportListDisposable);
        HttpUtil.cancel(doReportDisposable);
        HttpUtil.cancel(blackAddDisposable);
    }
}
