/*
 * Process-wide singleton that runs the application's one-time third-party setup and counts started
 * activities. config stores the application context and registers lifecycle callbacks. It then
 * retries the init block (preference utils, HTTP, MMKV, popup colours, analytics pre-init) until
 * that block has succeeded once. The screen-adaptation setup runs on every call. getContext needs
 * config to have run first and throws otherwise. The lifecycle callbacks share actionCount with
 * the outer instance to log moves between foreground and background.
 */
package com.belbedor.xinl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.belbedor.xinl.http.RxHttpManager;
import com.belbedor.xinl.utils.MySPUtils;
import com.belbedor.xinl.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuicore.util.LogUtil;
import com.umeng.commonsdk.UMConfigure;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

public class GlobalManager {
    /**
     * volatile, together with the double-checked lock in getInstance, stops another thread from
     * seeing a partly constructed instance.
     */
    private static volatile GlobalManager instance;
    private Context context;
    private String own = " - " + getClass().getSimpleName() + " - ";
    /**
     * Number of started activities minus stopped ones; 0 means no activity is visible.
     */
    private int actionCount = 0;
    /**
     * Set only after every step of the init block finishes. If any step throws, it stays false,
     * and the next config call reruns the whole block, including steps that already succeeded.
     */
    private boolean overConfig;

    public static GlobalManager getInstance() {
        if (instance == null) {
            synchronized (GlobalManager.class) {
                if (instance == null) {
                    instance = new GlobalManager();
                }
            }
        }
        return instance;
    }

    private GlobalManager() {
    }

    public void config(BaseApp application) {
        config(application, false);
    }

    /**
     * Each call registers another AppLifeCallbacks, and every registered instance updates the same
     * actionCount. The debug flag switches logging and toasts on or off globally;
     * config(application) passes false.
     */
    public void config(BaseApp application, boolean debug) {
        LogUtil.isOpen = debug;
        ToastUtils.isShow = debug;
        this.context = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new AppLifeCallbacks());
        LogUtil.d(own + "config");
        if (!overConfig) {
            try {
                MySPUtils.init(application);
                initHttp(application, debug);
                String catchPath = MMKV.initialize(application);
                LogUtil.d(own + "config catch path:" + catchPath);
                XPopup.setNavigationBarColor(0xFF000000);
                XPopup.setShadowBgColor(Color.parseColor("#4D000000"));
                UMConfigure.preInit(application, Constants.UM_AppKey, "umeng");
                overConfig = true;
            } catch (Exception o) {
                LogUtil.e(own + " config error !");
                overConfig = false;
                o.printStackTrace();
            }
        }
        AutoSize.initCompatMultiProcess(application);
        AutoSizeConfig.getInstance().setExcludeFontScale(true);//FontScale 不跟随系统文字大小
    }

    private void initHttp(Application application, boolean debug) {
        LogUtil.d(own + "initHttp");
        RxHttpManager.init(application, debug);
    }

    /**
     * Throws NullPointerException when config has not run yet, instead of returning null.
     */
    public Context getContext() {
        if (context == null) {
            LogUtil.e(own + "context is null !");
            throw new NullPointerException("context is null");
        }
        return context;
    }

    private class AppLifeCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the 0 to 1 change is logged. With two activities, the first start logs and the
            // second, going from 1 to 2, does not.
            if (actionCount == 0) {
                LogUtil.d(own + "to f");
            }
            actionCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            actionCount--;
            if (actionCount == 0) {
                LogUtil.d(own + "to h");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Does not change the count. It logs only when an activity is destroyed after every
            // activity has already stopped.
            if (actionCount == 0) {
                LogUtil.d(own + "to d");
            }
        }


    }
}
