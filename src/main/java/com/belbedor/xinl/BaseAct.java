/*
 * Base activity for MVP screens: on creation it registers itself with ActCollector, wires the
 * optional iv_back view to its own click handler and listens for the two logout broadcasts.
 * onDestroy unregisters the receiver and removes the screen from ActCollector. Clicks from views
 * passed to setOnClickListener go through onClick, which finishes on back, throttles fast repeats
 * with DoubleClickHelper and hands the rest to the onChildClick hook. It owns two loading
 * indicators, a lazily built XPopup for showLoading/hideLoading and a PictureLoadingDialog for
 * showPleaseDialog/dismissDialog, and showError closes both. startActivityForResult keeps one
 * pending callback and request code, which onActivityResult matches and clears.
 */
package com.belbedor.xinl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.gyf.immersionbar.ImmersionBar;
import com.belbedor.xinl.mvp.BaseMvpActivity;
import com.belbedor.xinl.mvp.BasePresenter;
import com.belbedor.xinl.mvp.view.act.TopAct;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.utils.ToastUtils;
import com.luck.picture.lib.dialog.PictureLoadingDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.Random;

/**
 * The activity is its own OnClickListener, so any view registered through setOnClickListener ends
 * up in onClick.
 */
@SuppressLint({"Registered", "NonConstantResourceId"})
public abstract class BaseAct<P extends BasePresenter> extends BaseMvpActivity<P> implements View.OnClickListener {

    // Dialog for showPleaseDialog; created on first use and set back to null if dismissing it
    // throws.
    protected PictureLoadingDialog mLoadingDialog;
    // Built on the first showLoading call and then reused, so its text is fixed by whichever
    // overload ran first.
    protected LoadingPopupView mLoadingXPopup;
    // Code of the one pending callback-style request; meaningful only while activityCallback is
    // non-null.
    private int activityRequestCode;
    // Non-null while a callback-style result is pending; cleared when the matching result arrives.
    private ActivityCallback activityCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with ActCollector.removeActivity in onDestroy.
        ActCollector.addActivity(this, getClass());

        // Runs after super.onCreate, so iv_back is found only if the layout is already set by
        // then.
        init();

    }

    private void init() {

        // Screens without a back view are allowed; the log records which case applied.
        if (findViewById(R.id.iv_back) != null) {
            setOnClickListener(findViewById(R.id.iv_back));
            LogUtil.d(own + "have iv_back");
        } else {
            LogUtil.d(own + "have no iv_back");
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("pro_xinl.push.logout.tip");
        filter.addAction("pro_xinl.push.logout.action");
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(baseReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(baseReceiver, filter);
        }

    }

    BroadcastReceiver baseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // The tip action opens TopAct (once, from the screen in front); the action broadcast,
            // sent by BaseApp.logout, finishes every registered screen.
            if (action.equals("pro_xinl.push.logout.tip")) {

                doLogoutTip();

            } else if (action.equals("pro_xinl.push.logout.action")) {

                doLogoutAction();

            }
        }
    };

    private void doLogoutTip() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        startActivity(TopAct.class);
    }

    private void doLogoutAction() {
        finish();
    }

    @Override
    public Context getMContext() {
        // Returns the base context under this activity rather than the activity itself;
        // getColorById resolves colors through it.
        return getBaseContext();
    }

    @Override
    public void showLoading() {
        LogUtil.d(own + "showLoading");
        // Later calls, including showLoading(String), reuse this popup and keep its first text.
        if (mLoadingXPopup == null) {
            mLoadingXPopup = new XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading(getString(R.string.data_loading));
        }

        // Keeps a second call from showing an already visible popup.
        if (!mLoadingXPopup.isShow()) {
            mLoadingXPopup.show();
        }
    }

    // The tip only takes effect if no popup exists yet; otherwise the existing popup with its
    // earlier text is shown.
    public void showLoading(String loadingTip) {
        if (mLoadingXPopup == null) {
            mLoadingXPopup = new XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading(loadingTip);
        }

        if (!mLoadingXPopup.isShow()) {
            mLoadingXPopup.show();
        }
    }

    @Override
    public void hideLoading() {
        LogUtil.d(own + "hideLoading");
        if (mLoadingXPopup != null && mLoadingXPopup.isShow()) {
            // Dismisses after a 300 ms delay rather than at once.
            mLoadingXPopup.delayDismiss(300);
        }
    }

    public void showPleaseDialog() {
        try {
            // No dialog is shown on an activity that is already finishing.
            if (!isFinishing()) {
                if (mLoadingDialog == null) {
                    mLoadingDialog = new PictureLoadingDialog(getActivity());
                }
                // A visible dialog is dismissed and shown again, so repeated calls leave the
                // single dialog up.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mLoadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        if (!isFinishing()) {
            try {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            } catch (Exception e) {
                // Drops a dialog that failed to dismiss so the next showPleaseDialog builds a
                // fresh one.
                mLoadingDialog = null;
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showError(int errorCode, String errorMsg, boolean needFinish) {
        LogUtil.e(own + "error code:" + errorCode);
        // Both loading indicators are closed before the message is toasted, whichever one the
        // caller used.
        hideLoading();
        dismissDialog();
        ToastUtils.show(this, errorMsg);
        if (needFinish) {
            finish();
        }
    }

    protected void hideGoBack() {
        if (findViewById(R.id.iv_back) != null) {
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        }
    }

    protected void setTitleText(String titleText) {
        // Empty text and layouts without titleName are both ignored, leaving the current title.
        if (TextUtils.isEmpty(titleText)) {
            return;
        }
        if (findViewById(R.id.titleName) == null) {
            return;
        }
        ((TextView) findViewById(R.id.titleName)).setText(titleText);
    }

    protected void setMenuText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (findViewById(R.id.titleTextBtn) == null) {
            return;
        }
        ((TextView) findViewById(R.id.titleTextBtn)).setText(text);
        // The menu label is routed through onClick, so its taps reach onChildClick subject to the
        // double-click throttle.
        setOnClickListener(findViewById(R.id.titleTextBtn));
    }

    protected void setMenuImg(int res) {
        // A resource id of 0 means no icon and is ignored; otherwise the icon is set and made
        // clickable like the text menu.
        if (res == 0) {
            return;
        }
        if (findViewById(R.id.titleMenuImg) == null) {
            return;
        }
        ((ImageView) findViewById(R.id.titleMenuImg)).setImageResource(res);
        setOnClickListener(findViewById(R.id.titleMenuImg));
    }

    protected void initImmersionBar(boolean isAppColor) {
        // true gives an app_bg status bar; false gives a white bar with dark icons.
        if (isAppColor) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.app_bg)
                    .keyboardEnable(true)
                    .init();
        } else {
            ImmersionBar.with(this)  //所有子类都将继承这些相同的属性
                    .statusBarDarkFont(true, 0.2f)   //状态栏字体是深色，不写默认为亮色
                    .flymeOSStatusBarFontColor(R.color.text_color_top)
                    .fitsSystemWindows(true)                      //使用该属性,必须指定状态栏颜色
                    .statusBarColor(R.color.color_white)    //状态栏颜色，不写默认透明色
                    .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                    .init();
        }
    }

    /**
     * 页面跳转
     */
    protected void startActivity(Class<? extends Activity> targetActivity) {
        startActivity(new Intent(this, targetActivity));
    }

    protected void startActivityFinish(Class<? extends Activity> targetActivity) {
        // Starts the target first, then finishes this screen so it leaves the back stack.
        startActivity(targetActivity);
        this.finish();
    }

    protected int getColorById(int colorId) {
        return ContextCompat.getColor(getMContext(), colorId);
    }

    protected PackageInfo getPackageInfo() {
        PackageInfo pkg = null;
        try {
            pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // Never returns null: a failed lookup yields an empty PackageInfo whose fields keep their
        // defaults, such as versionCode 0 and versionName null.
        if (pkg == null) pkg = new PackageInfo();
        return pkg;
    }

    protected boolean needCheckP() {
        // True from API 23, the first level with runtime permission checks.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // Hook for subclasses; receives every click that passes the throttle in onClick, including the
    // back button's.
    protected void onChildClick(View view) {

    }

    // Each view must be non-null; the title helpers check for the view before calling this.
    protected void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void startActivityForResult(Class<? extends Activity> clazz, ActivityCallback callback) {
        startActivityForResult(new Intent(this, clazz), null, callback);
    }

    public void startActivityForResult(Intent intent, ActivityCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    public void startActivityForResult(Intent intent, Bundle options, ActivityCallback callback) {
        // Only one callback result can be pending: while activityCallback is set, further calls
        // return without starting anything.
        if (activityCallback == null) {
            this.activityCallback = callback;
            // nextInt(2^16) picks a code from 0 to 65535, which stays within 16 bits.
            this.activityRequestCode = new Random().nextInt((int) Math.pow(2, 16));
            startActivityForResult(intent, activityRequestCode, options);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result whose code matches the pending one goes to the callback, which is then
        // cleared so a new request can start; all other results go to the superclass.
        if (activityCallback != null && activityRequestCode == requestCode) {
            activityCallback.onActivityResult(resultCode, data);
            this.activityCallback = null;
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // The back view finishes the screen, then still passes through the throttle and
        // onChildClick below.
        if (v.getId() == R.id.iv_back) {
            LogUtil.d(own + "iv_back click!");
            finish();
        }

        // A click judged too fast by DoubleClickHelper gets a toast and never reaches
        // onChildClick.
        if (DoubleClickHelper.isOnDoubleClick()) {
            LogUtil.e(own + "click too fast !!!");
            ToastUtils.show(this, R.string.donot_click_fast);
            return;
        }

        onChildClick(v);
    }


    // Scales to exactly dst_w by dst_h without keeping aspect ratio: a 200x100 bitmap scaled to
    // 100x100 uses factors 0.5 and 1.0. The last argument turns on bitmap filtering.
    protected Bitmap imageScale(Bitmap bitmap, int dst_w, int dst_h) {
        int src_w = bitmap.getWidth();
        int src_h = bitmap.getHeight();
        float scale_w = ((float) dst_w) / src_w;
        float scale_h = ((float) dst_h) / src_h;
        Matrix matrix = new Matrix();
        matrix.postScale(scale_w, scale_h);
        return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
    }


    protected void showSoftInputFromWindow(EditText editText) {
        // Focusable-in-touch-mode is set too, since requestFocus fails on a view that cannot take
        // focus in touch mode.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in init.
        if (baseReceiver != null) {
            unregisterReceiver(baseReceiver);
        }
        // Both indicators are closed so neither outlives the screen.
        hideLoading();
        dismissDialog();

        ActCollector.removeActivity(this);
        LogUtil.d(own + "des");
    }

    protected Activity getActivity() {
        // Returns this activity; showPleaseDialog uses it as the dialog's context.
        return this;
    }

    // Receives the result of a call made through the callback overloads of startActivityForResult;
    // the request code is handled internally.
    public interface ActivityCallback {
        void onActivityResult(int resultCode, Intent data);
    }


}
