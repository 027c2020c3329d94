/*
 * Provider for view type 2, multi-image posts. After the shared header binding, it shows the text
 * and a three-column image grid. Tapping a grid image rebuilds the full list of image URLs and
 * opens ImgViewPagerAct at the tapped image.
 */
package com.belbedor.xinl.mvp.view.ada.provider;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.lookimg.ImgViewPagerAct;
import com.belbedor.xinl.lookimg.LookImgInfo;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.mvp.view.ada.DynamicImgAda;
import com.belbedor.xinl.utils.DoubleClickHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicImgMoreAda extends BaseDynamicProvider {

    @Override
    public int getItemViewType() {
        // Type 2 sets this provider apart from the single-image provider (1) and the video
        // provider (3).
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic_img_more;
    }

    @Override
    public void convert(BaseViewHolder helper, DynamicInfo dynamicInfo) {
        super.convert(helper, dynamicInfo);
        TextView tv_content = helper.getView(R.id.tv_content);
        // Visibility and text are both reset, so a recycled row never shows another post's
        // content.
        if (TextUtils.isEmpty(dynamicInfo.getContent())) {
            tv_content.setVisibility(View.GONE);
            tv_content.setText(null);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(dynamicInfo.getContent());
        }
        RecyclerView img_recycler = helper.getView(R.id.imgRecyclerView);
        // A new layout manager and DynamicImgAda are created on each bind. That way the grid's
        // adapter and its click listener always capture this post's dynamicInfo, not one from an
        // earlier bind.
        img_recycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        DynamicImgAda imgAda = new DynamicImgAda();
        imgAda.setOnItemClickListener((adapter, view, position) -> {
            // A second rapid tap is dropped, so the pager activity is not started twice.
            if (DoubleClickHelper.isOnDoubleClick()) return;
            Intent mIntent = new Intent(getContext(), ImgViewPagerAct.class);
            List<LookImgInfo> lookImgInfos = new ArrayList<>();
            // Every stored path is prefixed with OSS_Url, so the pager receives full URLs in the
            // same order as the grid.
            for (String imgPath : dynamicInfo.getImgs()) {
                LookImgInfo lookImgInfo = new LookImgInfo();
                lookImgInfo.setUrl(HttpUrl.OSS_Url + imgPath);
                lookImgInfos.add(lookImgInfo);
            }
            // "page" is one-based: tapping the first image, at position 0, passes 1.
            mIntent.putExtra("page", position + 1);
            // The list is passed as Serializable, which relies on each LookImgInfo being
            // serializable for the extra to be delivered.
            mIntent.putExtra("imgs", (Serializable) lookImgInfos);
            getContext().startActivity(mIntent);
        });
        imgAda.setList(dynamicInfo.getImgs());
        img_recycler.setAdapter(imgAda);
    }
}
