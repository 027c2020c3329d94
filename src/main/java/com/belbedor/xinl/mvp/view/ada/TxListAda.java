/*
 * Pages through withdrawal records, binding title, time, tip and the amount with a 元 suffix into
 * item_tx rows.
 */
package com.belbedor.xinl.mvp.view.ada;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.TxListInfo;

/**
 * 个人中心 -> 提现记录
 */
public class TxListAda extends BaseQuickAdapter<TxListInfo, BaseViewHolder> implements LoadMoreModule {

    public TxListAda() {
        super(R.layout.item_tx);
    }

    @Override
    protected void convert(BaseViewHolder holder, TxListInfo item) {
        // Unlike SyZsListAda on the same layout, the title here comes from each item, and money is
        // shown as given with only the suffix added.
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_tip, item.getTip())
                .setText(R.id.tv_money, item.getMoney() + "元");

    }
}
