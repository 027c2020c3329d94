/*
 * Binds each AaaInfo to a row with its name and a rounded image, and supports load-more paging.
 * Taps on the image reach listeners as child clicks.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.mvp.info.AaaInfo;
import com.belbedor.xinl.utils.CommonUtil;

public class AaaAda extends BaseQuickAdapter<AaaInfo, BaseViewHolder> implements LoadMoreModule {
    public AaaAda() {
        super(R.layout.aaa_item);
        addChildClickViewIds(R.id.iv_img);
    }

    @Override
    protected void convert(BaseViewHolder holder, AaaInfo info) {
        holder.setText(R.id.tv_name, info.getName());
        ImageView img = holder.getView(R.id.iv_img);
        // Rounds the image corners with a radius of 10 before anything is drawn into the view.
        CommonUtil.setBannerRound(img, 10);
        img.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_bg));
        // The item's name string is what gets handed to the avatar loader as the image source.
        GlideUtil.drawUIcInContext(getContext(), info.getName(), img);
    }
}
