/*
 * Renders a selectable list of SelectDearInfo names, coloring the selected one with app_bg and the
 * rest with text_color_222.
 */
package com.belbedor.xinl.mvp.view.ada;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.SelectDearInfo;

public class SelectDearAda extends BaseQuickAdapter<SelectDearInfo, BaseViewHolder> {

    public SelectDearAda() {
        super(R.layout.item_dear_select);
    }


    @Override
    protected void convert(BaseViewHolder holder, SelectDearInfo item) {
        // The line view is hidden only for the item whose id is 2, and as INVISIBLE, so its space
        // stays.
        holder.setText(R.id.tv_name, item.getName())
                .setTextColorRes(R.id.tv_name, item.isSelect() ? R.color.app_bg : R.color.text_color_222)
                .setVisible(R.id.line, item.getId() != 2);
    }
}
