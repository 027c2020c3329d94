/*
 * Presenter behind the chat screen: it fetches relation counts, a common text value, gift lists,
 * the gift backpack and the coin balance, and sends gifts and chat-related requests through
 * UserModel, GiftModel and ChatModel, returning each result to MyChatAct. Each request's
 * Disposable is kept in a field so destroy can cancel it. Every error goes through showError, and
 * for sendGift, doBb, chatQiu and beforeChat an error code of -201 also posts a GotoPayEvent on
 * the default EventBus for its subscribers.
 */
package com.belbedor.xinl.mvp.presenter;

import com.belbedor.xinl.event.GotoPayEvent;
import com.belbedor.xinl.http.HttpUtil;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.info.CommStrInfo;
import com.belbedor.xinl.mvp.info.GiftInfo;
import com.belbedor.xinl.mvp.info.GiftMeInfo;
import com.belbedor.xinl.mvp.info.GiftPackInfo;
import com.belbedor.xinl.mvp.info.GiftResultInfo;
import com.belbedor.xinl.mvp.model.ChatModel;
import com.belbedor.xinl.mvp.model.GiftModel;
import com.belbedor.xinl.mvp.model.UserModel;
import com.belbedor.xinl.mvp.view.act.MyChatAct;
import com.belbedor.xinl.utils.JSONUtil;
import com.tencent.qcloud.tuicore.util.LogUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyChatPresenter extends BasePresenter<MyChatAct> {
    private final UserModel model = new UserModel();
    private final GiftModel giftModel = new GiftModel();
    private final ChatModel chatModel = new ChatModel();
    /**
     * Each Disposable field keeps only the most recent request of its kind; calling a loader again
     * overwrites the reference without cancelling the earlier request.
     */
    private Disposable mRelationNumDisposable;// 我与他人关系的数量
    private Disposable mCommDataDisposable;// 公共数据
    private Disposable mGiftAllDisposable;// 礼物数
    private Disposable giftPackDisposable;// 背包中的礼物数
    private Disposable sendGiftDisposable;// 发送礼物
    private Disposable loadHaveCoinDisposable;// 加载拥有的金币数
    private Disposable chatQiuDisposable;// chatQiu 请求
    private Disposable beforeChatDisposable;// 聊天之前
    private Disposable afterChatDisposable;// 聊天之后

    /**
     * 获取我与他人关系的数量
     */
    public void loadRelationNum(String uid) {
        mRelationNumDisposable = model.loadRelationNum(uid, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The callback result is cast straight to int, so the model must deliver a boxed
                // Integer here; any other type throws ClassCastException.
                int num = (int) result;
                getView().loadRelationNumSuccess(num);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
            }
        });
    }

    /**
     * 获取公共数据
     */
    public void loadCommonData(int action, String textViewStr) {
        // The key is fixed to user_express_gold; action and textViewStr are not sent but are
        // handed back to the view unchanged, along with the text.
        mCommDataDisposable = model.loadCommonData("user_express_gold", new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                String jsonToMap = String.valueOf(result);
                CommStrInfo infos = JSONUtil.fromJson(jsonToMap, CommStrInfo.class);

                getView().loadCommonDataSuccess(infos.getText(), action, textViewStr);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                LogUtil.e(own + code + "_" + msg);
                showError(code, msg, false);
            }
        });
    }

    /**
     * 获取礼物数据
     */
    public void loadGiftList(int action) {
        // The value -1 is passed as the first argument to GiftModel.loadGiftList, and the parsed
        // GiftResultInfo supplies both the gift list and the user's gold balance.
        mGiftAllDisposable = giftModel.loadGiftList(-1, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                String jsonToMap = String.valueOf(result);
                GiftResultInfo infos = JSONUtil.fromJson(jsonToMap, GiftResultInfo.class);

                getView().loadGiftListSuccess(infos.getList(), infos.getUser_gold(), action);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                LogUtil.e(own + code + "_" + msg);
                showError(code, msg, false);
            }
        });
    }

    /**
     * 获取礼物背包数据
     */
    public void loadGiftPackList() {
        giftPackDisposable = giftModel.loadGiftMeList(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                String jsonToMap = String.valueOf(result);
                GiftMeInfo infos = JSONUtil.fromJson(jsonToMap, GiftMeInfo.class);
                // Backpack entries each wrap a GiftInfo; a null or empty list is reported to the
                // view as null rather than as an empty list.
                if (infos.getList() != null && infos.getList().size() > 0) {
                    List<GiftInfo> listInfos = new ArrayList<>();
                    for (GiftPackInfo item : infos.getList()) {
                        // The GiftInfo inside each entry is changed in place with the entry's
                        // pack_id and count, so the view receives gift objects that carry backpack
                        // data.
                        GiftInfo itemInfo = item.getGift();
                        itemInfo.setPackId(item.getPack_id());
                        itemInfo.setNumber(item.getNum());
                        listInfos.add(itemInfo);
                    }
                    getView().loadGiftPackListSuccess(listInfos);
                } else {
                    getView().loadGiftPackListSuccess(null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                LogUtil.e(own + code + "_" + msg);
                showError(code, msg, false);
            }
        });
    }

    /**
     * 发送礼物
     */
    public void sendGift(GiftInfo giftInfo, String uid, boolean canBackpack, String msgId) {
        // The send type is 2 when canBackpack is true and 1 otherwise, and both ids are sent as
        // strings; packId is sent even for a type-1 send.
        sendGiftDisposable = giftModel.sendGift(uid, String.valueOf(giftInfo.getId()), canBackpack ? 2 : 1,
                String.valueOf(giftInfo.getPackId()), msgId, new SimpleStringCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        getView().sendGiftSuccess(giftInfo, msgId);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        LogUtil.e(own + code + "_" + msg);
                        showError(code, msg, false);
                        // After the general error display, the view is told which msgId failed.
                        getView().sendGiftErr(msgId);
                        if (code == -201) {// 余额不足
                            // The event carries no data, and -201 is the only code that triggers
                            // it here.
                            EventBus.getDefault().post(new GotoPayEvent());
                        }
                    }
                });
    }

    /**
     * doBb 请求
     */
    public void doBb(String uid, String msgId) {
        // The Disposable is stored in sendGiftDisposable, the same field sendGift uses, so destroy
        // cancels whichever of the two was started last.
        sendGiftDisposable = giftModel.doBb(uid, msgId, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                getView().doBbSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                LogUtil.e(own + code + "_" + msg);
                showError(code, msg, false);
                if (code == -201) {// 余额不足
                    EventBus.getDefault().post(new GotoPayEvent());
                }
            }
        });
    }

    /**
     * 加载拥有的金币数（其实和获取背包数据是一样的路径）
     */
    public void loadHaveCoin() {
        // Uses the same loadGiftMeList request as loadGiftPackList but keeps only user_gold from
        // the parsed GiftMeInfo; its own Disposable lets both requests run at once and be
        // cancelled separately.
        loadHaveCoinDisposable = giftModel.loadGiftMeList(new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                String jsonToMap = String.valueOf(result);
                GiftMeInfo infos = JSONUtil.fromJson(jsonToMap, GiftMeInfo.class);
                getView().loadHaveCoinSuccess(infos.getUser_gold());
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                LogUtil.e(own + code + "_" + msg);
                showError(code, msg, false);
            }
        });
    }

    /**
     * chatQiu 请求，可附带礼物
     */
    public void chatQiu(String uid, int qiuType, GiftInfo giftInfo) {
        // Without a gift, null is passed as the gift id; with one, its id is sent as a string.
        chatQiuDisposable = chatModel.chatQiu(uid, qiuType, giftInfo == null ? null : String.valueOf(giftInfo.getId()), new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The result is cast to String and passed along with the original qiuType and
                // giftInfo, which the view gets back unchanged.
                getView().chatQiuSuccess(qiuType, (String) result, giftInfo);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                LogUtil.e(own + code + "_" + msg);
                showError(code, msg, false);
                if (code == -201) {// 余额不足
                    EventBus.getDefault().post(new GotoPayEvent());
                }
            }
        });
    }

    /**
     * 聊天之前
     */
    public void beforeChat(int type, String uid, TUIMessageBean msgContent) {
        // Only type and uid go to the server; msgContent is held by the callback and handed back
        // to the view on success.
        beforeChatDisposable = chatModel.beforeChat(type, uid, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                getView().beforeChatSuccess(type, msgContent);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);
                if (code == -201) {// 余额不足
                    EventBus.getDefault().post(new GotoPayEvent());
                }
            }
        });
    }

    /**
     * 聊天之后
     */
    public void afterChat(int type, String uid, String time) {
        // The time string is sent as given; on error the message is shown, but unlike beforeChat
        // no GotoPayEvent is posted.
        afterChatDisposable = chatModel.afterChat(type, uid, time, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                getView().afterChatSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showError(code, msg, false);

            }
        });
    }


    /**
     * 信息取消
     */
    @Override
    protected void destroy() {
        // Cancels all nine request fields; a new request field would also need its own cancel line
        // here.
        HttpUtil.cancel(mRelationNumDisposable);
        HttpUtil.cancel(mCommDataDisposable);
        HttpUtil.cancel(mGiftAllDisposable);
        HttpUtil.cancel(giftPackDisposable);
        HttpUtil.cancel(sendGiftDisposable);
        HttpUtil.cancel(loadHaveCoinDisposable);
        HttpUtil.cancel(chatQiuDisposable);
        HttpUtil.cancel(beforeChatDisposable);
        HttpUtil.cancel(afterChatDisposable);
    }
}
