package com.belbedor.xinl.money;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestUsers;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.ApiServer;

/** The money tests' helpers: a user with balances, a screen opened and loaded, paced taps. */
final class Money {

    private Money() {
    }

    /** A logged-in user with 150 diamonds, 35.50 yuan, 5 yuan frozen and a bound payout account. */
    static Map<String, Object> richUser(String nick) {
        Map<String, Object> user = TestUsers.create(nick, 0);
        user.put("diamond", 150L);
        user.put("money", "35.50");
        user.put("freeze_money", "5.00");
        user.put("withdrawAccount", ApiServer.map("account", "zfb@x.cn", "name", "张三", "state", 0));
        TestUsers.login(user);
        // Clears the taps remembered by Screen, so the new user's first tap does not depend on
        // what an earlier test tapped.
        Screen.forgetTaps();
        return user;
    }

    /** Starts a screen and waits until it shows this text. */
    static Activity open(Class<? extends Activity> type, Intent intent, String shown) {
        Activity act = Robolectric.buildActivity(type, intent).setup().get();
        // If the wait fails, the assertion message lists every text on screen.
        assertTrue(Screen.texts().toString(), Screen.waitFor(() -> Screen.find(shown) != null, 10000));
        return act;
    }

    /** Taps the view with this text, paced past the app's double-tap guard. */
    static void tap(String text) {
        tap(Screen.find(text));
    }

    static void tap(android.view.View view) {
        // A 700 ms pause before every click keeps consecutive taps apart. With a shorter pause the
        // app can drop the second tap.
        Screen.settle(700);
        view.performClick();
    }

    static String toastAfterTap(String text) {
        // Reset first, so a toast left over from an earlier step cannot end the wait below.
        ShadowToast.reset();
        tap(text);
        Screen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Each call takes the oldest start that has not been read yet, so calls after successive taps
     * see the screens in order.
     */
    static String next(Activity act) {
        return org.robolectric.Shadows.shadowOf(act).getNextStartedActivity().getComponent().getClassName();
    }
}
