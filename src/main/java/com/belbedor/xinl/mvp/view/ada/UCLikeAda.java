/*
 * Displays UCLickInfo items as plain titled rows in item_uclike_item, with no selection or click
 * handling of its own.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.UCLickInfo;

public class UCLikeAda extends BaseQuickAdapter<UCLickInfo, BaseViewHolder> {

    public UCLikeAda() {
        super(R.layout.item_uclike_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, UCLickInfo item) {
        // Only the name is bound to the row.
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getName());
    }
}
