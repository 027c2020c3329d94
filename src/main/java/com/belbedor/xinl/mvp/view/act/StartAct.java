/*
 * Runs the launch screen. After a short fade-in it checks the stored service-agreement flag, then
 * asks the presenter for a version check, then sends the user either to one-key login or to an IM
 * login with the stored signature. It ends on the main, profile or password-login screen.
 * checkVersionSuccess, loginGoSuccess and loadTimSignSuccess are public entry points that bring
 * presenter results back into this chain. mAliLoginUtil is created in initView and quit before
 * leaving for the main screen or on a login-finish event. The EventBus registration in initView is
 * paired with unregistration in onDestroy.
 */
package com.belbedor.xinl.mvp.view.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.fm.openinstall.OpenInstall;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.BaseApp;
import com.belbedor.xinl.R;
import com.belbedor.xinl.alogin.AliLoginCallback;
import com.belbedor.xinl.alogin.AliLoginUtil;
import com.belbedor.xinl.event.LoginFinishEvent;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.info.VersionInfo;
import com.belbedor.xinl.mvp.presenter.StartPresenter;
import com.belbedor.xinl.pop.FirstOpenPopWindow;
import com.belbedor.xinl.pop.WarningDialog;
import com.belbedor.xinl.tui.TUIUtils;
import com.belbedor.xinl.utils.SPUtil;
import com.belbedor.xinl.utils.ScreenUtil;
import com.belbedor.xinl.utils.ToastUtils;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import razerdp.basepopup.BasePopupWindow;

public class StartAct extends BaseAct<StartPresenter> {

    // Tencent IM SDKAppID
    private static final int SDK_APP_ID = 0;

    private List<String> permissions;
    private FirstOpenPopWindow mFirstOpenPopWindow;
    /**
     * Choice from the first-open popup's submit button, read by its dismiss listener; it starts
     * false, so a dismissal without a submit counts as refusal.
     */
    private boolean isAgree;
    /**
     * Kept in a field so both button handlers and onDestroy can dismiss the same dialog.
     */
    private Dialog mPermTipDia;
    private AliLoginUtil mAliLoginUtil;

    @Override
    protected StartPresenter createPresenter() {
        return new StartPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created first because gotoLogin, onResume and loginFinishEvent all use this helper.
        mAliLoginUtil = new AliLoginUtil();
        ImmersionBar.with(this)
                .init();
        View layout = findViewById(android.R.id.content);
        // Posting delays the fade until the content view is attached, so the animation runs on a
        // laid-out screen.
        layout.post(new Runnable() {
            @Override
            public void run() {
                // Fades from 30% to full opacity over 600 ms; all further startup waits for
                // onAnimationEnd, so the splash always shows at least that long.
                AlphaAnimation mAlphaAnim = new AlphaAnimation(0.3f, 1.0f);
                mAlphaAnim.setDuration(600);
                mAlphaAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        LogUtil.d(own + "anim over！");
                        // The flag is written true only when the user accepts in the first-open
                        // popup; absent or false means the popup must be shown first.
                        boolean passTip = SPUtil.getBoolean("agreeService", false);
                        LogUtil.d(own + "passTip：" + passTip);
                        if (passTip) {
                            // Both branches end in executeOwnInit(true), since checkPerm only
                            // forwards there.
                            if (needCheckP()) {
                                LogUtil.d(own + "sys6.0+");
                                checkPerm();
                            } else {
                                LogUtil.d(own + "sys6.0-");
                                executeOwnInit(true);
                            }
                        } else {
                            initTip();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                layout.startAnimation(mAlphaAnim);
            }
        });
        // Lets loginFinishEvent close this screen when a login finishes elsewhere.
        EventBus.getDefault().register(this);
    }

    private void initTip() {
        // The popup cannot be closed by outside touches or back, so in this class only the submit
        // button dismisses it, after isAgree is set.
        mFirstOpenPopWindow = new FirstOpenPopWindow(this);
        mFirstOpenPopWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isAgree) {
                    // Persisting true makes later launches skip the popup and go straight to the
                    // version check.
                    SPUtil.put("agreeService", true);
                    LogUtil.d(own + "passTip：" + SPUtil.getBoolean("agreeService", false));
                    if (needCheckP()) {
                        LogUtil.d(own + "sys6.0+");
                        checkPerm();
                    } else {
                        LogUtil.d(own + "sys6.0-");
                        executeOwnInit(true);
                    }
                } else {
                    // Refusal closes the activity and keeps the flag false, so the popup appears
                    // again on the next launch.
                    SPUtil.put("agreeService", false);
                    finish();
                }
            }
        });
        mFirstOpenPopWindow.setSubmitClickListener(new FirstOpenPopWindow.SubmitClickListener() {
            @Override
            public void onSubmit(boolean isAgreeSign) {
                // Must be assigned before dismiss(), because the dismiss listener reads it.
                isAgree = isAgreeSign;
                mFirstOpenPopWindow.dismiss();
            }
        });
        mFirstOpenPopWindow.setPopupGravity(Gravity.CENTER)
                .setPopupFadeEnable(true)
                .setOutSideDismiss(false)
                .setBackPressEnable(false)
                .setMaxWidth((int) (ScreenUtil.getScreenWidth(getMContext()) * 0.8f))
                .setMaxHeight((int) (ScreenUtil.getScreenHeight(getMContext()) * 0.6f))
                .showPopupWindow();
    }

    /**
     * Shows HTML-formatted tip text with two buttons. "No" continues startup without permissions.
     * "Ok" opens the permission settings for permList, and the continuation then comes through
     * onActivityResult.
     */
    final void permTip(String content, List<String> permList) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_perm_tip, null);
        TextView tv_content = dialogView.findViewById(R.id.tv_content);
        TextView tv_no = dialogView.findViewById(R.id.tv_no);
        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        tv_content.setText(Html.fromHtml(content));
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPermTipDia.dismiss();
                LogUtil.d(own + "permTip no");
                executeOwnInit(false);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.startPermissionActivity(StartAct.this, permList);
                mPermTipDia.dismiss();
            }
        });
        dialog.setView(dialogView);
        mPermTipDia = dialog.create();
        // Not cancelable, so the flow only continues through one of the two buttons.
        mPermTipDia.setCancelable(false);
        mPermTipDia.show();
    }

    private void checkPerm() {
        executeOwnInit(true);
    }

    /**
     * Single funnel into the version check; haveP records whether permissions were obtained and is
     * carried into checkVersionSuccess.
     */
    final void executeOwnInit(boolean haveP) {
        mPresenter.checkVersion(haveP);
    }

    public void checkVersionSuccess(VersionInfo versionInfo, boolean haveP) {
        final String version = getPackageInfo().versionName;
        // An exact string comparison, so any difference shows the update dialog, older or newer,
        // e.g. server "1.2" against local "1.2.0".
        if (TextUtils.equals(versionInfo.getVersion(), version)) {
            doAfter(haveP);
        } else {
            WarningDialog warningDialog = new WarningDialog(this, versionInfo.getContent(), getString(R.string.dia_logout_cancel), getString(R.string.update_btn_ok), getString(R.string.update_tip));
            warningDialog.setClicklistener(new WarningDialog.ClickListenerInterface() {
                @Override
                public void doCancel() {
                    // An enforce value of 1 makes cancelling end the process; any other value lets
                    // startup continue.
                    if (versionInfo.getEnforce() == 1)
                        System.exit(0);
                    else
                        doAfter(haveP);
                }

                @Override
                public void doConfirm() {
                    // Opens the download URL in an external viewer, then exits so the old version
                    // does not keep running.
                    Uri uri = Uri.parse(versionInfo.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    System.exit(0);
                }
            });
            warningDialog.show();
        }
    }

    public void doAfter(boolean haveP) {
        // The flag defaults to true. On a first launch the user goes to one-key login even if a
        // login flag is stored.
        boolean isFirstStart = SPUtil.getBoolean("isFirstStart", true);
        if (isFirstStart) {
            LitePal.initialize(getApplication());
            OpenInstall.init(this);
            gotoLogin();
            // Cleared right after starting the login request, so it is cleared whatever the login
            // outcome.
            SPUtil.put("isFirstStart", false);
        } else {
            boolean login = SPUtil.isLogin();
            if (login) {
                loginLocalSign();
            } else {
                gotoLogin();
            }
        }
    }

    /**
     * A token from onSuccess goes to the presenter's loginGo, onChange switches to password login,
     * and onErr closes the screen.
     */
    private void gotoLogin() {
        mAliLoginUtil.init(this, new AliLoginCallback() {
            @Override
            public void onSuccess(String pToken) {
                LogUtil.d(own + "ALogin-onSuccess");
                mPresenter.loginGo(pToken);
            }

            @Override
            public void onChange() {
                LogUtil.d(own + "ALogin-onChange");
                startActivityFinish(LoginPwAct.class);
            }

            @Override
            public void onErr() {
                LogUtil.e(own + "ALogin-onErr");
                finish();
            }
        });
        mAliLoginUtil.oneKeyLogin(this);
    }

    /**
     * With haveImg the IM signature is fetched next; without it the user is sent to fill in their
     * profile.
     */
    public void loginGoSuccess(boolean haveImg) {
        if (haveImg)
            mPresenter.loadTimSign();
        else
            startActivityFinish(UserMsgAct.class);
    }

    /**
     * Tries IM login with the stored uid and signature; on failure it falls back to fetching a
     * fresh signature, which continues in loadTimSignSuccess.
     */
    private void loginLocalSign() {
        TUIUtils.initBuildInformation();
        TUIUtils.init(getMContext(), SDK_APP_ID, null, null);
        TUIUtils.login(BaseApp.instance(), SDK_APP_ID, UserSPUtils.getLoginUid(), UserSPUtils.getLoginTIMSign(), new TUICallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(own + "TIM_login_local onSuccess");
                SPUtil.login();
                // One-key login is quit before moving to the main screen.
                if (mAliLoginUtil != null)
                    mAliLoginUtil.quit();
                startActivityFinish(MainAct.class);
            }

            @Override
            public void onError(int code, String diag) {
                LogUtil.e(own + "TIM_login_local errorCode = " + code + ", errorInfo = " + diag);
                mPresenter.loadTimSign();
            }
        });
    }

    public void loadTimSignSuccess(String sign) {
        // Login with a freshly fetched signature; on failure the stored login flag is cleared and
        // one-key login is offered again. After a one-key login the IM is not initialised yet.
        TUIUtils.init(getMContext(), SDK_APP_ID, null, null);
        TUIUtils.login(BaseApp.instance(), SDK_APP_ID, UserSPUtils.getLoginUid(), sign, new TUICallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(own + "TIM_login onSuccess");
                SPUtil.login();
                if (mAliLoginUtil != null)
                    mAliLoginUtil.quit();
                startActivityFinish(MainAct.class);
            }

            @Override
            public void onError(int code, String diag) {
                LogUtil.e(own + "TIM_login errorCode = " + code + ", errorInfo = " + diag);
                // Posted to the UI thread so the toast and the login UI run on the main thread,
                // whatever thread delivers the error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getMContext(), "登录异常：" + code);
                        SPUtil.put("uLogin", false);
                        gotoLogin();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1025:
                LogUtil.d(own + "checkPerm from menu back");
                // For this request code, the current grant state decides whether the version check
                // proceeds with haveP true or false.
                if (XXPermissions.isGranted(getMContext(), permissions)) {
                    LogUtil.d(own + "checkPerm: Granted");
                    executeOwnInit(true);
                } else {
                    LogUtil.d(own + "checkPermission: not Granted");
                    executeOwnInit(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key delivered here, so back and other keys are consumed and the
        // launch screen cannot be left by a key press.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginFinishEvent(LoginFinishEvent event) {
        if (event == null)
            return;
        if (mAliLoginUtil != null)
            mAliLoginUtil.quit();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the one-key login helper.
        if (mAliLoginUtil != null)
            mAliLoginUtil.doResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismissing here keeps a still-open permission dialog from outliving its activity.
        if (mPermTipDia != null)
            mPermTipDia.dismiss();
    }

}
