/*
 * Builds the message tab: two fixed rows show server-side unread counts and the latest text for
 * system messages and likes, above a list of IM conversations that opens a chat on tap. The
 * conversation list is re-fetched whole on every incoming IM message, on each later resume and on
 * UpdateUnReadEvent, which also reloads the server counts; the first load comes from loadData. The
 * IM message listener and the EventBus subscription are added in findView and removed in
 * onDestroyView, so they follow the view's lifetime.
 */
package com.belbedor.xinl.mvp.view.frag;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.BaseInnerFrag;
import com.belbedor.xinl.R;
import com.belbedor.xinl.event.UpdateUnReadEvent;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.mvp.info.UnreadMsgInfo;
import com.belbedor.xinl.mvp.presenter.ChatNewsPresenter;
import com.belbedor.xinl.mvp.view.act.LoveMeAct;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.ServiceMsgAct;
import com.belbedor.xinl.tui.TUIUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.LogUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 消息页：系统消息、谁喜欢我两行（服务器的未读数），下面是IM的会话列表，点开进入聊天。
 */
public class ChatNewsFrag extends BaseInnerFrag<MainAct, ChatNewsPresenter> {

    private TextView unread_sys;
    private TextView last_msg_sys;
    private TextView unread_love;
    private TextView last_msg_love;
    private ConversationAda mAdapter;

    /**
     * Any new message, from any conversation, triggers a full reload of the list rather than an
     * update of one row.
     */
    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            loadConversations();
        }
    };

    @Override
    protected ChatNewsPresenter createPresenter() {
        return new ChatNewsPresenter();
    }

    @Override
    protected int loadRootView() {
        return R.layout.frag_chat_news;
    }

    @Override
    protected void findView(View rootView) {
        unread_sys = rootView.findViewById(R.id.unread_sys);
        last_msg_sys = rootView.findViewById(R.id.last_msg_sys);
        unread_love = rootView.findViewById(R.id.unread_love);
        last_msg_love = rootView.findViewById(R.id.last_msg_love);
        rootView.findViewById(R.id.view_line_sys).setOnClickListener(v -> startActivity(ServiceMsgAct.class));
        rootView.findViewById(R.id.view_line_love).setOnClickListener(v -> startActivity(LoveMeAct.class));

        RecyclerView mConversationLayout = rootView.findViewById(R.id.mConversationLayout);
        mConversationLayout.setLayoutManager(new LinearLayoutManager(getMContext()));
        mAdapter = new ConversationAda();
        mConversationLayout.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            V2TIMConversation conversation = mAdapter.getItem(position);
            TUIUtils.startMyChat(getActivity(), conversation.getUserID(), conversation.getShowName());
        });
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first load fetches both the server counts and the conversations through
        // updateUnreadMsg.
        updateUnreadMsg();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When isFirstLoad is false, only the conversations are re-fetched on resume; the server
        // counts wait for loadData or an UpdateUnReadEvent.
        if (!isFirstLoad) {
            loadConversations();
        }
    }

    /**
     * 刷新未读数和会话列表
     */
    public void updateUnreadMsg() {
        LogUtil.d(own + "updateUnreadMsg");
        // The presenter may be null, in which case only the conversations refresh.
        if (mPresenter != null) {
            mPresenter.loadUnreadMsg();
        }
        loadConversations();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUnReadEvent(UpdateUnReadEvent event) {
        updateUnreadMsg();
    }

    private void loadConversations() {
        V2TIMManager.getConversationManager().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> list) {
                // The adapter's whole list is replaced by the fetched one, not merged.
                if (mAdapter != null) {
                    mAdapter.setList(list);
                }
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.e(own + "getConversationList " + code + " " + desc);
            }
        });
    }

    public void loadUnreadMsgSuccess(UnreadMsgInfo info) {
        // Server counts feed only these two rows; IM counts show per row in the list.
        showUnread(unread_sys, info.getSys_num());
        showUnread(unread_love, info.getLove_num());
        last_msg_sys.setText(info.getSys_msg());
        last_msg_love.setText(info.getLove_msg());
    }

    /**
     * Hides the badge at 0 or below and caps the text, e.g. 5 shows 5 and 150 shows 99+.
     */
    private static void showUnread(TextView view, int count) {
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        view.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoing both registrations here keeps a recreated view from adding a second listener.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        EventBus.getDefault().unregister(this);
    }

    private static class ConversationAda extends BaseQuickAdapter<V2TIMConversation, BaseViewHolder> {

        ConversationAda() {
            super(R.layout.item_chat_news);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, V2TIMConversation item) {
            // The last message is rebuilt as a chat bean so that its getExtra preview text can be
            // shown; a null bean leaves the preview empty.
            TUIMessageBean last = ChatMessageBuilder.buildMessage(item.getLastMessage());
            holder.setText(R.id.tv_name, item.getShowName())
                    .setText(R.id.tv_content, last == null ? "" : last.getExtra())
                    .setText(R.id.tv_num, item.getUnreadCount() > 99 ? "99+" : String.valueOf(item.getUnreadCount()))
                    .setGone(R.id.tv_num, item.getUnreadCount() <= 0);
            ImageView img = holder.getView(R.id.iv_uic);
            // Loads the conversation's face URL into the avatar view through the adapter's
            // context.
            GlideUtil.drawUIcInContext(getContext(), item.getFaceUrl(), img);
        }
    }
}
