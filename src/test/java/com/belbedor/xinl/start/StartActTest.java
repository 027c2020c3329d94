/*
 * Drives StartAct through its launch paths: whether the agreement dialog appears, what agreeing or
 * declining does, the version check, and what happens when the server cannot be reached. Each test
 * builds the screen with start(), then polls with Screen.waitFor for dialog text or for the next
 * started activity. Several tests change shared state that outlives them: the "agreeService" flag
 * in SPUtil, the server's "version" entry, the HttpUrl base URLs, and the JVM security manager.
 * The tests that change the server entry, the URLs or the security manager put them back in a
 * finally block, so later tests see the usual setup.
 */
package com.belbedor.xinl.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.http.RxHttpManager;
import com.belbedor.xinl.mvp.view.act.LoginPwAct;
import com.belbedor.xinl.mvp.view.act.StartAct;
import com.belbedor.xinl.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import standin.ApiServer;

/** The start: the agreement on first launch, the version check, and on to login. */
@RunWith(RobolectricTestRunner.class)
public class StartActTest {

    @BeforeClass
    public static void server() {
        // Calls TestServer.get() once before this class's tests, ahead of any activity being
        // built.
        TestServer.get();
    }

    private static StartAct start() {
        StartAct activity = Robolectric.buildActivity(StartAct.class).setup().get();
        // The settle lets the launch work and the first requests run before a test starts looking
        // at the screen.
        Screen.settle(800);
        return activity;
    }

    private static boolean loginOpened() {
        // Peeking leaves the intent in the queue, so each poll inside waitFor sees the same
        // started activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next != null && LoginPwAct.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void firstLaunchShowsAgreementThenAgreeGoesOnToVersionCheckAndLogin() {
        StartAct activity = start();
        assertTrue(Screen.waitFor(() -> Screen.find("用户协议与隐私政策") != null, 5000));
        Screen.find("同意").performClick();
        assertTrue(Screen.waitFor(StartActTest::loginOpened, 10000));
        // Agreeing stores the flag, which is what lets later launches skip the dialog.
        assertTrue(SPUtil.getBoolean("agreeService"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineClosesTheApp() {
        StartAct activity = start();
        assertTrue(Screen.waitFor(() -> Screen.find("不同意") != null, 5000));
        Screen.find("不同意").performClick();
        Screen.settle(300);
        assertTrue(activity.isFinishing());
        // With a default of true, a missing key would fail this check, so the assertion needs a
        // stored false.
        assertFalse(SPUtil.getBoolean("agreeService", true));
    }

    @Test
    public void laterLaunchSkipsTheAgreement() {
        // Storing the flag first makes this start behave like a launch after the user has already
        // agreed.
        SPUtil.put("agreeService", true);
        start();
        assertTrue(Screen.waitFor(StartActTest::loginOpened, 10000));
        assertNull(Screen.find("用户协议与隐私政策"));
    }

    @Test
    public void newerVersionShowsUpdateDialogAndRefusingAForcedUpdateClosesTheApp() {
        ApiServer server = TestServer.get();
        // The server's own version entry is kept here and put back in the finally block.
        Object own = server.data.get("version");
        // enforce 1 marks the update as forced, so refusing it should end the app instead of going
        // on to login.
        server.data.put("version", ApiServer.map("version", "1.3.0", "content", "修复了已知问题", "enforce", 1, "url", server.baseUrl()));
        SecurityManager before = System.getSecurityManager();
        try {
            SPUtil.put("agreeService", true);
            start();
            assertTrue(Screen.waitFor(() -> Screen.find("修复了已知问题") != null, 10000));
            assertNotNull(Screen.find("发现新版本"));
            // With this manager in place, System.exit becomes a SecurityException carrying its
            // status, so the test JVM keeps running. Because checkPermission is empty, every other
            // permission check passes.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }

                @Override
                public void checkPermission(java.security.Permission perm) {
                }
            });
            SecurityException exit = null;
            try {
                // The exit happens inside the click, so the exception surfaces here.
                Screen.find("取消").performClick();
            } catch (SecurityException e) {
                exit = e;
            }
            assertNotNull("the app should exit", exit);
            assertEquals("exit 0", exit.getMessage());
            assertFalse(loginOpened());
        } finally {
            System.setSecurityManager(before);
            server.data.put("version", own);
        }
    }

    @Test
    public void unreachableServerShowsAToastAndClosesTheApp() throws Exception {
        // A server is started and stopped at once, which gives a base URL that nothing listens on.
        ApiServer gone = ApiServer.start();
        String dead = gone.baseUrl();
        gone.stop();
        // Only the release URL is saved, and the finally block sets both URLs back to it.
        String live = HttpUrl.Base_Url_Release;
        HttpUrl.Base_Url_Debug = HttpUrl.Base_Url_Release = dead;
        // RxHttpManager.init is called again after every URL change, both here and in the finally
        // block.
        RxHttpManager.init(RuntimeEnvironment.getApplication(), false);
        try {
            SPUtil.put("agreeService", true);
            StartAct activity = start();
            assertTrue(Screen.waitFor(activity::isFinishing, 10000));
            assertEquals(activity.getString(R.string.esky_service_exception), ShadowToast.getTextOfLatestToast());
            assertFalse(loginOpened());
        } finally {
            HttpUrl.Base_Url_Debug = HttpUrl.Base_Url_Release = live;
            RxHttpManager.init(RuntimeEnvironment.getApplication(), false);
        }
    }
}
