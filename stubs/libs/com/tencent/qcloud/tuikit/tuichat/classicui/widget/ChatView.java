// Stand-in for TUIChat's ChatView (as modified for this app): the message list of a chat and its input
// bar. The bar's buttons don't send by themselves: they post the app's chat events on EventBus and the
// chat screen decides (pays, then sends through sendMessage).
package com.tencent.qcloud.tuikit.tuichat.classicui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.ClassicUIService;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.MessageBaseHolder;
import com.tencent.qcloud.tuikit.tuichat.event.CallAudioEvent;
import com.tencent.qcloud.tuikit.tuichat.event.CallVideoEvent;
import com.tencent.qcloud.tuikit.tuichat.event.QEvent;
import com.tencent.qcloud.tuikit.tuichat.event.SendGiftEvent;
import com.tencent.qcloud.tuikit.tuichat.event.SendImgEvent;
import com.tencent.qcloud.tuikit.tuichat.event.SendSimpleMsgEvent;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;
import com.tencent.qcloud.tuikit.tuichat.zz.ZZSendCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChatView extends LinearLayout {

    private C2CChatPresenter presenter;
    private final RecyclerView messageList;
    private final MessageAdapter adapter = new MessageAdapter();
    private final EditText inputText;

    public ChatView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F5F5F5"));

        messageList = new RecyclerView(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setStackFromEnd(true);
        messageList.setLayoutManager(manager);
        messageList.setAdapter(adapter);
        addView(messageList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setBackgroundColor(Color.WHITE);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputText = new EditText(context);
        inputText.setHint("请输入消息");
        inputText.setTextSize(15);
        inputRow.addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(button("发送", () -> {
            String text = inputText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) return;
            inputText.setText("");
            EventBus.getDefault().post(new SendSimpleMsgEvent(ChatMessageBuilder.buildTextMessage(text), this));
        }));
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout moreRow = new LinearLayout(context);
        moreRow.setBackgroundColor(Color.WHITE);
        moreRow.addView(button("图片", () -> EventBus.getDefault().post(new SendImgEvent())), weight());
        moreRow.addView(button("礼物", () -> EventBus.getDefault().post(new SendGiftEvent())), weight());
        moreRow.addView(button("表白", () -> EventBus.getDefault().post(new QEvent())), weight());
        moreRow.addView(button("语音", () -> EventBus.getDefault().post(new CallAudioEvent())), weight());
        moreRow.addView(button("视频", () -> EventBus.getDefault().post(new CallVideoEvent())), weight());
        addView(moreRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView button(String text, Runnable onClick) {
        TextView view = new TextView(getContext());
        int pad = dp(10);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextSize(14);
        view.setTextColor(Color.parseColor("#FF4D8B"));
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    private static LayoutParams weight() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setPresenter(C2CChatPresenter presenter) {
        this.presenter = presenter;
        presenter.setChatView(this);
    }

    /**
     * The retry flag is ignored in this stub, unlike TUIChat's ChatView, which passes it on to its
     * presenter when sending.
     */
    public void sendMessage(TUIMessageBean msg, boolean retry) {
        presenter.sendMessage(msg, null);
    }

    public void sendMessage(TUIMessageBean msg, ZZSendCallback callback) {
        presenter.sendMessage(msg, callback);
    }

    public void setMessages(List<TUIMessageBean> list) {
        adapter.data.clear();
        adapter.data.addAll(list);
        adapter.notifyDataSetChanged();
        if (!list.isEmpty()) messageList.scrollToPosition(list.size() - 1);
    }

    /** Puts a message in order of its place in the conversation; one already shown is left alone. */
    public void addMessage(TUIMessageBean msg) {
        List<TUIMessageBean> data = adapter.data;
        int index = data.size();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getV2TIMMessage() == msg.getV2TIMMessage()) return;
            if (data.get(i).getV2TIMMessage().getSeq() > msg.getV2TIMMessage().getSeq() && index == data.size()) index = i;
        }
        data.add(index, msg);
        adapter.notifyItemInserted(index);
        if (index == data.size() - 1) messageList.scrollToPosition(index);
    }

    private static class MessageAdapter extends RecyclerView.Adapter<MessageBaseHolder> {
        final List<TUIMessageBean> data = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            return ClassicUIService.getViewType(data.get(position).getClass());
        }

        @Override
        public MessageBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return ClassicUIService.createHolder(viewType, MessageBaseHolder.createItemView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(MessageBaseHolder holder, int position) {
            holder.layoutViews(data.get(position), position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
