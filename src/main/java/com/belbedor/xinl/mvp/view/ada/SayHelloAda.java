/*
 * Shows a row of user avatars for UserInfo items, each loaded from OSS_Url plus the user's uic
 * into the image of item_say_hello.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.glide.GlideUtil;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.info.UserInfo;

public class SayHelloAda extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public SayHelloAda() {
        super(R.layout.item_say_hello);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserInfo item) {
        ImageView ivUic = holder.getView(R.id.iv_uic);
        // Only the avatar is bound; no name or other text is set on the row.
        GlideUtil.drawUIcInContext(getContext(), HttpUrl.OSS_Url+item.getUic(), ivUic);
    }
}
