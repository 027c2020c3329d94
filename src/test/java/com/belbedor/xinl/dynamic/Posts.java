package com.belbedor.xinl.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.frag.TwoFrag;

import org.robolectric.Robolectric;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.Map;

/** Posts and follows made on the stand-in server as other users' apps request them; the dynamics tab and its rows. */
final class Posts {

    private Posts() {
    }

    /** Calls an endpoint as this user; form is key, value, key, value… */
    static String call(Map<String, Object> user, String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        String token = TestServer.get().newToken(((Number) user.get("uid")).longValue());
        return new OkHttpClient().newCall(new Request.Builder().url(TestServer.get().baseUrl() + path)
                .header("token", token).post(body.build()).build()).execute().body().string();
    }

    /** Adds a post (type 1 pictures, 2 video; imgs comma-joined storage paths) and returns it as stored. */
    static Map<String, Object> add(Map<String, Object> user, String text, int type, String imgs) throws Exception {
        call(user, "api/life/addLife", "text", text, "type", String.valueOf(type), "imgs", imgs);
        return TestServer.get().lifes.get(TestServer.get().lifes.size() - 1);
    }

    /** The last MainAct started, to pause and resume it. */
    static org.robolectric.android.controller.ActivityController<MainAct> sMain;

    /** Logs this user in, starts MainAct and shows the dynamics tab. */
    static MainAct dynamicsTab(Map<String, Object> user) {
        TestUsers.login(user);
        // The double-tap guard keeps the times of the last taps, of an earlier test's clock too.
        java.util.Arrays.fill((long[]) org.robolectric.util.ReflectionHelpers.getStaticField(
                com.belbedor.xinl.utils.DoubleClickHelper.class, "TIME_ARRAY"), 0);
        sMain = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = sMain.get();
        tap(main.findViewById(R.id.bt_two));
        Screen.settle(500);
        return main;
    }

    /** The dynamics tab. */
    static TwoFrag tab(MainAct main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TwoFrag) {
                return (TwoFrag) f;
            }
        }
        throw new AssertionError("no dynamics tab");
    }

    /** The list of one page of the dynamics tab (0 all, 1 followed, 2 mine). */
    static RecyclerView feed(MainAct main, int page) {
        return tab(main).getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.mRecyclerView);
    }

    /** The row of a list that holds this text, scrolled into view. */
    static View row(RecyclerView list, String text) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
            list.scrollToPosition(p);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no row with " + text);
    }

    /** The shown text view under this view with this text, or null. */
    static TextView text(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a view, 700 ms of the clock after the last tap (the double-tap guard's pause). */
    static void tap(View view) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        view.performClick();
        Screen.settle(1000);
    }

    /** Starts the screen that this one last started, with its intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T act = Robolectric.buildActivity(type, intent).setup().get();
        Screen.settle(1500);
        return act;
    }

    static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }
}
