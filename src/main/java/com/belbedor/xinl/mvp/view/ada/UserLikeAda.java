/*
 * Shows groups of choosable tags. Each UserLikeInfo row has a title with its selected and maximum
 * counts, and a wrapping Flexbox list of InnerInfo tags. Tapping a tag toggles its select flag and
 * the group's selectNum, refuses new picks once the maximum is reached, and redraws the whole
 * outer list. It then reports the group to an optional InnerClickListener.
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
import com.belbedor.xinl.mvp.info.UserLikeInfo;

public class UserLikeAda extends BaseQuickAdapter<UserLikeInfo, BaseViewHolder> {

    public UserLikeAda() {
        super(R.layout.item_user_like);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserLikeInfo info) {
        helper.setText(R.id.tv_title, info.getName() + " (" + info.getSelectNum() + "/" + info.getTotalNum() + ")");

        RecyclerView itemRecyclerView = helper.getView(R.id.itemRecyclerView);
        // A fresh inner adapter and layout manager are built on every bind, so each redraw rereads
        // the select flags from the model.
        UserLikeItemAda ada = new UserLikeItemAda();
        ada.setOnItemClickListener((adapter, view, position) -> {
            UserLikeInfo.InnerInfo entity = (UserLikeInfo.InnerInfo) adapter.getItem(position);
            if (entity.isSelect()) {
                entity.setSelect(false);
                info.setSelectNum(info.getSelectNum() - 1);
                // Redrawing the outer list rebinds every group, which refreshes both the count in
                // the title and the tag colors.
                UserLikeAda.this.notifyDataSetChanged();
                if (null != innerClickListener) {
                    innerClickListener.onInnerClick(info);
                }
            } else {
                // Picks are capped at totalNum: with 3 of 3 chosen, tapping an unchosen tag
                // changes nothing and no listener is called.
                if (info.getSelectNum() < info.getTotalNum()) {
                    entity.setSelect(true);
                    info.setSelectNum(info.getSelectNum() + 1);
                    UserLikeAda.this.notifyDataSetChanged();
                    if (null != innerClickListener) {
                        innerClickListener.onInnerClick(info);
                    }
                }
            }
        });
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        flexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
        itemRecyclerView.setLayoutManager(flexboxLayoutManager);
        itemRecyclerView.setHasFixedSize(true);
        itemRecyclerView.setClipToPadding(false);
        itemRecyclerView.setAdapter(ada);

        ada.setList(info.getInfoList());

    }

    /**
     * May be null. Toggles still update the model and the list, but no one is notified.
     */
    private InnerClickListener innerClickListener;

    public void setInnerClickListener(InnerClickListener innerClickListener) {
        this.innerClickListener = innerClickListener;
    }

    /**
     * Called with the group after each accepted toggle, once its selectNum already reflects the
     * change.
     */
    public interface InnerClickListener {
        void onInnerClick(UserLikeInfo info);
    }
}
