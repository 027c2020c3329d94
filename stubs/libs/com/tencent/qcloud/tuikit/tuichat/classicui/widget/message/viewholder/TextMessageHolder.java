// Stand-in for TUIChat's TextMessageHolder: shows a text message.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;

public class TextMessageHolder extends MessageContentHolder {

    private final TextView msgBodyText;

    public TextMessageHolder(View itemView) {
        super(itemView);
        msgBodyText = new TextView(itemView.getContext());
        msgBodyText.setTextSize(15);
        msgBodyText.setTextColor(Color.parseColor("#222222"));
        msgBodyText.setMaxWidth((int) (240 * itemView.getResources().getDisplayMetrics().density));
        msgContentFrame.addView(msgBodyText);
    }

    @Override
    public int getVariableLayout() {
        // Returns 0 in this stub, so nothing is inflated. TUIChat's TextMessageHolder returns its
        // content layout resource instead.
        return 0;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        msgBodyText.setText(((TextMessageBean) msg).getText());
    }
}
