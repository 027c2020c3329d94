/*
 * Shows the call history, one row per user, with load-more paging. Each row shows the nickname,
 * auth badge, online label, call-type icon, time and a summary line built from the call length;
 * the video button is reported as a child click.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.UserInfo;

public class ChatListAda extends BaseQuickAdapter<UserInfo, BaseViewHolder> implements LoadMoreModule {

    public ChatListAda() {
        super(R.layout.item_chat_list);
        addChildClickViewIds(R.id.btn_video);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserInfo item) {
        // The auth badge shows only when isHeadAuth is 1, and the online label is hidden when
        // is_show_online is 1. chatType 2 picks the video icon, and every other value picks the
        // sound icon.
        holder.setText(R.id.tv_name, item.getNick())
                .setGone(R.id.iv_auth, item.getIsHeadAuth() != 1)
                .setText(R.id.tv_state, item.getOnline() == 1 ? "在线" : "离线")
                .setGone(R.id.tv_state, item.getIs_show_online() == 1)
                .setBackgroundResource(R.id.tv_state, item.getOnline() == 1 ? R.drawable.bg_line_on : R.drawable.bg_line_off)
                .setImageResource(R.id.btn_video, item.getChatType() == 2 ? R.drawable.icon_chat_video : R.drawable.icon_chat_sound)
                .setText(R.id.tv_time, item.getChatTime());
        TextView tv_length=holder.getView(R.id.tv_length);
        // The same chatType test picks which length field feeds the summary, so the icon and the
        // text stay in step.
        if (item.getChatType() == 2) {
            // A length of "0", "" or null counts as an unanswered call. Any other value is put
            // between the prefix and the minutes suffix, so "5" reads as a 5-minute video call.
            if (TextUtils.equals(item.getVideoLength(), "0") || TextUtils.isEmpty(item.getVideoLength()))
                tv_length.setText("视频未接听");
            else
                tv_length.setText("视频通话" + item.getVideoLength() + "分钟");
        } else {
            // Same rule for audio calls, using the sound length.
            if (TextUtils.equals(item.getSoundLength(), "0") || TextUtils.isEmpty(item.getSoundLength()))
                tv_length.setText("语音未接听");
            else
                tv_length.setText("语音通话" + item.getSoundLength() + "分钟");
        }

        ImageView img = holder.getView(R.id.iv_img);
        // The avatar URL is the OSS_Url prefix plus the uic path.
        GlideUtil.drawUIcInContext(getContext(), HttpUrl.OSS_Url + item.getUic(), img);
    }
}
