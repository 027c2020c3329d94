/*
 * Renders one answer chip whose text colour and background switch between a selected and a normal
 * style, based on isSelect.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.MsgAskInfo;

import org.jetbrains.annotations.NotNull;

public class MsgAskItemAda extends BaseQuickAdapter<MsgAskInfo.InnerInfo, BaseViewHolder> {
    public MsgAskItemAda() {
        super(R.layout.item_ask_item);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MsgAskInfo.InnerInfo info) {
        TextView tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(info.getName());
        // The chip style is read only from isSelect, so changing that flag and rebinding is enough
        // to update the chip.
        if (info.isSelect()) {
            tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.app_bg));
            tv_title.setBackgroundResource(R.drawable.bg_ask_click);
        } else {
            tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_222));
            tv_title.setBackgroundResource(R.drawable.bg_ask_normal);
        }
    }
}
