/*
 * Binds each PositionBean of a location list to an item_loc_select row, showing its title over its
 * address.
 */
package com.belbedor.xinl.mvp.view.ada;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.map.PositionBean;

public class PublishLocAda extends BaseQuickAdapter<PositionBean, BaseViewHolder> {


    public PublishLocAda() {
        super(R.layout.item_loc_select);
    }

    @Override
    protected void convert(BaseViewHolder holder, PositionBean item) {
        // Both texts are read from the bean's public fields as they are, with no formatting.
        holder.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_content, item.address);
    }
}
