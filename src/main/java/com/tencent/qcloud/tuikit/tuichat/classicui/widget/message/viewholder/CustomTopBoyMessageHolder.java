/*
 * Binds a profile-card custom message into a chat row. It copies the avatar URL, two auth flags,
 * nickname, description, two title/question pairs and a list of dynamic entries out of a
 * CustomTopBoyMessageBean, then shows or hides view groups to match. The avatar goes through Glide
 * as a circle-cropped bitmap, and the dynamic entries feed a horizontal RecyclerView backed by a
 * ZZDynamicAda. A tap on the whole card posts a TurnDynamicEvent on the default EventBus. Every
 * view is found once in the constructor and rebound on each call.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuicore.util.LogUtil;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomTopBoyMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomTopBoyMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.event.TurnDynamicEvent;
import com.tencent.qcloud.tuikit.tuichat.zz.ZZDynamicAda;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义消息
 */
public class CustomTopBoyMessageHolder extends MessageBaseHolder {

    /**
     * Card root; layoutViews attaches the card's click listener to it.
     */
    private ConstraintLayout boyConstraintLayout;

    private ImageView iv_uic, iv_auth, iv_head_auth;
    private TextView tv_nick, tv_user_desc;
    /**
     * ConstraintLayout Groups, so one setVisibility call toggles every view a group references.
     */
    private Group group_bian1, group_bian2, group_dynamic;
    private TextView tv_bian_one, tv_ask_one, tv_bian_two, tv_ask_two, tv_auth_tip;
    private RecyclerView mRecyclerView;

    public CustomTopBoyMessageHolder(View itemView) {
        super(itemView);

        boyConstraintLayout = itemView.findViewById(R.id.boyConstraintLayout);

        iv_uic = itemView.findViewById(R.id.iv_uic);
        iv_auth = itemView.findViewById(R.id.iv_auth);
        iv_head_auth = itemView.findViewById(R.id.iv_head_auth);
        tv_nick = itemView.findViewById(R.id.tv_nick);
        tv_user_desc = itemView.findViewById(R.id.tv_user_desc);

        group_bian1 = itemView.findViewById(R.id.group_bian1);
        group_bian2 = itemView.findViewById(R.id.group_bian2);
        group_dynamic = itemView.findViewById(R.id.group_dynamic);

        tv_bian_one = itemView.findViewById(R.id.tv_bian_one);
        tv_ask_one = itemView.findViewById(R.id.tv_ask_one);
        tv_bian_two = itemView.findViewById(R.id.tv_bian_two);
        tv_ask_two = itemView.findViewById(R.id.tv_ask_two);
        tv_auth_tip = itemView.findViewById(R.id.tv_auth_tip);

        mRecyclerView = itemView.findViewById(R.id.mRecyclerView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.zz_custom_top_boy;
    }

    @Override
    public void layoutViews(final TUIMessageBean msg, final int position) {
        // Disables the base content frame; taps are handled by the listener set on the card root
        // at the end.
        msgContentFrame.setEnabled(false);

        // 获取显示内容
        String imgUrl = "";
        boolean isAuth = false;
        boolean isAuthHead = false;

        String nick = "";
        String content = "";

        String bianTitle1 = "";
        String bianAsk1 = "";
        String bianTitle2 = "";
        String bianAsk2 = "";

        // Stays null for other message types, and the check further down then hides the dynamic
        // group.
        List<CustomTopBoyMessage.UserDynamicBean> dynamic = null;

        // For a non-matching message every local keeps its default, so the text views show blank
        // and all auth markers are hidden.
        if (msg instanceof CustomTopBoyMessageBean) {
            CustomTopBoyMessageBean actual = (CustomTopBoyMessageBean) msg;

            actual.getUid();

            imgUrl = actual.getUic();
            isAuth = actual.isAuth();
            isAuthHead = actual.isAuthHead();

            nick = actual.getNick();
            content = actual.getContent();

            bianTitle1 = actual.getBianTitle1();
            bianAsk1 = actual.getBianAsk1();
            bianTitle2 = actual.getBianTitle2();
            bianAsk2 = actual.getBianAsk2();

            dynamic = actual.getDynamicList();
        }

        LogUtil.d("TopBoy-imgUrl: " + imgUrl);

        // Loads through the application context rather than the row's, so the request is not bound
        // to a screen's lifecycle. Both placeholder and error fall back to the default user icon.
        Glide.with(TUIChatService.getAppContext())
                .asBitmap()
                .load(imgUrl)
                .placeholder(R.drawable.zz_default_user_ic)
                .error(R.drawable.zz_default_user_ic)
                .circleCrop()
                .into(iv_uic);

        // iv_auth and tv_auth_tip follow isAuth together, while iv_head_auth follows isAuthHead.
        // Setting all three on each bind clears what a recycled holder showed before.
        iv_auth.setVisibility(isAuth ? View.VISIBLE : View.GONE);
        tv_auth_tip.setVisibility(isAuth ? View.VISIBLE : View.GONE);
        iv_head_auth.setVisibility(isAuthHead ? View.VISIBLE : View.GONE);

        tv_nick.setText(nick);
        tv_user_desc.setText(content);

        // Only a non-empty first title shows the second row's group, so a second entry with no
        // first is never shown. Both groups start GONE, so a recycled holder drops rows from an
        // earlier message.
        group_bian1.setVisibility(View.GONE);
        group_bian2.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(bianTitle1)) {
            group_bian1.setVisibility(View.VISIBLE);

            tv_bian_one.setText(bianTitle1);
            tv_ask_one.setText(bianAsk1);

            if (!TextUtils.isEmpty(bianTitle2)) {
                group_bian2.setVisibility(View.VISIBLE);
                tv_bian_two.setText(bianTitle2);
                tv_ask_two.setText(bianAsk2);
            }
        }

        // 内部 横向 RV
        mRecyclerView.setLayoutManager(new LinearLayoutManager(TUIChatService.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
        // A new layout manager and adapter are created on every bind, so no list or scroll state
        // carries over between messages shown by this holder.
        ZZDynamicAda adapter = new ZZDynamicAda();
        adapter.setList(dynamic);
        mRecyclerView.setAdapter(adapter);

        // The strip shows only for a non-null, non-empty list. For example, one entry logs its
        // cover and reveals the group, while zero entries or null hide it.
        if (dynamic != null && dynamic.size() != 0) {
            LogUtil.d("TopBoy-dynamic: " + dynamic.get(0).cover);
            group_dynamic.setVisibility(View.VISIBLE);
        } else {
            group_dynamic.setVisibility(View.GONE);
        }

        // The posted event carries nothing from the message, so subscribers cannot tell from it
        // which card was tapped.
        boyConstraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new TurnDynamicEvent());
            }
        });
    }
}
