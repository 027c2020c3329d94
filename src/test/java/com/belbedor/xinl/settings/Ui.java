package com.belbedor.xinl.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.Screen;
import com.belbedor.xinl.utils.DoubleClickHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The user's taps and keys for the settings tests, and the screens they start. */
final class Ui {

    private Ui() {
    }

    /** Taps a view as the user does: DoubleClickHelper drops taps within 600 ms of the last (also from earlier tests). */
    static void tap(View view) {
        // Counts as a tap now, so a tap time left by an earlier test cannot fall inside the
        // guard's window; the 700 ms idle below then clears the 600 ms.
        DoubleClickHelper.isOnDoubleClick();
        idle(700);
        view.performClick();
        // Lets the work the click posted run before the caller looks at the screen.
        Screen.settle(100);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void back(Activity act) {
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The activities started since the last call. */
    static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so this drains the queue and the
        // next call sees only later starts.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intents.add(i);
        }
        return intents;
    }

    /** Opens the one screen the last tap started. */
    static <T extends Activity> ActivityController<T> opened(Class<T> screen) {
        List<Intent> intents = started();
        // Exactly one start; a second start from the same tap fails here.
        assertEquals(1, intents.size());
        assertEquals(screen.getName(), intents.get(0).getComponent().getClassName());
        return Robolectric.buildActivity(screen, intents.get(0)).setup();
    }

    /** A list row (id 0) or a view in it, once the list shows it. */
    static View row(RecyclerView list, int position, int id) {
        // The holder stays null until the list has laid that position out.
        assertTrue(Screen.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // findViewById may return null if the row has no view with this id.
        return id == 0 ? item : item.findViewById(id);
    }

    static boolean shows(String text) {
        return Screen.waitFor(() -> Screen.texts().contains(text), 5000);
    }
}
