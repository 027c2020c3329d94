package com.belbedor.xinl;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.belbedor.xinl.utils.DoubleClickHelper;
import com.luck.picture.lib.utils.DoubleUtils;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the user sees: every window's views (activities, dialogs, popups), their texts, taps, and a screenshot. */
public final class Screen {

    private Screen() {
    }

    /** The root views of all windows, bottom to top. */
    public static List<View> roots() {
        // WindowManagerGlobal's private window list, read by reflection. It is copied so callers
        // can iterate while windows open or close.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return new ArrayList<>(views);
    }

    /** Runs the main looper (and its clock) while requests on other threads finish, until done or timeout. */
    public static boolean waitFor(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Advances the looper clock by 20ms and runs the tasks due. The 10ms real sleep lets
            // other threads progress, and the timeout is wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early as not done.
                return false;
            }
        }
        return false;
    }

    /**
     * Forgets the taps of earlier tests: the app's DoubleClickHelper and PictureSelector's guard keep
     * the last tap's time, while each test's clock starts again.
     */
    public static void forgetTaps() {
        // Half of Long.MIN_VALUE keeps "now - last" from overflowing: now 1000 gives about 4.6e18,
        // still positive. MIN_VALUE itself would wrap to negative.
        Arrays.fill((long[]) ReflectionHelpers.getStaticField(DoubleClickHelper.class, "TIME_ARRAY"), Long.MIN_VALUE / 2);
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", Long.MIN_VALUE / 2);
    }

    /** Lets the screen settle: runs the main looper for a while. */
    public static void settle(long ms) {
        // The condition is never true, so this always runs the full time.
        waitFor(() -> false, ms);
    }

    /** The texts shown in every window. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks ancestors, so hidden subtrees are skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown view with this text, topmost window first, or null. */
    public static TextView find(String text) {
        List<View> roots = roots();
        // Last root first, because windows are listed bottom to top.
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = find(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // Matches the whole text exactly, not a substring.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched last first, because later children are drawn on top.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws every window at its place into one PNG (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(File out) throws IOException {
        List<View> roots = roots();
        // Bitmap sized to the bottom window; anything drawn outside it is cut off.
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        // The absolute path makes sure a relative file has a parent directory to create.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
