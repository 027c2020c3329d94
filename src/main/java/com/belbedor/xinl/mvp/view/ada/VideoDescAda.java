/*
 * Renders VideoLevelInfo entries as striped description rows, each with a level name, its tips and
 * a video and voice price line. The stripe colour alternates with the item's position in the
 * adapter data. Only the last entry gets rounded corners, so the whole stack reads as one block.
 */
package com.belbedor.xinl.mvp.view.ada;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.VideoLevelInfo;
import com.belbedor.xinl.utils.CommonUtil;

public class VideoDescAda extends BaseQuickAdapter<VideoLevelInfo, BaseViewHolder> {

    public VideoDescAda() {
        super(R.layout.item_video_desc);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, VideoLevelInfo videoLevelInfo) {
        // A video price of 0 makes the line read as free and ignores the voice price. Otherwise
        // both prices are shown: video 20 with voice 10 renders both numbers per minute. The price
        // colour marks the first entry apart from the rest.
        baseViewHolder.setText(R.id.desc_left, videoLevelInfo.getName())
                .setText(R.id.tv_title, videoLevelInfo.getTips())
                .setText(R.id.tv_money, videoLevelInfo.getVideoPrice() == 0 ? "视频/语音免费" : "可解锁视频" + videoLevelInfo.getVideoPrice() + "金币/分，语音" + videoLevelInfo.getSoundPrice() + "金币/分")
                .setTextColorRes(R.id.tv_money, videoLevelInfo.isFirst() ? R.color.line_on : R.color.app_bg);
        ConstraintLayout mConstraintLayout = baseViewHolder.getView(R.id.mConstraintLayout);
        // getItemPosition looks the item up in the adapter data. Index 0, 2, 4 and so on takes the
        // grey stripe, and 1, 3, 5 the red one.
        mConstraintLayout.setBackgroundResource(getItemPosition(videoLevelInfo) % 2 == 0 ? R.drawable.bg_videotip_hui_item : R.drawable.bg_videotip_hong_item);
        // The radius is 10 only for the last entry and 0 for every other row. Setting 0 explicitly
        // also clears the rounding on a recycled view that was previously bound to the last item.
        CommonUtil.setBannerRound(mConstraintLayout, videoLevelInfo.isLast() ? 10 : 0);
    }
}
