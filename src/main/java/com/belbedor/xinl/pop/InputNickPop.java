/*
 * Center popup with one text field for a nickname, filtered by two shared CommonUtil input filters
 * but with no length cap. Cancel clears the field, hides the keyboard and dismisses; confirm
 * refuses an empty field with a toast, otherwise hides the keyboard, clears the field and passes
 * the text to the listener. Dismissal after a successful confirm is up to the listener.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.utils.CommonUtil;
import com.belbedor.xinl.utils.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.KeyboardUtils;

public class InputNickPop extends CenterPopupView {
    private String own = " - "+this.getClass().getSimpleName()+" - ";

    private EditText ev_content;
    private TextView tv_cancel,tv_confirm;

    public InputNickPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_input_nick;
    }

    @Override
    protected int getMaxWidth() {
        return 0;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ev_content = findViewById(R.id.ev_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
        bindEvent();

    }

    private void bindEvent() {

        // Unlike the remark popup there is no LengthFilter here, so only the two CommonUtil
        // filters constrain input.
        ev_content.setFilters(new InputFilter[]{CommonUtil.NoEmptyAndEnterFilter, CommonUtil.NoEmojiFilter });


        tv_cancel.setOnClickListener(v->{
            clearInput();
            KeyboardUtils.hideSoftInput(InputNickPop.this);
            InputNickPop.this.dismiss();
        });
        tv_confirm.setOnClickListener(v->{
            // Empty input shows a prompt toast and returns, sending nothing.
            if (TextUtils.isEmpty(ev_content.getText())) {
                ToastUtils.show(getContext(),"请输入昵称");
                return;
            }
            KeyboardUtils.hideSoftInput(InputNickPop.this);
            // Captured before clearInput empties the Editable.
            String content = ev_content.getText().toString();
            clearInput();
            if (popupClickListener !=null){
                popupClickListener.onSubmit(content);
            }
        });
    }

    private void clearInput() {
        if (ev_content !=null) {
            // Guards against a call before onCreate has found the view.
            ev_content.getText().clear();
        }
    }

    private PopupClickListener popupClickListener;
    public void setPopupClickListener(PopupClickListener popupClickListener){
        this.popupClickListener = popupClickListener;
    }

    public interface PopupClickListener{
        void onSubmit(String field);
    }


}
