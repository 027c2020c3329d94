/*
 * Phone-number form with two modes, chosen by the wx_openId extra. Without it, submit calls
 * authPhone to verify the current account's phone. With it, submit calls bindPhone with that
 * openId and, on success, posts a WxLoginEvent. The code button asks the presenter to send a code.
 * sendEmsCodeSuccess then starts a countdown on that button through CTManager, which onDestroy
 * clears.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.logic.CTManager;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.presenter.AuthTelPresenter;
import com.belbedor.xinl.utils.ToastUtils;
import com.belbedor.xinl.wxapi.WxLoginEvent;

import org.greenrobot.eventbus.EventBus;

public class AuthTelAct extends BaseAct<AuthTelPresenter> {
    private EditText input_code, input_tel;
    private TextView btn_getkey;

    private CTManager mCTManager;
    private String openId;

    @Override
    protected AuthTelPresenter createPresenter() {
        return new AuthTelPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A null or empty value selects verification mode in onChildClick.
        openId=getIntent().getStringExtra("wx_openId");
        input_tel = findViewById(R.id.input_tel);
        input_code = findViewById(R.id.input_code);

        btn_getkey = findViewById(R.id.btn_getkey);
        initImmersionBar(false);
        setTitleText("手机号认证");

        mCTManager = new CTManager(getMContext(), btn_getkey, 0, R.color.app_bg, 0, R.color.text_color_low);

        setOnClickListener(btn_getkey, findViewById(R.id.btn_submit));
    }

    public void sendEmsCodeSuccess() {
        // Runs for 60000 ms, i.e. 60 seconds. It starts only after the presenter reports the code
        // as sent.
        mCTManager.beginTimer(60000);
    }

    public void authPhoneSuccess() {
        ToastUtils.show(getMContext(), R.string.do_success);
        finish();
    }

    public void bindPhoneSuccess(UserInfo userInfo) {
        // The event flag is true only when is_nickname equals 1; the screen then closes.
        EventBus.getDefault().post(new WxLoginEvent(userInfo.getIs_nickname()==1));
        finish();
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        switch (v.getId()) {
            case R.id.btn_getkey:
                // Only the phone field is checked for emptiness here. Submit sends both fields
                // trimmed without any check.
                if(TextUtils.isEmpty(input_tel.getText())){
                    ToastUtils.show(getMContext(),"请输入您的手机号");
                    return;
                }
                mPresenter.getPhoneCode(input_tel.getText().toString().trim());
                break;
            case R.id.btn_submit:
                if (TextUtils.isEmpty(openId))
                    mPresenter.authPhone(input_tel.getText().toString().trim(), input_code.getText().toString().trim());
                else mPresenter.bindPhone(input_tel.getText().toString().trim(),openId, input_code.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the CTManager bound to btn_getkey as the screen is destroyed.
        mCTManager.clear();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_auth_tel;
    }
}
