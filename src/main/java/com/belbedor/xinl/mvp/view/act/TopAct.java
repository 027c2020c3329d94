/*
 * Shows a logout confirmation dialog as soon as the activity is created, and finishes after the
 * user picks either button. Confirming clears the stored login through SPUtil, sends the logout
 * broadcast and sets appExit. Cancelling only closes the screen. onDestroy dismisses the dialog
 * and logs when logout was chosen.
 */
package com.belbedor.xinl.mvp.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.belbedor.xinl.R;
import com.belbedor.xinl.utils.SPUtil;
import com.belbedor.xinl.widget.SimpleDia;
import com.tencent.qcloud.tuicore.util.LogUtil;

//弹出退出登录确认框的界面
public class TopAct extends AppCompatActivity {
    private String own = " - TopAct - ";
    /**
     * Reset in onCreate and set only by the dialog buttons; onDestroy reads it just to decide
     * whether to log.
     */
    private boolean appExit;
    private SimpleDia mSimpleDia;
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appExit = false;
        init();
    }

    private void init() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        mSimpleDia = new SimpleDia(this, 1);
        mSimpleDia.setTitleText(getString(R.string.dia_logout_title))
                .setContentText(Html.fromHtml(getString(R.string.dia_logout_content)))
                .setConfirmText(getString(R.string.dia_logout_ok))
                .setCancelText(getString(R.string.dia_logout_cancel))
                .showCancelButton(true)
                .setClickListener(new SimpleDia.OnClickButtonListener() {
                    @Override
                    public void onClick(SimpleDia dialog, int which_btn) {
                        // Button 0 is cancel and 1 is confirm, as the log messages show; any other
                        // value does nothing and leaves the screen open.
                        switch (which_btn) {
                            case 0:
                                LogUtil.d(own + "-do cancel logout!");
                                appExit = false;
                                finish();
                                break;
                            case 1:
                                LogUtil.d(own + "-do Logout");
                                // The stored login is cleared before the broadcast is sent and
                                // before the screen finishes.
                                SPUtil.logout();
                                appExit = true;
                                sendBroadcast(new Intent("pro_xinl.push.logout.action"));
                                finish();
                                break;
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(own + "des");
        // Dismissing here keeps the dialog from outliving its activity.
        if (mSimpleDia != null) {
            mSimpleDia.dismiss();
        }
        if (appExit) {
            LogUtil.e(own + "app exit");
        }
    }
}
