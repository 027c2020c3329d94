/*
 * Keeps a static list of activities in the order they were added, so the earliest one still listed
 * that is a BaseAct can be found from anywhere. Every method locks on the class.
 */
package com.belbedor.xinl;

import android.app.Activity;

import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动的Activity集合，BaseAct在onCreate加入、onDestroy移除
 */
public class ActCollector {

    private static final String own = " - ActCollector - ";
    private static final List<Activity> mActivities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity, Class<?> cls) {
        LogUtil.d(own + "add " + cls.getSimpleName());
        mActivities.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        // ArrayList.remove drops only the first matching entry, so an activity added twice stays
        // listed once.
        mActivities.remove(activity);
    }

    /**
     * 最早加入且仍存活的BaseAct，没有时为null
     */
    public static synchronized BaseAct getFirstActivity() {
        for (Activity activity : mActivities) {
            if (activity instanceof BaseAct) {
                return (BaseAct) activity;
            }
        }
        return null;
    }
}
