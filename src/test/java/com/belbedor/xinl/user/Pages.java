package com.belbedor.xinl.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.utils.DoubleClickHelper;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.os.Looper;

import java.time.Duration;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The user-page tests' helpers: starting a screen as its caller does, requests as another user's app sends them, taps. */
final class Pages {

    private Pages() {
    }

    /** Starts a screen; taps (the app's and the picker's) stamped by an earlier test, whose clock ran further, no longer count as double taps. */
    static <T extends Activity> T start(Class<T> screen, Object... extras) {
        java.util.Arrays.fill((long[]) ReflectionHelpers.getStaticField(DoubleClickHelper.class, "TIME_ARRAY"), 0);
        SelectorProviders.getInstance().destroy();
        ReflectionHelpers.setStaticField(com.luck.picture.lib.utils.DoubleUtils.class, "lastClickTime", Long.MIN_VALUE / 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that parent just started (for a result or not), built from the intent parent sent. */
    static <T extends Activity> T started(Activity parent, Class<T> screen) {
        Intent intent = shadowOf(parent).peekNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + screen.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the finished child's result back to the parent that started it for a result. */
    static void result(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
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
        pace();
        click(Screen.find(text));
    }

    /** Clicks the view, or the row or button around it that takes the click. */
    private static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static void tap(Activity screen, int id) {
        if (!Screen.waitFor(() -> screen.findViewById(id) != null && screen.findViewById(id).isShown(), 5000)) {
            throw new AssertionError("not shown: " + screen.getResources().getResourceEntryName(id));
        }
        pace();
        click(screen.findViewById(id));
    }

    /** Scrolls the list until a row with this text shows. */
    static void scrollTo(androidx.recyclerview.widget.RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount() && Screen.find(text) == null; i++) {
            list.scrollToPosition(i);
            Screen.settle(50);
        }
    }

    /** Lets the double-tap guard's 600 ms pass. */
    static void pace() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** Taps the list row that shows this text. */
    static void tapRow(String text) {
        tap(text);
    }

    /** The shown view with this id, topmost window first. */
    static View view(int id) {
        java.util.List<View> roots = Screen.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no view " + id);
    }

    /** A small picture file, as the picker hands one back. */
    static java.io.File photo() throws java.io.IOException {
        java.io.File file = java.io.File.createTempFile("photo", ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The picture picker (camera or album) returns these files to the screen's result listener. */
    static void picked(java.io.File... files) {
        OnResultCallbackListener<LocalMedia> listener = SelectorProviders.getInstance().getSelectorConfig().onResultCallListener;
        if (listener == null) {
            throw new AssertionError("no picker opened");
        }
        java.util.ArrayList<LocalMedia> result = new java.util.ArrayList<>();
        for (java.io.File file : files) {
            LocalMedia media = LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), file.getPath());
            media.setWidth(8);
            media.setHeight(8);
            result.add(media);
        }
        SelectorProviders.getInstance().destroy();
        listener.onResult(result);
    }

    static long uid(Map<String, Object> user) {
        return ((Number) user.get("uid")).longValue();
    }

    static boolean shows(String text) {
        return Screen.waitFor(() -> Screen.find(text) != null, 5000);
    }
}
