/*
 * Shows users in a paged list with a name, head-verification badge, age and height summary,
 * signature and avatar. Implementing LoadMoreModule gives the adapter the library's load-more
 * support for appending pages. The chat button is registered as a child click target.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.UserInfo;

public class WhoCareAda extends BaseQuickAdapter<UserInfo, BaseViewHolder> implements LoadMoreModule {

    public WhoCareAda() {
        super(R.layout.item_who_care);
        // Registering btn_chat lets taps on that button reach an item-child click listener instead
        // of being handled as a whole-row click.
        addChildClickViewIds(R.id.btn_chat);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, UserInfo info) {
        // The badge is GONE unless isHeadAuth is exactly 1. An age or height of 0 shows the
        // withheld label: age 0 with height 170 gives the withheld-age text, then 170cm. A null or
        // empty signature falls back to a placeholder.
        baseViewHolder.setText(R.id.tv_name, info.getNick())
                .setGone(R.id.iv_auth, info.getIsHeadAuth() != 1)
                .setText(R.id.tv_age_high, (info.getAge() == 0 ? "年龄保密 | " : info.getAge() + "岁 | ") + (info.getHeight() == 0 ? "身高保密" : info.getHeight() + "cm"))
                .setText(R.id.tv_sign, TextUtils.isEmpty(info.getSign()) ? "暂无信息" : info.getSign());
        ImageView iv_img = baseViewHolder.getView(R.id.iv_img);
        GlideUtil.drawUIcInContext(getContext(), HttpUrl.OSS_Url + info.getUic(), iv_img);
    }
}
