/*
 * Edits a self-introduction of at most 25 characters. A counter shows the length as the user
 * types. Submit sends the trimmed text to the presenter under the field name bio, and
 * editUserStrSuccess closes the screen with result code 1101 and the text in extra USay.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.presenter.UserSayPresenter;
import com.belbedor.xinl.utils.CommonUtil;
import com.lxj.xpopup.util.KeyboardUtils;

public class UserSayAct extends BaseAct<UserSayPresenter> {
    private TextView tv_number;
    private EditText input_content;

    @Override
    protected UserSayPresenter createPresenter() {
        return new UserSayPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_say;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        input_content = findViewById(R.id.input_content);
        tv_number = findViewById(R.id.tv_number);
        initImmersionBar(false);
        setTitleText("个人介绍");
        // Input passes CommonUtil.NoEmptyAndEnterFilter and then a 25-character cap.
        input_content.setFilters(new InputFilter[]{CommonUtil.NoEmptyAndEnterFilter, new InputFilter.LengthFilter(25)});
        input_content.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the length after each change; for example, 12 typed characters
                // display 12.
                int number = editable.length();
                tv_number.setText(String.valueOf(number));
                selectionStart = input_content.getSelectionStart();
                selectionEnd = input_content.getSelectionEnd();
                // When the text runs past 25 characters, the character before the cursor is
                // removed, the text is set back and the cursor is put at the saved start position.
                if (temp.length() > 25) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    input_content.setText(editable);
                    input_content.setSelection(tempSelection);
                }
            }
        });
        setOnClickListener(findViewById(R.id.btn_submit));
    }

    /**
     * Acts only on status bio: it hides the keyboard, returns the text with result 1101 and closes
     * the screen. Other statuses are ignored.
     */
    public void editUserStrSuccess(String status, String resultStr) {
        switch (status) {
            case "bio":
                KeyboardUtils.hideSoftInput(getWindow());
                Intent intent = new Intent();
                intent.putExtra("USay", resultStr);
                setResult(1101, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                // The text is trimmed before sending, so leading and trailing spaces are never
                // saved.
                mPresenter.editUserStr("bio", input_content.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
