/*
 * Binds VipGoodsInfo packages into purchase cards. The title, bonus, price and background all
 * switch to the highlighted style when the entry is selected. Every view is set for both states on
 * each bind, so recycled cards never keep the previous item's styling.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.VipGoodsInfo;

public class VipGoodsAda extends BaseQuickAdapter<VipGoodsInfo, BaseViewHolder> {

    public VipGoodsAda() {
        super(R.layout.item_vip_goods);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, VipGoodsInfo info) {
        // The bonus line appears only when getContent is above zero: 50 renders as fifty extra
        // coins, while 0 or less leaves it blank. The tips label is set to INVISIBLE, which keeps
        // its space, when tips is null or empty. The price is prefixed with the yuan sign.
        baseViewHolder.setText(R.id.tv_title, info.getTitle())
                .setTextColorRes(R.id.tv_title, info.isSelect() ? R.color.vip_goods_click : R.color.text_color_center)
                .setText(R.id.tv_content, info.getContent() > 0 ? "多送" + info.getContent() + "金币" : "")
                .setTextColorRes(R.id.tv_content, info.isSelect() ? R.color.vip_goods_click : R.color.text_color_center)
                .setText(R.id.tv_money, "￥" + info.getMoney())
                .setTextColorRes(R.id.tv_money, info.isSelect() ? R.color.vip_goods_click : R.color.text_color_center)
                .setText(R.id.tv_tips, info.getTips())
                .setVisible(R.id.tv_tips, !TextUtils.isEmpty(info.getTips()))
                .setBackgroundResource(R.id.view_bg, info.isSelect() ? R.drawable.bg_vip_goods_click : R.drawable.bg_vip_goods_normal);
    }
}
