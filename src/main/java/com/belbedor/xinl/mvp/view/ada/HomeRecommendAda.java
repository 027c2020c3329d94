/*
 * Binds recommended users into the same item_home_recommend cells as HomeFaceAda, without
 * load-more support. The chat button is registered for child clicks.
 */
package com.belbedor.xinl.mvp.view.ada;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.utils.GlobalUtils;
import com.belbedor.xinl.widget.RoundImageView;

public class HomeRecommendAda extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    public HomeRecommendAda() {
        super(R.layout.item_home_recommend);
        addChildClickViewIds(R.id.btn_chat);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserInfo homeBean) {
        // The online label and dot drawable follow getOnline() == 1. Both views are hidden, not
        // shown, when getIs_show_online() returns 1, because setGone's flag means "gone".
        holder.setText(R.id.tv_nick, homeBean.getNick())
                .setText(R.id.tv_age, String.valueOf(homeBean.getAge()))
                .setText(R.id.tv_state, homeBean.getOnline() == 1 ? "在线" : "离线")
                .setGone(R.id.tv_state, homeBean.getIs_show_online() == 1)
                .setGone(R.id.view_state, homeBean.getIs_show_online() == 1)
                .setBackgroundResource(R.id.view_state, homeBean.getOnline() == 1 ? R.drawable.bg_line_on : R.drawable.bg_line_off)
                .setImageResource(R.id.iv_sex_bg, GlobalUtils.isGirl(homeBean.getSex()) ? R.drawable.dynamic_bg_girl : R.drawable.dynamic_bg_boy)
                .setImageResource(R.id.iv_sex, GlobalUtils.isGirl(homeBean.getSex()) ? R.drawable.dynamic_sex_girl : R.drawable.dynamic_sex_boy);
        RoundImageView rv_cover = holder.getView(R.id.iv_cover);
        GlideUtil.drawIcInContext(getContext(), HttpUrl.OSS_Url + homeBean.getUic(), rv_cover);
    }
}
