/*
 * Shows questions, each with a title and a wrapping row of answer chips held in a nested
 * MsgAskItemAda. A question with id 1001 lets many chips be selected at once; every other question
 * keeps at most one chip selected. Each chip click is reported to InnerClickListener with the
 * whole question.
 */
package com.belbedor.xinl.mvp.view.ada;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.MsgAskInfo;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class MsgAskAda extends BaseQuickAdapter<MsgAskInfo, BaseViewHolder> {
    private InnerClickListener innerClickListener;

    public MsgAskAda() {
        super(R.layout.item_msg_ask);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MsgAskInfo info) {
        holder.setText(R.id.tv_title, info.getName());

        // Each bind creates a fresh inner adapter and layout manager. The chip selection therefore
        // lives only in the InnerInfo objects, which the new adapter reads again.
        RecyclerView askRecyclerView = holder.getView(R.id.askRecyclerView);

        MsgAskItemAda ada = new MsgAskItemAda();
        ada.setOnItemClickListener((adapter, view, position) -> {
            MsgAskInfo.InnerInfo item = (MsgAskInfo.InnerInfo) adapter.getItem(position);
            // Id 1001 toggles the tapped chip independently, giving multi-select.
            if (info.getId() == 1001) {
                item.setSelect(!item.isSelect());
                ada.notifyItemChanged(position);
            } else {
                // For single-select, tapping a chip that is already selected leaves the selection
                // unchanged. Tapping another chip clears all chips, selects the tapped one and
                // rebinds the whole row.
                if (!item.isSelect()) {
                    List<MsgAskInfo.InnerInfo> innerList = ada.getData();
                    for (MsgAskInfo.InnerInfo innerInfo : innerList) {
                        innerInfo.setSelect(false);
                    }

                    item.setSelect(true);
                    ada.notifyDataSetChanged();
                }
            }

            // Fires on every chip tap, including a tap on an already selected chip in
            // single-select mode, and passes the outer question rather than the chip.
            if (null != innerClickListener) {
                innerClickListener.onInnerClick(info);
            }
        });

        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
        // Chips flow left to right and wrap to new lines, aligned to the start.
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        manager.setAlignItems(AlignItems.FLEX_START);
        askRecyclerView.setLayoutManager(manager);
        askRecyclerView.setHasFixedSize(true);
        askRecyclerView.setClipToPadding(false);
        askRecyclerView.setAdapter(ada);

        // The data is set after the adapter is attached, so the chips bind straight away.
        ada.setList(info.getInfoList());
    }

    public interface InnerClickListener {
        void onInnerClick(MsgAskInfo info);
    }

    public void setInnerClickListener(InnerClickListener innerClickListener) {
        this.innerClickListener = innerClickListener;
    }
}
