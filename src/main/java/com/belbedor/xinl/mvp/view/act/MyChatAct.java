/*
 * Runs a one-to-one chat screen: it reads the conversation from the launching Intent, embeds a
 * TUIC2CChatFragment in R.id.empty_view, and adds a header with two avatars, a relation counter
 * and extra actions. Actions from the chat UI arrive as EventBus events on the main thread and are
 * passed to MyChatPresenter. Results come back through the public ...Success callbacks, which
 * build custom messages as Gson JSON and send them through the fragment's chat view. Each XPopup
 * dialog is built on first use and then reused with fresh data. Gift animations wait in
 * svgaImgList and play one at a time in svgImage, with svgaClock marking a play in progress.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.event.GotoPayEvent;
import com.belbedor.xinl.event.UpdatePubEvent;
import com.belbedor.xinl.glide.GlideEngine;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.info.GiftAllInfo;
import com.belbedor.xinl.mvp.info.GiftInfo;
import com.belbedor.xinl.mvp.presenter.MyChatPresenter;
import com.belbedor.xinl.picture.ImageFileCompressEngine;
import com.belbedor.xinl.picture.MeOnSelectLimitTipsListener;
import com.belbedor.xinl.picture.MeSandboxFileEngine;
import com.belbedor.xinl.pop.BbWantPop;
import com.belbedor.xinl.pop.ChatQPop;
import com.belbedor.xinl.pop.GiftPop;
import com.belbedor.xinl.pop.GiftSelectPop;
import com.belbedor.xinl.pop.GiftWantPop;
import com.belbedor.xinl.tui.MsgCallback;
import com.belbedor.xinl.tui.MyCallUtils;
import com.belbedor.xinl.tui.MyChatUtils;
import com.belbedor.xinl.utils.GlobalUtils;
import com.belbedor.xinl.utils.ScreenUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.component.UnreadCountTextView;
import com.tencent.qcloud.tuicore.util.LogUtil;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomGiftMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomQbbMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomQlwMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.DraftInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomGiftMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomQlwMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment;
import com.tencent.qcloud.tuikit.tuichat.event.CallAudioEvent;
import com.tencent.qcloud.tuikit.tuichat.event.CallVideoEvent;
import com.tencent.qcloud.tuikit.tuichat.event.ClickUicEvent;
import com.tencent.qcloud.tuikit.tuichat.event.QEvent;
import com.tencent.qcloud.tuikit.tuichat.event.QbbEvent;
import com.tencent.qcloud.tuikit.tuichat.event.QlwEvent;
import com.tencent.qcloud.tuikit.tuichat.event.SendGiftEvent;
import com.tencent.qcloud.tuikit.tuichat.event.SendImgEvent;
import com.tencent.qcloud.tuikit.tuichat.event.SendSimpleMsgEvent;
import com.tencent.qcloud.tuikit.tuichat.event.ShowGiftEvent;
import com.tencent.qcloud.tuikit.tuichat.event.TurnDynamicEvent;
import com.tencent.qcloud.tuikit.tuichat.interfaces.C2CChatEventDefaultListener;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;
import com.tencent.qcloud.tuikit.tuichat.zz.ZZSendCallback;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyChatAct extends BaseAct<MyChatPresenter> {

    private LinearLayout btn_chat_back;
    private LinearLayout btn_chat_menu;
    private ImageView iv_xin;
    private ImageView iv_uic1;
    private ImageView iv_uic2;
    private TextView tv_xin;
    private UnreadCountTextView tv_total_unread;
    private ImageView btn_goto_red;
    private SVGAImageView svgImage;

    /**
     * Id of the chat partner, set from the "chatId" extra in getChatInfo. Every presenter request,
     * profile jump and call invitation in this screen uses it, so chat() must run before any of
     * them.
     */
    private String toUid;
    private String toUic;
    /**
     * toUic and toNick are filled only when loadToUserInfo's lookup returns. A popup that reads
     * them before then gets null.
     */
    private String toNick;

    private TUIC2CChatFragment chatFragment;
    private C2CChatPresenter presenter;
    private MyChatUtils mMyChatUtils;

    private SVGAParser mSVGAParser;
    /**
     * FIFO queue of SVGA animation URLs. The head entry is the one being decoded or played, and it
     * is removed only in onFinished or in the decode onError.
     */
    private List<String> svgaImgList = new ArrayList<>();
    /**
     * True from the start of a decode until onFinished or the decode onError. It stops a second
     * animation from starting while a URL is still being decoded, because isAnimating() is still
     * false during that time.
     */
    private boolean svgaClock;

    @Override
    protected MyChatPresenter createPresenter() {
        return new MyChatPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_chat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Views must be bound before chat() and loadToUserInfo, because the profile callback draws
        // into iv_uic1 and iv_uic2. chat() must come before loadToUserInfo and turnToChat, because
        // it sets toUid.
        initMyView();
        initImmersionBar(false);

        chat(getIntent());
        loadToUserInfo();

        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events only while this activity exists.
        EventBus.getDefault().register(this);
        turnToChat();
    }

    /**
     * Looks up the partner's IM profile by toUid and stores the avatar URL and nickname. onSuccess
     * reads the first list entry, matching the single id requested.
     */
    private void loadToUserInfo() {
        List<String> list = new ArrayList<>();
        list.add(toUid);
        V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e(own + code + "_" + desc);
            }

            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                toUic = v2TIMUserFullInfo.getFaceUrl();
                toNick = v2TIMUserFullInfo.getNickName();

                LogUtil.d(own + toUic + "_" + toNick);

                // Avatar placement depends on the login user's sex. When GlobalUtils.isGirl is
                // true, the partner goes in iv_uic1 and the login user in iv_uic2. Otherwise the
                // two are swapped. The click handlers in initMyView follow the same mapping.
                if (GlobalUtils.isGirl(UserSPUtils.getLoginSex())) {
                    GlideUtil.drawUIcInContext(getMContext(), toUic, iv_uic1);
                    GlideUtil.drawUIcInContext(getMContext(), UserSPUtils.getLoginUic(), iv_uic2);
                } else {
                    GlideUtil.drawUIcInContext(getMContext(), toUic, iv_uic2);
                    GlideUtil.drawUIcInContext(getMContext(), UserSPUtils.getLoginUic(), iv_uic1);
                }
            }
        });
    }

    /**
     * Creates the MyChatUtils helper once. It loads chat head data only when isGirl is true, and
     * the callback does nothing. onDestroy calls httpClear on this helper.
     */
    private void turnToChat() {
        if (mMyChatUtils == null) {
            mMyChatUtils = new MyChatUtils();
        }
        if (GlobalUtils.isGirl(UserSPUtils.getLoginSex())) {
            mMyChatUtils.loadChatHeadData(toUid, new MsgCallback() {
                @Override
                public void onSuccess() {

                }
            });
        }
    }

    private void initMyView() {

        svgImage = findViewById(R.id.svgImage);

        // These header views are looked up with ids from the tuichat library's R class, not the
        // app's R. They must exist in the inflated act_my_chat layout.
        btn_chat_back = findViewById(com.tencent.qcloud.tuikit.tuichat.R.id.btn_chat_back);
        btn_chat_menu = findViewById(com.tencent.qcloud.tuikit.tuichat.R.id.btn_chat_menu);
        tv_total_unread = findViewById(com.tencent.qcloud.tuikit.tuichat.R.id.tv_total_unread);
        iv_xin = findViewById(com.tencent.qcloud.tuikit.tuichat.R.id.iv_xin);
        iv_uic1 = findViewById(com.tencent.qcloud.tuikit.tuichat.R.id.iv_uic1);
        iv_uic2 = findViewById(com.tencent.qcloud.tuikit.tuichat.R.id.iv_uic2);
        tv_xin = findViewById(com.tencent.qcloud.tuikit.tuichat.R.id.tv_xin);
        btn_goto_red = findViewById(R.id.btn_goto_red);

        iv_xin.setImageResource(R.drawable.icon_qm1);

        btn_chat_back.setOnClickListener(view -> {

            // Hides the soft keyboard from the input field before closing the screen, so it is not
            // left open afterwards.
            InputMethodManager imm = (InputMethodManager) getMContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(btn_chat_back.getWindowToken(), 0);

            finish();
        });
        btn_chat_menu.setOnClickListener(view -> {
        });

        btn_goto_red.setOnClickListener(view -> {
            startActivity(TaskAct.class);
        });
        // Each avatar opens the profile of the user it shows. The isGirl branch mirrors the
        // placement in loadToUserInfo: iv_uic1 is the partner for girls and the login user
        // otherwise.
        iv_uic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalUtils.isGirl(UserSPUtils.getLoginSex())) {
                    UserCenterAct.toThis(getActivity(), toUid);
                } else {
                    UserCenterAct.toThis(getActivity(), UserSPUtils.getLoginUid());
                }
            }
        });
        iv_uic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalUtils.isGirl(UserSPUtils.getLoginSex())) {
                    UserCenterAct.toThis(getActivity(), UserSPUtils.getLoginUid());
                } else {
                    UserCenterAct.toThis(getActivity(), toUid);
                }
            }
        });
    }

    /**
     * The popup and its XPopup wrapper are built on the first showChatQPopup call and shown again
     * on later calls.
     */
    private ChatQPop chatQPop;
    private BasePopupView chatQBasePopup;

    private void showChatQPopup() {
        if (chatQPop == null) {
            chatQPop = new ChatQPop(getActivity());
            chatQPop.setPopupClickListener(new ChatQPop.PopupClickListener() {
                @Override
                public void onClick(int type) {
                    // Type 1 asks the presenter for chatQiu at once; the result comes back in
                    // chatQiuSuccess(1), which dismisses this popup. Type 2 loads the gift list
                    // with type 1, so loadGiftListSuccess opens the gift selection popup; this
                    // popup is dismissed here.
                    switch (type) {
                        case 1:
                            mPresenter.chatQiu(toUid, 1, null);
                            break;
                        case 2:
                            //礼物
                            mPresenter.loadGiftList(1);
                            chatQPop.dismiss();
                            break;

                    }
                }
            });
            chatQBasePopup = new XPopup.Builder(getActivity())
                    .asCustom(chatQPop);
        }
        chatQBasePopup.show();
    }

    private BbWantPop bbWantPop;
    private BasePopupView bbWantBasePopup;

    /**
     * Called from loadCommonDataSuccess type 2 with the coin text and a link id. The link id is
     * null when the flow started from doQEvent and holds the loveId when it started from
     * doQbbEvent.
     */
    private void showBbWantPopup(String coin, String linkId) {
        if (bbWantPop == null) {
            bbWantPop = new BbWantPop(getActivity());
            bbWantPop.setPopupClickListener(new BbWantPop.PopupClickListener() {
                @Override
                public void onSubmit(String s) {
                    // The text the user entered is sent with doBb. doBbSuccess then sends a text
                    // message and dismisses this popup.
                    mPresenter.doBb(toUid, s);
                }
            });
            bbWantBasePopup = new XPopup.Builder(getActivity())
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onCreated(BasePopupView popupView) {
                            super.onCreated(popupView);
                            // onCreated captures the coin and linkId of the first call only,
                            // because this builder runs once. The initData call before show below
                            // is what keeps later calls current.
                            bbWantPop.initData(UserSPUtils.getLoginUic(), toUic, coin, linkId);
                        }
                    })
                    .asCustom(bbWantPop);
        }

        // Refreshes both avatars, coin and linkId on every show, including reuse of the cached
        // popup.
        bbWantPop.initData(UserSPUtils.getLoginUic(), toUic, coin, linkId);
        bbWantBasePopup.show();
    }

    private BasePopupView giftBasePopup;
    private BasePopupView giftSelectBasePopup;
    private GiftPop giftPop;
    private GiftSelectPop giftSelectPop;

    /**
     * type chooses the popup. 1 opens the want-gift selection list. 2 opens the full gift panel,
     * and only this branch uses moeny, as wallet text. Other values are ignored.
     */
    public void loadGiftListSuccess(List<GiftInfo> giftInfos, int moeny, int type) {
        switch (type) {
            case 1:
                //想要礼物
                showGiftSelectPopup(giftInfos);
                break;
            case 2:
                GiftAllInfo giftAllInfo = new GiftAllInfo();
                giftAllInfo.setMoney(String.valueOf(moeny));
                giftAllInfo.setGiftHot(giftInfos);
                // The level tab keeps only gifts whose style is 1, while the hot tab gets the
                // whole list. Example: styles 0,1,1,0,2 give five hot gifts and two level gifts.
                List<GiftInfo> gifts = new ArrayList<>();
                for (GiftInfo giftInfo : giftInfos) {
                    if (giftInfo.getStyle() == 1) {
                        gifts.add(giftInfo);
                    }
                }
                giftAllInfo.setGiftLevel(gifts);
                showGiftPop(giftAllInfo);
                break;
        }
    }

    /**
     * Single-selection popup for the want-gift request. A valid pick calls chatQiu(2), which goes
     * on to chatQiuSuccess(2) and beforeChat; beforeChatSuccess then closes this popup.
     */
    private void showGiftSelectPopup(List<GiftInfo> list) {
        if (giftSelectPop == null) {
            giftSelectPop = new GiftSelectPop(getActivity());
            giftSelectPop.setPopupClickListener(new GiftSelectPop.PopupClickListener() {
                @Override
                public void onSubmit(GiftInfo giftInfo) {
                    // 没有选中礼物时为 null
                    if (giftInfo == null) {
                        // With nothing selected the popup stays open and only a toast is shown.
                        ToastUtil.toastShortMessage("请选择礼物");
                        return;
                    }
                    LogUtil.d(own + giftInfo.getName());
                    mPresenter.chatQiu(toUid, 2, giftInfo);
                }
            });
            giftSelectBasePopup = new XPopup.Builder(getActivity())
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onCreated(BasePopupView popupView) {
                            super.onCreated(popupView);
                            // Same pattern as the other popups: onCreated fills the list from the
                            // first call's argument, and updateList before each show refreshes it.
                            giftSelectPop.updateList(list);
                        }
                    })
                    .asCustom(giftSelectPop);
        }

        giftSelectPop.updateList(list);
        giftSelectBasePopup.show();
    }

    private GiftWantPop giftWantPop;
    private BasePopupView giftWantBasePopup;

    /**
     * Opened by doQlwEvent for a received gift request. The listener's giftInfo and linkId
     * parameters come from the popup itself, not from this method. A non-empty linkId makes
     * sendGiftSuccess dismiss this popup.
     */
    private void showGiftWantPopup(GiftInfo giftInfo, String linkId) {
        if (giftWantPop == null) {
            giftWantPop = new GiftWantPop(getActivity());
            giftWantPop.setPopupClickListener(new GiftWantPop.PopupClickListener() {
                @Override
                public void onSubmit(GiftInfo giftInfo, String linkId) {
                    mPresenter.sendGift(giftInfo, toUid, false, linkId);
                }
            });
            giftWantBasePopup = new XPopup.Builder(getActivity())
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onCreated(BasePopupView popupView) {
                            super.onCreated(popupView);
                            giftWantPop.initData(toNick, giftInfo, linkId);
                        }
                    })
                    .asCustom(giftWantPop);
        }

        giftWantPop.initData(toNick, giftInfo, linkId);
        giftWantBasePopup.show();
    }

    /**
     * Full gift panel opened by SendGiftEvent. Sends pass a null linkId, so sendGiftSuccess and
     * sendGiftErr treat them as ordinary sends. loadMyPack's result arrives in
     * loadGiftPackListSuccess, and the coin refresh in loadHaveCoinSuccess.
     */
    private void showGiftPop(GiftAllInfo giftAllInfo) {
        if (giftPop == null) {
            giftPop = new GiftPop(this);
            giftPop.setPopupClickListener(new GiftPop.PopupClickListener() {
                @Override
                public void onSend(GiftInfo giftInfo, boolean isBag) {
                    mPresenter.sendGift(giftInfo, toUid, isBag, null);
                }

                @Override
                public void loadMyPack() {
                    mPresenter.loadGiftPackList();
                }

                @Override
                public void gotoPay() {
                    startActivity(CoinPayAct.class);
                }
            });
            giftBasePopup = new XPopup.Builder(this)
                    .hasStatusBarShadow(true)
                    .shadowBgColor(getColorById(R.color.Black_transparent_black_percent_20))
                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onCreated(BasePopupView popupView) {
                            super.onCreated(popupView);
                            LogUtil.d(own + "giftPop onCreated !");
                            giftPop.initWallet(giftAllInfo.getMoney());
                            giftPop.initTabSelect(giftAllInfo.getGiftHot(), giftAllInfo.getGiftLevel(), 0);
                        }
                    })
                    .asCustom(giftPop);
        }
        // Wallet text and both gift tabs are reset before every show, with tab 0 selected.
        giftPop.initWallet(giftAllInfo.getMoney());
        giftPop.initTabSelect(giftAllInfo.getGiftHot(), giftAllInfo.getGiftLevel(), 0);

        giftBasePopup.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        chat(intent);
        loadToUserInfo();
    }

    /**
     * The login check comes first and returns after finish(). If no valid ChatInfo can be built,
     * the screen also finishes. On success the fragment is set up and the relation count is
     * requested.
     */
    private void chat(Intent intent) {
        if (!TUILogin.isUserLogined()) {
            ToastUtil.toastShortMessage(getString(R.string.no_login));
            finish();
            return;
        }
        ChatInfo chatInfo = getChatInfo(intent);
        if (chatInfo == null) {
            ToastUtil.toastShortMessage("init chat failed , chatInfo is empty.");
            finish();
        } else {
            initChat(chatInfo);
            mPresenter.loadRelationNum(toUid);
        }
    }

    /**
     * chatType defaults to 0 when the extra is missing. Only C2C and GROUP create a ChatInfo; any
     * other value returns null. toUid is assigned before the empty-id check. Example: a C2C intent
     * without "chatId" leaves toUid null and returns null, so chat() shows a toast and finishes.
     */
    private ChatInfo getChatInfo(Intent intent) {
        int chatType = intent.getIntExtra("chatType", 0);
        ChatInfo chatInfo = null;
        switch (chatType) {
            case V2TIMConversation.V2TIM_C2C:
                chatInfo = new ChatInfo();
                break;
            case V2TIMConversation.V2TIM_GROUP:
                chatInfo = new GroupInfo();
                break;
            default:
                break;
        }
        if (null == chatInfo) {
            return null;
        }
        chatInfo.setType(chatType);
        toUid = intent.getStringExtra("chatId");
        chatInfo.setId(toUid);
        chatInfo.setChatName(intent.getStringExtra("chatName"));
        DraftInfo draftInfo = new DraftInfo();
        draftInfo.setDraftText(intent.getStringExtra("draftText"));
        draftInfo.setDraftTime(intent.getLongExtra("draftTime", 0));
        chatInfo.setDraft(draftInfo);
        chatInfo.setTopChat(intent.getBooleanExtra("isTopChat", false));
        chatInfo.setLocateMessage(ChatMessageBuilder.buildMessage((V2TIMMessage) intent.getSerializableExtra("locateMessage")));
        chatInfo.setAtInfoList((List) intent.getSerializableExtra("atInfoList"));
        chatInfo.setFaceUrl(intent.getStringExtra("faceUrl"));

        // Group fields are read only when chatType is GROUP, where chatInfo was created as a
        // GroupInfo, so the cast holds.
        if (chatType == V2TIMConversation.V2TIM_GROUP)  {
            GroupInfo groupInfo = (GroupInfo) chatInfo;
            groupInfo.setGroupName(intent.getStringExtra("groupName"));
            groupInfo.setGroupType(intent.getStringExtra("groupType"));
            groupInfo.setJoinType(intent.getIntExtra("joinType", 0));
            groupInfo.setMemberCount(intent.getIntExtra("memberCount", 0));
            groupInfo.setMessageReceiveOption(intent.getBooleanExtra("receiveOption", false));
            groupInfo.setNotice(intent.getStringExtra("notice"));
            groupInfo.setOwner(intent.getStringExtra("owner"));
            groupInfo.setMemberDetails((List) intent.getSerializableExtra("memberDetails"));
        }
        if (TextUtils.isEmpty(chatInfo.getId())) {
            return null;
        } else {
            return chatInfo;
        }
    }

    /**
     * Each call creates a new fragment and a new C2CChatPresenter. The listener is set before
     * initListener and before the presenter is handed to the fragment. Every incoming
     * CustomGiftMessageBean has its SVGA URL queued for playback.
     */
    private void initChat(ChatInfo chatInfo) {
        chatFragment = new TUIC2CChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatInfo", chatInfo);
        chatFragment.setArguments(bundle);
        presenter = new C2CChatPresenter();
        presenter.setChatEventDefaultListener(new C2CChatEventDefaultListener() {
            @Override
            public void onRecvNewMessage(TUIMessageBean msg) {
                LogUtil.d(own + " IMMsg_RecvNewMessage: " + msg.getExtra());
                if (msg instanceof CustomGiftMessageBean) {
                    CustomGiftMessageBean giftMessage = (CustomGiftMessageBean) msg;
                    orderPlay(giftMessage.getGiftSvg());
                }
            }
        });
        presenter.initListener();
        chatFragment.setPresenter(presenter);
        // commitAllowingStateLoss lets the replace run even after the activity state has been
        // saved, as can happen with onNewIntent. The cost is that the transaction may be lost if
        // state is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, chatFragment).commitAllowingStateLoss();
    }

    /**
     * Shows the relation count in the header. It is requested when the chat opens, on every
     * onResume, and after successful sends.
     */
    public void loadRelationNumSuccess(int xin) {
        tv_xin.setText(String.valueOf(xin));
    }

    /**
     * type 1 comes from chatQiuSuccess(1). It wraps comment as coin and linkId as loveId in a Qbb
     * custom message and sends it through beforeChat. type 2 comes from doQEvent or doQbbEvent and
     * opens BbWantPop with comment as the coin text.
     */
    public void loadCommonDataSuccess(String comment, int type, String linkId) {
        switch (type) {
            case 1:
                CustomQbbMessage qbbMessage = new CustomQbbMessage();
                qbbMessage.coin = comment;
                qbbMessage.loveId = linkId;

                // The custom message payload is the Gson JSON of the bean. Gift and Qlw messages
                // are built the same way.
                TUIMessageBean msgBean = ChatMessageBuilder.buildCustomMessage(new Gson().toJson(qbbMessage), null, null);
                mPresenter.beforeChat(0, toUid, msgBean);
                break;
            case 2:
                showBbWantPopup(comment, linkId);
                break;
        }
    }

    public void loadGiftPackListSuccess(List<GiftInfo> giftInfos) {
        giftPop.showPackGiftList(giftInfos);
    }

    /**
     * An empty linkId means an ordinary send from GiftPop, whose image and svga paths are relative
     * and get HttpUrl.OSS_Url prefixed; for example, "a.png" becomes OSS_Url + "a.png". A
     * non-empty linkId means a send from GiftWantPop, whose paths are used as copied from the
     * received message.
     */
    public void sendGiftSuccess(GiftInfo giftInfo, String linkId) {
        CustomGiftMessage giftMessage = new CustomGiftMessage();
        giftMessage.giftId = String.valueOf(giftInfo.getId());
        giftMessage.giftName = giftInfo.getName();
        if (TextUtils.isEmpty(linkId)) {
            //普通发送
            giftMessage.giftImg = HttpUrl.OSS_Url + giftInfo.getImg();
            giftMessage.giftSvg = HttpUrl.OSS_Url + giftInfo.getSvg();
        } else {
            //想要的礼物
            giftMessage.giftImg = giftInfo.getImg();
            giftMessage.giftSvg = giftInfo.getSvg();
        }

        TUIMessageBean msgBean = ChatMessageBuilder.buildCustomMessage(new Gson().toJson(giftMessage), null, null);
        // The relation count is refreshed only after the chat message is sent successfully.
        // Dismissing the popup and reloading coins below happen without waiting for that result.
        chatFragment.getChatView().sendMessage(msgBean, new ZZSendCallback() {
            @Override
            public void onSuccess() {
                mPresenter.loadRelationNum(toUid);
            }
        });
        // Ordinary sends also reload the coin balance, which loadHaveCoinSuccess passes to
        // giftPop.sendSuccess.
        if (TextUtils.isEmpty(linkId)) {
            giftPop.dismiss();
            mPresenter.loadHaveCoin();
        } else {
            giftWantPop.dismiss();
        }
    }

    /**
     * Only GiftPop sends are reported back to a popup on failure. A failed want-gift send leaves
     * GiftWantPop as it is.
     */
    public void sendGiftErr(String linkId) {
        if (TextUtils.isEmpty(linkId)) {
            giftPop.sendErr();
        }
    }

    /**
     * Announces success with a fixed text message. BbWantPop closes and the count refreshes only
     * when that message is sent. UpdatePubEvent is posted right away, without waiting for the
     * send.
     */
    public void doBbSuccess() {
        TextMessageBean textMessage = ChatMessageBuilder.buildTextMessage("表白成功");

        chatFragment.getChatView().sendMessage(textMessage, new ZZSendCallback() {
            @Override
            public void onSuccess() {
                mPresenter.loadRelationNum(toUid);
                bbWantPop.dismiss();
            }
        });
        EventBus.getDefault().post(new UpdatePubEvent());
    }

    public void loadHaveCoinSuccess(int coin) {
        giftPop.sendSuccess(String.valueOf(coin));
    }

    /**
     * type 1 continues with loadCommonData(1, linkId), whose result builds the Qbb message in
     * loadCommonDataSuccess. type 2 builds a Qlw message from the chosen gift, with OSS_Url
     * prefixed to image and svga and giftQm taken from getTemperature, then sends it through
     * beforeChat.
     */
    public void chatQiuSuccess(int type, String linkId, GiftInfo giftInfo) {
        switch (type) {
            case 1:
                //Q球
                mPresenter.loadCommonData(1, linkId);
                chatQPop.dismiss();
                break;
            case 2:
                //Q礼物
                CustomQlwMessage qlwMessage = new CustomQlwMessage();
                qlwMessage.giftId1 = String.valueOf(giftInfo.getId());
                qlwMessage.giftName1 = giftInfo.getName();
                qlwMessage.giftCoin1 = String.valueOf(giftInfo.getCoin());
                qlwMessage.giftImg1 = HttpUrl.OSS_Url + giftInfo.getImg();
                qlwMessage.giftSvg1 = HttpUrl.OSS_Url + giftInfo.getSvg();
                qlwMessage.giftQm = giftInfo.getTemperature();
                qlwMessage.linkId = linkId;

                TUIMessageBean msgBean = ChatMessageBuilder.buildCustomMessage(new Gson().toJson(qlwMessage), null, null);
                mPresenter.beforeChat(0, toUid, msgBean);
                break;
        }
    }

    /**
     * Every message routed through beforeChat ends up here: Qbb, Qlw, text from SendSimpleMsgEvent
     * and images. After sending, it reports afterChat. It also closes the gift selection popup if
     * it is showing, which completes the Qlw flow.
     */
    public void beforeChatSuccess(int type, TUIMessageBean msgBean) {

        chatFragment.getChatView().sendMessage(msgBean, false);
        mPresenter.afterChat(type, toUid, null);
        if (giftSelectPop != null) {
            if (giftSelectPop.isShow()) {
                giftSelectPop.dismiss();
            }
        }
    }

    /**
     * Last step of the beforeChat and afterChat chain: refresh the header count.
     */
    public void afterChatSuccess() {
        mPresenter.loadRelationNum(toUid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickUicEvent(ClickUicEvent event) {
        if (event == null) return;
        UserCenterAct.toThis(getActivity(), event.getUid());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendSimpleMsg(SendSimpleMsgEvent event) {
        if (event == null) return;
        mPresenter.beforeChat(0, toUid, event.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotoDynamicEvent(TurnDynamicEvent event) {
        if (event == null) return;
        UserCenterAct.toThis(getActivity(), toUid);
        LogUtil.d(own + "IMMsg_gotoDynamic ");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doQEvent(QEvent qEvent) {
        if (qEvent == null) return;

        if (chatFragment.getChatView() == null) return;
        if (GlobalUtils.isGirl(UserSPUtils.getLoginSex())) {
            //Q球？Q礼物？
            showChatQPopup();
        } else {
            mPresenter.loadCommonData(2, null);
        }

        LogUtil.d(own + "IMMsg_QEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doQbbEvent(QbbEvent qbbEvent) {
        if (qbbEvent == null) return;

        if (chatFragment.getChatView() == null) return;
        if (!GlobalUtils.isGirl(UserSPUtils.getLoginSex())) {
            mPresenter.loadCommonData(2, qbbEvent.getQbbBean().getLoveId());
        }

        LogUtil.d(own + "IMMsg_QbbEvent：" + qbbEvent.getQbbBean().getLoveId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doQlwEvent(QlwEvent qlwEvent) {
        if (qlwEvent == null) return;

        if (chatFragment.getChatView() == null) return;
        if (!GlobalUtils.isGirl(UserSPUtils.getLoginSex())) {
            //想要礼物

            CustomQlwMessageBean qlwBean = qlwEvent.getGiftBean();

            GiftInfo giftInfo = new GiftInfo();
            giftInfo.setId(Integer.parseInt(qlwBean.getGiftId()));
            giftInfo.setCoin(Integer.parseInt(qlwBean.getGiftCoin()));
            giftInfo.setName(qlwBean.getGiftName());
            //OSS
            giftInfo.setImg(qlwBean.getGiftImg());
            giftInfo.setSvg(qlwBean.getGiftSvg());
            LogUtil.d(own + "IMMsg_QlwEvent_img: " + giftInfo.getImg());

            showGiftWantPopup(giftInfo, qlwBean.getLinkId());
        }

        LogUtil.d(own + "IMMsg_QlwEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendImgEvent(SendImgEvent imgEvent) {
        if (imgEvent == null) return;

        if (chatFragment.getChatView() == null) return;

        // Bottom sheet with two entries: position 0 is the camera and position 1 the album. The
        // choice goes to fromOrTakePhoto.
        new XPopup.Builder(getActivity())
                .borderRadius(ScreenUtil.dip2px(getMContext(), 10))
                .asBottomList("", new String[]{"拍照", "从手机相册选择"}, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        fromOrTakePhoto(position);
                    }
                }).show();

        LogUtil.d(own + "IMMsg_SendImgEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendGiftMsg(SendGiftEvent giftEvent) {
        if (giftEvent == null) return;

        if (chatFragment.getChatView() == null) return;

        mPresenter.loadGiftList(2);

        LogUtil.d(own + "IMMsg_send Gift");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callVideo(CallVideoEvent giftEvent) {
        if (giftEvent == null) return;

        // Audio and video calls to the partner go through the MyCallUtils singleton with toUid
        // only.
        MyCallUtils.getInstance().callVideo(toUid);

        LogUtil.d(own + "IMMsg_send callVideo");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callAudio(CallAudioEvent giftEvent) {
        if (giftEvent == null) return;

        MyCallUtils.getInstance().callAudio(toUid);

        LogUtil.d(own + "IMMsg_send callAudio");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGift(ShowGiftEvent giftEvent) {
        if (giftEvent == null) return;
        if (TextUtils.isEmpty(giftEvent.getMessageBean().getGiftSvg())) return;
        LogUtil.d(own + "IMMsg_play_svg: " + giftEvent.getMessageBean().getGiftSvg());
        orderPlay(giftEvent.getMessageBean().getGiftSvg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotoPayEvent(GotoPayEvent payEvent) {
        if (payEvent == null) return;
        LogUtil.d(own + "gotoPayEvent: ");
        startActivity(CoinPayAct.class);
    }

    /**
     * Position 0 opens the camera and any other position opens the gallery. The gallery is set up
     * for one non-GIF image, returned on tap without a camera tile. Both paths compress and
     * deliver to imgSelectCallback.
     */
    private void fromOrTakePhoto(int position) {
        switch (position) {
            case 0:
                PictureSelector.create(this)
                        .openCamera(SelectMimeType.ofImage())
                        .setLanguage(0)
                        .setCompressEngine(new ImageFileCompressEngine())
                        .setSelectLimitTipsListener(new MeOnSelectLimitTipsListener())
                        .setSandboxFileEngine(new MeSandboxFileEngine())
                        .forResult(imgSelectCallback);
                break;
            default:
                PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .setLanguage(0)
                        .setCompressEngine(new ImageFileCompressEngine())
                        .setSandboxFileEngine(new MeSandboxFileEngine())
                        .setSelectLimitTipsListener(new MeOnSelectLimitTipsListener())
                        .isPageStrategy(true)
                        .isPageSyncAlbumCount(true)
                        .isDisplayCamera(false)
                        .isDirectReturnSingle(true)
                        .setMaxSelectNum(1)
                        .setMinSelectNum(1)
                        .isGif(false)
                        .isEmptyResultReturn(false)
                        .setImageSpanCount(4)
                        .forResult(imgSelectCallback);
                break;
        }
    }

    OnResultCallbackListener<LocalMedia> imgSelectCallback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {

            LocalMedia media = result.get(0);

            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(getMContext(), media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                }
            }

            LogUtil.d(own + "IMMsg_文件名: " + media.getFileName());
            LogUtil.d(own + "IMMsg_是否压缩:" + media.isCompressed());
            LogUtil.d(own + "IMMsg_压缩:" + media.getCompressPath());
            LogUtil.d(own + "IMMsg_原图:" + media.getPath());
            LogUtil.d(own + "IMMsg_绝对路径:" + media.getRealPath());
            LogUtil.d(own + "IMMsg_是否裁剪:" + media.isCut());
            LogUtil.d(own + "IMMsg_裁剪:" + media.getCutPath());
            LogUtil.d(own + "IMMsg_是否开启原图:" + media.isOriginal());
            LogUtil.d(own + "IMMsg_原图路径:" + media.getOriginalPath());
            LogUtil.d(own + "IMMsg_沙盒路径:" + media.getSandboxPath());
            LogUtil.d(own + "IMMsg_原始宽高: " + media.getWidth() + "x" + media.getHeight());
            LogUtil.d(own + "IMMsg_裁剪宽高: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
            LogUtil.d(own + "IMMsg_文件大小: " + media.getSize());

            File file = new File(GlideUtil.returnImgPath(getMContext(), media));

            TUIMessageBean msgBean = ChatMessageBuilder.buildImageMessage(PictureFileUtils.parUri(MyChatAct.this.getMContext(), file));
            mPresenter.beforeChat(0, toUid, msgBean);
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3 && data != null && requestCode == 11) {
            List<String> selectedUsers = data.getStringArrayListExtra("list");
            if (selectedUsers != null && !selectedUsers.isEmpty()) {
                data.putExtra("userIDs", selectedUsers.toArray(new String[0]));
                HashMap<String, Object> param = new HashMap<>();
                for (String key : data.getExtras().keySet()) {
                    param.put(key, data.getExtras().get(key));
                }
                TUICore.callService("TUICallingService", "call", param);
            }
        }
    }

    /**
     * Appends a non-empty URL to the tail, then tries to start the head. Example: while A plays, B
     * arrives, so the list becomes [A, B] and showServerSVG only logs. When A finishes, onFinished
     * removes A and starts B.
     */
    private void orderPlay(String svgaImg) {
        if (svgaImgList != null) {
            if (!TextUtils.isEmpty(svgaImg)) {
                svgaImgList.add(svgaImg);
            }
        }

        if (!svgaImgList.isEmpty() && !TextUtils.isEmpty(svgaImgList.get(0))) {
            showServerSVG(svgaImgList.get(0));
        }
    }

    private void orderPlay(List<String> giftImgList) {
        if (svgaImgList != null) {
            if (giftImgList != null) {
                svgaImgList.addAll(giftImgList);
            }
        }

        if (!TextUtils.isEmpty(svgaImgList.get(0))) {
            showServerSVG(svgaImgList.get(0));
        }
    }

    /**
     * The parser is created lazily and kept. svgaClock is set before the asynchronous decode, so
     * calls made during decoding fall through to the log branch and their URLs wait in the queue.
     */
    private void showServerSVG(String url) {
        if (svgImage == null) return;
        if (mSVGAParser == null) {
            mSVGAParser = new SVGAParser(this);
        }
        // Start only when nothing is playing or being decoded; otherwise the queue plays it later
        if (!svgImage.isAnimating() && !svgaClock) {
            svgaClock = true;
            LogUtil.e(own + "SVG_play!");
            try {
                mSVGAParser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        // Loops of 1 with stepToFrame(1, true) plays the animation once. The
                        // callback installed next moves the queue on when it ends.
                        svgImage.setVideoItem(svgaVideoEntity);
                        svgImage.setLoops(1);
                        svgImage.stepToFrame(1, true);

                        setSvgImgClickble();
                    }

                    @Override
                    public void onError() {
                        // A failed decode drops the head URL and releases the lock. The next entry
                        // starts on the next orderPlay call.
                        svgaImgList.remove(0);
                        svgaClock = false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(own + "SVG_" + e.getMessage());
            }
        } else {
            LogUtil.e(own + "SVG_OrderPay == " + url);
        }
    }

    /**
     * Installs the playback callback for the animation just loaded. onFinished is the only place
     * that moves the queue to its next entry.
     */
    private void setSvgImgClickble() {
        if (svgImage != null) {
            svgImage.setClickable(false);
        }
        if (svgImage != null) {
            svgImage.setCallback(new SVGACallback() {
                @Override
                public void onPause() {
                }

                @Override
                public void onFinished() {
                    // The lock is released before the next showServerSVG call; otherwise that call
                    // would only log and the queue would stall.
                    svgaClock = false;
                    if (svgImage != null) {
                        svgImage.setClickable(false);
                    }
                    if (svgaImgList != null && svgaImgList.size() > 0) {
                        svgaImgList.remove(0);
                        if (svgaImgList != null && svgaImgList.size() > 0) {
                            showServerSVG(svgaImgList.get(0));
                        }
                    }
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onStep(int i, double v) {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null && !TextUtils.isEmpty(toUid)) {
            mPresenter.loadRelationNum(toUid);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the helper's requests and stops event delivery before the activity is torn down
        // by super.onDestroy.
        if (mMyChatUtils != null) {
            mMyChatUtils.httpClear();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
