/*
 * Works out the name of the running process and uses it for two process-level decisions: giving
 * WebView its own data directory outside the main process, and telling whether this is the main
 * process. getCurrentProcessName tries three lookups in order and caches the first non-empty name
 * in the instance. The lookups are Application.getProcessName, reflection on ActivityThread, and a
 * scan of ActivityManager's running processes by pid. initWebView and isMainProcess do not use
 * that cache; each queries ActivityManager directly. Both treat the process whose name equals the
 * package name as the main one.
 */
package com.belbedor.xinl.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tencent.qcloud.tuicore.util.LogUtil;

import java.lang.reflect.Method;
import java.util.List;

public class AppUtil {
    /**
     * Cache for getCurrentProcessName, kept per AppUtil instance; it is only reused once it holds
     * a non-empty name.
     */
    private String currentProcessName;
    /**
     * Log prefix built from the class's simple name, e.g. " - AppUtil - ", put in front of
     * isMainProcess's log lines.
     */
    String own = " - " + getClass().getSimpleName() + " - ";

    /**
     * A null context returns whatever is cached, possibly null, without running any lookup. Each
     * lookup's result is stored even when empty, so a failed chain is retried on the next call.
     */
    public String getCurrentProcessName(Context context) {
        if (context == null) {
            return currentProcessName;
        }
        // 1.已获取过时直接返回缓存
        if (!TextUtils.isEmpty(currentProcessName)) return currentProcessName;
        // 2.通过 Application.getProcessName 方法获取 (API 28+)
        currentProcessName = getCurrentProcessNameByApplication();
        if (!TextUtils.isEmpty(currentProcessName)) return currentProcessName;
        // 3.通过反射 ActivityThread 获取进程名
        currentProcessName = getCurrentProcessNameByActivityThread();
        if (!TextUtils.isEmpty(currentProcessName)) return currentProcessName;
        // 4.通过 ActivityManager 获取进程名
        currentProcessName = getCurrentProcessNameByActivityManager(context);
        return currentProcessName;
    }

    private String getCurrentProcessNameByApplication() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The static Application.getProcessName only exists from API 28 (P); below that, null
            // sends the caller on to the reflection lookup.
            return Application.getProcessName();
        }
        return null;
    }

    private String getCurrentProcessNameByActivityThread() {
        String processName = null;
        try {
            // Loads the hidden ActivityThread class without initializing it and calls its static
            // currentProcessName, which is why invoke is given a null receiver.
            @SuppressLint("PrivateApi")
            Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    private String getCurrentProcessNameByActivityManager(Context context) {
        if (context == null) return null;
        // Returns the processName of the entry whose pid equals this process's pid; no match gives
        // null.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfoList = mActivityManager.getRunningAppProcesses();
            if (processInfoList != null) {
                for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unlike the method above, this does not check am for null. A null process list yields null
     * here.
     */
    private String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        if (runningAppProcessInfoList == null) return null;
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }


    /**
     * setDataDirectorySuffix throws once WebView has been used in the process, so this must run
     * before the first WebView is created. The main process, whose name equals the package name,
     * keeps the default directory.
     */
    @SuppressLint("ObsoleteSdkInt")
    public void initWebView(Application context) {
        // 非主进程为 WebView 设置独立的数据目录后缀
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = getProcessName(context);
            // A null processName is skipped, so it never reaches setDataDirectorySuffix.
            if (processName != null && !context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * True only when an entry has this pid and a process name equal to the package name. For
     * example, a process named "<package>:remote" returns false.
     */
    public boolean isMainProcess(Application context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            LogUtil.d(own + "isMainProcess get getRunningAppProcesses null");
            // Fallback when the process list is null: it returns true if any running service has
            // this pid and a component package equal to the app's package. This compares package
            // names, not process names.
            List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
            if (runningServices == null) {
                LogUtil.d(own + "isMainProcess get getRunningServices null");
                return false;
            }
            boolean isServiceInMainProcess = false;
            for (ActivityManager.RunningServiceInfo service : runningServices) {
                if (service.pid == myPid && mainProcessName.equals(service.service.getPackageName())) {
                    isServiceInMainProcess = true;
                    break;
                }
            }
            return isServiceInMainProcess;
        }

        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
