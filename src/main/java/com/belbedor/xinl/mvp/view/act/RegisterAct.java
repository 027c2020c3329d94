/*
 * Collects an account, a verification code and a password, then asks RegisterPresenter first for a
 * code and then to register. Once registration succeeds, it closes with a toast. Three text
 * watchers recompute on every edit whether btn_login is enabled, each reading the other fields'
 * current text. After a code is sent, mCTManager runs a timer bound to btn_key, and onDestroy
 * clears it.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.logic.CTManager;
import com.belbedor.xinl.mvp.presenter.RegisterPresenter;
import com.belbedor.xinl.utils.ToastUtils;

public class RegisterAct extends BaseAct<RegisterPresenter> {
    private EditText ev_account;
    private EditText ev_code;
    private EditText ev_pw;
    private ImageView iv_look;
    private TextView btn_key;
    private TextView btn_login;
    /**
     * Whether the password is shown as plain text. It is false at start, matching the pw_look_no
     * icon set in initView.
     */
    private boolean showPw;
    private CTManager mCTManager;

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ev_account = findViewById(R.id.ev_account);
        ev_code = findViewById(R.id.ev_code);
        ev_pw = findViewById(R.id.ev_pw);
        iv_look = findViewById(R.id.iv_look);
        btn_key = findViewById(R.id.btn_key);
        btn_login = findViewById(R.id.btn_login);
        initImmersionBar(false);
        iv_look.setImageResource(R.drawable.pw_look_no);
        // The submit button starts disabled, and only the watchers below enable it.
        btn_login.setEnabled(false);
        // mCTManager receives btn_key plus the same drawable and color pair passed twice.
        mCTManager = new CTManager(getMContext(), btn_key,
                R.drawable.bg_getkey_normal, R.color.app_bg,
                R.drawable.bg_getkey_normal, R.color.app_bg);
        ev_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The account watcher needs this field and the password field to be non-empty; it
                // does not read the code field.
                if (s.length() > 0 && ev_pw.getText().length() > 0) {
                    btn_login.setBackgroundResource(R.drawable.bg_login_click);
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setBackgroundResource(R.drawable.bg_login_normal);
                    btn_login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabling from the code watcher needs all three fields to be non-empty.
                if (s.length() > 0 && ev_account.getText().length() > 0
                        && ev_pw.getText().length() > 0) {
                    btn_login.setBackgroundResource(R.drawable.bg_login_click);
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setBackgroundResource(R.drawable.bg_login_normal);
                    btn_login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ev_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password watcher needs this field and the account field to be non-empty, the
                // same rule as the account watcher.
                if (s.length() > 0 && ev_account.getText().length() > 0) {
                    btn_login.setBackgroundResource(R.drawable.bg_login_click);
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setBackgroundResource(R.drawable.bg_login_normal);
                    btn_login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setOnClickListener(iv_look, btn_key, btn_login);
    }

    public void sendEmsCodeSuccess() {
        // The timer gets 60 * 1000 = 60000. It starts only when this success callback runs, not
        // when btn_key is tapped.
        mCTManager.beginTimer(60 * 1000);
    }

    public void registerSuccess() {
        ToastUtils.show(getMContext(), "注册成功,请登录!");
        finish();
    }

    @Override
    protected void onChildClick(@NonNull View v) {
        super.onChildClick(v);
        int id = v.getId();
        if (id == R.id.iv_look) {
            // Changing the transformation method moves the cursor. Each branch puts it back at the
            // end of the text before swapping the icon.
            if (showPw) {
                ev_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ev_pw.setSelection(ev_pw.getText().length());
                iv_look.setImageResource(R.drawable.pw_look_no);
            } else {
                ev_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ev_pw.setSelection(ev_pw.getText().length());
                iv_look.setImageResource(R.drawable.pw_look_ok);
            }
            // The flag is flipped after the branch, so the branch reads the state from before this
            // tap.
            showPw = !showPw;
        } else if (id == R.id.btn_key) {
            // The account text is sent untrimmed, and this screen does not check it.
            mPresenter.getPhoneCode(ev_account.getText().toString());
        } else if (id == R.id.btn_login) {
            // All fields are read at tap time and passed untrimmed, in the order account, code,
            // password.
            mPresenter.register(ev_account.getText().toString(),
                    ev_code.getText().toString(),
                    ev_pw.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initView creates mCTManager with no early exit, so it is set by the time this runs.
        mCTManager.clear();
    }
}
