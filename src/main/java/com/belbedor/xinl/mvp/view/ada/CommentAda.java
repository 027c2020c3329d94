/*
 * Shows comments on a dynamic post, each with the author's avatar, nick, text and time, plus at
 * most one reply shown beneath it. Report buttons on both the comment and the reply are reported
 * as child clicks. Each report button is hidden when its author is the logged-in user.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.info.CommentInfo;
import com.belbedor.xinl.mvp.info.ReplyInfo;
import com.belbedor.xinl.utils.ScreenUtil;
import com.belbedor.xinl.utils.SpanStringUtils;

public class CommentAda extends BaseQuickAdapter<CommentInfo, BaseViewHolder> implements LoadMoreModule {
    public CommentAda() {
        super(R.layout.item_dynamic_desc);
        addChildClickViewIds(R.id.tv_report, R.id.tv_report_reply);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        ImageView iv_uic = helper.getView(R.id.iv_uic);
        GlideUtil.drawUIcInContext(getContext(), HttpUrl.OSS_Url + item.getUser().getUic(), iv_uic);
        // The report button is hidden when the comment's uid, as a string, equals the stored login
        // uid, so users cannot report themselves.
        helper.setText(R.id.tv_nick, item.getUser().getNick())
                .setText(R.id.tv_content, item.getCommentContent())
                .setText(R.id.tv_time, item.getShowTime())
                .setGone(R.id.tv_report, TextUtils.equals(String.valueOf(item.getUid()), UserSPUtils.getLoginUid()));
        Group group_reply = helper.getView(R.id.group_reply);
        ImageView iv_uic_reply = helper.getView(R.id.iv_uic_reply);
        TextView tv_content_reply = helper.getView(R.id.tv_content_reply);
        // The reply text is built later with append, and rows are reused, so it is cleared first.
        // Without this, text from an earlier item would pile up.
        tv_content_reply.setText(null);
        // A null children object, a null list or an empty list all mean there is no reply. Every
        // reply view is reset so a reused row does not keep the last reply.
        if (item.getChildren() == null || item.getChildren().getData() == null || item.getChildren().getData().size() == 0) {
            group_reply.setVisibility(View.GONE);
            iv_uic_reply.setImageResource(0);
            helper.setText(R.id.tv_nick_reply, null)
                    .setText(R.id.tv_content_reply, null)
                    .setText(R.id.tv_time_reply, null)
                    .setGone(R.id.tv_report_reply, true);
        } else {
            // Only the first child is shown, cast to ReplyInfo from the children's data list.
            ReplyInfo replyInfo = (ReplyInfo) item.getChildren().getData().get(0);
            group_reply.setVisibility(View.VISIBLE);
            GlideUtil.drawUIcInContext(getContext(), HttpUrl.OSS_Url + replyInfo.getUic(), iv_uic_reply);
            helper.setText(R.id.tv_nick_reply, replyInfo.getNick())
                    .setText(R.id.tv_time_reply, replyInfo.getShowTime())
                    .setGone(R.id.tv_report_reply, TextUtils.equals(String.valueOf(replyInfo.getUid()), UserSPUtils.getLoginUid()));
            // The prefix names the person being replied to and is sized to 12dp, converted to
            // pixels. The reply content that follows is colored text_color_222.
            String st = "回复" + replyInfo.getCnick() + ": ";
            tv_content_reply.append(SpanStringUtils.setTextSize(st, 0, st.length(), ScreenUtil.dip2px(getContext(), 12)));
            tv_content_reply.append(SpanStringUtils.setTextColor(replyInfo.getContent(), 0, replyInfo.getContent().length(), ContextCompat.getColor(getContext(), R.color.text_color_222)));
        }
    }
}
