/*
 * Binds a gift-request custom message. The constructor looks up three tip views and a button, and
 * reads the logged-in user's sex from ZZSPUtil once. Each bind picks one of two wordings from that
 * value, inserts the intimacy amount taken from a CustomQlwMessageBean, and wires the button to
 * post a QlwEvent carrying the message on the default EventBus.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuicore.util.LogUtil;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomQlwMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.event.QlwEvent;
import com.tencent.qcloud.tuikit.tuichat.zz.ZZSPUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义消息
 */
public class CustomQlwMessageHolder extends MessageBaseHolder {

    private TextView tip_bb1, tip_bb2, tip_bb3;
    private View btn_qlw;
    /**
     * Read only once at construction, so a holder keeps this value even if the stored one changes
     * later.
     */
    private int LoginSex;

    public CustomQlwMessageHolder(View itemView) {
        super(itemView);

        tip_bb1 = (TextView) itemView.findViewById(R.id.tip_bb1);
        tip_bb2 = (TextView) itemView.findViewById(R.id.tip_bb2);
        tip_bb3 = (TextView) itemView.findViewById(R.id.tip_bb3);
        btn_qlw = (View) itemView.findViewById(R.id.btn_qlw);
        LoginSex = ZZSPUtil.getInt("uSex");
        LogUtil.d("IMMsg_loginUid: " + LoginSex);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.zz_custom_qlw;
    }

    @Override
    public void layoutViews(final TUIMessageBean msg, final int position) {
        msgContentFrame.setEnabled(false);

        // 获取显示内容
        String giftQm = "";
        if (msg instanceof CustomQlwMessageBean) {
            CustomQlwMessageBean bean = (CustomQlwMessageBean) msg;
            bean.getGiftId();
            bean.getGiftName();
            bean.getGiftCoin();
            bean.getGiftImg();
            bean.getGiftSvg();
            // Of the bean's fields, only the intimacy amount feeds the views here.
            giftQm = bean.getGiftQm();
        }

        // Value 1 shows the invitation wording and hides the third tip. Any other value shows the
        // reward line and reveals the third tip; for example, giftQm "10" gives 互相增加10亲密度.
        if (LoginSex == 1) {
            tip_bb1.setText("对方发起求礼物邀请啦");
            tip_bb2.setText("立即查看");
            tip_bb3.setVisibility(View.GONE);

        } else {
            tip_bb1.setText("如对方成功送礼");
            tip_bb2.setText("互相增加" + giftQm + "亲密度");
            tip_bb3.setVisibility(View.VISIBLE);
        }

        // Re-set on every bind, so a recycled holder always posts the message it currently
        // displays.
        btn_qlw.setOnClickListener(view -> EventBus.getDefault().post(new QlwEvent((CustomQlwMessageBean) msg)));
    }
}
