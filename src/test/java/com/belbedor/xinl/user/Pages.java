package com.belbedor.xinl.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.DoubleUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The user-page tests' helpers: screens started as their callers start them, other users' requests, taps, the picture picker. */
final class Pages {

    private Pages() {
    }

    /**
     * Forgets the taps (the app's and the picker's double-tap guards) stamped by an earlier test,
     * whose clock ran further: each test's clock starts afresh. Call it before and after a test.
     */
    static void forgetTaps() {
        Arrays.fill((long[]) ReflectionHelpers.getStaticField(DoubleClickHelper.class, "TIME_ARRAY"), 0);
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", Long.MIN_VALUE / 2);
    }

    static <T extends Activity> T start(Class<T> screen, Object... extras) {
        forgetTaps();
        SelectorProviders.getInstance().destroy();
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

    /** The screen that parent just started, built from the intent parent sent. */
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

    /** A request as this user's app sends it (form POST with a token of theirs); returns the reply's body. */
    static String call(Map<String, Object> user, String path, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(TestServer.get().baseUrl() + path)
                .header("token", TestServer.get().newToken(uid(user))).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean shows(String text) {
        return Screen.waitFor(() -> Screen.find(text) != null, 5000);
    }

    /** Waits for a text to show, then taps it (or the row or button around it). */
    static void tap(String text) {
        if (!shows(text)) {
            throw new AssertionError("not shown: " + text + " in " + Screen.texts());
        }
        click(Screen.find(text));
    }

    static void tap(Activity screen, int id) {
        if (!Screen.waitFor(() -> screen.findViewById(id) != null && screen.findViewById(id).isShown(), 5000)) {
            throw new AssertionError("not shown: " + screen.getResources().getResourceEntryName(id));
        }
        click(screen.findViewById(id));
    }

    /** Lets the double-tap guard's 600 ms pass, then clicks the view or the clickable one around it. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Scrolls the list until a row with this text shows. */
    static void scrollTo(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount() && Screen.find(text) == null; i++) {
            list.scrollToPosition(i);
            Screen.settle(50);
        }
    }

    /** The shown view with this id, topmost window first. */
    static View view(int id) {
        List<View> roots = Screen.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no view " + id);
    }

    /** A small picture file. */
    static File photo() throws IOException {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The picture picker (camera or album) that the screen opened hands these files to its result listener. */
    static void picked(File... files) {
        OnResultCallbackListener<LocalMedia> listener = SelectorProviders.getInstance().getSelectorConfig().onResultCallListener;
        if (listener == null) {
            throw new AssertionError("no picker opened");
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (File file : files) {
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
}
