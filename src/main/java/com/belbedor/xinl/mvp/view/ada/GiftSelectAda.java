/*
 * Binds each gift in a selection list to its name, its coin price and a background that reflects
 * whether it is selected. The icon is loaded from the OSS base URL joined with the gift's image
 * path.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.GiftInfo;

import org.jetbrains.annotations.NotNull;

public class GiftSelectAda extends BaseQuickAdapter<GiftInfo, BaseViewHolder> {
    public GiftSelectAda() {
        super(R.layout.item_gift_select);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, GiftInfo giftInfo) {
        // The background switches between the selected and unselected drawables, so a rebind after
        // changing isSelect updates the look.
        holder.setText(R.id.tv_name, giftInfo.getName())
                .setText(R.id.tv_num, String.valueOf(giftInfo.getCoin()))
                .setBackgroundResource(R.id.mConstraintLayout, giftInfo.isSelect() ? R.drawable.bg_giftselect_ok : R.drawable.bg_giftselect_no);

        ImageView iv_gift = holder.getView(R.id.iv_gift);
        GlideUtil.drawIcInContext(getContext(), HttpUrl.OSS_Url + giftInfo.getImg(), iv_gift);
    }
}
