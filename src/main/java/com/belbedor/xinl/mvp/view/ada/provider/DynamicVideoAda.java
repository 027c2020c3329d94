/*
 * Provider for view type 3, video posts. After the shared header binding, it shows the text and a
 * cover image taken from the stored video path, with corner radius 10.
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

public class DynamicVideoAda extends BaseDynamicProvider {

    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic_video;
    }

    @Override
    public void convert(BaseViewHolder helper, DynamicInfo dynamicInfo) {
        super.convert(helper, dynamicInfo);
        TextView tv_content = helper.getView(R.id.tv_content);
        // Visibility and text are both reset, so recycled rows never show another post's text.
        if (TextUtils.isEmpty(dynamicInfo.getContent())) {
            tv_content.setVisibility(View.GONE);
            tv_content.setText(null);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(dynamicInfo.getContent());
        }
        ImageView img_video = helper.getView(R.id.img_video);
        CommonUtil.setBannerRound(img_video, 10);
        // A null or empty cover path clears the drawable with resource 0 and hides the view.
        // Otherwise the cover is loaded and the view is shown.
        if (TextUtils.isEmpty(dynamicInfo.getVideoCover())) {
            img_video.setImageResource(0);
            img_video.setVisibility(View.GONE);
        } else {
            // The query string asks the storage service's video processing to return a JPEG
            // snapshot frame, at the time, width, height and mode given in the parameters, instead
            // of the video file itself.
            GlideUtil.drawIcInContext(getContext(), HttpUrl.OSS_Url + dynamicInfo.getVideoCover() + "?x-oss-process=video/snapshot,t_1000,f_jpg,w_375,h_667,m_fast", img_video);
            img_video.setVisibility(View.VISIBLE);
        }
    }
}
