/*
 * Shows gift choices with name, level, warmth bonus, image and either a price or a count. The
 * constructor's type decides which of these fields appear, and the selected item is highlighted.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.GiftInfo;

public class GiftItemAdapter extends BaseQuickAdapter<GiftInfo, BaseViewHolder> {
    /**
     * The -1 start value is always replaced by the constructor argument.
     */
    private int mType = -1;

    public GiftItemAdapter(int type) {
        super(R.layout.item_gift_pop);
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, GiftInfo item) {
        // Type 2 hides the coin icon and shows a count, for example "x3" for number 3. Other types
        // show the coin price. The level tag is hidden for any type below 3.
        holder.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_level, "LV." + item.getLevel())
                .setText(R.id.tv_qm, "+" + item.getTemperature() + "°c")
                .setGone(R.id.iv_coin, mType == 2)
                .setGone(R.id.tv_level, mType < 3)
                .setText(R.id.tv_coin, mType == 2 ? "x" + item.getNumber() : String.valueOf(item.getCoin()));
        ImageView imageView = holder.getView(R.id.iv_img);
        GlideUtil.drawIcInContext(getContext(), HttpUrl.OSS_Url + item.getImg(), imageView);

        ConstraintLayout mConstraintLayout = holder.getView(R.id.mConstraintLayout);
        // The selected item gets the highlight background, and the others get 0 to clear it, so a
        // reused row does not stay highlighted.
        if (item.isSelect()) {
            mConstraintLayout.setBackgroundResource(R.drawable.pop_gift_item);
        } else {
            mConstraintLayout.setBackgroundResource(0);
        }
    }
}
