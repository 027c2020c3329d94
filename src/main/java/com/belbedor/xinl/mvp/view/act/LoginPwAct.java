/*
 * Drives the password login screen: account and password fields enable btn_login only when both
 * are non-empty, and login or WeChat authorization, both gated by the agreement checkbox, lead to
 * loginPwSuccess. A true flag asks LoginPwPresenter for an IM signature, and loadTimSignSuccess
 * then logs into the IM SDK and opens MainAct. A false flag opens UserMsgAct. Both paths post
 * LoginFinishEvent so LoginGoAct closes. The screen also listens for LoginPwCloseEvent from
 * LoginCodeAct. passEvent keeps it from reacting to WeChat results while the code login screen is
 * open.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Intent;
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
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.presenter.LoginPwPresenter;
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

/**
 * 密码登录
 */
public class LoginPwAct extends BaseAct<LoginPwPresenter> {
    /**
     * Same value must reach both TUIUtils.init and TUIUtils.login in loadTimSignSuccess.
     */
    private static final int SDKAPPID = 0; // IM SDK app id placeholder
    private EditText ev_account,ev_pw;
    private TextView btn_login;
    private ImageView iv_look, iv_check;
    private boolean showPw; //显/隐 密码
    /**
     * Agreement state; false at start, toggled by iv_check or tv_tip_left, and required by
     * btn_login and iv_wx.
     */
    private boolean isAgree;
    /**
     * True after opening LoginCodeAct, false when this screen starts its own WeChat request; while
     * true wxLoginEvent ignores results, since LoginCodeAct also subscribes to them.
     */
    private boolean passEvent = false;
    /**
     * Created and registered in initView, used only by loginToWeiXin.
     */
    private IWXAPI mWxApi;
    @Override
    protected LoginPwPresenter createPresenter() {
        return new LoginPwPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_login_pw;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //设置APPID
        mWxApi = WXAPIFactory.createWXAPI(this, "", true);
        // Registration is done once here before any WeChat request can be sent.
        mWxApi.registerApp("");
        ev_account = findViewById(R.id.ev_account);
        ev_pw = findViewById(R.id.ev_pw);
        iv_look = findViewById(R.id.iv_look);
        iv_check = findViewById(R.id.iv_check);
        btn_login = findViewById(R.id.btn_login);
        initImmersionBar(false);
        iv_look.setImageResource(R.drawable.pw_look_no);
        // Disabled at start; only the two text watchers below turn it on.
        btn_login.setEnabled(false);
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
                // Mirror of the account watcher so the state is right whichever field changes
                // last.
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
        // Needed for both subscribers, wxLoginEvent and loginPwCloseEvent; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        // All listed views go to onChildClick, which dispatches on view id.
        setOnClickListener(
                findViewById(R.id.iv_wx),
                findViewById(R.id.tv_register),
                findViewById(R.id.tv_login_code),
                findViewById(R.id.tv_forget),
                findViewById(R.id.tv_tip_left),
                findViewById(R.id.tv_service1),
                findViewById(R.id.tv_service2),
                iv_look, iv_check, btn_login);
    }

    private void loginToWeiXin() {
        // Without the WeChat app installed, only a toast is shown and no request is made.
        if (mWxApi != null && mWxApi.isWXAppInstalled()) {
            //授权
            SendAuth.Req req = new SendAuth.Req();
            // Asks for user-info scope; the boolean from sendReq only says whether the request was
            // handed off and is just logged.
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
    public void loginPwSuccess(boolean logo) {
        // True fetches an IM signature through the presenter; false skips IM login and goes to
        // UserMsgAct.
        if (logo){
            mPresenter.loadTimSign();
        }else {
            // Only LoginFinishEvent is posted, which closes LoginGoAct; this screen is itself the
            // target of LoginPwCloseEvent.
            EventBus.getDefault().post(new LoginFinishEvent());
            startActivityFinish(UserMsgAct.class);
        }
    }

    /**
     * Takes the IM signature and logs the stored user id into the IM SDK; build information and
     * init are called first, in that order.
     */
    public void loadTimSignSuccess(String sign) {
        TUIUtils.initBuildInformation();
        TUIUtils.init(getMContext(),SDKAPPID,null, null);
        TUIUtils.login(BaseApp.instance(), SDKAPPID,UserSPUtils.getLoginUid(),sign, new TUICallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(own+"TIM_login onSuccess");
                // Closes LoginGoAct and saves login state before opening MainAct, only once the IM
                // login has succeeded.
                EventBus.getDefault().post(new LoginFinishEvent());
                SPUtil.login();//登录状态
                startActivityFinish(MainAct.class);
            }
            @Override
            public void onError(int i, String s) {
                LogUtil.e(own+"TIM_login errorCode = " + i + ", errorInfo = " + s);
                // Error handling is posted to the UI thread so the toast and finish run there; the
                // toast shows the error code.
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
            case R.id.btn_login:
                // Without agreement the login request is not made and only a toast is shown.
                if (!isAgree) {
                    ToastUtils.show(getMContext(), "请您先查看并勾选用户协议和隐私政策");
                    return;
                }
                mPresenter.loginPw(ev_account.getText().toString(), ev_pw.getText().toString());
                break;
            case R.id.iv_wx:
                if (!isAgree) {
                    ToastUtils.show(getMContext(), "请您先查看并勾选用户协议和隐私政策");
                    return;
                }
                // Resets the flag so the WeChat result this request produces is handled by this
                // screen.
                passEvent = false;
                loginToWeiXin();
                break;
            case R.id.tv_forget:
                startActivity(ForgetAct.class);
                break;
            case R.id.tv_login_code:
                // From now on WeChat results are left to LoginCodeAct, which also posts
                // LoginPwCloseEvent to close this screen.
                passEvent = true;
                startActivity(LoginCodeAct.class);
                break;
            case R.id.tv_register:
                startActivity(RegisterAct.class);
                break;
            case R.id.tv_tip_left:
            case R.id.iv_check:
                // Tip text and checkbox share this case; the icon follows the old value before the
                // flag flips.
                if (isAgree) {
                    iv_check.setImageResource(R.drawable.service_check_no);
                } else {
                    iv_check.setImageResource(R.drawable.service_check_ok);
                }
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
                    // The cursor is put back at the end after the transformation method changes,
                    // in both branches.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLoginEvent(WxLoginEvent event) {
        // Checked first, so results are dropped while LoginCodeAct owns the WeChat flow.
        if (passEvent) return;
        if (event == null) return;
        // The event's flag goes straight into loginPwSuccess, the same entry point as a password
        // login.
        loginPwSuccess(event.isFlag());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginPwCloseEvent(LoginPwCloseEvent event) {
        // Posted by LoginCodeAct when its login goes ahead or when the user leaves it via
        // tv_login_code.
        if (event == null) return;
        finish();
    }

    /**
     * Time of the last back press that showed the exit toast; 0 makes the first press always show
     * it.
     */
    private long mLastTime = 0;
    @Override
    public void onBackPressed() {
        long mNowTime = System.currentTimeMillis();
        // E.g. presses at 5000 and 6200 ms differ by 1200, which is within 2000, so the second one
        // sends the broadcast.
        if ((mNowTime - mLastTime) > 2000) {
            ToastUtils.show(this, R.string.double_to_exit);
            mLastTime = mNowTime;
        } else {
            // Sends the logout broadcast instead of calling super, so back never simply finishes
            // this screen.
            sendBroadcast(new Intent("pro_xinl.push.logout.action"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering WeChat or close events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
