/*
 * Checks the batch greeting pop-up that MainAct shows on login. Users are made through Home, and
 * Home.main opens the activity with greet true, so the local HideDate is not set beforehand. batch
 * climbs from the refresh text to the pop-up to read the people its list adapter holds. The tests
 * compare the server's hello_date and the local HideDate with Home.today(), and close destroys the
 * activity after each test.
 */
package com.belbedor.xinl.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.mvp.info.UserInfo;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.utils.SPUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The batch greeting: a boy's once a day, a girl's identity checks first. */
@RunWith(RobolectricTestRunner.class)
public class GreetingTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void close() {
        Home.close();
    }

    /** The people the greeting pop-up offers. */
    private static List<?> batch() {
        android.view.View pop = Screen.find("换一批");
        // Climbs from the refresh text to the enclosing pop-up view, whose list holds the offered
        // people.
        while (!(pop instanceof com.lxj.xpopup.core.BasePopupView)) {
            pop = (android.view.View) pop.getParent();
        }
        RecyclerView list = pop.findViewById(R.id.mRecyclerView);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static List<String> nicks() {
        List<String> nicks = new java.util.ArrayList<>();
        for (Object info : batch()) {
            nicks.add(((UserInfo) info).getNick());
        }
        return nicks;
    }

    /**
     * Waits 700 ms before each tap, the same pause Posts.tap leaves between taps.
     */
    private static void tap(String text) {
        Screen.settle(700);
        Screen.find(text).performClick();
    }

    private static boolean popUp() {
        return Screen.find("换一批") != null;
    }

    @Test
    public void aBoyGreetsABatchOnceADay() {
        Home.user("静静", 0, 22);
        Home.user("晶晶", 0, 23);
        Map<String, Object> me = Home.user("大壮", 1, 27);
        MainAct act = Home.main(me, true);
        assertTrue(Screen.waitFor(GreetingTest::popUp, 5000));
        // The server is shared, so users from other tests may also be offered; the batch must hold
        // at least the two made here and at most nine.
        assertTrue(batch().size() >= 2 && batch().size() <= 9);
        // Added after the pop-up opened, she can only appear through the refresh.
        Home.user("新来的她", 0, 21);
        tap("换一批");
        assertTrue(Screen.waitFor(() -> nicks().contains("新来的她"), 5000));

        tap("打招呼");
        assertTrue(Screen.waitFor(() -> !popUp(), 5000));
        // A greeting stamps today's yyyyMMdd date both on the server user and in local storage.
        assertEquals(Home.today(), me.get("hello_date"));
        assertEquals(Home.today(), SPUtil.getString("HideDate"));

        // The same day, on a phone that doesn't know of it yet, the server says no
        Home.close();
        SPUtil.put("HideDate", "");
        Home.main(me, true);
        assertTrue(Screen.waitFor(GreetingTest::popUp, 5000));
        tap("打招呼");
        assertTrue(Screen.waitFor(() -> "您今日已搭讪过，请明天再来吧".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(!popUp());
        assertEquals(Home.today(), SPUtil.getString("HideDate"));
    }

    @Test
    public void aGirlGreetsAfterHerIdentityChecks() {
        Home.user("阿龙", 1, 30);
        Map<String, Object> me = Home.user("小琪", 0, 24);
        MainAct act = Home.main(me, true);
        assertTrue(Screen.waitFor(GreetingTest::popUp, 5000));
        tap("打招呼");
        assertTrue(Screen.waitFor(() -> "请您先完成实名认证!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(!popUp());

        // Edits go to the user's map, which the server reads: real-name auth now passes, but the
        // face check still fails and no hello_date is set.
        me.put("user_auth", 1);
        Screen.settle(700);
        // The pop-up is reopened from the one-click greeting button on the bt_three tab.
        act.findViewById(R.id.bt_three).performClick();
        tap("一键打招呼");
        assertTrue(Screen.waitFor(GreetingTest::popUp, 5000));
        tap("打招呼");
        assertTrue(Screen.waitFor(() -> "请您先完成真人认证!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(me.get("hello_date"));

        // With user_face_img_auth at 2, both checks pass and the greeting stamps today.
        me.put("user_face_img_auth", 2);
        tap("一键打招呼");
        assertTrue(Screen.waitFor(GreetingTest::popUp, 5000));
        tap("打招呼");
        assertTrue(Screen.waitFor(() -> Home.today().equals(me.get("hello_date")), 5000));
        assertTrue(Screen.waitFor(() -> !popUp(), 5000));
    }
}
