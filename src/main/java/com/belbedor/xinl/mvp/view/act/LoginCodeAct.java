/*
 * Drives the verification-code login screen: an account field and a code field enable btn_login
 * only when both hold text, btn_key asks LoginCodePresenter to send a code and then starts a
 * countdown, and btn_login or WeChat authorization both lead to loginCodeSuccess. That method
 * branches on its flag. The true branch asks the presenter for an IM signature, and
 * loadTimSignSuccess then logs into the IM SDK. The false branch goes to UserMsgAct. Before
 * leaving, the screen posts LoginPwCloseEvent and LoginFinishEvent over EventBus, so the password
 * and start screens close too. initView must register with EventBus before WeChat results can
 * arrive, and onDestroy unregisters.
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
import com.belbedor.xinl.BaseApp;
import com.belbedor.xinl.R;
import com.belbedor.xinl.event.LoginFinishEvent;
import com.belbedor.xinl.event.LoginPwCloseEvent;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.logic.CTManager;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.presenter.LoginCodePresenter;
import com.belbedor.xinl.tui.TUIUtils;
import com.belbedor.xinl.utils.SPUtil;
import com.belbedor.xinl.utils.ToastUtils;
import com.belbedor.xinl.wxapi.WxLoginEvent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginCodeAct extends BaseAct<LoginCodePresenter> {
    /**
     * Passed to both TUIUtils.init and TUIUtils.login in loadTimSignSuccess, so the init and login
     * calls always use the same app id.
     */
    private static final int SDKAPPID = 0; // IM SDK app id placeholder
    private EditText ev_account,ev_pw;
    private TextView btn_key, btn_login;
    private ImageView iv_look, iv_check;
    private boolean showPw; //显/隐 密码
    /**
     * Agreement checkbox state; starts false, is flipped by iv_check or tv_tip_left, and blocks
     * btn_login and iv_wx while false.
     */
    private boolean isAgree;
    /**
     * Countdown helper bound to btn_key in initView, started by sendEmsCodeSuccess and cleared in
     * onDestroy.
     */
    private CTManager mCTManager;
    /**
     * WeChat API handle created and registered in initView; loginToWeiXin checks it before sending
     * an authorization request.
     */
    private IWXAPI mWxApi;

    @Override
    protected LoginCodePresenter createPresenter() {
        return new LoginCodePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_login_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //设置APPID
        mWxApi = WXAPIFactory.createWXAPI(this, "", true);
        // Registration happens once here, before any click can reach loginToWeiXin.
        mWxApi.registerApp("");
        ev_account = findViewById(R.id.ev_account);
        ev_pw = findViewById(R.id.ev_pw);
        iv_look = findViewById(R.id.iv_look);
        iv_check = findViewById(R.id.iv_check);
        btn_key = findViewById(R.id.btn_key);
        btn_login = findViewById(R.id.btn_login);
        initImmersionBar(false);
        iv_look.setImageResource(R.drawable.pw_look_no);
        // Starts disabled because both fields are empty; the two text watchers below are the only
        // code that enables it.
        btn_login.setEnabled(false);
        // Gives the countdown helper btn_key plus the drawable and colour resources it is
        // constructed with, so the timer started later acts on that button.
        mCTManager = new CTManager(getMContext(), btn_key, R.drawable.bg_getkey_normal, R.color.app_bg, R.drawable.bg_getkey_normal, R.color.app_bg);
        /**
         * 监听输入框变化
         */
        ev_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 在editView 的值改变时会回调此方法，我们通过判断editView的字符长度来控制button的状态
                if (s.length() <= 0 || ev_pw.getText().length() <= 0) {
                    btn_login.setBackgroundResource(R.drawable.bg_login_normal);
                    btn_login.setEnabled(false);
                } else {
                    btn_login.setBackgroundResource(R.drawable.bg_login_click);
                    btn_login.setEnabled(true);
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
                // Mirror of the account watcher, so the button state is right whichever field
                // changes last.
                if (s.length() <= 0 || ev_account.getText().length() <= 0) {
                    btn_login.setBackgroundResource(R.drawable.bg_login_normal);
                    btn_login.setEnabled(false);
                } else {
                    btn_login.setBackgroundResource(R.drawable.bg_login_click);
                    btn_login.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Needed so wxLoginEvent receives WeChat results; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Every listed view is routed to onChildClick, which switches on the view id.
        setOnClickListener(
                findViewById(R.id.iv_wx),
                findViewById(R.id.tv_register),
                findViewById(R.id.tv_login_code),
                findViewById(R.id.tv_tip_left),
                findViewById(R.id.tv_service1),
                findViewById(R.id.tv_service2),
                iv_look, iv_check, btn_key, btn_login);
    }

    private void loginToWeiXin() {
        // Without the WeChat app installed no request is sent and only a toast is shown.
        if (mWxApi != null && mWxApi.isWXAppInstalled()) {
            //授权
            SendAuth.Req req = new SendAuth.Req();
            // Requests user-info scope; the returned boolean only says whether the request was
            // handed off, and it is just logged.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_微信登录";
            boolean result = mWxApi.sendReq(req);
            LogUtil.d(own + "WXApi-" + result);
        } else {
            ToastUtils.show(getMContext(), "请先安装微信");
        }
    }

    /**
     * 成功后调用
     */
    public void sendEmsCodeSuccess() {
        // Called once the code has been sent; starts btn_key's countdown with a duration of 60000.
        mCTManager.beginTimer(60000);
    }
    /**
     * The flag chooses the next step: true fetches an IM signature through the presenter, false
     * skips IM login and sends the user to UserMsgAct.
     */
    public void loginCodeSuccess(boolean logo) {
        if (logo){
            mPresenter.loadTimSign();
        }else {
            //关闭登录页
            EventBus.getDefault().post(new LoginPwCloseEvent());
            // LoginPwCloseEvent finishes LoginPwAct and LoginFinishEvent finishes LoginGoAct, so
            // neither stays behind this screen in the back stack.
            EventBus.getDefault().post(new LoginFinishEvent());
            startActivityFinish(UserMsgAct.class);
        }
    }

    /**
     * Receives the IM signature and logs the stored user id into the IM SDK with it; build
     * information and init run first, in that order, before login.
     */
    public void loadTimSignSuccess(String sign) {
        TUIUtils.initBuildInformation();
        TUIUtils.init(getMContext(),SDKAPPID,null, null);
        TUIUtils.login(BaseApp.instance(), SDKAPPID,UserSPUtils.getLoginUid(),sign, new TUICallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(own+"TIM_login onSuccess");
                // Only after a successful IM login are the other login screens closed, login state
                // saved through SPUtil.login and MainAct opened.
                EventBus.getDefault().post(new LoginPwCloseEvent());
                EventBus.getDefault().post(new LoginFinishEvent());
                SPUtil.login();//登录状态
                startActivityFinish(MainAct.class);
            }
            @Override
            public void onError(int i, String s) {
                LogUtil.e(own+"TIM_login errorCode = " + i + ", errorInfo = " + s);
                // The toast and finish are posted to the UI thread so they run there whatever
                // thread delivers the error; the error code is shown in the toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getMContext(), "登录异常："+i);
                        finish();
                    }
                });
            }
        });

    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        switch (v.getId()) {
            case R.id.btn_key:
                // Sends the account text as typed; this screen does no length or format check
                // before calling the presenter.
                mPresenter.getPhoneCode(ev_account.getText().toString());
                break;
            case R.id.btn_login:
                // The agreement check comes before the presenter call, so an unticked box stops
                // the request with only a toast.
                if (!isAgree) {
                    ToastUtils.show(getMContext(), "请您先查看并勾选用户协议和隐私政策");
                    return;
                }
                mPresenter.loginCode(ev_account.getText().toString(), ev_pw.getText().toString());
                break;
            case R.id.iv_wx:
                if (!isAgree) {
                    ToastUtils.show(getMContext(), "请您先查看并勾选用户协议和隐私政策");
                    return;
                }
                loginToWeiXin();
                break;
            case R.id.tv_register:
                // Just closes this screen and goes back to whatever started it.
                finish();
                break;
            case R.id.tv_login_code:
                // Closes LoginPwAct as well as this screen.
                EventBus.getDefault().post(new LoginPwCloseEvent());
                finish();
                break;
            case R.id.tv_tip_left:
            // The tip text and the checkbox share one case, so tapping either flips the agreement.
            case R.id.iv_check:
                if (isAgree) {
                    iv_check.setImageResource(R.drawable.service_check_no);
                } else {
                    iv_check.setImageResource(R.drawable.service_check_ok);
                }
                // The icon is set from the old value and then the flag is flipped, keeping image
                // and state in step.
                isAgree = !isAgree;
                break;
            case R.id.tv_service1:
                CommonWebAct.toThis(getActivity(), getString(R.string.title_name_service), HttpUrl.H5_Url_Service1);
                break;
            case R.id.tv_service2:
                CommonWebAct.toThis(getActivity(), getString(R.string.title_name_private), HttpUrl.H5_Url_Service2);
                break;
            case R.id.iv_look:
                if (showPw) {
                    ev_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Swapping the transformation method can move the cursor, so it is put back at
                    // the end of the text in both branches.
                    ev_pw.setSelection(ev_pw.getText().length());
                    iv_look.setImageResource(R.drawable.pw_look_no);
                } else {
                    ev_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ev_pw.setSelection(ev_pw.getText().length());
                    iv_look.setImageResource(R.drawable.pw_look_ok);
                }
                showPw = !showPw;
                break;
        }
    }



    /**
     * Runs on the main thread because it goes on to change UI and start activities; the event's
     * flag is handed to loginCodeSuccess unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLoginEvent(WxLoginEvent event) {
        if (event == null) return;
        loginCodeSuccess(event.isFlag());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the countdown helper and unregisters from EventBus, so no timer work or event
        // reaches this activity after it is destroyed.
        mCTManager.clear();
        EventBus.getDefault().unregister(this);
    }
}
