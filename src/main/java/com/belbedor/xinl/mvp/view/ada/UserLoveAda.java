/*
 * Renders UserLoveInfo groups the way UserLikeAda does for its own types: a title with selected
 * and maximum counts, and a wrapping Flexbox of UserLoveItemAda tags. A tap toggles the tag's
 * select flag, moves selectNum up or down, and rejects picks beyond totalNum. It then redraws
 * every group and passes the group to an optional InnerClickListener.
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
import com.belbedor.xinl.mvp.info.UserLoveInfo;

public class UserLoveAda extends BaseQuickAdapter<UserLoveInfo, BaseViewHolder> {

    public UserLoveAda() {
        super(R.layout.item_user_love);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserLoveInfo info) {
        helper.setText(R.id.tv_title, info.getName() + " (" + info.getSelectNum() + "/" + info.getTotalNum() + ")");

        RecyclerView itemRecyclerView = helper.getView(R.id.itemRecyclerView);
        // Building the inner adapter anew in each bind means the tags reflect the model after
        // every outer refresh.
        UserLoveItemAda ada = new UserLoveItemAda();
        ada.setOnItemClickListener((adapter, view, position) -> {
            UserLoveInfo.InnerInfo entity = (UserLoveInfo.InnerInfo) adapter.getItem(position);
            // Deselecting is always allowed and lowers the count, e.g. 2 of 4 becomes 1 of 4.
            if (entity.isSelect()) {
                entity.setSelect(false);
                info.setSelectNum(info.getSelectNum() - 1);
                UserLoveAda.this.notifyDataSetChanged();
                if (null != innerClickListener) {
                    innerClickListener.onInnerClick(info);
                }
            } else {
                // Selecting only happens below the limit; at 4 of 4 the tap is ignored, with no
                // refresh or callback.
                if (info.getSelectNum() < info.getTotalNum()) {
                    entity.setSelect(true);
                    info.setSelectNum(info.getSelectNum() + 1);
                    UserLoveAda.this.notifyDataSetChanged();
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
     * Optional callback, checked for null before each use.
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
        void onInnerClick(UserLoveInfo entity);
    }
}
