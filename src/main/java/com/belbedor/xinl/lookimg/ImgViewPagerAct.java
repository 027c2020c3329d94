/*
 * Full-screen image browser. onCreate reads the image list and the start page from the intent. A
 * ViewPager adapter then inflates one page per image on demand, loads it with Glide and removes
 * the view when the pager discards that page.
 */
package com.belbedor.xinl.lookimg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belbedor.xinl.R;
import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

/**
 * 看大图：extra "imgs"（List<LookImgInfo>，完整地址）左右滑动查看，
 * extra "page" 是从 1 开始的页码，打开时停在该页；点击图片关闭.
 */
public class ImgViewPagerAct extends AppCompatActivity {
    private String own = " - ImgViewPagerAct - ";
    private List<LookImgInfo> mImgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager_img);
        // Precondition: the imgs extra must be set, because mImgs.size() is read right away.
        mImgs = (List<LookImgInfo>) getIntent().getSerializableExtra("imgs");
        int page = getIntent().getIntExtra("page", 1);
        LogUtil.d(own + "page：" + page + " size：" + mImgs.size());
        ViewPager horizontal_pager = findViewById(R.id.horizontal_pager);
        horizontal_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImgs.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key object, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.pager_image_item, container, false);
                ImageView iv_image = view.findViewById(R.id.iv_image);
                Glide.with(ImgViewPagerAct.this).load(mImgs.get(position).getUrl()).into(iv_image);
                // Tapping anywhere on a page closes the viewer.
                view.setOnClickListener(v -> finish());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Converts the one-based page to the pager's zero-based index: page 3 opens the third
        // image at item 2, and the default page 1 opens item 0.
        horizontal_pager.setCurrentItem(page - 1);
    }
}
