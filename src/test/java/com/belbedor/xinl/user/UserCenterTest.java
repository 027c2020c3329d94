package com.belbedor.xinl.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.MyChatAct;
import com.belbedor.xinl.mvp.view.act.ReportAct;
import com.belbedor.xinl.mvp.view.act.UserCenterAct;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.ApiServer;
import standin.UserApi;

/** A user's profile page: another user's, then next, remark, report, block; my own. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void forgetTaps() {
        Pages.forgetTaps();
    }

    @Test
    public void anotherUsersProfileWithPhotosPostsAndFollow() {
        ApiServer s = TestServer.get();
        Map<String, Object> me = TestUsers.create("阿明", 1);
        Map<String, Object> her = TestUsers.create("小红", 0);
        her.put("sign", "喜欢旅行");
        s.storage.put("uploads/her.png", new byte[]{1});
        Pages.call(her, "api/user/uploadUserImages", "image", "uploads/her.png");
        Pages.call(her, "api/life/addLife", "text", "去海边", "imgs", "uploads/her.png", "type", "1");
        TestUsers.login(me);

        UserCenterAct act = Pages.start(UserCenterAct.class, "Id", String.valueOf(Pages.uid(her)));
        assertTrue(Pages.shows("小红"));
        assertTrue(Screen.texts().contains("喜欢旅行"));
        ViewPager banner = findPager(act.findViewById(R.id.mBannerViewPager));
        assertTrue(Screen.waitFor(() -> banner.getAdapter().getCount() == 1, 5000));
        assertEquals(1, ((RecyclerView) act.findViewById(R.id.dynamicRecyclerView)).getAdapter().getItemCount());

        Pages.tap("关注");
        assertTrue(Pages.shows("取消关注"));
        assertTrue(s.follows.get(Pages.uid(me)).contains(Pages.uid(her)));
        Pages.tap("取消关注");
        assertTrue(Pages.shows("关注"));
        assertTrue(!s.follows.get(Pages.uid(me)).contains(Pages.uid(her)));

        Pages.tap("私聊");
        Intent chat = shadowOf(act).getNextStartedActivity();
        assertEquals(MyChatAct.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(Pages.uid(her)), chat.getStringExtra("chatId"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void nextUserRemarkReportAndBlock() {
        ApiServer s = TestServer.get();
        Map<String, Object> me = TestUsers.create("阿强", 1);
        Map<String, Object> her = TestUsers.create("小芳", 0);
        Map<String, Object> next = TestUsers.create("小丽", 0);
        TestUsers.login(me);
        UserCenterAct act = Pages.start(UserCenterAct.class, "Id", String.valueOf(Pages.uid(her)));
        assertTrue(Pages.shows("小芳"));

        // Next: the girl after her.
        Pages.tap("下一位");
        assertTrue(Pages.shows("小丽"));

        // Remark: empty is refused, a name is kept and shown as this user's nickname.
        Pages.tap(act, R.id.iv_more);
        Pages.tap("设置备注");
        Pages.tap("确定");
        assertEquals("请输入备注信息", ShadowToast.getTextOfLatestToast());
        ((EditText) Pages.view(R.id.ev_content)).setText("同学");
        Pages.tap("确定");
        assertTrue(Screen.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(Pages.call(me, "api/user/getUserRes", "user_id", String.valueOf(next.get("uid"))).contains("\"nick\":\"同学\""));

        // Report with a listed reason (the written one, id 4, is not listed), then the written report.
        Pages.tap(act, R.id.iv_more);
        Pages.tap("举报");
        assertTrue(Pages.shows("虚假资料"));
        assertTrue(Screen.find("其他") == null);
        Pages.tap("虚假资料");
        assertTrue(Screen.waitFor(() -> UserApi.of(s).reports.size() > 0
                && "3".equals(last(s).get("report_id")) && String.valueOf(next.get("uid")).equals(last(s).get("report_user_id")), 5000));
        Pages.tap(act, R.id.iv_more);
        Pages.tap("举报");
        Pages.tap("其他原因");
        Intent report = shadowOf(act).getNextStartedActivity();
        assertEquals(ReportAct.class.getName(), report.getComponent().getClassName());
        assertEquals(2, report.getIntExtra("Type", 0));
        assertEquals(String.valueOf(next.get("uid")), report.getStringExtra("Id"));

        // Block after the confirm: the profile closes and the server keeps the block.
        Pages.tap(act, R.id.iv_more);
        Pages.tap("拉黑");
        Pages.tap("确定");
        assertTrue(Screen.waitFor(act::isFinishing, 5000));
        assertTrue(s.blocks.get(Pages.uid(me)).contains(((Number) next.get("uid")).longValue()));
    }

    @Test
    public void myOwnProfileWithPhotosGuardsAndPosts() {
        ApiServer s = TestServer.get();
        Map<String, Object> me = TestUsers.create("小雪", 0);
        Map<String, Object> fan = TestUsers.create("大刘", 1);
        Map<String, Object> fan2 = TestUsers.create("老王", 1);
        s.storage.put("uploads/me.png", new byte[]{1});
        Pages.call(me, "api/user/uploadUserImages", "image", "uploads/me.png");
        UserApi.guard(s, Pages.uid(fan), Pages.uid(me), "0.5");
        UserApi.guard(s, Pages.uid(fan2), Pages.uid(me), "0.5");
        UserApi.guard(s, Pages.uid(fan2), Pages.uid(me), "1");
        Pages.call(me, "api/life/addLife", "text", "自拍", "imgs", "uploads/me.png", "type", "1");
        TestUsers.login(me);

        UserCenterAct act = Pages.start(UserCenterAct.class, "Id", String.valueOf(Pages.uid(me)));
        assertTrue(Pages.shows("守护榜"));
        assertTrue(Pages.shows("老王"));
        RecyclerView guards = act.findViewById(R.id.rankshRecyclerView);
        assertEquals(2, guards.getAdapter().getItemCount());
        assertTrue(Screen.texts().containsAll(Arrays.asList("1.5℃", "0.5℃")));
        ViewPager banner = findPager(act.findViewById(R.id.mBannerViewPager));
        assertTrue(Screen.waitFor(() -> banner.getAdapter().getCount() == 1, 5000));
        RecyclerView posts = act.findViewById(R.id.dynamicRecyclerView);
        assertTrue(Screen.waitFor(() -> posts.getAdapter().getItemCount() == 1, 5000));
        assertTrue(Screen.find("关注") == null && Screen.find("下一位") == null);
    }

    private static Map<String, Object> last(ApiServer s) {
        List<Map<String, Object>> reports = UserApi.of(s).reports;
        return reports.get(reports.size() - 1);
    }

    /** The pager inside the banner (its pages are the photos). */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
