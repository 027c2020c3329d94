/*
 * Shows the start screen of the login flow, which has no presenter and handles only the "other
 * login" button, opening LoginPwAct. It closes when a LoginFinishEvent is posted by the code or
 * password login screens. Back is captured, so a double press within two seconds sends a logout
 * broadcast instead of just closing the screen.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.BaseApp;
import com.belbedor.xinl.R;
import com.belbedor.xinl.event.LoginFinishEvent;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.tui.TUIUtils;
import com.belbedor.xinl.utils.SPUtil;
import com.belbedor.xinl.utils.ToastUtils;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginGoAct extends BaseAct {
    private static final int SDKAPPID = 0; // IM SDK app id placeholder
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long mLastTime = 0;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, so nothing here may use mPresenter.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_login_go;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initImmersionBar(false);
        // Registration lets loginFinishEvent close this screen; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setOnClickListener(findViewById(R.id.btn_login), findViewById(R.id.btn_login_other));
    }

    /**
     * Same IM login sequence as the other login screens, but on success it only saves login state
     * and opens MainAct, posting no close events.
     */
    private void loginTIM(String sign) {
        TUIUtils.initBuildInformation();
        TUIUtils.init(getMContext(),SDKAPPID,null, null);
        TUIUtils.login(BaseApp.instance(), SDKAPPID,UserSPUtils.getLoginUid(),sign, new TUICallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(own+"TIM_login onSuccess");
                SPUtil.login();//登录状态
                startActivityFinish(MainAct.class);
            }
            @Override
            public void onError(int i, String s) {
                LogUtil.e(own+"TIM_login errorCode = " + i + ", errorInfo = " + s);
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
        if (v.getId() == R.id.btn_login_other)
            startActivity(LoginPwAct.class);
    }
    @Override
    public void onBackPressed() {
        long mNowTime = System.currentTimeMillis();
        // With mLastTime 0 the first press always shows the toast; e.g. presses at 10000 and 11500
        // ms differ by 1500, which is not over 2000, so the second one broadcasts.
        if ((mNowTime - mLastTime) > 2000) {
            ToastUtils.show(this, R.string.double_to_exit);
            mLastTime = mNowTime;
        } else {
            // Sends a broadcast with a fixed action instead of calling super, so back never simply
            // finishes this activity.
            sendBroadcast(new Intent("pro_xinl.push.logout.action"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginFinishEvent(LoginFinishEvent event) {
        if (event == null) return;
        // Posted by LoginCodeAct and LoginPwAct once login goes ahead, so this start screen leaves
        // the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
