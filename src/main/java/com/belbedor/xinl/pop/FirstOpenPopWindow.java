/*
 * First-launch notice popup that shows a message with two inline links and reports agree or
 * decline to a listener as onSubmit(true) or onSubmit(false). The constructor inflates the layout,
 * and the library then calls onViewCreated, which looks up the views, builds the styled text and
 * wires the buttons. Neither button handler dismisses the popup. Each link opens CommonWebAct with
 * a title string and a URL from HttpUrl. Showing and dismissing both use a 300 ms scale animation
 * from the centre.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belbedor.xinl.R;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.view.act.CommonWebAct;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class FirstOpenPopWindow extends BasePopupWindow {
    private String own = " - " + this.getClass().getSimpleName() + " - ";
    private TextView tv_content;
    private TextView tv_confirm;
    private TextView tv_cancel;

    public interface SubmitClickListener {
        void onSubmit(boolean temp);
    }

    private SubmitClickListener submitClickListener;

    public FirstOpenPopWindow(Context context) {
        super(context);
        // BasePopup 3.x takes the content view through setContentView, which then calls onViewCreated.
        setContentView(onCreateContentView());
    }

    /**
     * Inflates R.layout.pop_first_open through the library's createPopupById. Each call returns a
     * new view, and within this class it is called only once, from the constructor.
     */
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_first_open);
    }

    @Override
    public void onViewCreated(View contentView) {
        tv_content = findViewById(R.id.tv_content);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_cancel = findViewById(R.id.tv_cancel);

        initTvClick();

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitClickListener != null) {
                    submitClickListener.onSubmit(true);
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitClickListener != null) {
                    submitClickListener.onSubmit(false);
                }
            }
        });
    }

    private void initTvClick() {
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // A transparent highlight keeps a tapped link from showing a coloured selection
        // background.
        tv_content.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));

        String content1 = getContext().getString(R.string.user_msg_content);
        SpannableString contentSpan = new SpannableString(content1);
        contentSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_color_top)),
                0, content1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText starts the content with the coloured message, and everything after is appended.
        // The final text is the message, user_msg_all, the service link, user_msg_and, the privacy
        // link, then a full stop.
        tv_content.setText(contentSpan);

        String servicePol1 = getContext().getString(R.string.user_msg_service);
        SpannableString serviceSpan = new SpannableString(servicePol1);
        // The clickable span covers the whole string, from 0 to its length, so any tap on the
        // service text opens the service page.
        serviceSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                CommonWebAct.toThis(getContext(),
                        getContext().getString(R.string.title_name_service),
                        HttpUrl.H5_Url_Service1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Overrides the default link look with the app_bg colour and no underline.
                ds.setColor(ContextCompat.getColor(getContext(), R.color.app_bg));
                ds.setUnderlineText(false);
            }
        }, 0, serviceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String servicePol2 = getContext().getString(R.string.user_msg_private);
        SpannableString serviceSpan2 = new SpannableString(servicePol2);
        // Same pattern as the service link, but for the privacy title and HttpUrl.H5_Url_Service2.
        serviceSpan2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                CommonWebAct.toThis(getContext(),
                        getContext().getString(R.string.title_name_private),
                        HttpUrl.H5_Url_Service2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.app_bg));
                ds.setUnderlineText(false);
            }
        }, 0, serviceSpan2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_content.append(getContext().getString(R.string.user_msg_all));
        tv_content.append(serviceSpan);
        tv_content.append(getContext().getString(R.string.user_msg_and));
        tv_content.append(serviceSpan2);
        tv_content.append("。");
        // Set last, replacing the ScrollingMovementMethod from the top of the method.
        // LinkMovementMethod is what routes taps to the ClickableSpans, and as a
        // ScrollingMovementMethod subclass it keeps scrolling.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
    }

    @Override
    public void showPopupWindow(View v) {
        super.showPopupWindow(v);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Scales from the centre over 300 ms, and the dismiss animation below mirrors it.
        return AnimationHelper.asAnimation()
                .withScale(ScaleConfig.CENTER.duration(300))
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(ScaleConfig.CENTER.duration(300))
                .toDismiss();
    }

    public void setSubmitClickListener(SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
