package com.belbedor.xinl.call;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.Screen;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.MyChatAct;
import com.belbedor.xinl.tui.TUIUtils;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallObserver;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The screens a test opened (closed after it, so none stays on EventBus), and taps on what they show. */
final class Screens {

    private static final List<ActivityController<?>> opened = new ArrayList<>();
    /** What the call engine reported while watched: "begin Audio|Video" and "end". */
    static final List<String> events = new ArrayList<>();
    private static final TUICallObserver watcher = new TUICallObserver() {
        @Override
        public void onCallBegin(TUICommonDefine.RoomId roomId, TUICallDefine.MediaType type, TUICallDefine.Role role) {
            events.add("begin " + type);
        }

        @Override
        public void onCallEnd(TUICommonDefine.RoomId roomId, TUICallDefine.MediaType type, TUICallDefine.Role role, long seconds) {
            events.add("end");
        }
    };

    private Screens() {
    }

    /** A test's first screen opens on a clean slate (see fresh). */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (opened.isEmpty()) {
            fresh();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        Screen.settle(300);
        return controller.get();
    }

    /** The activity that this one started last, opened. */
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static MainAct main() {
        return open(MainAct.class, null);
    }

    /** The chat as a screen opens it (TUIUtils.startMyChat), over the main screen. */
    static Activity chat(Map<String, Object> peer) {
        MainAct main = main();
        TUIUtils.startMyChat(main, String.valueOf(peer.get("uid")), String.valueOf(peer.get("nick")));
        return open(MyChatAct.class, shadowOf(main).getNextStartedActivity());
    }

    /** Destroys the screens that finished, as the system does after finish(). */
    static void reap() {
        for (ActivityController<?> controller : opened) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * No call, call engine or EventBus that earlier tests' screens still hang on (they stay on them
     * unless destroyed), and no earlier taps in the app's static double-tap guard (the clock starts
     * afresh each test).
     */
    private static void fresh() {
        TUICallEngine.createInstance(RuntimeEnvironment.getApplication()).hangup(null);
        ReflectionHelpers.setStaticField(TUICallEngine.class, "sInstance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        Arrays.fill((long[]) ReflectionHelpers.getStaticField(DoubleClickHelper.class, "TIME_ARRAY"), 0);
    }

    /** Records what the call engine reports (call after the test's first screen is open). */
    static void watchCalls() {
        TUICallEngine.createInstance(RuntimeEnvironment.getApplication()).addObserver(watcher);
    }

    /** Hangs up a call left running and closes every screen opened. */
    static void closeAll() {
        TUICallEngine.createInstance(RuntimeEnvironment.getApplication()).hangup(null);
        TUICallEngine.createInstance(RuntimeEnvironment.getApplication()).removeObserver(watcher);
        events.clear();
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
        opened.clear();
        Screen.settle(100);
        // The next test's clock starts afresh: leave it no taps from this one's.
        Arrays.fill((long[]) ReflectionHelpers.getStaticField(DoubleClickHelper.class, "TIME_ARRAY"), 0);
    }

    /** Taps a view, paced past the app's double-tap guard (DoubleClickHelper, 600 ms). */
    static void click(View view) {
        Screen.settle(700);
        view.performClick();
        Screen.settle(100);
    }

    static void tap(String text) {
        View view = Screen.find(text);
        assertNotNull(text + " in " + Screen.texts(), view);
        click(view);
    }

    /** Taps the list row holding this text. */
    static void tapItem(String text) {
        View view = Screen.find(text);
        assertNotNull(text + " in " + Screen.texts(), view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        click(view);
    }
}
