/*
 * Drives an image picker list. An item flagged empty shows the add button; any other item shows
 * its picture, rounded, with a delete button. Taps on the delete icon reach the host through the
 * base adapter's child-click listener.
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

/**
 * 上传图片
 */
public class ReportImgAda extends BaseQuickAdapter<SelectImgInfo, BaseViewHolder> {

    public ReportImgAda() {
        super(R.layout.item_report_img);
        // Registering iv_del lets the child-click listener receive delete taps from each row.
        addChildClickViewIds(R.id.iv_del);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectImgInfo item) {
        ImageView ivAdd = helper.getView(R.id.iv_add);
        ImageView ivImg = helper.getView(R.id.iv_img);
        ImageView ivDel = helper.getView(R.id.iv_del);

        CommonUtil.setBannerRound(ivImg, 10);

        if (item.empty) {
            ivAdd.setVisibility(View.VISIBLE);
            ivImg.setVisibility(View.GONE);
            ivDel.setVisibility(View.GONE);

            // Clears any background left on a recycled image view.
            ivImg.setBackgroundResource(0);
        } else {
            ivAdd.setVisibility(View.INVISIBLE);
            ivImg.setVisibility(View.VISIBLE);
            ivDel.setVisibility(View.VISIBLE);
            // A non-empty local path wins; otherwise the img field is loaded, whatever type it
            // holds.
            if (TextUtils.isEmpty(item.imgPath)) {
                Glide.with(getContext()).load(item.img).into(ivImg);
            } else {
                Glide.with(getContext()).load(item.imgPath).into(ivImg);
            }
        }
    }
}
