/*
 * Tests the dynamics tab's three feeds (all, 关注 and 我的) and the actions on a feed row. Posts are
 * created through the server, and each feed's contents are read from its DynamicAda data, not from
 * the views. Scrolling to the end loads the next page, and autoRefresh reloads from the top. Row
 * actions are checked against the server's post maps and lists: like and unlike, deleting an own
 * post after a confirm dialog, and reporting. Taps on the avatar and chat open UserCenterAct and
 * MyChatAct for the author.
 */
package com.belbedor.xinl.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.info.DynamicInfo;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.MyChatAct;
import com.belbedor.xinl.mvp.view.act.ReportAct;
import com.belbedor.xinl.mvp.view.act.UserCenterAct;
import com.belbedor.xinl.mvp.view.ada.DynamicAda;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The dynamics tab's three feeds and what a row offers. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static List<String> contents(RecyclerView list) {
        // Reads the adapter's data, so rows scrolled off screen are counted too.
        List<String> texts = new ArrayList<>();
        for (DynamicInfo info : ((DynamicAda) list.getAdapter()).getData()) {
            texts.add(info.getContent());
        }
        return texts;
    }

    /** Scrolls to the end of the list, where the next page loads. */
    private static void scrollDown(RecyclerView list) {
        // Showing the last item triggers the next page's load, and the 1.5 s pause lets it arrive.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screen.settle(1500);
    }

    private static void page(MainAct main, String title) {
        // Switches feeds by tapping the tab title inside the tab fragment's indicator.
        Posts.tap(Posts.text(Posts.tab(main).getView().findViewById(R.id.mMagicIndicator), title));
        Screen.settle(500);
    }

    @Test
    public void allFollowedAndMineWithRefreshAndNextPage() throws Exception {
        Map<String, Object> me = TestUsers.create("看动态的人", 1);
        Map<String, Object> followed = TestUsers.create("关注的人", 0);
        Map<String, Object> other = TestUsers.create("路人", 0);
        Posts.add(me, "我自己的", 1, "");
        for (int i = 1; i <= 10; i++) {
            Posts.add(followed, "关注的人的" + i, 1, "uploads/" + i + ".png");
        }
        Posts.add(other, "路人的", 2, "uploads/v.mp4");
        Posts.call(me, "api/user/follow", "follow_user_id", String.valueOf(followed.get("uid")));
        MainAct main = Posts.dynamicsTab(me);

        RecyclerView all = Posts.feed(main, 0);
        // Twelve posts exist and the newest comes first; the first page holds 9 of them.
        assertEquals("路人的", contents(all).get(0));
        assertEquals(9, contents(all).size());
        scrollDown(all);
        // The oldest posts, 关注的人的1 and 我自己的, only arrive with the second page.
        assertTrue(contents(all).containsAll(List.of("关注的人的1", "我自己的")));
        Posts.add(other, "刚发的", 1, "");
        // The list's parent is the SmartRefreshLayout. autoRefresh is posted to the list so that
        // it runs on the UI thread after layout; the refresh brings 刚发的 to the top.
        Posts.feed(main, 0).post(() -> ((com.scwang.smart.refresh.layout.SmartRefreshLayout) all.getParent()).autoRefresh());
        Screen.settle(2500);
        assertEquals("刚发的", contents(all).get(0));

        page(main, "关注");
        RecyclerView followedList = Posts.feed(main, 1);
        scrollDown(followedList);
        // All 10 of the followed user's posts show after one scroll, and nothing from anyone else.
        assertEquals(10, contents(followedList).size());
        assertTrue(contents(followedList).stream().allMatch(c -> c.startsWith("关注的人的")));

        page(main, "我的");
        // The 我的 feed holds exactly my one post.
        assertEquals(List.of("我自己的"), contents(Posts.feed(main, 2)));
    }

    @Test
    public void likeUnlikeAndDeleteOwnPostAfterConfirm() throws Exception {
        Map<String, Object> me = TestUsers.create("点赞的人", 1);
        Map<String, Object> post = Posts.add(TestUsers.create("被赞的人", 0), "求赞", 1, "");
        Map<String, Object> mine = Posts.add(me, "要删的", 1, "");
        MainAct main = Posts.dynamicsTab(me);
        RecyclerView all = Posts.feed(main, 0);

        Posts.tap(Posts.row(all, "求赞").findViewById(R.id.btn_good));
        // The count is read again after the tap, because the row is looked up afresh each time.
        assertEquals("1", ((TextView) Posts.row(all, "求赞").findViewById(R.id.tv_good_num)).getText().toString());
        // A like adds my uid to the post's likes list, and a second tap removes it, so the count
        // goes 1 then 0.
        assertEquals(List.of(me.get("uid")), post.get("likes"));
        Posts.tap(Posts.row(all, "求赞").findViewById(R.id.btn_good));
        assertEquals("0", ((TextView) Posts.row(all, "求赞").findViewById(R.id.tv_good_num)).getText().toString());
        assertEquals(List.of(), post.get("likes"));

        // The delete icon is hidden on someone else's post.
        assertFalse(Posts.row(all, "求赞").findViewById(R.id.iv_del).isShown());
        Posts.tap(Posts.row(all, "要删的").findViewById(R.id.iv_del));
        assertTrue(Screen.texts().contains("您确定删除这条动态吗"));
        // Deletion happens only after 确定 in the dialog. The post then leaves both the server's
        // list and the adapter's data.
        Posts.tap(Screen.find("确定"));
        assertFalse(TestServer.get().lifes.contains(mine));
        assertFalse(contents(all).contains("要删的"));
    }

    @Test
    public void rowReportsThePostAndOpensAuthorAndChat() throws Exception {
        Map<String, Object> author = TestUsers.create("发帖的姑娘", 0);
        Map<String, Object> post = Posts.add(author, "看看我", 1, "");
        MainAct main = Posts.dynamicsTab(TestUsers.create("举报的人", 1));
        View row = Posts.row(Posts.feed(main, 0), "看看我");

        Posts.tap(row.findViewById(R.id.btn_report));
        ReportAct report = Posts.next(main, ReportAct.class);
        Posts.type(report, R.id.input_content, "广告");
        Posts.tap(report.findViewById(R.id.btn_submit));
        assertTrue(Screen.waitFor(report::isFinishing, 5000));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The report reason is stored on the reported post.
        assertEquals("广告", ((Map<?, ?>) ((List<?>) post.get("reports")).get(0)).get("content"));

        String uid = String.valueOf(author.get("uid"));
        // The row found before the report is reused, so it must still be attached after the report
        // screen closes.
        Posts.tap(row.findViewById(R.id.iv_uic));
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserCenterAct.class.getName(), profile.getComponent().getClassName());
        assertEquals(uid, profile.getStringExtra("Id"));
        Posts.tap(row.findViewById(R.id.tv_chat));
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(MyChatAct.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the author's uid under the extra "chatId", where the profile gets
        // it under "Id".
        assertEquals(uid, chat.getStringExtra("chatId"));
    }
}
