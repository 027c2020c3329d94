/*
 * Center popup that renders a content string as HTML in a scrollable, link-clickable text view,
 * capped at 60% of screen height, and reports its confirm button to a listener. Content may be
 * given before or after the popup is built: initContent keeps the string and onCreate applies it
 * again once the views exist. The popup does not dismiss itself on confirm; that is left to the
 * listener.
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

public class HowPop extends CenterPopupView {
    private String own = " - "+this.getClass().getSimpleName()+" - ";
    private TextView tv_confirm;
    private TextView tv_content;

    private String mContent;

    public HowPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_how;
    }

    @Override
    protected int getMaxWidth() {
        return 0;
    }

    @Override
    protected int getMaxHeight() {
        // Truncates to int, e.g. a 2000 px tall screen gives a 1200 px cap.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.6f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_content = findViewById(R.id.tv_content);
        tv_confirm = findViewById(R.id.tv_confirm);
        // Applies any content passed to initContent before onCreate, when tv_content was still
        // null.
        initContent(mContent);
        bindEvent();

    }

    public void initContent(String content){
        this.mContent = content;
        if (tv_content !=null) {
            // Parsed as HTML so markup tags shape the text and anchors become spans that the link
            // movement method can open.
            tv_content.setText(Html.fromHtml(content));
        }
    }

    private void bindEvent() {

        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());	//允许文字滚动
        // Only the last movement method is kept; LinkMovementMethod extends
        // ScrollingMovementMethod, so the text still scrolls.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());      //允许点击链接事件

        tv_confirm.setOnClickListener(v->{
            if (popupClickListener !=null){
                popupClickListener.onSubmit();
            }
        });
    }

    private PopupClickListener popupClickListener;
    public void setPopupClickListener(PopupClickListener popupClickListener){
        this.popupClickListener = popupClickListener;
    }

    public interface PopupClickListener{
        void onSubmit();
    }


}
