/*
 * A Robolectric run that opens the app's launcher activity and follows each activity it starts.
 * The loop runs the main looper and resets a 3-second quiet window after every new start. It ends
 * when nothing new starts, then prints the foreground activity and its visible texts and saves a
 * screenshot.
 */
package com.belbedor.xinl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start, run by RunApp (not a *Test: surefire skips it): launches the manifest's LAUNCHER
 * activity, follows the activities it starts while the main looper runs, then prints the foreground
 * activity and its visible texts and saves target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's LAUNCHER entry, so no activity class is hard-coded.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity foreground = start(intent);
        // The wait ends only after 3 seconds pass with no new activity started.
        long quietUntil = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < quietUntil) {
            Screen.settle(100);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents without an explicit component cannot be resolved to a class here, so they
            // are skipped.
            if (next != null && next.getComponent() != null) {
                foreground = start(next);
                quietUntil = System.currentTimeMillis() + 3000;
            }
        }
        System.out.println("Foreground activity: " + foreground.getClass().getName()
                + (foreground.isFinishing() ? " (finishing)" : ""));
        System.out.println("Visible texts: " + Screen.texts());
        System.out.println("Screenshot: " + Screen.screenshot(new File("target/launch.png")).getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("Starting " + intent.getComponent().getClassName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives create, start, resume and first layout, so the screen can be read
        // straight away.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
