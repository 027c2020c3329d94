/*
 * Shows the user's photos with corners rounded by 6 and a delete button registered for child
 * clicks.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.mvp.info.MyPhotoInfo;
import com.belbedor.xinl.utils.CommonUtil;

import org.jetbrains.annotations.NotNull;

public class MyPhotoAda extends BaseQuickAdapter<MyPhotoInfo, BaseViewHolder> {
    public MyPhotoAda() {
        super(R.layout.item_my_photo);
        addChildClickViewIds(R.id.iv_del);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MyPhotoInfo info) {
        ImageView iv_img = holder.getView(R.id.iv_img);
        CommonUtil.setBannerRound(iv_img, 6f);
        // The image path is passed as is, without the OSS base URL that other adapters here add.
        GlideUtil.drawIcInContext(getContext(), info.getImg(), iv_img);
    }
}
