/*
 * Banner adapter for the zhpan banner view that inflates R.layout.banner_image for each page. It
 * loads the BannerInfo image URL into that page's ImageView with Glide, center-cropped, and
 * optionally rounds the view first.
 */
package com.belbedor.xinl.banner;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belbedor.xinl.R;
import com.belbedor.xinl.utils.CommonUtil;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class BannerAda extends BaseBannerAdapter<BannerInfo> {

    private String own = " - BannerAda - ";
    /**
     * Set once in the constructor; when true, every bound page gets CommonUtil.setBannerRound with
     * 12.
     */
    private boolean round;

    public BannerAda(boolean round){
        this.round = round;
    }
    @Override
    protected void bindData(BaseViewHolder<BannerInfo> holder, BannerInfo data, int pos, int pageSize) {
        ImageView iv = holder.findViewById(R.id.image);
        if (round){
            CommonUtil.setBannerRound(iv,12);
        }
        // Both listener callbacks return false, so Glide still does its normal success and failure
        // handling and the listener changes nothing.
        Glide.with(holder.itemView.getContext())
                .asBitmap()
                .load(data.getImg())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .centerCrop()
                .into(iv);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Returns the same layout for every viewType; it must contain the R.id.image view that
        // bindData looks up.
        return R.layout.banner_image;
    }
}
