/*
 * Renders one tag of a UserLikeInfo group. A selected tag shows its name with app_bg text and the
 * bg_ask_click background; otherwise it uses text_color_222 and bg_ask_normal.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.UserLikeInfo;

public class UserLikeItemAda extends BaseQuickAdapter<UserLikeInfo.InnerInfo, BaseViewHolder> {

    public UserLikeItemAda() {
        super(R.layout.item_ask_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserLikeInfo.InnerInfo entity) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(entity.getName());
        // Both color and background are set in each branch, so a recycled tag never keeps the
        // other state's look.
        if (entity.isSelect()) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.app_bg));
            tvTitle.setBackgroundResource(R.drawable.bg_ask_click);
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_222));
            tvTitle.setBackgroundResource(R.drawable.bg_ask_normal);
        }
    }
}
