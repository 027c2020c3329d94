/*
 * Binds followed users for a load-more list, showing avatar, verification badge, online status,
 * age and height, and signature. The avatar and chat button are registered for child clicks.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.UserInfo;

import org.jetbrains.annotations.NotNull;

public class MyCareAda extends BaseQuickAdapter<UserInfo, BaseViewHolder> implements LoadMoreModule {
    public MyCareAda() {
        super(R.layout.item_my_care);
        addChildClickViewIds(R.id.iv_img, R.id.btn_chat);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, UserInfo info) {
        // The badge is hidden unless getIsHeadAuth() is 1. The status text is hidden when
        // getIs_show_online() is 1. Age and height are joined, so 25 and 170 give "25岁 | 170cm".
        holder.setText(R.id.tv_name, info.getNick())
                .setGone(R.id.iv_auth, info.getIsHeadAuth() != 1)
                .setText(R.id.tv_state, info.getOnline() == 1 ? "在线" : "离线")
                .setGone(R.id.tv_state, info.getIs_show_online() == 1)
                .setBackgroundResource(R.id.tv_state, info.getOnline() == 1 ? R.drawable.bg_line_on : R.drawable.bg_line_off)
                .setText(R.id.tv_age_high, info.getAge() + "岁 | " + info.getHeight() + "cm")
                .setText(R.id.tv_sign, info.getSign());

        ImageView iv_img = holder.getView(R.id.iv_img);
        GlideUtil.drawUIcInContext(getContext(), HttpUrl.OSS_Url + info.getUic(), iv_img);
    }
}
