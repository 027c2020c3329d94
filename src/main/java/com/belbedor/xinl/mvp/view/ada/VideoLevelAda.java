/*
 * Shows each video level as a selectable row with a title, a price text, a background and a marker
 * icon. A lock value of 1 chooses the "ok" background family and any other value the "no" family.
 * Within each family, the last and first flags choose the end-cap variants. Selection changes the
 * title colour and the icon but never the background.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.VideoLevelInfo;

public class VideoLevelAda extends BaseQuickAdapter<VideoLevelInfo, BaseViewHolder> {

    public VideoLevelAda() {
        super(R.layout.item_video_level);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, VideoLevelInfo videoLevelInfo) {
        // A video price of 0 collapses both prices into one free label. Any other price shows
        // video and voice per minute side by side.
        baseViewHolder.setText(R.id.tv_title, "视频等级" + videoLevelInfo.getName())
                .setTextColorRes(R.id.tv_title, videoLevelInfo.isSelect() ? R.color.app_bg : R.color.video_level_normal)
                .setText(R.id.tv_money, videoLevelInfo.getVideoPrice() == 0 ? "视频/语音免费" : "视频" + videoLevelInfo.getVideoPrice() + "金币/分，语音" + videoLevelInfo.getSoundPrice() + "金币/分");
        ConstraintLayout mConstraintLayout = baseViewHolder.getView(R.id.mConstraintLayout);
        // isLast is tested before isFirst, so an entry flagged as both, as in a one-item list,
        // gets the last-row background.
        if (videoLevelInfo.getLock() == 1) {
            if (videoLevelInfo.isLast()) {
                mConstraintLayout.setBackgroundResource(R.drawable.bg_vl_ok_last);
            } else if (videoLevelInfo.isFirst()) {
                mConstraintLayout.setBackgroundResource(R.drawable.bg_vl_ok_first);
            } else {
                mConstraintLayout.setBackgroundResource(R.drawable.bg_vl_ok);
            }
        } else {
            if (videoLevelInfo.isLast()) {
                mConstraintLayout.setBackgroundResource(R.drawable.bg_vl_no_last);
            } else if (videoLevelInfo.isFirst()) {
                mConstraintLayout.setBackgroundResource(R.drawable.bg_vl_no_first);
            } else {
                mConstraintLayout.setBackgroundResource(R.drawable.bg_vl_no);
            }
        }
        // Selection takes priority over lock state. An unselected row shows vl_no when lock is 1
        // and vl_no_lock for any other lock value, including 0.
        ImageView iv_select = baseViewHolder.getView(R.id.iv_select);
        if (videoLevelInfo.isSelect()) {
            iv_select.setImageResource(R.drawable.service_check_ok);
        } else if (videoLevelInfo.getLock() == 1) {
            iv_select.setImageResource(R.drawable.vl_no);
        } else {
            iv_select.setImageResource(R.drawable.vl_no_lock);
        }
    }
}
