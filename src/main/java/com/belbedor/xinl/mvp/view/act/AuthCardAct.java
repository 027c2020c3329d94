/*
 * Identity-card form. Submit passes the trimmed inputs to AuthCardPresenter.authCard.
 * authCardSuccess, the success callback, shows a toast and closes the screen.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.presenter.AuthCardPresenter;
import com.belbedor.xinl.utils.ToastUtils;

public class AuthCardAct extends BaseAct<AuthCardPresenter> {
    private EditText input_code, input_tel;

    @Override
    protected AuthCardPresenter createPresenter() {
        return new AuthCardPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        input_tel = findViewById(R.id.input_tel);
        input_code = findViewById(R.id.input_code);
        initImmersionBar(false);
        setTitleText("实名认证");
        setOnClickListener(findViewById(R.id.btn_submit));
    }

    /**
     * When this screen was started from AuthAct, finishing resumes that screen, which reloads the
     * statuses.
     */
    public void authCardSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        finish();
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);

        switch (v.getId()) {
            case R.id.btn_submit:
                // There is no local validation, so trimmed text goes straight to the presenter
                // even if empty, input_tel first and input_code second.
                mPresenter.authCard(input_tel.getText().toString().trim(), input_code.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_auth_card;
    }
}
