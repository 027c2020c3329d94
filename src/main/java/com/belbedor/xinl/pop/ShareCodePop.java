/*
 * Center popup showing a text block, at most 60% of screen height, with a confirm button reported
 * to a listener. Content passed to initContent is stored and applied in onCreate if the view was
 * not ready yet. The text is set as plain text, not parsed as HTML, and the popup does not dismiss
 * itself on confirm.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class ShareCodePop extends CenterPopupView {
    private String own = " - "+this.getClass().getSimpleName()+" - ";
    private TextView tv_confirm;
    private TextView tv_content;

    private String mContent;

    public ShareCodePop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share_code;
    }

    @Override
    protected int getMaxWidth() {
        return 0;
    }

    @Override
    protected int getMaxHeight() {
        // Truncates, e.g. 60% of 1600 px is 960 px.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.6f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_content = findViewById(R.id.tv_content);
        tv_confirm = findViewById(R.id.tv_confirm);
        // Applies content set before the view existed.
        initContent(mContent);
        bindEvent();

    }

    public void initContent(String content){
        this.mContent = content;
        if (tv_content !=null) {
            // Set as given, so any markup shows as literal characters.
            tv_content.setText(content);
        }
    }

    private void bindEvent() {

        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());	//允许文字滚动
        // This replaces the scrolling method set above; LinkMovementMethod still scrolls since it
        // extends ScrollingMovementMethod.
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
