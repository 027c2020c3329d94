/*
 * Shows each help entry as a single row holding only its title.
 */
package com.belbedor.xinl.mvp.view.ada;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.HelpCommInfo;

import org.jetbrains.annotations.NotNull;

public class HelpCommAda extends BaseQuickAdapter<HelpCommInfo, BaseViewHolder> {
    public HelpCommAda() {
        super(R.layout.item_help_comm);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, HelpCommInfo info) {
        holder.setText(R.id.tv_title, info.getTitle());
    }
}
