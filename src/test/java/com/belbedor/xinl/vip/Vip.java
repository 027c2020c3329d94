package com.belbedor.xinl.vip;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The VIP area tests' helpers: a logged-in user, a screen opened and loaded, paced taps, server requests. */
final class Vip {

    private Vip() {
    }

    /** A registered, logged-in user; sex 0 is a girl, 1 a boy. */
    static Map<String, Object> user(String nick, int sex) {
        TestServer.get();
        Map<String, Object> user = TestUsers.create(nick, sex);
        TestUsers.login(user);
        Screen.forgetTaps();
        return user;
    }

    /** Starts a screen as its caller does and waits until it shows this text. */
    static <T extends Activity> T open(Class<T> type, Intent intent, String shown) {
        T act = Robolectric.buildActivity(type, intent).setup().get();
        // The message lists the screen's texts, so a timeout shows what appeared instead.
        assertTrue(Screen.texts().toString(), Screen.waitFor(() -> Screen.find(shown) != null, 10000));
        return act;
    }

    static void tap(String text) {
        tap(Screen.find(text));
    }

    /** A tap after a pause, so the app's double-tap guard lets it through. */
    static void tap(View view) {
        Screen.settle(700);
        view.performClick();
    }

    static String toastAfterTap(View view) {
        // Cleared first, so a toast left from an earlier step is not read as this tap's.
        ShadowToast.reset();
        tap(view);
        // The wait's result is ignored: with no toast by the limit, this returns null for the
        // caller to assert on.
        Screen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    static String toastAfterTap(String text) {
        return toastAfterTap(Screen.find(text));
    }

    /** The class of the screen this one started last. */
    static String next(Activity act) {
        // The shadow hands out each started intent once; with none started this throws
        // NullPointerException.
        return Shadows.shadowOf(act).getNextStartedActivity().getComponent().getClassName();
    }

    /** The view under root showing this text, or null. */
    static TextView in(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // Depth first in child order; the first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = in(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

}
