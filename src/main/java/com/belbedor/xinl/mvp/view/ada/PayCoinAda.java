/*
 * Shows coin packages with the coin amount, an optional bonus line, the price with a yuan sign,
 * and a background that reflects selection.
 */
package com.belbedor.xinl.mvp.view.ada;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.PayCoinInfo;

import org.jetbrains.annotations.NotNull;

public class PayCoinAda extends BaseQuickAdapter<PayCoinInfo, BaseViewHolder> {
    public PayCoinAda() {
        super(R.layout.item_pay_coin);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, PayCoinInfo info) {
        // A tip of 0 or less leaves the bonus text empty and makes it invisible rather than gone,
        // so it still takes up space; a tip of 50 shows "额外送50金币".
        holder.setText(R.id.tv_coin, String.valueOf(info.getCoin()))
                .setText(R.id.tv_tips, info.getTips() > 0 ? ("额外送" + info.getTips() + "金币") : "")
                .setText(R.id.tv_money, "￥" + info.getMoney().toString())
                .setVisible(R.id.tv_tips, info.getTips() > 0)
                .setBackgroundResource(R.id.mConstraintLayout, info.isSelect() ? R.drawable.bg_paycoin_click : R.drawable.bg_paycoin_normal);
    }
}
