/*
 * Shows each level entry with its title, content text and an icon loaded from the OSS base URL
 * joined with the icon path.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.LevelInfo;

import org.jetbrains.annotations.NotNull;

public class LevelAda extends BaseQuickAdapter<LevelInfo, BaseViewHolder> {
    public LevelAda() {
        super(R.layout.item_level);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, LevelInfo info) {
        holder.setText(R.id.tv_title, info.getTitle())
                .setText(R.id.tv_content, info.getContent());

        ImageView iv_img = holder.getView(R.id.iv_img);
        GlideUtil.drawIcInContext(getContext(), HttpUrl.OSS_Url + info.getIcon(), iv_img);
    }
}
