/*
 * Binds RankShInfo rows to item_rank_sh_uc the same way RankShAda does: nickname, temperature in
 * ℃, avatar, and a medal for the top three. Unlike RankShAda, it attaches no load-more paging.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.RankShInfo;

/**
 * 个人中心 -> 热度详情
 */
public class RankShUCAda extends BaseQuickAdapter<RankShInfo, BaseViewHolder> {

    public RankShUCAda() {
        super(R.layout.item_rank_sh_uc);
    }

    @Override
    protected void convert(BaseViewHolder holder, RankShInfo info) {
        holder.setText(R.id.tv_name, info.getUser().getNick())
                .setText(R.id.tv_num, info.getTemperature() + "℃");
        ImageView ivIndex = holder.getView(R.id.iv_index);
        // getItemPosition returns -1 for an item not in the data, which gives 0 here, and the
        // range check then sends it to the hidden branch.
        int index = getItemPosition(info) + 1;
        // Only ranks 1 to 3 get a medal; rank 4 and beyond hide the icon.
        if (index > 0 && index < 4) {
            ivIndex.setVisibility(View.VISIBLE);
            int res;
            if (index == 1) {
                res = R.drawable.rank_sh1;
            } else if (index == 2) {
                res = R.drawable.rank_sh2;
            } else {
                res = R.drawable.rank_sh3;
            }
            ivIndex.setImageResource(res);
        } else {
            // Clearing the image as well as hiding it stops a recycled top-three view from showing
            // a stale medal.
            ivIndex.setVisibility(View.INVISIBLE);
            ivIndex.setImageResource(0);
        }
        ImageView ivImg = holder.getView(R.id.iv_img);
        GlideUtil.drawUIcInContext(getContext(), HttpUrl.OSS_Url + info.getUser().getUic(), ivImg);
    }
}
