/*
 * Covers the home tab that MainAct shows first: the marquee fed by greetings, the how-it-works
 * dialog, and the recommend page with its grids, banner, refresh, item taps and filter. Users and
 * positions come from Home, Home.main opens the activity with the daily greeting taken as done,
 * and Home.close destroys it after each test. recommended, item and touch read and drive the views
 * the recommend page builds. Started screens are checked through Robolectric's record of the next
 * started intent, not run.
 */
package com.belbedor.xinl.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.mvp.view.act.CommonWebCAct;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.MyChatAct;
import com.belbedor.xinl.mvp.view.act.UserCenterAct;
import com.belbedor.xinl.mvp.view.frag.ThreeFrag;
import com.belbedor.xinl.widget.DoubleSlideSeekBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The home tab: the notice marquee, the "how it works" text, the recommended people with their banner and filter. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void close() {
        Home.close();
    }

    /** The people the recommend page shows (its hidden grids keep old rows). */
    private static List<String> recommended(MainAct act) {
        Fragment page = Home.page(act, 0);
        List<String> nicks = new ArrayList<>();
        for (int id : new int[]{R.id.mRecyclerView, R.id.mRecyclerView2, R.id.mRecyclerView3}) {
            if (page.getView().findViewById(id).getVisibility() == View.VISIBLE) {
                nicks.addAll(Home.nicks(page, id));
            }
        }
        return nicks;
    }

    /** The list item that shows this text. */
    private static View item(String text) {
        // Climbs from the matching text to the direct child of a RecyclerView, the row that takes
        // clicks.
        View view = Screen.find(text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Sends only a down event at x, with y fixed at 10; the filter step relies on the seek bar
     * moving a thumb from that alone.
     */
    private static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
    }

    @Test
    public void marqueeShowsTheLatestGreeting() {
        // A girl who passed both identity checks greets one user; another user's marquee then
        // shows her name and a count of 1.
        Map<String, Object> girl = Home.user("糖糖", 0, 23);
        girl.put("user_auth", 1);
        girl.put("user_face_img_auth", 2);
        TestUsers.api(girl, "api/user/sendCallUsers", "user_ids", String.valueOf(Home.user("大海", 1, 30).get("uid")));
        Home.main(Home.user("小北", 1, 27), false);
        assertTrue(Screen.waitFor(() -> Screen.texts().contains("糖糖 向1位有缘人打了招呼"), 5000));
    }

    @Test
    public void howItWorksLeadsToMessages() {
        MainAct act = Home.main(Home.user("小南", 1, 27), false);
        act.findViewById(R.id.btn_how).performClick();
        assertTrue(Screen.waitFor(() -> Screen.find("我知道了") != null, 5000));
        assertTrue(Screen.texts().stream().anyMatch(t -> t.contains("怎样被推荐？")));
        Screen.find("我知道了").performClick();
        Screen.settle(300);
        assertTrue(Screen.find("我知道了") == null);
        // Dismissing the dialog leaves the messages tab, ThreeFrag, as the only visible tab.
        for (Fragment tab : act.getSupportFragmentManager().getFragments()) {
            assertEquals(tab instanceof ThreeFrag, tab.isVisible());
        }
    }

    @Test
    public void recommendedPeopleBannerRefreshAndFilter() {
        // Recommendations are not limited by distance: the user at 116.4, 39.9 is listed with the
        // two near ones, while the viewer is not.
        Map<String, Object> me = Home.at(Home.user("阿杰", 1, 30), 120.15, 30.28);
        Home.at(Home.user("远方", 0, 45), 116.4, 39.9);
        Map<String, Object> near = Home.at(Home.user("邻家", 0, 45), 120.2, 30.3);
        Home.at(Home.user("小妹", 0, 20), 120.1, 30.2);
        MainAct act = Home.main(me, false);
        assertTrue(Screen.waitFor(() -> recommended(act).containsAll(List.of("远方", "邻家", "小妹")), 5000));
        assertFalse(recommended(act).contains("阿杰"));

        // The banner between the grids, and a tap on it
        ViewPager banner = (ViewPager) ((ViewGroup) act.findViewById(R.id.mBannerViewPager2)).getChildAt(0);
        // The banner has one page per server banner; tapping the first page opens the web screen.
        assertEquals(TestServer.get().list("banners").size(), banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebCAct.class.getName(), web.getComponent().getClassName());

        // Pull to refresh shows who joined since
        Home.user("新来的", 0, 25);
        ((SmartRefreshLayout) Home.page(act, 0).getView().findViewById(R.id.mSmartRefreshLayout)).autoRefresh();
        assertTrue(Screen.waitFor(() -> recommended(act).contains("新来的"), 5000));

        // A tap opens the profile, the chat button the chat
        Screen.settle(700);
        // The item tap passes the user's id as the string extra Id; the chat button passes the
        // same id as chatId.
        item("邻家").performClick();
        Intent center = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserCenterAct.class.getName(), center.getComponent().getClassName());
        assertEquals(String.valueOf(near.get("uid")), center.getStringExtra("Id"));
        Screen.settle(700);
        item("邻家").findViewById(R.id.btn_chat).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyChatAct.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(near.get("uid")), chat.getStringExtra("chatId"));

        // Filter: own city, ages 30 to 60
        act.findViewById(R.id.btn_shai).performClick();
        assertTrue(Screen.waitFor(() -> Screen.find("同城") != null && Screen.find("确定") != null, 5000));
        Screen.find("同城").performClick();
        DoubleSlideSeekBar bar = act.getWindow().getDecorView().findViewById(R.id.mDoubleSlideSeekBar);
        // The track runs from 10 dp inside the left padding to 10 dp inside the right. An age a is
        // touched at left + width·(a−18)/82, so 60 lies 42/82 along the track and 30 lies 12/82.
        float left = bar.getPaddingLeft() + 10 * bar.getResources().getDisplayMetrics().density;
        float width = bar.getWidth() - bar.getPaddingRight() - left - 10 * bar.getResources().getDisplayMetrics().density;
        touch(bar, left + width * (60 - 18) / 82f);
        touch(bar, left + width * (30 - 18) / 82f);
        Screen.find("确定").performClick();
        // Only 邻家 is left: aged 45 and close to the viewer. 远方 is far away, and 小妹 at 20 and 新来的
        // at 25 are under 30.
        assertTrue(Screen.waitFor(() -> recommended(act).equals(List.of("邻家")), 5000));
    }
}
