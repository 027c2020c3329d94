/*
 * Pages through diamond income records, binding time, tip and the amount with a 个 count suffix
 * under one fixed title.
 */
package com.belbedor.xinl.mvp.view.ada;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.SyZsInfo;

/**
 * 个人中心 -> 钻石收益列表
 */
public class SyZsListAda extends BaseQuickAdapter<SyZsInfo, BaseViewHolder> implements LoadMoreModule {

    public SyZsListAda() {
        // Reuses the item_tx layout that TxListAda also binds, so both must keep the same view
        // ids.
        super(R.layout.item_tx);
    }

    @Override
    protected void convert(BaseViewHolder holder, SyZsInfo item) {
        holder.setText(R.id.tv_title, "钻石收益")
                .setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_tip, item.getTip())
                .setText(R.id.tv_money, item.getMoney() + "个");

    }
}
