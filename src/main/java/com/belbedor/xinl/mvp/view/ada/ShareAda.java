/*
 * Lists invite rewards. Each ShareInfo row shows its one-based rank, the user's avatar, and a
 * reward sentence whose money figure is colored app_bg between fixed text before and after it.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.ShareInfo;
import com.belbedor.xinl.utils.SpanStringUtils;

/**
 * 邀請碼
 */
public class ShareAda extends BaseQuickAdapter<ShareInfo, BaseViewHolder> {

    private String startStr = "奖励";
    private String endStr = "元现金";

    public ShareAda() {
        super(R.layout.item_share);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShareInfo info) {
        holder.setText(R.id.tv_index, String.valueOf(getItemPosition(info) + 1));
        TextView tvNum = holder.getView(R.id.tv_num);
        // Clearing first is needed because the next lines append, and a recycled row would
        // otherwise keep its previous text.
        tvNum.setText(null);
        tvNum.append(startStr);
        String money = info.getMoney();
        // The color span covers the whole amount, from 0 to its length, so money must be non-null.
        tvNum.append(SpanStringUtils.setTextColor(money, 0, money.length(), ContextCompat.getColor(getContext(), R.color.app_bg)));
        tvNum.append(endStr);
        ImageView ivImg = holder.getView(R.id.iv_img);
        GlideUtil.drawUIcInContext(getContext(), HttpUrl.OSS_Url + info.getUic(), ivImg);

    }
}
