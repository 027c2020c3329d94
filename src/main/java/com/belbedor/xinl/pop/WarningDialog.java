/*
 * Dialog with a title, scrollable text and two buttons; the four strings are fixed at construction
 * and applied in onCreate. The window is 80% of the screen wide, and the optional listener hears
 * which button closed it.
 */
package com.belbedor.xinl.pop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.utils.ScreenUtil;
import com.tencent.qcloud.tuicore.util.LogUtil;

/**
 * 版本更新提示框: 标题、更新内容、取消和确认两个按钮.
 * 只能通过按钮关闭(返回键和点外部无效), 点哪个按钮都先关闭再交给监听.
 */
public class WarningDialog extends Dialog {
    private String own = " - " + this.getClass().getSimpleName() + " - ";

    private final String mContent;
    private final String mCancelText;
    private final String mOkText;
    private final String mTitle;

    /**
     * Optional; when it is null the buttons only close the dialog. It is read at click time, so
     * setClicklistener works before or after show.
     */
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doCancel();

        void doConfirm();
    }

    public WarningDialog(Context context, String content, String cancelText, String okText, String title) {
        super(context);
        mContent = content;
        mCancelText = cancelText;
        mOkText = okText;
        mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can't be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_show);
        setCancelable(false);
        Window window = getWindow();
        // The transparent window background means only the inflated layout draws. For example, a
        // screen 1080 px wide gives an 864 px window.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (ScreenUtil.getScreenWidth(getContext()) * 0.8f),
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_content = findViewById(R.id.tv_content);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_confirm = findViewById(R.id.tv_confirm);
        tv_title.setText(mTitle);
        tv_content.setText(mContent);
        // Lets the content text scroll inside its own bounds when it is taller than the view
        // allows.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_cancel.setText(mCancelText);
        tv_confirm.setText(mOkText);

        tv_cancel.setOnClickListener(v -> {
            LogUtil.d(own + "cancel");
            dismiss();
            if (clickListenerInterface != null) {
                clickListenerInterface.doCancel();
            }
        });
        tv_confirm.setOnClickListener(v -> {
            LogUtil.d(own + "confirm");
            dismiss();
            if (clickListenerInterface != null) {
                clickListenerInterface.doConfirm();
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
