/*
 * Shows post thumbnails, each a rounded image loaded through GlideUtil, with an iv_start overlay
 * that depends on the item's type.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.mvp.info.UCDynamicInfo;
import com.belbedor.xinl.utils.CommonUtil;

/**
 * 个人中心 -> 动态列表
 */
public class UCDynamicAda extends BaseQuickAdapter<UCDynamicInfo, BaseViewHolder> {

    public UCDynamicAda() {
        super(R.layout.item_uc_dynamic);
    }

    @Override
    protected void convert(BaseViewHolder holder, UCDynamicInfo item) {
        // setGone hides iv_start when type is 1 and shows it for any other type.
        holder.setGone(R.id.iv_start, item.getType() == 1);
        ImageView ivImg = holder.getView(R.id.iv_img);
        // Rounds the corners with a radius value of 10 before the image loads.
        CommonUtil.setBannerRound(ivImg, 10);
        GlideUtil.drawIcInContext(getContext(), item.getImg(), ivImg);
    }
}
