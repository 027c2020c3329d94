package com.belbedor.xinl.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.BlackAct;
import com.belbedor.xinl.mvp.view.act.LoveMeAct;
import com.belbedor.xinl.mvp.view.act.MyCareAct;
import com.belbedor.xinl.mvp.view.act.MyChatAct;
import com.belbedor.xinl.mvp.view.act.MyPhotoAct;
import com.belbedor.xinl.mvp.view.act.RankShAct;
import com.belbedor.xinl.mvp.view.act.ReportAct;
import com.belbedor.xinl.mvp.view.act.UserCenterAct;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import standin.ApiServer;
import standin.UserApi;

/** My album, the people I follow, who viewed or follows me, my blocks, guard rankings, reports and feedback. */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void forgetTaps() {
        Pages.forgetTaps();
    }

    @Test
    public void albumAddAndDelete() throws Exception {
        Map<String, Object> me = TestUsers.create("相册主", 0);
        TestUsers.login(me);
        MyPhotoAct act = Pages.start(MyPhotoAct.class);
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) act.findViewById(R.id.mRecyclerView)).getAdapter();
        assertTrue(Pages.shows("个人相册中上传9张本人的图片，\n可以帮您吸引到更多异性的关注~"));
        Pages.tap("确定");
        Pages.tap("上传照片");
        Pages.picked(Pages.photo());
        assertTrue(Screen.waitFor(() -> list.getData().size() == 1, 5000));
        String img = Pages.call(me, "api/user/getUserImages");
        assertTrue(img, img.contains("uploads/"));
        Pages.tap(act, R.id.iv_del);
        assertTrue(Screen.waitFor(() -> list.getData().isEmpty(), 5000));
        assertTrue(Pages.call(me, "api/user/getUserImages").contains("\"data\":[]"));
    }

    @Test
    public void usersIFollowWithChatAndProfile() {
        Map<String, Object> me = TestUsers.create("关注者", 1);
        Map<String, Object> a = TestUsers.create("被关注甲", 0);
        Map<String, Object> b = TestUsers.create("被关注乙", 0);
        Pages.call(me, "api/user/follow", "follow_user_id", String.valueOf(Pages.uid(a)));
        Pages.call(me, "api/user/follow", "follow_user_id", String.valueOf(Pages.uid(b)));
        Pages.call(me, "api/user/blackUser", "black_user_id", String.valueOf(Pages.uid(b)));
        TestUsers.login(me);
        MyCareAct act = Pages.start(MyCareAct.class);
        assertTrue(Pages.shows("被关注甲"));
        assertTrue(Screen.find("被关注乙") == null);
        Pages.tap("私聊");
        Intent chat = shadowOf(act).getNextStartedActivity();
        assertEquals(MyChatAct.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(Pages.uid(a)), chat.getStringExtra("chatId"));
        Pages.tap(act, R.id.iv_img);
        Intent profile = shadowOf(act).getNextStartedActivity();
        assertEquals(UserCenterAct.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(Pages.uid(a)), profile.getStringExtra("Id"));
    }

    @Test
    public void whoViewedMeAndWhoFollowsMe() {
        Map<String, Object> me = TestUsers.create("被喜欢", 0);
        Map<String, Object> viewer = TestUsers.create("来访者", 1);
        Map<String, Object> fan = TestUsers.create("粉丝", 1);
        Pages.call(viewer, "api/user/getUserRes", "user_id", String.valueOf(Pages.uid(me)));
        Pages.call(fan, "api/user/follow", "follow_user_id", String.valueOf(Pages.uid(me)));
        assertEquals(2, UserApi.loveNews(TestServer.get(), Pages.uid(me)).get("love_num"));
        TestUsers.login(me);
        LoveMeAct act = Pages.start(LoveMeAct.class);
        assertTrue(Pages.shows("来访者"));
        Pages.tap("谁关注我");
        assertTrue(Pages.shows("粉丝"));
        Pages.tap("私聊");
        assertEquals(String.valueOf(Pages.uid(fan)), shadowOf(act).getNextStartedActivity().getStringExtra("chatId"));
        assertEquals(0, UserApi.loveNews(TestServer.get(), Pages.uid(me)).get("love_num"));
    }

    @Test
    public void blockListAndUnblock() {
        ApiServer s = TestServer.get();
        Map<String, Object> me = TestUsers.create("拉黑者", 1);
        Map<String, Object> her = TestUsers.create("被拉黑", 0);
        Pages.call(me, "api/user/blackUser", "black_user_id", String.valueOf(Pages.uid(her)));
        TestUsers.login(me);
        BlackAct act = Pages.start(BlackAct.class);
        assertTrue(Pages.shows("被拉黑"));
        Pages.tap("移除");
        assertTrue(Screen.waitFor(() -> Screen.find("被拉黑") == null, 5000));
        assertTrue(!s.blocks.get(Pages.uid(me)).contains(Pages.uid(her)));
    }

    @Test
    public void guardRankingForMeAndForAnotherUser() {
        ApiServer s = TestServer.get();
        Map<String, Object> me = TestUsers.create("被守护", 0);
        Map<String, Object> other = TestUsers.create("别人", 0);
        Map<String, Object> fan = TestUsers.create("守护者", 1);
        Map<String, Object> fan2 = TestUsers.create("守护者二", 1);
        UserApi.guard(s, Pages.uid(fan), Pages.uid(me), "2.5");
        UserApi.guard(s, Pages.uid(fan2), Pages.uid(other), "0.8");
        TestUsers.login(me);
        RankShAct mine = Pages.start(RankShAct.class, "Id", String.valueOf(Pages.uid(me)));
        assertTrue(Pages.shows("守护者"));
        assertTrue(Screen.texts().contains("2.5℃"));
        Pages.tap("守护者");
        assertEquals(String.valueOf(Pages.uid(fan)), shadowOf(mine).getNextStartedActivity().getStringExtra("Id"));

        RankShAct hers = Pages.start(RankShAct.class, "Id", String.valueOf(Pages.uid(other)));
        assertTrue(Pages.shows("守护者二"));
        assertTrue(Screen.texts().contains("0.8℃"));
        Pages.tap("守护者二");
        assertEquals(null, shadowOf(hers).getNextStartedActivity());
    }

    @Test
    public void reportWithPicturesAndFeedback() throws Exception {
        ApiServer s = TestServer.get();
        Map<String, Object> me = TestUsers.create("举报人", 1);
        Map<String, Object> her = TestUsers.create("被举报", 0);
        TestUsers.login(me);
        ReportAct act = Pages.start(ReportAct.class, "Id", String.valueOf(Pages.uid(her)), "Type", 2);
        assertTrue(Pages.shows("举报"));
        Pages.tap("提交");
        assertEquals("请输入问题描述信息", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.input_content)).setText("发广告");
        Pages.tap(act, R.id.iv_add);
        Pages.picked(Pages.photo(), Pages.photo(), Pages.photo());
        Screen.settle(200);
        assertTrue(act.findViewById(R.id.iv_add) == null || !act.findViewById(R.id.iv_add).isShown());
        Pages.tap("提交");
        assertTrue(Screen.waitFor(act::isFinishing, 5000));
        Map<String, Object> report = UserApi.of(s).reports.get(UserApi.of(s).reports.size() - 1);
        assertEquals(String.valueOf(Pages.uid(her)), report.get("report_user_id"));
        assertEquals("4", report.get("report_id"));
        assertEquals("发广告", report.get("content"));
        String[] images = String.valueOf(report.get("images")).split(",");
        assertEquals(3, images.length);
        assertTrue(s.storage.keySet().containsAll(Arrays.asList(images)));

        ReportAct feedback = Pages.start(ReportAct.class, "Id", "", "Type", 1);
        assertTrue(Pages.shows("提交反馈"));
        ((EditText) feedback.findViewById(R.id.input_content)).setText("闪退了");
        Pages.tap("提交");
        assertTrue(Screen.waitFor(feedback::isFinishing, 5000));
        assertEquals("suggest", UserApi.of(s).reports.get(UserApi.of(s).reports.size() - 1).get("type"));
    }
}
