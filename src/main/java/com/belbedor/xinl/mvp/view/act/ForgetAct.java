/*
 * Drives a password-reset screen where the user enters an account, a verification code and a new
 * password. The submit button is enabled only while all three fields hold text. Clicks are handled
 * in onChildClick, which passes the raw field values to ForgetPresenter to request a code or
 * change the password, or toggles whether the password is visible. sendEmsCodeSuccess starts the
 * CTManager timer tied to the code button, and changeSuccess shows a toast and closes the screen.
 * The CTManager built in initView is cleared in onDestroy.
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

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.logic.CTManager;
import com.belbedor.xinl.mvp.presenter.ForgetPresenter;
import com.belbedor.xinl.utils.ToastUtils;

public class ForgetAct extends BaseAct<ForgetPresenter> {
    private TextView btn_key;
    private CTManager mCTManager;
    private TextView btn_login;
    private EditText ev_account;
    private EditText ev_code;
    private EditText ev_pw;
    private ImageView iv_look;
    /**
     * Whether the password is currently shown in plain text; it starts false, matching the
     * masked-eye icon set in initView.
     */
    private boolean showPw;
    @Override
    protected ForgetPresenter createPresenter() {
        return new ForgetPresenter();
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
        // Starts disabled; only the three watchers below turn it on, once every field has text.
        btn_login.setEnabled(false);
        // Binds the timer manager to btn_key, passing the same drawable and color for both of its
        // state pairs.
        mCTManager = new CTManager(getMContext(),btn_key, R.drawable.bg_getkey_normal,R.color.app_bg,
                R.drawable.bg_getkey_normal,R.color.app_bg);
        
        ev_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged runs after the edit, so charSequence is this field's new text,
                // while the other two fields are read directly. Example: account "a", empty code
                // and password "x" gives false, so the button stays disabled with the normal
                // background.
                if (charSequence.length()>0&&ev_code.getText().length()>0&&ev_pw.getText().length()>0){
                    btn_login.setBackgroundResource(R.drawable.bg_login_click);
                    btn_login.setEnabled(true);
                }else {
                    btn_login.setBackgroundResource(R.drawable.bg_login_normal);
                    btn_login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ev_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule as the account watcher, with this field's new text as the first
                // operand.
                if (charSequence.length()>0&&ev_account.getText().length()>0&&ev_pw.getText().length()>0){
                    btn_login.setBackgroundResource(R.drawable.bg_login_click);
                    btn_login.setEnabled(true);
                }else {
                    btn_login.setBackgroundResource(R.drawable.bg_login_normal);
                    btn_login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ev_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same three-field rule again; any field becoming empty disables the button.
                if (charSequence.length()>0&&ev_account.getText().length()>0&&ev_code.getText().length()>0){
                    btn_login.setBackgroundResource(R.drawable.bg_login_click);
                    btn_login.setEnabled(true);
                }else {
                    btn_login.setBackgroundResource(R.drawable.bg_login_normal);
                    btn_login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        setOnClickListener(iv_look,btn_key,btn_login);
    }

    public void sendEmsCodeSuccess() {
        // Starts the btn_key timer with 60000.
        mCTManager.beginTimer(60000);
    }

    public void changeSuccess() {
        // The message tells the user the password was changed and asks them to log in; the screen
        // is then closed.
        ToastUtils.show(getMContext(),"密码修改成功,请登录!");
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_forget;
    }


    @Override
    protected void onChildClick(View v){
        super.onChildClick(v);
        switch (v.getId()){
            case R.id.btn_login:
                // Field text is sent untrimmed; the enable rule only checks that the length is
                // non-zero, so whitespace-only values still reach the presenter.
                mPresenter.changePw(ev_account.getText().toString(),ev_code.getText().toString(),ev_pw.getText().toString());
                break;
            case R.id.btn_key:
                // Uses whatever is currently in the account field; nothing is validated here.
                mPresenter.getPhoneCode(ev_account.getText().toString());
                break;
            case R.id.iv_look:
                // If the text is shown, switch back to masking, otherwise reveal it. Moving the
                // selection to the end after each swap keeps the caret after the last character.
                if(showPw){
                    ev_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ev_pw.setSelection(ev_pw.getText().length());
                    iv_look.setImageResource(R.drawable.pw_look_no);
                }else{
                    ev_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ev_pw.setSelection(ev_pw.getText().length());
                    iv_look.setImageResource(R.drawable.pw_look_ok);
                }
                // The flag flips after the view and icon change, so it always describes the state
                // just applied.
                showPw=!showPw;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the timer manager created in initView once the base teardown has run.
        mCTManager.clear();
    }
}
