/*
 * Shows the image slots of a post being composed. An item flagged empty shows only the add icon;
 * any other item shows its image, rounded by 10, with a delete button registered for child clicks.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.SelectImgInfo;
import com.belbedor.xinl.utils.CommonUtil;

import org.jetbrains.annotations.NotNull;

public class PublishImgAda extends BaseQuickAdapter<SelectImgInfo, BaseViewHolder> {
    public PublishImgAda() {
        super(R.layout.item_publish_img);
        addChildClickViewIds(R.id.iv_del);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SelectImgInfo selectImgInfo) {
        ImageView iv_add = holder.getView(R.id.iv_add);
        ImageView iv_img = holder.getView(R.id.iv_img);
        ImageView iv_del = holder.getView(R.id.iv_del);
        CommonUtil.setBannerRound(iv_img, 10f);

        if (selectImgInfo.empty) {
            //empty item
            iv_add.setVisibility(View.VISIBLE);
            iv_img.setVisibility(View.GONE);
            iv_del.setVisibility(View.GONE);
            // Clears any background left on the reused image view.
            iv_img.setBackgroundResource(0);
        } else {
            //load data
            iv_add.setVisibility(View.GONE);
            iv_img.setVisibility(View.VISIBLE);
            iv_del.setVisibility(View.VISIBLE);

            // A non-empty local path takes priority; only when imgPath is empty is the img field
            // loaded.
            if (TextUtils.isEmpty(selectImgInfo.imgPath)) {
                //load image
                Glide.with(getContext()).load(selectImgInfo.img).into(iv_img);
            } else {
                //load path
                Glide.with(getContext()).load(selectImgInfo.imgPath).into(iv_img);
            }
        }
    }
}
