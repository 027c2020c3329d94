/*
 * Binds each CustomTopBoyMessage.UserDynamicBean into the zz_item_dynamic layout. For every item
 * it toggles the video marker and the more button, rounds the cover ImageView and loads item.cover
 * into it through GlideEngine.
 */
package com.tencent.qcloud.tuikit.tuichat.zz;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.qcloud.tuicore.component.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tuicore.util.LogUtil;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomTopBoyMessage;

public class ZZDynamicAda extends BaseQuickAdapter<CustomTopBoyMessage.UserDynamicBean, BaseViewHolder> {
    public ZZDynamicAda() {
        super(R.layout.zz_item_dynamic);
        // Registering btn_more as a child-click id makes BaseQuickAdapter send taps on it to the
        // child-click listener rather than the item-click listener.
        addChildClickViewIds(R.id.btn_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomTopBoyMessage.UserDynamicBean item) {
        // Hides the video marker when type equals "1" (a picture post) and shows it otherwise; the
        // more button shows only on the item at position 5.
        helper.setGone(R.id.iv_video, TextUtils.equals(item.type, "1"))
                .setGone(R.id.btn_more, getItemPosition(item) != 5);
        ImageView image_cover = helper.getView(R.id.iv_img);
        ZZCommonUtil.setBannerRound(image_cover,6.0F);

        LogUtil.d(" - MyChatUtils - cover: " + item.cover);

        // The cover string goes to GlideEngine as is, with no check for null or empty.
        GlideEngine.loadImage(image_cover, item.cover);

    }
}
