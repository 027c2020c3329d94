/*
 * Binds an account and its holder name. On open it asks BindZfbPresenter for the current binding;
 * checkBindZfbSuccess fills the form from the result and enables or blocks submit. On submit the
 * trimmed account and name are sent. A failed lookup sends the user to AuthAct, and a successful
 * bind closes the screen.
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
import com.belbedor.xinl.mvp.info.ZfbInfo;
import com.belbedor.xinl.mvp.presenter.BindZfbPresenter;
import com.belbedor.xinl.utils.ToastUtils;

public class BindZfbAct extends BaseAct<BindZfbPresenter> {

    private EditText input_zfb;
    private EditText input_name;
    private TextView btn_submit;
    private boolean mFlag;

    @Override
    protected BindZfbPresenter createPresenter() {
        return new BindZfbPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mFlag = getIntent().getBooleanExtra("Flag", false);

        input_name = findViewById(R.id.input_name);
        input_zfb = findViewById(R.id.input_zfb);
        btn_submit = findViewById(R.id.btn_submit);

        initImmersionBar(false);
        setTitleText("绑定支付宝账号");

        btn_submit.setVisibility(View.VISIBLE);

        //---- 设置点击事件 ----
        setOnClickListener(btn_submit);
        //---- 网络请求 ----
        mPresenter.checkBindZfb();
    }

    public void checkBindZfbSuccess(ZfbInfo info) {
        // Null info or an empty account means nothing is bound, so the fields stay blank and
        // submit is enabled.
        if (info == null) {
            btn_submit.setEnabled(true);
        } else {
            if (TextUtils.isEmpty(info.getAccount())) {
                btn_submit.setEnabled(true);
            } else {
                // State 0 locks the form: submit is disabled, greyed and relabelled while the
                // stored name and account are shown. Any other state shows them and still allows a
                // new bind.
                if (info.getState() == 0) {
                    btn_submit.setEnabled(false);
                    input_name.setText(info.getName());
                    input_zfb.setText(info.getAccount());
                    btn_submit.setBackgroundResource(R.drawable.bg_login_clickno);
                    btn_submit.setTextColor(getColorById(R.color.text_color_low));
                    btn_submit.setText("审核中");
                } else {
                    btn_submit.setEnabled(true);
                    input_name.setText(info.getName());
                    input_zfb.setText(info.getAccount());
                }
            }
        }
    }

    /**
     * Called when the lookup fails: the user is told to finish real-name verification first and is
     * moved to AuthAct through startActivityFinish.
     */
    public void checkBindZfbFail() {
        ToastUtils.show(getMContext(), "请您先完成实名认证!");
        startActivityFinish(AuthAct.class);
    }

    public void bindZfbSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        finish();
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);

        int id = v.getId();
        if (id == R.id.btn_submit) {
            // Account comes first, then name. Both are trimmed and sent with no local checks, so
            // empty values reach the presenter.
            mPresenter.bindZfb(input_zfb.getText().toString().trim(), input_name.getText().toString().trim());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_bind_zfb;
    }

    /**
     * canModify travels as the Flag extra.
     */
    public static void toThis(Context mContext, boolean canModify) {
        Intent intent = new Intent(mContext, BindZfbAct.class);
        intent.putExtra("Flag", canModify);
        mContext.startActivity(intent);
    }
}
