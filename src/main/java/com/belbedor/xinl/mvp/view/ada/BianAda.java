/*
 * Lists question-and-answer pairs with alternating row backgrounds. When the constructor flag is
 * set, each row also gets a delete icon that can be clicked.
 */
package com.belbedor.xinl.mvp.view.ada;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.UserInfo;

public class BianAda extends BaseQuickAdapter<UserInfo.InnerBianInfo, BaseViewHolder> {
    private boolean mShow;

    public BianAda(boolean show) {
        super(R.layout.item_bian);
        // The flag controls both whether the delete icon is shown and whether its clicks are
        // reported, so the two always match.
        mShow = show;
        if (mShow) addChildClickViewIds(R.id.iv_del);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserInfo.InnerBianInfo info) {
        holder.setText(R.id.tv_title, info.getQuestion_title())
                .setText(R.id.tv_content, info.getAnswer())
                .setVisible(R.id.iv_del, mShow)
                .setBackgroundResource(R.id.mConstraintLayout, (getItemPosition(info) % 2 == 0) ? R.drawable.bg_bian_red : R.drawable.bg_bian_zi);
    }
}
