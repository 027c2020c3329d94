/*
 * Shows users with nickname, age, online label, sex icons and avatar, and supports load-more
 * paging. The video button is reported as a child click.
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

public class ChatDearAda extends BaseQuickAdapter<UserInfo, BaseViewHolder> implements LoadMoreModule {

    public ChatDearAda() {
        super(R.layout.item_dear);
        addChildClickViewIds(R.id.btn_video);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserInfo item) {
        // Age is turned into text through String.valueOf, because a bare int would be read as a
        // resource id. The online label is hidden when is_show_online equals 1. The online flag
        // picks the label's text and its background. GlobalUtils.isGirl picks both sex images, so
        // the two always agree.
        holder.setText(R.id.tv_name, item.getNick())
                .setText(R.id.tv_age, String.valueOf(item.getAge()))
                .setText(R.id.tv_state, item.getOnline() == 1 ? "在线" : "离线")
                .setGone(R.id.tv_state, item.getIs_show_online() == 1)
                .setBackgroundResource(R.id.tv_state, item.getOnline() == 1 ? R.drawable.bg_line_on : R.drawable.bg_line_off)
                .setImageResource(R.id.iv_sex_bg, GlobalUtils.isGirl(item.getSex()) ? R.drawable.dynamic_bg_girl : R.drawable.dynamic_bg_boy)
                .setImageResource(R.id.iv_sex, GlobalUtils.isGirl(item.getSex()) ? R.drawable.dynamic_sex_girl : R.drawable.dynamic_sex_boy);
        ImageView img = holder.getView(R.id.iv_img);
        // The avatar is loaded from the OSS_Url prefix plus the uic path.
        GlideUtil.drawUIcInContext(getContext(), HttpUrl.OSS_Url + item.getUic(), img);
    }
}
