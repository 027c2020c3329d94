/*
 * Lists users in a city grid that supports load-more paging. Each cell shows nickname, age, sex
 * images and avatar. Taps on the chat button reach the host as child clicks.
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
import com.belbedor.xinl.utils.GlobalUtils;

import org.jetbrains.annotations.NotNull;

public class HomeCityAda extends BaseQuickAdapter<UserInfo, BaseViewHolder> implements LoadMoreModule {
    public HomeCityAda() {
        super(R.layout.item_home_city);
        // Registers the chat button so taps on it go to the child-click listener rather than the
        // item-click listener.
        addChildClickViewIds(R.id.btn_chat);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, UserInfo info) {
        // GlobalUtils.isGirl picks the same sex for both the background and the icon, so the two
        // images always match.
        holder.setText(R.id.tv_name, info.getNick())
                .setText(R.id.tv_age, String.valueOf(info.getAge()))
                .setImageResource(R.id.iv_sex_bg, GlobalUtils.isGirl(info.getSex()) ? R.drawable.dynamic_bg_girl : R.drawable.dynamic_bg_boy)
                .setImageResource(R.id.iv_sex, GlobalUtils.isGirl(info.getSex()) ? R.drawable.dynamic_sex_girl : R.drawable.dynamic_sex_boy);

        ImageView iv_img = holder.getView(R.id.iv_img);
        // The avatar path from getUic is joined to the OSS base URL; drawUIcInContext is the
        // avatar loader, not drawIcInContext.
        GlideUtil.drawUIcInContext(getContext(), HttpUrl.OSS_Url + info.getUic(), iv_img);
    }
}
