/*
 * Shared binding for dynamic feed items across the item providers of types 1, 2 and 3. Each
 * subclass calls convert first to fill the author header, online dot, own-post controls, like and
 * comment counts, location line and first-comment preview, then binds its own content area. A post
 * counts as the viewer's own when its uid, turned into a string, equals the stored login uid. For
 * own posts, report is hidden, delete is shown and the dot uses the "on" drawable. imageScale
 * shrinks the location icon to a fixed size.
 */
package com.belbedor.xinl.mvp.view.ada.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.utils.GlobalUtils;
import com.belbedor.xinl.utils.ScreenUtil;
import com.belbedor.xinl.widget.CenterImageSpan;

public abstract class BaseDynamicProvider extends BaseItemProvider<DynamicInfo> {

    //缩放Bitmap 传入的Bitmap,缩放后的像素大小
    protected Bitmap imageScale(Bitmap bitmap, int dst_w, int dst_h) {
        // Each axis is scaled separately, so the aspect ratio is not kept. A 48x32 source with a
        // 16x16 target uses factors 1/3 and 1/2. createBitmap is called with filtering on, for
        // smoother resampling.
        int src_w = bitmap.getWidth();
        int src_h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) dst_w / src_w, (float) dst_h / src_h);
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
        return dstbmp;
    }

    /**
     * Every view is set on every bind, in both branches of each condition. This keeps state from
     * leaking between recycled holders, and subclasses rely on it by calling super first.
     */
    @Override
    public void convert(BaseViewHolder helper, DynamicInfo item) {
        GlideUtil.drawUIcInContext(getContext(), HttpUrl.OSS_Url + item.getUser().getUic(), (ImageView) helper.getView(R.id.iv_uic));
        // The dot uses the "on" drawable when the author's online flag is 1 or the post is the
        // viewer's own. The dot is removed when is_show_online equals 1. The chat text and icon
        // are visible only when the author's sex differs from the logged-in sex.
        helper.setImageResource(R.id.iv_state, (item.getUser().getOnline() == 1 || TextUtils.equals(String.valueOf(item.getUid()), UserSPUtils.getLoginUid())) ? R.drawable.bg_circle8_on : R.drawable.bg_circle8_off)
                .setGone(R.id.iv_state, item.getUser().getIs_show_online() == 1)
                .setGone(R.id.btn_report, TextUtils.equals(String.valueOf(item.getUid()), UserSPUtils.getLoginUid()))
                .setText(R.id.tv_name, item.getUser().getNick())
                .setText(R.id.tv_age, String.valueOf(item.getUser().getAge()))
                .setImageResource(R.id.iv_sex_bg, GlobalUtils.isGirl(item.getUser().getSex()) ? R.drawable.dynamic_bg_girl : R.drawable.dynamic_bg_boy)
                .setImageResource(R.id.iv_sex, GlobalUtils.isGirl(item.getUser().getSex()) ? R.drawable.dynamic_sex_girl : R.drawable.dynamic_sex_boy)
                .setText(R.id.tv_time, item.getShowTime())
                .setGone(R.id.iv_del, !TextUtils.equals(UserSPUtils.getLoginUid(), String.valueOf(item.getUid())))
                .setImageResource(R.id.iv_good, item.getIsGood() == 1 ? R.drawable.iv_good_ok : R.drawable.iv_good_no)
                .setText(R.id.tv_good_num, String.valueOf(item.getGoodNum()))
                .setText(R.id.tv_say_num, String.valueOf(item.getCommentNum()))
                .setVisible(R.id.tv_chat, item.getUser().getSex() != UserSPUtils.getLoginSex())
                .setVisible(R.id.iv_chat, item.getUser().getSex() != UserSPUtils.getLoginSex());
        TextView tv_loc = helper.getView(R.id.tv_loc);
        // The location text is built with append, so it must be cleared first. Otherwise a
        // recycled view would pile up addresses from earlier items.
        tv_loc.setText(null);
        if (TextUtils.isEmpty(item.getAddress())) {
            tv_loc.setVisibility(View.GONE);
        } else {
            // The icon is decoded and scaled to 16dp square on every bind of an item that has an
            // address.
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_loc);
            CenterImageSpan centerImageSpan = new CenterImageSpan(getContext(), imageScale(bitmap, ScreenUtil.dip2px(getContext(), 16), ScreenUtil.dip2px(getContext(), 16)));
            SpannableString spannableString = new SpannableString(item.getAddress());
            // The span covers the whole address string, so those characters are drawn as a single
            // icon. The readable address is then appended after a space: address "A" gives the
            // icon followed by " A".
            spannableString.setSpan(centerImageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_loc.append(spannableString);
            tv_loc.append(" " + item.getAddress());
            tv_loc.setVisibility(View.VISIBLE);
        }
        Layer layer_comment = helper.getView(R.id.layer_comment);
        // A null comment result, a null data list and an empty list all hide the preview and clear
        // its text. Otherwise only the first comment is shown, as nick, ": ", then the content.
        if (item.getComment_res() == null || item.getComment_res().getData() == null || item.getComment_res().getData().size() == 0) {
            layer_comment.setVisibility(View.GONE);
            helper.setText(R.id.tv_comment, null);
        } else {
            helper.setText(R.id.tv_comment, item.getComment_res().getData().get(0).getNick() + ": " + item.getComment_res().getData().get(0).getCommentContent());
            layer_comment.setVisibility(View.VISIBLE);
        }
    }
}
