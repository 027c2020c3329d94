/*
 * Shows coin history rows with time, description and amount, and supports load-more paging.
 */
package com.belbedor.xinl.mvp.view.ada;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.CoinListInfo;

public class CoinListAda extends BaseQuickAdapter<CoinListInfo, BaseViewHolder> implements LoadMoreModule {
    public CoinListAda() {
        super(R.layout.item_coin_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, CoinListInfo info) {
        // The amount is the coin count with a counting suffix added, for example 30 followed by
        // the suffix.
        holder.setText(R.id.tv_time, info.getTime())
                .setText(R.id.tv_tip, info.getTip())
                .setText(R.id.tv_money, info.getCoin() + "个");
    }
}
