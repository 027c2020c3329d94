/*
 * Application entry that sets up global libraries and turns IM session loss into an app-wide
 * logout. A static block fixes SmartRefreshLayout defaults when the class loads; onCreate then
 * registers with the picture selector, configures GlobalManager, prepares the WebView and runs
 * initThree. initThree continues only in the main process and sets the static instance there; the
 * database, IM SDK and OpenInstall start only once the stored agreeService flag is true. When the
 * IM SDK reports a kick-off or expired signature, logout clears user data and sends the logout
 * action broadcast that finishes every BaseAct.
 */
package com.belbedor.xinl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.fm.openinstall.OpenInstall;
import com.belbedor.xinl.glide.PSEngineImp;
import com.belbedor.xinl.utils.AppUtil;
import com.belbedor.xinl.utils.SPUtil;
import com.belbedor.xinl.utils.ToastUtils;
import com.luck.picture.lib.app.IApp;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import org.litepal.LitePal;

public class BaseApp extends Application implements IApp {

    /**
     * Set only in initThree on the main process, so instance() returns null in other processes and
     * before onCreate.
     */
    private static BaseApp instance;

    public static BaseApp instance() {
        return instance;
    }

    private String own = " - " + getClass().getSimpleName() + " - ";
    private final AppUtil mAppUtil = new AppUtil();

    static {
        //设置全局的初始化器和Header构建器
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Every refresh layout starts with overscroll drag off, content fixed while the
                // header moves, and content disabled during a refresh.
                layout.setEnableOverScrollDrag(false);
                layout.setEnableScrollContentWhenLoaded(false);
                layout.setEnableHeaderTranslationContent(false);
                layout.setEnableScrollContentWhenRefreshed(false);
                layout.setEnableClipHeaderWhenFixedBehind(true);
                layout.setDisableContentWhenRefresh(true);
            }
        });

        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Default header is a Material spinner tinted with app_bg.
                return new MaterialHeader(context).setColorSchemeResources(R.color.app_bg);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registers this app with the picture selector through the IApp interface.
        PictureAppMaster.getInstance().setApp(this);

        // Passes the BuildConfig debug flag, false in this build.
        GlobalManager.getInstance().config(this, BuildConfig.DEBUG);
        LogUtil.d(own + "pass config");

        mAppUtil.initWebView(this);

        //第三方初始化
        initThree();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files before onCreate loads classes from them.
        MultiDex.install(this);
    }

    @Override
    public PictureSelectorEngine getPictureSelectorEngine() {
        // A new engine object is returned on each call.
        return new PSEngineImp();
    }


    private void initThree() {
        //获取包名
        String packageName = getApplicationInfo().packageName;
        //获取当前进程名
        String processName = mAppUtil.getCurrentProcessName(this.getApplicationContext());
        // Secondary processes, whose name differs from the package name, skip all third-party
        // setup.
        if (!packageName.equals(processName)) {
            return;
        }

        if (mAppUtil.isMainProcess(this)) {
            instance = this;
            LogUtil.d(own + "initThree_isMainProcess");
            // With the stored agreeService flag unset, none of the database, IM or OpenInstall
            // setup runs in this launch.
            if (SPUtil.getBoolean("agreeService", false)) {
                //数据库
                LitePal.initialize(this);
                //腾讯云IM
                initTxy();
                //三方用户来源相关
                OpenInstall.init(this);
            }

        }
    }

    private void initTxy() {
        LogUtil.d(own + "TIM_initTxy");
        // Kick-off and signature expiry both end in logout; a successful connect is only logged.
        V2TIMManager.getInstance().addIMSDKListener(new V2TIMSDKListener() {
            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();
                LogUtil.d(own + "TIM_onConnectSuccess");
            }

            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                LogUtil.e(own + "TIM_onKickedOffline");
                logout();
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                LogUtil.e(own + "TIM_onUserSigExpired");
                logout();
            }
        });
    }

    private void logout() {
        ToastUtils.show(getApplicationContext(), "登录已失效，请您请重新登录");
        //清除用户信息：
        SPUtil.logout();
        // Every BaseAct's receiver finishes its screen on this action, closing the app's open
        // screens.
        Intent intent = new Intent("pro_xinl.push.logout.action");
        sendBroadcast(intent);
    }

    @Override
    public Context getAppContext() {
        // Returns the application itself as the context for IApp callers.
        return this;
    }


}
