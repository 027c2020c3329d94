/*
 * Bottom sheet for answering a question held in a BianAskInfo. It shows the info's title and
 * prefilled content, lets the user edit the answer, and passes the info plus the trimmed reply to
 * a listener. initData may run before the view exists; onCreate replays the stored info and then
 * binds events. The save button's background switches between two drawables as the text becomes
 * empty or non-empty.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.BianAskInfo;
import com.belbedor.xinl.utils.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.KeyboardUtils;

public class BianAskPop extends BottomPopupView {
    private String own = " - " + this.getClass().getSimpleName() + " - ";

    private TextView tv_title;
    private TextView btn_save;
    private EditText input_content;

    private BianAskInfo mBianAskInfo;

    public interface PopupClickListener {
        void onClick(BianAskInfo bianAskInfo, String reply);
    }

    private PopupClickListener popupClickListener;

    public BianAskPop(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_save = (TextView) findViewById(R.id.btn_save);
        input_content = (EditText) findViewById(R.id.input_content);

        initData(mBianAskInfo);
        bindEvent();
    }

    private void bindEvent() {
        input_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so clearing the field back to zero characters restores the
                // normal background.
                if (s.length() > 0) {
                    btn_save.setBackgroundResource(R.drawable.bg_login_click);
                } else {
                    btn_save.setBackgroundResource(R.drawable.bg_login_normal);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_save.setOnClickListener(view -> {
            // An empty field shows a toast and returns, so the listener never gets a reply from
            // empty input. Text of only spaces passes this check and is then trimmed to an empty
            // string.
            if (TextUtils.isEmpty(input_content.getText())) {
                ToastUtils.show(getContext(), "请输入回答的内容");
                return;
            }
            // The keyboard is hidden before the callback, and nothing here dismisses the sheet.
            KeyboardUtils.hideSoftInput(this);
            if (popupClickListener != null) {
                popupClickListener.onClick(mBianAskInfo,input_content.getText().toString().trim());
            }
        });
    }

    /**
     * Because the views are null-checked, a call made before onCreate only stores the info.
     */
    public void initData(BianAskInfo bianAskInfo) {
        this.mBianAskInfo = bianAskInfo;
        if (tv_title != null) {
            tv_title.setText(mBianAskInfo.getTitle());
        }
        if (input_content != null){
            input_content.setText(mBianAskInfo.getContent());
        }
    }

    public void setPopupClickListener(PopupClickListener popupClickListener) {
        this.popupClickListener = popupClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_bian_ask;
    }
}
