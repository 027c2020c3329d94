/*
 * Shows blocked users by nickname and avatar with load-more paging. The cancel button is reported
 * as a child click.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.UserInfo;

public class BlackAda extends BaseQuickAdapter<UserInfo, BaseViewHolder> implements LoadMoreModule {

    public BlackAda() {
        super(R.layout.item_black);
        addChildClickViewIds(R.id.btn_cancel);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserInfo item) {
        holder.setText(R.id.tv_name, item.getNick());
        ImageView img = holder.getView(R.id.iv_img);
        // The avatar URL is the OSS_Url prefix followed by the user's stored uic path.
        GlideUtil.drawUIcInContext(getContext(), HttpUrl.OSS_Url + item.getUic(), img);
    }
}
