/*
 * Provider for view type 1, single-image posts. It runs the shared header binding, then shows the
 * text and the first image path in a view with corner radius 10.
 */
package com.belbedor.xinl.mvp.view.ada.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.utils.CommonUtil;

public class DynamicImgOneAda extends BaseDynamicProvider {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic_img_one;
    }

    @Override
    public void convert(BaseViewHolder helper, DynamicInfo dynamicInfo) {
        super.convert(helper, dynamicInfo);
        TextView tv_content = helper.getView(R.id.tv_content);
        // Visibility and text are both reset, so a recycled row never keeps another post's
        // content.
        if (TextUtils.isEmpty(dynamicInfo.getContent())) {
            tv_content.setVisibility(View.GONE);
            tv_content.setText(null);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(dynamicInfo.getContent());
        }
        ImageView img_one = helper.getView(R.id.img_one);
        CommonUtil.setBannerRound(img_one, 10);
        // A null or empty image list clears the drawable with resource 0 and hides the view, so no
        // stale picture remains. Otherwise only index 0 is loaded, and any further paths are
        // ignored.
        if (dynamicInfo.getImgs() == null || dynamicInfo.getImgs().size() == 0) {
            img_one.setImageResource(0);
            img_one.setVisibility(View.GONE);
        } else {
            GlideUtil.drawIcInContext(getContext(), HttpUrl.OSS_Url + dynamicInfo.getImgs().get(0), img_one);
            img_one.setVisibility(View.VISIBLE);
        }
    }
}
