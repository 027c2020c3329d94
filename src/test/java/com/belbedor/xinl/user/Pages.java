package com.belbedor.xinl.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The user-page tests' helpers: starting a screen as its caller does, requests as another user's app sends them, taps. */
final class Pages {

    private Pages() {
    }

    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A request as this user's app sends it (form POST with its token); returns the reply's body. */
    static String call(Map<String, Object> user, String path, String... form) {
        String token = TestServer.get().newToken(((Number) user.get("uid")).longValue());
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(TestServer.get().baseUrl() + path)
                .header("token", token).post(body.build()).build()).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for a text to show, then taps it (after the double-tap guard's 600 ms). */
    static void tap(String text) {
        if (!Screen.waitFor(() -> Screen.find(text) != null, 5000)) {
            throw new AssertionError("not shown: " + text + " in " + Screen.texts());
        }
        Screen.settle(700);
        Screen.find(text).performClick();
    }

    static void tap(Activity screen, int id) {
        Screen.settle(700);
        View view = screen.findViewById(id);
        view.performClick();
    }

    static long uid(Map<String, Object> user) {
        return ((Number) user.get("uid")).longValue();
    }

    static boolean shows(String text) {
        return Screen.waitFor(() -> Screen.find(text) != null, 5000);
    }
}
