/*
 * Renders each UserLoveInfo.InnerInfo as a single tag in the item_ask_item layout, styled by its
 * selection flag. The adapter only reads isSelect and never changes it, so whoever holds the list
 * must flip the flag and refresh the row for the tag's look to change.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.UserLoveInfo;

public class UserLoveItemAda extends BaseQuickAdapter<UserLoveInfo.InnerInfo, BaseViewHolder> {

    public UserLoveItemAda() {
        super(R.layout.item_ask_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, UserLoveInfo.InnerInfo innerInfo) {
        TextView tvTitle = baseViewHolder.getView(R.id.tv_title);
        tvTitle.setText(innerInfo.getName());
        // Both branches set the text colour and the background. Without that, a recycled view that
        // was last bound to a selected entry would keep the highlighted style when it is rebound
        // to an unselected one.
        if (innerInfo.isSelect()) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.app_bg));
            tvTitle.setBackgroundResource(R.drawable.bg_ask_click);
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_222));
            tvTitle.setBackgroundResource(R.drawable.bg_ask_normal);
        }
    }
}
