// Stand-in for TUIChat's ImageMessageHolder: shows an image message.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

public class ImageMessageHolder extends MessageContentHolder {

    private final ImageView contentImage;

    public ImageMessageHolder(View itemView) {
        super(itemView);
        int size = (int) (140 * itemView.getResources().getDisplayMetrics().density);
        contentImage = new ImageView(itemView.getContext());
        contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        msgContentFrame.addView(contentImage, new FrameLayout.LayoutParams(size, size));
    }

    @Override
    public int getVariableLayout() {
        // Returns 0 in this stub, so nothing is inflated. TUIChat's ImageMessageHolder returns its
        // content layout resource instead.
        return 0;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        Glide.with(itemView.getContext()).load(((ImageMessageBean) msg).getPath()).into(contentImage);
    }
}
