// Stand-in for TUIChat's MessageBaseHolder: one row of the chat list, [peer avatar, message area, own
// avatar], with the holder's variable layout inflated into the message area's content frame.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.event.ClickUicEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {

    public ImageView leftUserIcon;
    public ImageView rightUserIcon;
    public LinearLayout msgArea;
    public FrameLayout msgContentFrame;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        ViewGroup row = (ViewGroup) itemView;
        leftUserIcon = (ImageView) row.getChildAt(0);
        msgArea = (LinearLayout) row.getChildAt(1);
        msgContentFrame = (FrameLayout) msgArea.getChildAt(0);
        rightUserIcon = (ImageView) row.getChildAt(2);
        if (getVariableLayout() != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, true);
        }
    }

    /** The layout shown inside the message area, 0 for none. */
    public abstract int getVariableLayout();

    /** A row with both avatars hidden and the message area centred, as the custom cards show it. */
    public static View createItemView(Context context) {
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        row.setPadding(8 * dp, 6 * dp, 8 * dp, 6 * dp);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(40 * dp, 40 * dp);
        iconParams.setMargins(6 * dp, 0, 6 * dp, 0);
        ImageView left = new ImageView(context);
        left.setVisibility(View.GONE);
        row.addView(left, iconParams);
        LinearLayout area = new LinearLayout(context);
        area.setOrientation(LinearLayout.VERTICAL);
        area.addView(new FrameLayout(context));
        row.addView(area, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView right = new ImageView(context);
        right.setVisibility(View.GONE);
        row.addView(right, new LinearLayout.LayoutParams(iconParams));
        return row;
    }

    /** Puts the message on its sender's side in a bubble; a tap on the avatar posts ClickUicEvent. */
    public void layoutViews(TUIMessageBean msg, int position) {
        boolean self = msg.isSelf();
        ((LinearLayout) itemView).setGravity(self ? Gravity.END : Gravity.START);
        ImageView icon = self ? rightUserIcon : leftUserIcon;
        icon.setVisibility(View.VISIBLE);
        (self ? leftUserIcon : rightUserIcon).setVisibility(View.GONE);
        Glide.with(itemView.getContext())
                .load(msg.getV2TIMMessage().getFaceUrl())
                .placeholder(R.drawable.zz_default_user_ic)
                .error(R.drawable.zz_default_user_ic)
                .circleCrop()
                .into(icon);
        icon.setOnClickListener(v -> EventBus.getDefault().post(new ClickUicEvent(msg.getV2TIMMessage().getSender())));

        int dp = (int) itemView.getResources().getDisplayMetrics().density;
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(8 * dp);
        bubble.setColor(Color.parseColor(self ? "#FFDDE8" : "#FFFFFF"));
        msgArea.setBackground(bubble);
        msgArea.setPadding(10 * dp, 8 * dp, 10 * dp, 8 * dp);
    }
}
