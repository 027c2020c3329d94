/*
 * Builds a profile card for the chat header and stores it only in the local history of the
 * one-to-one conversation with uid. loadChatHeadData first scans that history for an existing
 * card. If there is none, it chains loadUser, loadDynamic and insertTopMsg, and the caller's
 * callback fires once a card exists or has been inserted. The two request disposables are the
 * shared state that httpClear cancels. A failed history read, user load or insert only logs, so
 * the callback is not called, while a failed dynamics load still inserts a card without dynamics.
 */
package com.belbedor.xinl.tui;

import android.text.TextUtils;

import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.info.DynamicAllInfo;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.utils.JSONUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.LogUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomTopBoyMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomTopBoyMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页顶部的对方资料卡（女生看男生）：对方资料、问答、最近6条动态，只存在自己这边
 */
public class MyChatUtils {

    private String own = " - " + getClass().getSimpleName() + " - ";

    private final UserModel userModel = new UserModel();
    /**
     * Each is set when its request starts, so either may still be null if the chain never reached
     * it.
     */
    private Disposable mUserDisposable, mDynamicDisposable;

    public void loadChatHeadData(String uid, MsgCallback callback) {
        checkHaveTopMsg(uid, new CheckHaveCallback() {
            @Override
            public void onSuccess(boolean have) {
                if (have) {
                    callback.onSuccess();
                } else {
                    loadUser(uid, callback);
                }
            }
        });
    }

    /**
     * 会话里是否已有资料卡
     */
    private void checkHaveTopMsg(String uid, CheckHaveCallback callback) {
        // Integer.MAX_VALUE asks for the whole history, so every message is decoded; an empty
        // history reports false.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(uid, Integer.MAX_VALUE, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                for (V2TIMMessage msg : v2TIMMessages) {
                    // Stops at the first message that decodes to the card bean, so a single
                    // existing card is enough.
                    if (ChatMessageBuilder.buildMessage(msg) instanceof CustomTopBoyMessageBean) {
                        callback.onSuccess(true);
                        return;
                    }
                }
                callback.onSuccess(false);
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.e(own + "history: " + code + "_" + desc);
            }
        });
    }

    private void loadUser(String uid, MsgCallback callback) {
        mUserDisposable = userModel.loadUCenterData(uid, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                UserInfo info = JSONUtil.fromJson(String.valueOf(result), UserInfo.class);
                loadDynamic(uid, info, callback);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                LogUtil.e(own + "user: " + code + "_" + msg);
            }
        });
    }

    private void loadDynamic(String uid, UserInfo info, MsgCallback callback) {
        // Only page 1 of the other user's dynamics is requested.
        mDynamicDisposable = userModel.loadOtherDynamic(uid, 1, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                DynamicAllInfo.InnerInfo page = JSONUtil.fromJson(String.valueOf(result), DynamicAllInfo.InnerInfo.class);
                insertTopMsg(uid, info, page.getData(), callback);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                LogUtil.e(own + "dynamic: " + code + "_" + msg);
                // A null list gives a card with an empty dynamics list, rather than no card.
                insertTopMsg(uid, info, null, callback);
            }
        });
    }

    private void insertTopMsg(String uid, UserInfo info, List<DynamicInfo> dynamics, MsgCallback callback) {
        CustomTopBoyMessage topMessage = new CustomTopBoyMessage();
        topMessage.uid = uid;
        topMessage.nick = info.getNick();
        // Relative paths get the storage host prefix; an empty path stays empty instead of
        // becoming a bare prefix.
        topMessage.uic = TextUtils.isEmpty(info.getUic()) ? "" : HttpUrl.OSS_Url + info.getUic();
        // The flags are written as the strings "1" and "0" in the card JSON.
        topMessage.isAuth = info.getIsCardAuth() == 1 ? "1" : "0";
        topMessage.isAuthHead = info.getIsHeadAuth() == 1 ? "1" : "0";
        topMessage.content = info.getSign();
        List<UserInfo.InnerBianInfo> bianList = info.getAnswer_res();
        // Only the first two answers are used. With fewer, the unused title and answer fields stay
        // null, and Gson leaves them out.
        if (bianList != null && bianList.size() > 0) {
            topMessage.bianTitle1 = bianList.get(0).getQuestion_title();
            topMessage.bianAsk1 = bianList.get(0).getAnswer();
        }
        if (bianList != null && bianList.size() > 1) {
            topMessage.bianTitle2 = bianList.get(1).getQuestion_title();
            topMessage.bianAsk2 = bianList.get(1).getAnswer();
        }
        // 最多6条；图片动态取第一张，视频动态取截帧做封面
        topMessage.dynamicList = new ArrayList<>();
        if (dynamics != null) {
            for (DynamicInfo dynamic : dynamics) {
                // The cap is checked before each entry, and image dynamics skipped for having no
                // pictures don't count toward it.
                if (topMessage.dynamicList.size() == 6) break;
                CustomTopBoyMessage.UserDynamicBean bean = new CustomTopBoyMessage.UserDynamicBean();
                bean.type = String.valueOf(dynamic.getType());
                if (dynamic.getType() == 1) {
                    if (dynamic.getImgs() == null || dynamic.getImgs().isEmpty()) continue;
                    bean.url = HttpUrl.OSS_Url + dynamic.getImgs().get(0);
                    bean.cover = bean.url;
                } else {
                    dynamic.updateVideoCover();
                    bean.url = HttpUrl.OSS_Url + dynamic.getVideoCover();
                    bean.cover = bean.url + "?x-oss-process=video/snapshot,t_1000,f_jpg,w_375,h_667,m_fast";
                }
                topMessage.dynamicList.add(bean);
            }
        }

        TUIMessageBean msgBean = ChatMessageBuilder.buildCustomMessage(new Gson().toJson(topMessage), null, null);
        // The sender argument is uid too, so the card appears as sent by the other user; nothing
        // goes over the network.
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(msgBean.getV2TIMMessage(), uid, uid, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                LogUtil.d(own + "top msg inserted: " + uid);
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.e(own + "top msg: " + code + "_" + desc);
            }
        });
    }

    public void httpClear() {
        // Disposes only the HTTP requests; IM callbacks that have already started can still run.
        if (mUserDisposable != null) mUserDisposable.dispose();
        if (mDynamicDisposable != null) mDynamicDisposable.dispose();
    }
}
