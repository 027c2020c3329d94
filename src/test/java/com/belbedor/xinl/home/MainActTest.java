/*
 * Drives MainAct under Robolectric against the shared test server. Each test creates users through
 * Home, opens the main screen for one of them, and then checks one of three things: tab switching,
 * what the screen loads on start, or how back presses behave. TestServer.get() runs once per class
 * so the server exists before any screen sends a request, and Home.close() runs after each test.
 * Taps go through a helper that settles the UI before and after each click, so request callbacks
 * land before assertions read the views.
 */
package com.belbedor.xinl.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.logic.DownloadService;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.frag.FourFrag;
import com.belbedor.xinl.mvp.view.frag.OneFrag;
import com.belbedor.xinl.mvp.view.frag.ThreeFrag;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/** The main screen: its tabs, what it loads, back twice to leave; and the me tab's header. */
@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void close() {
        Home.close();
    }

    /**
     * Finds a tab by type among the fragments the activity's fragment manager holds. It returns
     * the first instance of the class, or null if none is attached, so a missing tab shows up as a
     * NullPointerException in the caller.
     */
    private static Fragment tab(MainAct act, Class<?> type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private static void tap(MainAct act, int id) {
        // The 700 ms pause matches the one Steps.tap uses so DoubleClickHelper lets the tap
        // through. The 300 ms afterwards lets the tab change apply before fragments are inspected.
        Screen.settle(700);
        act.findViewById(id).performClick();
        Screen.settle(300);
    }

    @Test
    public void tabsSwitchAndTheMeTabShowsTheUser() {
        Map<String, Object> me = Home.user("阿强", 1, 28);
        long uid = (Long) me.get("uid");
        // The user follows two accounts, uids 1 and 2, so the me tab's count in tv_num3 must read
        // "2".
        TestServer.get().follows.put(uid, new HashSet<>(Arrays.asList(1L, 2L)));
        MainAct act = Home.main(me, false);
        assertTrue(tab(act, OneFrag.class).isVisible());

        tap(act, R.id.bt_four);
        // The me tab fills its header asynchronously. Waiting up to 5 s for "ID <uid>" ensures the
        // user's data has arrived before the name and count are read.
        assertTrue(Screen.waitFor(() -> Screen.texts().contains("ID " + uid), 5000));
        assertTrue(Screen.texts().contains("阿强"));
        assertEquals("2", ((TextView) tab(act, FourFrag.class).getView().findViewById(R.id.tv_num3)).getText().toString());
        assertTrue(tab(act, OneFrag.class).isHidden());

        // Shown again, the me tab reloads the user.
        me.put("nick", "阿强二号");
        // Switching to the first tab and back makes the me tab visible again, which is what
        // triggers the reload.
        tap(act, R.id.bt_one);
        tap(act, R.id.bt_four);
        assertTrue(Screen.waitFor(() -> Screen.texts().contains("阿强二号"), 5000));

        // Only the newly shown fragment is visible; the others stay attached but hidden.
        tap(act, R.id.bt_three);
        assertTrue(tab(act, ThreeFrag.class).isVisible());
        assertTrue(tab(act, FourFrag.class).isHidden());
    }

    @Test
    public void giftsAndUnreadCountLoad() {
        Map<String, Object> me = Home.user("小李", 1, 30);
        Map<String, Object> other = Home.user("小芳", 0, 24);
        TestUsers.login(other);
        // Another user logs in to IM and sends one text message to this uid before the main screen
        // opens, so the unread badge on tip_three must show "1". onError turns a failed send into
        // an AssertionError carrying the SDK's description.
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("你好"),
                String.valueOf(me.get("uid")), new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage message) {
                    }

                    @Override
                    public void onError(int code, String desc) {
                        throw new AssertionError(desc);
                    }
                });
        MainAct act = Home.main(me, false);
        TextView badge = act.findViewById(R.id.tip_three);
        assertTrue(Screen.waitFor(() -> badge.getVisibility() == View.VISIBLE, 5000));
        assertEquals("1", badge.getText().toString());

        // On start the main screen launches DownloadService with gift animation URLs in the
        // "SvgaList" extra. The rose gift's .svga under the OSS base URL must be among them.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringArrayListExtra("SvgaList").contains(HttpUrl.OSS_Url + "gift/rose.svga"));
    }

    @Test
    public void backClosesAPopUpThenTwiceLeaves() {
        Home.user("小雅", 0, 22);
        // Unlike the other tests, Home.main gets true here and a second user exists beforehand.
        // The test expects a pop-up showing "换一批".
        MainAct act = Home.main(Home.user("小王", 1, 26), true);
        assertTrue(Screen.waitFor(() -> Screen.find("换一批") != null, 5000));

        // The first back press only dismisses the pop-up; the activity keeps running.
        act.onBackPressed();
        Screen.settle(100);
        assertTrue(Screen.find("换一批") == null);
        assertFalse(act.isFinishing());

        // With no pop-up left, one back press only shows the "再按一次退出" toast. A second press
        // finishes the activity.
        act.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }
}
