/*
 * Shows notices of comments on the user's dynamic posts. Each row has the commenter's nickname,
 * avatar, text and time, plus a preview of the post. The preview shows a video thumbnail, the
 * first image, or the post text when there is no image.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.DynamicNewsInfo;
import com.belbedor.xinl.utils.CommonUtil;

public class DynamicNewsAda extends BaseQuickAdapter<DynamicNewsInfo, BaseViewHolder> implements LoadMoreModule {
    public DynamicNewsAda() {
        super(R.layout.item_dynamic_news);
    }

    @Override
    protected void convert(BaseViewHolder holder, DynamicNewsInfo info) {
        holder.setText(R.id.tv_nick, info.getComment_nickname())
                .setText(R.id.tv_content, info.getText())
                .setText(R.id.tv_time, info.getCreatetime_text());
        ImageView iv_dynamic = holder.getView(R.id.iv_dynamic);
        ImageView iv_video = holder.getView(R.id.iv_video);
        TextView tv_dynamic = holder.getView(R.id.tv_dynamic);
        // Type 2 is treated as video. The play overlay is shown and the thumbnail is requested
        // from the storage service as a snapshot frame of the video file.
        if (info.getLifes().getType() == 2) {
            iv_dynamic.setVisibility(View.VISIBLE);
            iv_video.setVisibility(View.VISIBLE);
            tv_dynamic.setVisibility(View.GONE);
            CommonUtil.setBannerRound(iv_dynamic, 10);
            GlideUtil.drawIcInContext(getContext(), HttpUrl.OSS_Url + info.getLifes().getImgs() + "?x-oss-process=video/snapshot,t_1000,f_jpg,w_375,h_667,m_fast", iv_dynamic);
        } else {
            iv_video.setVisibility(View.GONE);
            // An empty or null imgs falls back to showing the post's text in place of an image.
            if (TextUtils.isEmpty(info.getLifes().getImgs())) {
                iv_dynamic.setVisibility(View.GONE);
                tv_dynamic.setVisibility(View.VISIBLE);
                tv_dynamic.setText(info.getLifes().getText());
            } else {
                CommonUtil.setBannerRound(iv_dynamic, 10);
                iv_dynamic.setVisibility(View.VISIBLE);
                tv_dynamic.setVisibility(View.GONE);
                // imgs holds paths separated by commas, and only the first is used. For example,
                // "a.jpg,b.jpg" loads a.jpg.
                GlideUtil.drawIcInContext(getContext(), HttpUrl.OSS_Url + info.getLifes().getImgs().split(",")[0], iv_dynamic);
            }
        }
        ImageView iv_uic = holder.getView(R.id.iv_uic);
        // The avatar is the commenter's, not the post author's.
        GlideUtil.drawUIcInContext(getContext(), HttpUrl.OSS_Url + info.getComment_avatar(), iv_uic);
    }
}
