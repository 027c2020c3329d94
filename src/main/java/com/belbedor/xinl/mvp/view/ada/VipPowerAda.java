/*
 * Lists privilege entries, each with a title, a description, an optional marker, and an icon
 * loaded through GlideUtil from the item's path joined to the storage base URL.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.VipPowerInfo;

public class VipPowerAda extends BaseQuickAdapter<VipPowerInfo, BaseViewHolder> {

    public VipPowerAda() {
        super(R.layout.item_vip_power);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, VipPowerInfo info) {
        // The tips marker shows only for type 2. setVisible makes it INVISIBLE for any other type,
        // so the row keeps its width.
        baseViewHolder.setText(R.id.tv_title, info.getTitle())
                .setText(R.id.tv_content, info.getTips())
                .setVisible(R.id.iv_tips, info.getType() == 2);
        ImageView iv_img = baseViewHolder.getView(R.id.iv_img);
        // The item carries only a path. It is appended directly to HttpUrl.OSS_Url, with no
        // separator added here, before the image is loaded.
        GlideUtil.drawIcInContext(getContext(), HttpUrl.OSS_Url + info.getIcon(), iv_img);
    }
}
