/*
 * Lists report reasons, putting each ReportInfo's name on the btn_report view of an item_report
 * row.
 */
package com.belbedor.xinl.mvp.view.ada;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.ReportInfo;

public class ReportAda extends BaseQuickAdapter<ReportInfo, BaseViewHolder> {

    public ReportAda() {
        super(R.layout.item_report);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReportInfo item) {
        // Only the label is bound; no click listener is set in this adapter.
        holder.setText(R.id.btn_report, item.getName());

    }
}
