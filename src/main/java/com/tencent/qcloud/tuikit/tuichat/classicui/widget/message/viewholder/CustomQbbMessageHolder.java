/*
 * Binds a request-style custom message. The constructor looks up three tip views and a button, and
 * reads the logged-in user's sex from ZZSPUtil once. Each bind picks one of two wordings from that
 * value, fills in the coin amount from a CustomQbbMessageBean, and wires the button to post a
 * QbbEvent carrying the message on the default EventBus.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuicore.util.LogUtil;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomQbbMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.event.QbbEvent;
import com.tencent.qcloud.tuikit.tuichat.zz.ZZSPUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义消息
 */
public class CustomQbbMessageHolder extends MessageBaseHolder {

    private TextView tip_bb1, tip_bb2, tip_bb3;
    private View btn_qbb;
    /**
     * Read only once at construction, so a holder keeps this value even if the stored one changes
     * later.
     */
    private int LoginSex;

    public CustomQbbMessageHolder(View itemView) {
        super(itemView);

        tip_bb1 = (TextView) itemView.findViewById(R.id.tip_bb1);
        tip_bb2 = (TextView) itemView.findViewById(R.id.tip_bb2);
        tip_bb3 = (TextView) itemView.findViewById(R.id.tip_bb3);
        btn_qbb = (View) itemView.findViewById(R.id.btn_qbb);
        LoginSex = ZZSPUtil.getInt("uSex");
        LogUtil.d("IMMsg_loginUid: " + LoginSex);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.zz_custom_qbb;
    }

    @Override
    public void layoutViews(final TUIMessageBean msg, final int position) {
        msgContentFrame.setEnabled(false);

        // 获取显示内容
        String coin = "";
        // For any other message type coin stays empty, and the reward line shows no number.
        if (msg instanceof CustomQbbMessageBean) {
            coin = ((CustomQbbMessageBean) msg).getCoin();
        }

        // Value 1 shows the invitation wording and hides the third tip. Any other value shows the
        // reward line and reveals the third tip; for example, coin "50" gives 您可获50钻石.
        if (LoginSex == 1) {
            tip_bb1.setText("对方发起求表白邀请啦");
            tip_bb2.setText("立即查看");
            tip_bb3.setVisibility(View.GONE);

        } else {
            tip_bb1.setText("如对方表白成功");
            tip_bb2.setText("您可获" + coin + "钻石");
            tip_bb3.setVisibility(View.VISIBLE);
        }

        // The listener is set again on each bind, so a recycled holder posts the event for the
        // message it currently shows.
        btn_qbb.setOnClickListener(view -> EventBus.getDefault().post(new QbbEvent((CustomQbbMessageBean) msg)));
    }
}
