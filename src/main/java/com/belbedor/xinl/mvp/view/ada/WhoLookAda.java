/*
 * Lists UserInfo entries with a name, verification badge, a time string from getLookTime, an age
 * and height summary, and an avatar. LoadMoreModule enables appending further pages.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.UserInfo;

public class WhoLookAda extends BaseQuickAdapter<UserInfo, BaseViewHolder> implements LoadMoreModule {

    public WhoLookAda() {
        super(R.layout.item_who_look);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, UserInfo info) {
        // The badge is removed for any isHeadAuth other than 1. The time string is shown exactly
        // as stored, with no formatting. A zero age or height becomes the withheld label, just as
        // in the other user list.
        baseViewHolder.setText(R.id.tv_name, info.getNick())
                .setGone(R.id.iv_auth, info.getIsHeadAuth() != 1)
                .setText(R.id.tv_time, info.getLookTime())
                .setText(R.id.tv_age_high, (info.getAge() == 0 ? "年龄保密 | " : info.getAge() + "岁 | ") + (info.getHeight() == 0 ? "身高保密" : info.getHeight() + "cm"));
        ImageView iv_img = baseViewHolder.getView(R.id.iv_img);
        // The avatar uses the same user-icon loader as the other user rows, with the relative uic
        // path prefixed by the base URL.
        GlideUtil.drawUIcInContext(getContext(), HttpUrl.OSS_Url + info.getUic(), iv_img);
    }
}
