/*
 * Center popup with a single text field for a short remark, capped at 10 characters and passed
 * through two shared input filters from CommonUtil. Cancel empties the field, hides the keyboard
 * and dismisses; confirm rejects an empty field with a toast, otherwise hides the keyboard, clears
 * the field and hands the text to the listener. Confirm does not dismiss the popup, so the
 * listener decides when it closes.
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

public class InputMarkPop extends CenterPopupView {
    private String own = " - "+this.getClass().getSimpleName()+" - ";

    private EditText ev_content;
    private TextView tv_cancel,tv_confirm;

    public InputMarkPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_input_more;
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

        // Filters run in array order on each edit; LengthFilter(10) drops any characters past the
        // tenth.
        ev_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), CommonUtil.NoEmptyAndEnterFilter, CommonUtil.NoEmojiFilter });


        tv_cancel.setOnClickListener(v->{
            clearInput();
            KeyboardUtils.hideSoftInput(InputMarkPop.this);
            InputMarkPop.this.dismiss();
        });
        tv_confirm.setOnClickListener(v->{
            // An empty field shows a prompt toast and keeps the popup open with nothing sent.
            if (TextUtils.isEmpty(ev_content.getText())) {
                ToastUtils.show(getContext(),"请输入备注信息");
                return;
            }
            KeyboardUtils.hideSoftInput(InputMarkPop.this);
            // Read before clearInput, since clearing empties the same Editable.
            String content = ev_content.getText().toString();
            clearInput();
            if (popupClickListener !=null){
                popupClickListener.onSubmit(content);
            }
        });
    }

    private void clearInput() {
        if (ev_content !=null) {
            // Clearing keeps a reopened popup from showing the last entry.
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
