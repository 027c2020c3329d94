/*
 * Tests the three post-detail screens: one picture, several pictures, and video. Each post is
 * created on the server through Posts.call or Posts.add, and is usually opened by tapping its row
 * in the dynamics tab's first feed. Posts.next then gives the screen that tap started. Results are
 * checked on screen and in the server's shared data, including the post's comments, the replies
 * under each comment's children.data, reports, and the follows map. The picture-viewer checks pack
 * the viewer's page and picture count into one number through viewerPage.
 */
package com.belbedor.xinl.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.lookimg.ImgViewPagerAct;
import com.belbedor.xinl.mvp.view.act.DynamicMoreAct;
import com.belbedor.xinl.mvp.view.act.DynamicOneAct;
import com.belbedor.xinl.mvp.view.act.DynamicVideoAct;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.ReportAct;
import com.belbedor.xinl.widget.CenterImageSpan;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Post details (one picture, several, video): comments, replies, follow, reports; the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> comments(Map<String, Object> post) {
        // The server keeps a post's comments as a list of maps under "comments"; the cast is
        // unchecked.
        return (List<Map<String, Object>>) post.get("comments");
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Types into the comment box and taps send. The text goes either to the post or to the comment
     * last tapped, then a 500 ms pause lets the request finish.
     */
    private static void send(Activity act, String text) {
        Posts.type(act, R.id.ev_say, text);
        Posts.tap(act.findViewById(R.id.btn_send));
        Screen.settle(500);
    }

    private static <T extends Activity> T openFromFeed(MainAct main, String content, Class<T> type) throws Exception {
        // Taps the row with this content in feed 0 (the all feed). The started screen must be of
        // the given type, so the post's kind decides which detail screen opens.
        Posts.tap(Posts.row(Posts.feed(main, 0), content));
        return Posts.next(main, type);
    }

    private static int viewerPage(Activity from) throws Exception {
        ViewPager pager = Posts.next(from, ImgViewPagerAct.class).findViewById(R.id.horizontal_pager);
        // Packs the current page and the page count as page * 10 + count. The third of three
        // pictures gives 2 * 10 + 3 = 23, and a single picture gives 0 * 10 + 1 = 1. This only
        // works for fewer than 10 pictures.
        return pager.getCurrentItem() * 10 + pager.getAdapter().getCount();
    }

    @Test
    public void onePictureDetailCommentReplyAndFollow() throws Exception {
        Map<String, Object> me = TestUsers.create("评论的人", 1);
        Map<String, Object> author = TestUsers.create("晒图的人", 0);
        Posts.call(author, "api/life/addLife", "text", "一张图", "type", "1", "imgs", "uploads/one.png", "address", "外滩");
        // The newest post is the last entry in the server's list, so this is the post just added.
        Map<String, Object> post = TestServer.get().lifes.get(TestServer.get().lifes.size() - 1);
        DynamicOneAct act = openFromFeed(Posts.dynamicsTab(me), "一张图", DynamicOneAct.class);
        assertEquals("一张图", text(act, R.id.tv_content));
        // The place: its icon, then its name.
        Spanned place = (Spanned) ((TextView) act.findViewById(R.id.tv_loc)).getText();
        // The place text holds the name twice, and the CenterImageSpan covers characters 0 to 2,
        // so only one copy is read as text.
        assertEquals("外滩 外滩", place.toString());
        assertEquals(1, place.getSpans(0, 2, CenterImageSpan.class).length);

        // Tapping the comment button first means the next send targets the post and not a comment.
        Posts.tap(act.findViewById(R.id.btn_comment));
        send(act, "真好看");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(act, R.id.tv_say_num));
        RecyclerView comments = act.findViewById(R.id.mRecyclerView);
        // Tapping a comment's row makes the next send a reply to it, and the reply row shows the
        // commenter's nick after 回复.
        Posts.tap(Posts.row(comments, "真好看"));
        send(act, "谢谢");
        Posts.row(comments, "回复评论的人: 谢谢");
        Map<?, ?> comment = comments(post).get(0);
        // The server files the reply under the comment's children.data list.
        assertEquals("谢谢", ((Map<?, ?>) ((List<?>) ((Map<?, ?>) comment.get("children")).get("data")).get(0)).get("content"));

        // The follow button toggles: its label changes, and my entry in the follows map gains or
        // loses the author's uid.
        Posts.tap(act.findViewById(R.id.btn_docare));
        assertEquals("取消关注", text(act, R.id.btn_docare));
        assertTrue(TestServer.get().follows.get(me.get("uid")).contains(author.get("uid")));
        Posts.tap(act.findViewById(R.id.btn_docare));
        assertEquals("关注", text(act, R.id.btn_docare));
        assertTrue(TestServer.get().follows.get(me.get("uid")).isEmpty());
    }

    @Test
    public void commentsPageAndCommentsAndRepliesAreReported() throws Exception {
        Map<String, Object> author = TestUsers.create("被评论的人", 0);
        Map<String, Object> fan = TestUsers.create("粉丝", 1);
        String id = String.valueOf(Posts.add(author, "两张图", 1, "uploads/1.png,uploads/2.png").get("id"));
        // Ten comments are made, one more than the first page holds.
        for (int i = 1; i <= 10; i++) {
            Posts.call(fan, "api/life/comment", "life_id", id, "comment_text", "评论" + i);
        }
        Map<String, Object> post = TestServer.get().lifes.get(TestServer.get().lifes.size() - 1);
        // Comment 0 is 评论1, the first one made, and the reply and both reports attach to it.
        Map<String, Object> first = comments(post).get(0);
        Posts.call(author, "api/life/reply", "life_id", id, "comment_id", String.valueOf(first.get("id")),
                "comment_user_id", String.valueOf(fan.get("uid")), "content", "回你了");
        MainAct main = Posts.dynamicsTab(TestUsers.create("看评论的人", 1));
        DynamicMoreAct act = openFromFeed(main, "两张图", DynamicMoreAct.class);
        RecyclerView comments = act.findViewById(R.id.mRecyclerView);
        // The post's header, the first page of comments and the load-more footer.
        assertEquals(1 + 9 + 1, comments.getAdapter().getItemCount());
        // Scrolling to the footer loads the next page, and only then does 评论1 have a row.
        comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
        Screen.settle(1500);
        Posts.row(comments, "评论1");

        // tv_report reports the comment itself; tv_report_reply in the same row reports the reply
        // under it. Each lands in its own reports list.
        Posts.tap(Posts.row(comments, "评论1").findViewById(R.id.tv_report));
        report(act, "骂人");
        assertEquals("骂人", ((Map<?, ?>) ((List<?>) first.get("reports")).get(0)).get("content"));
        Posts.tap(Posts.row(comments, "评论1").findViewById(R.id.tv_report_reply));
        report(act, "也骂人");
        Map<?, ?> reply = (Map<?, ?>) ((List<?>) ((Map<?, ?>) first.get("children")).get("data")).get(0);
        assertEquals("也骂人", ((Map<?, ?>) ((List<?>) reply.get("reports")).get(0)).get("content"));
    }

    /**
     * Fills in the reason on the report screen started from this screen, submits, and waits up to
     * 5 s for it to close.
     */
    private static void report(Activity from, String why) throws Exception {
        ReportAct report = Posts.next(from, ReportAct.class);
        Posts.type(report, R.id.input_content, why);
        Posts.tap(report.findViewById(R.id.btn_submit));
        assertTrue(Screen.waitFor(report::isFinishing, 5000));
    }

    @Test
    public void headerOfAPostThatIsGoneOpensNothing() throws Exception {
        TestUsers.login(TestUsers.create("来晚的人", 1));
        for (Class<? extends Activity> type : Arrays.asList(DynamicOneAct.class, DynamicMoreAct.class, DynamicVideoAct.class)) {
            // Id -1 names no post, so each screen loads nothing, and its avatar, chat and report
            // taps must start no screen.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("Id", "-1");
            Activity act = Robolectric.buildActivity(type, intent).setup().get();
            Screen.settle(1500);
            for (int id : new int[]{R.id.iv_uic, R.id.iv_chat, R.id.tv_chat, R.id.btn_report}) {
                Posts.tap(act.findViewById(id));
            }
            assertNull(shadowOf(act).getNextStartedActivity());
        }
    }

    @Test
    public void emptyCommentAndReplyAreRefused() throws Exception {
        Posts.add(TestUsers.create("没人评论的人", 0), "没人理", 1, "");
        DynamicOneAct act = openFromFeed(Posts.dynamicsTab(TestUsers.create("手快的人", 1)), "没人理", DynamicOneAct.class);
        // Only a space is sent, and the screen refuses it like an empty comment, so whitespace
        // alone counts as empty.
        send(act, " ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewerOpensOnTheTappedPicture() throws Exception {
        Map<String, Object> author = TestUsers.create("三张图的人", 0);
        Posts.add(author, "单图", 1, "uploads/s.png");
        Posts.add(author, "三张", 1, "uploads/a.png,uploads/b.png,uploads/c.png");
        MainAct main = Posts.dynamicsTab(TestUsers.create("看图的人", 1));
        RecyclerView grid = Posts.row(Posts.feed(main, 0), "三张").findViewById(R.id.imgRecyclerView);
        // Tapping the grid's third picture opens the viewer on page 2 of 3, which packs to 23.
        Posts.tap(grid.getChildAt(2));
        assertEquals(23, viewerPage(main));
        Posts.tap(Posts.row(Posts.feed(main, 0), "单图").findViewById(R.id.img_one));
        assertEquals(1, viewerPage(main));

        DynamicMoreAct more = openFromFeed(main, "三张", DynamicMoreAct.class);
        // In the detail screen, the second of three pictures gives 1 * 10 + 3 = 13.
        Posts.tap(((RecyclerView) more.findViewById(R.id.imgRecyclerView)).getChildAt(1));
        assertEquals(13, viewerPage(more));
        DynamicOneAct one = openFromFeed(main, "单图", DynamicOneAct.class);
        Posts.tap(one.findViewById(R.id.img_one));
        assertEquals(1, viewerPage(one));
    }

    @Test
    public void videoDetailPlaysThePostsVideo() throws Exception {
        Posts.add(TestUsers.create("拍视频的人", 0), "一段视频", 2, "uploads/v.mp4");
        DynamicVideoAct act = openFromFeed(Posts.dynamicsTab(TestUsers.create("看视频的人", 1)), "一段视频", DynamicVideoAct.class);
        assertEquals("一段视频", text(act, R.id.tv_content));
        // The player is given the storage base address plus the post's path, read from its private
        // mUrl field.
        assertEquals(HttpUrl.OSS_Url + "uploads/v.mp4", ReflectionHelpers.getField(act.findViewById(R.id.mVideoView), "mUrl"));
    }
}
