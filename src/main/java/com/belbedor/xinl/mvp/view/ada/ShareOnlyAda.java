/*
 * Lists invited users. Each ShareOnlyInfo row shows its one-based position, the nickname, and an
 * avatar loaded from OSS_Url plus the avatar value.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.ShareOnlyInfo;

/**
 * 邀請碼
 */
public class ShareOnlyAda extends BaseQuickAdapter<ShareOnlyInfo, BaseViewHolder> {

    public ShareOnlyAda() {
        super(R.layout.item_share_only);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShareOnlyInfo info) {
        // Position 0 in the data is shown as 1.
        holder.setText(R.id.tv_index, String.valueOf(getItemPosition(info) + 1));
        TextView tvTime = holder.getView(R.id.tv_time);
        // The nickname is written into the view with the tv_time id.
        tvTime.setText(info.getNickname());
        ImageView ivImg = holder.getView(R.id.iv_img);
        GlideUtil.drawUIcInContext(getContext(), HttpUrl.OSS_Url + info.getAvatar(), ivImg);

    }
}
