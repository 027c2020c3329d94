/*
 * Fills a pageable ranking list: each RankShInfo row shows the user's nickname, the temperature
 * with a Celsius suffix, the avatar, and a medal image for ranks one to three. Paging comes from
 * the base adapter through LoadMoreModule.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.RankShInfo;

public class RankShAda extends BaseQuickAdapter<RankShInfo, BaseViewHolder> implements LoadMoreModule {

    public RankShAda() {
        super(R.layout.item_rank_sh);
    }

    @Override
    protected void convert(BaseViewHolder holder, RankShInfo info) {
        holder.setText(R.id.tv_name, info.getUser().getNick())
                .setText(R.id.tv_num, info.getTemperature() + "℃");
        ImageView ivIndex = holder.getView(R.id.iv_index);
        // The zero-based list position plus one gives the shown rank, so position 0 becomes rank
        // 1.
        int index = getItemPosition(info) + 1;
        if (index > 0 && index < 4) {
            ivIndex.setVisibility(View.VISIBLE);
            int res;
            if (index == 1){
                res = R.drawable.rank_sh1;
            } else if (index == 2){
                res = R.drawable.rank_sh2;
            } else {
                res = R.drawable.rank_sh3;
            }
            ivIndex.setImageResource(res);
        } else {
            // Rows are recycled, so a row that once held a medal must be hidden and cleared here.
            // INVISIBLE keeps the icon's space.
            ivIndex.setVisibility(View.INVISIBLE);
            ivIndex.setImageResource(0);
        }
        ImageView ivImg = holder.getView(R.id.iv_img);
        // The avatar URL is OSS_Url followed directly by the user's uic.
        GlideUtil.drawUIcInContext(getContext(), HttpUrl.OSS_Url+info.getUser().getUic(), ivImg);

    }
}
