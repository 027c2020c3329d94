package com.belbedor.xinl.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.MyChatAct;
import com.belbedor.xinl.tui.TUIUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The chat tests' steps: users with coins, a chat opened as TUIUtils.startMyChat opens it, typing and taps. */
final class Chats {

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private Chats() {
    }

    /**
     * Before and after each test: a new EventBus (screens of other tests stay subscribed to the old one),
     * and the double-tap guards' times cleared, the app's and the picker's (the clock starts again each test).
     */
    static final class Reset extends org.junit.rules.ExternalResource {
        @Override
        protected void before() {
            after();
        }

        @Override
        protected void after() {
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
            java.util.Arrays.fill((long[]) ReflectionHelpers.getStaticField(com.belbedor.xinl.utils.DoubleClickHelper.class, "TIME_ARRAY"), 0);
            ReflectionHelpers.setStaticField(com.luck.picture.lib.utils.DoubleUtils.class, "lastClickTime", 0L);
            screens.clear();
        }
    }

    /** Logs this user in and opens the main screen's messages tab. */
    static Activity messages(Map<String, Object> user) {
        Activity main = login(user);
        Screen.settle(700);
        main.findViewById(com.belbedor.xinl.R.id.bt_three).performClick();
        Screen.settle(1000);
        return main;
    }

    /** Starts a screen from the intent its caller built, and keeps it to close when another user logs in. */
    static <T extends Activity> T start(Class<T> type, android.content.Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        Screen.settle(300);
        return controller.get();
    }

    static ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> screen : screens) {
            if (screen.get() == activity) return screen;
        }
        return null;
    }

    /** Logs this user in, after the screens of the one before are closed (one user at a time on the device). */
    static Activity login(Map<String, Object> user) {
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        screens.clear();
        TestUsers.login(user);
        return start(MainAct.class, null);
    }

    static Map<String, Object> user(String nick, int sex, long gold) {
        Map<String, Object> user = TestUsers.create(nick, sex);
        user.put("gold", gold);
        return user;
    }

    static String uid(Map<String, Object> user) {
        return String.valueOf(user.get("uid"));
    }

    /** Logs me in and opens the chat with peer from the main screen, as the app's chat buttons do. */
    static MyChatAct open(Map<String, Object> me, Map<String, Object> peer) {
        Activity host = login(me);
        TUIUtils.startMyChat(host, uid(peer), (String) peer.get("nick"));
        return start(MyChatAct.class, shadowOf(host).getNextStartedActivity());
    }

    /** Types into the chat's input bar and taps 发送, then waits for the text to show. */
    static boolean send(String text) {
        ((EditText) find(Screen.find("发送").getRootView(), EditText.class, null)).setText(text);
        Screen.find("发送").performClick();
        return Screen.waitFor(() -> Screen.find(text) != null, 5000);
    }

    /** Taps the shown view with this text (the tap lands on it or the clickable view around it), after the double-tap guard's pause. */
    static void tap(String text) {
        Screen.settle(700);
        Screen.waitFor(() -> Screen.find(text) != null, 3000);
        View view = Screen.find(text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        Screen.settle(300);
    }

    /** The first shown view under view of this type, or (type null) the shown TextView with this text. */
    static View find(View view, Class<?> type, String text) {
        if (!view.isShown()) return null;
        if (type != null ? type.isInstance(view) : view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
