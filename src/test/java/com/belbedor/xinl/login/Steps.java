package com.belbedor.xinl.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.utils.JSONUtil;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import standin.AccountApi;
import standin.ApiServer;

/** Small steps the login tests share: paced taps, the next screen, a toast, a new account. */
final class Steps {

    private Steps() {
    }

    /** Forgets the taps of earlier tests (their clock was another). */
    static void fresh() {
        long[] times = ReflectionHelpers.getStaticField(DoubleClickHelper.class, "TIME_ARRAY");
        Arrays.fill(times, -100000L);
    }

    /** A tap after a pause, so DoubleClickHelper lets it through. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        view.performClick();
    }

    /** The next screen the activity starts, waiting for requests on the way. */
    static String next(Activity activity) {
        Intent[] next = new Intent[1];
        Screen.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        return next[0] == null ? null : next[0].getComponent().getClassName();
    }

    /** The latest toast once the given one is shown, or the latest after the wait. */
    static String toast(String expected) {
        Screen.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A new account with a password and no nickname, as registration leaves it. */
    static Map<String, Object> newAccount(String password) {
        ApiServer server = TestServer.get();
        synchronized (server) {
            Map<String, Object> user = AccountApi.newUser(server, String.valueOf(13700000000L + server.newId()));
            user.put("password", password);
            return user;
        }
    }

    /** The login a login screen saves (uid, token, nick, sex), before the IM login. */
    static void saveLogin(Map<String, Object> user) {
        Map<String, Object> reply = new java.util.HashMap<>(user);
        reply.put("token", TestServer.get().newToken(((Number) user.get("uid")).longValue()));
        UserSPUtils.saveLoginData(JSONUtil.fromJson(JSONUtil.toJson(reply), UserInfo.class));
    }
}
