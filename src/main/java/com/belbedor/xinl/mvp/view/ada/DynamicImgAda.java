/*
 * Shows one rounded image for each path string in a post's image list.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.utils.CommonUtil;

public class DynamicImgAda extends BaseQuickAdapter<String, BaseViewHolder> {
    public DynamicImgAda() {
        super(R.layout.item_dynamic_img);
    }

    @Override
    protected void convert(BaseViewHolder h, String item) {
        ImageView img = h.getView(R.id.iv_img_item);
        CommonUtil.setBannerRound(img, 10);
        // Each item is a relative path joined onto the OSS_Url prefix.
        GlideUtil.drawIcInContext(getContext(), HttpUrl.OSS_Url + item, img);
    }
}
