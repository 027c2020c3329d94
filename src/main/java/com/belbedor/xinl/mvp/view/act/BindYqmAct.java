/*
 * Shows the invitation code stored for the logged-in user and, unless opened read-only, lets the
 * user submit another one. Submission goes through BindYqmPresenter, which calls bindYqmSuccess to
 * close the screen.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.presenter.BindYqmPresenter;
import com.belbedor.xinl.utils.ToastUtils;

public class BindYqmAct extends BaseAct<BindYqmPresenter> {

    private EditText input_name;
    private TextView btn_submit;
    private boolean mFlag;

    @Override
    protected BindYqmPresenter createPresenter() {
        return new BindYqmPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // When Flag is true the screen is read-only, with the submit button hidden and the input
        // disabled; so passing true as canModify to toThis opens a view that cannot be edited.
        mFlag = getIntent().getBooleanExtra("Flag", false);

        input_name = findViewById(R.id.input_name);
        btn_submit = findViewById(R.id.btn_submit);

        initImmersionBar(false);
        setTitleText("绑定邀请码");

        btn_submit.setVisibility(mFlag ? View.GONE : View.VISIBLE);
        input_name.setEnabled(!mFlag);

        // Prefilled from getLoginPKey in both modes.
        input_name.setText(UserSPUtils.getLoginPKey());

        //---- 设置点击事件 ----
        setOnClickListener(btn_submit);
    }

    public void bindYqmSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        finish();
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);

        int id = v.getId();
        if (id == R.id.btn_submit) {
            if (TextUtils.isEmpty(input_name.getText())) {
                ToastUtils.show(getMContext(), "请输入邀请码信息");
                return;
            }
            // Rejects a code equal to getLoginMKey (compared after trimming) and clears the field;
            // otherwise the trimmed text goes to the presenter.
            if (TextUtils.equals(UserSPUtils.getLoginMKey(), input_name.getText().toString().trim())) {
                ToastUtils.show(getMContext(), "邀请码无效，请重新输入");
                input_name.getText().clear();
                return;
            }
            mPresenter.bindYqm(input_name.getText().toString().trim());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_bind_yqm;
    }

    /**
     * Starts this screen with canModify stored as Flag, which initView reads as read-only when
     * true.
     */
    public static void toThis(Context mContext, boolean canModify) {
        Intent intent = new Intent(mContext, BindYqmAct.class);
        intent.putExtra("Flag", canModify);
        mContext.startActivity(intent);
    }
}
