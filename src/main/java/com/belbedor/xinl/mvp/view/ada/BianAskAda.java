/*
 * Lists questions, each with a button whose label shows whether the question has been answered
 * yet; button taps are reported as child clicks.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.BianAskInfo;

public class BianAskAda extends BaseQuickAdapter<BianAskInfo, BaseViewHolder> {
    public BianAskAda() {
        super(R.layout.item_bian_question);
        addChildClickViewIds(R.id.btn_ask);
    }

    @Override
    protected void convert(BaseViewHolder holder, BianAskInfo info) {
        // TextUtils.isEmpty treats both null and "" as unanswered, so the button then reads the
        // answer prompt; any content switches it to the answered label.
        holder.setText(R.id.tv_title, info.getTitle())
                .setText(R.id.btn_ask, TextUtils.isEmpty(info.getContent()) ? "回答" : "已答");
    }
}
