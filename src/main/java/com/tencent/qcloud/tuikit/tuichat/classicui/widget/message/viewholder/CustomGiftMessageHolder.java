/*
 * Binds a gift chat message into a row: it pulls the image URL and gift name out of a
 * CustomGiftMessageBean, shows a fixed prefix followed by the name, and loads the image through
 * GlideEngine. Tapping the image posts a ShowGiftEvent carrying the message on the default
 * EventBus, so a subscriber elsewhere can react to it. Views come from the R.layout.zz_custom_gift
 * layout, are looked up once in the constructor, and are reused on each bind.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tuicore.component.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomGiftMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.event.ShowGiftEvent;

import org.greenrobot.eventbus.EventBus;

public class CustomGiftMessageHolder extends MessageContentHolder {

    private TextView tv_tip_left, tv_name;
    private ImageView iv_gift;

    public CustomGiftMessageHolder(View itemView) {
        super(itemView);

        iv_gift = itemView.findViewById(R.id.iv_gift);
        tv_tip_left = (TextView) itemView.findViewById(R.id.tv_tip_left);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.zz_custom_gift;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        // Clears the bubble background and disables the content frame before the gift content is
        // filled in.
        msgArea.setBackground(null);
        msgContentFrame.setEnabled(false);

        // 获取显示内容
        String giftImg = "";
        String giftName = "";
        String giftSvg = "";
        // For any other message type the three strings stay empty, so the name shows blank and an
        // empty URL goes to the image loader.
        if (msg instanceof CustomGiftMessageBean) {
            giftImg = ((CustomGiftMessageBean) msg).getGiftImg();
            giftName = ((CustomGiftMessageBean) msg).getGiftName();
            giftSvg = ((CustomGiftMessageBean) msg).getGiftSvg();
        }

        tv_tip_left.setText("赠送礼物:");
        tv_name.setText("" + giftName);

        // The gift's second asset, giftSvg, is read above but never reaches a view here; only
        // giftImg is displayed.
        GlideEngine.loadImage(iv_gift,giftImg);

        iv_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShowGiftEvent((CustomGiftMessageBean) msg));
            }
        });
    }
}
