/*
 * Shows HTML-formatted text in a centered popup whose height is capped at 60% of the screen, with
 * a confirm button that reports to a listener. Text may be supplied before or after the popup is
 * created: initContent always stores it, but renders it only once the text view exists, and
 * onCreate replays whatever was stored.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class ShareRulePop extends CenterPopupView {

    private String own = " - " + getClass().getSimpleName() + " - ";

    private TextView tv_content;
    private TextView tv_confirm;

    private String mContent;

    private PopupClickListener popupClickListener;

    public ShareRulePop(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tv_content = findViewById(R.id.tv_content);
        tv_confirm = findViewById(R.id.tv_confirm);

        // Renders content that was passed to initContent before the views existed.
        initContent(mContent);

        bindEvent();
    }

    public void initContent(String content) {
        mContent = content;

        // Before onCreate the view is still null, so the text is only stored; null content leaves
        // the layout's text unchanged.
        if (tv_content != null && mContent != null) {
            tv_content.setText(Html.fromHtml(mContent));
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share_rule;
    }

    @Override
    protected int getMaxWidth() {
        return 0;
    }

    @Override
    protected int getMaxHeight() {
        // Example: on a 2000-pixel-tall screen the popup is at most 1200 pixels tall, and longer
        // text scrolls inside tv_content.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.6f);
    }

    private void bindEvent() {
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        // The popup does not dismiss itself here; the listener decides what happens after confirm.
        tv_confirm.setOnClickListener(view -> {
            if (popupClickListener != null) {
                popupClickListener.onSubmit();
            }
        });
    }

    public void setPopupClickListener(PopupClickListener popupClickListener) {
        this.popupClickListener = popupClickListener;
    }

    public interface PopupClickListener {
        void onSubmit();
    }

}
