/*
 * Tests a single user's post list, reached from the me tab for my own posts and from a profile for
 * someone else's, and the list of notices about comments on my posts. The lists are opened by
 * tapping through MainAct or a UserCenterAct built directly with the user's Id. Each list is
 * checked to hold exactly one post beside one other item. Tapping a notice must start the detail
 * screen for the commented post.
 */
package com.belbedor.xinl.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.DynamicListAct;
import com.belbedor.xinl.mvp.view.act.DynamicMoreAct;
import com.belbedor.xinl.mvp.view.act.DynamicNewsAct;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.UserCenterAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** One user's posts (from the me tab and a profile) and the notices about my posts. */
@RunWith(RobolectricTestRunner.class)
public class ListAndNewsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void myPostsFromMeTabAndOthersFromTheirProfile() throws Exception {
        Map<String, Object> me = TestUsers.create("有动态的人", 1);
        Map<String, Object> her = TestUsers.create("她", 0);
        Posts.add(me, "我发的", 1, "");
        Posts.add(her, "她发的", 1, "");
        MainAct main = Posts.dynamicsTab(me);
        // bt_four opens the me tab, and btn_dynamic there opens my post list.
        Posts.tap(main.findViewById(R.id.bt_four));
        Posts.tap(main.findViewById(R.id.btn_dynamic));
        RecyclerView mine = Posts.next(main, DynamicListAct.class).findViewById(R.id.mRecyclerView);
        // One post plus one more item: only my post is listed, though hers exists too.
        assertEquals(1 + 1, mine.getAdapter().getItemCount());
        Posts.row(mine, "我发的");

        // Her profile is built directly with her uid as "Id", and its title_dynamic opens her
        // list.
        Intent profile = new Intent(main, UserCenterAct.class).putExtra("Id", String.valueOf(her.get("uid")));
        UserCenterAct center = Robolectric.buildActivity(UserCenterAct.class, profile).setup().get();
        Screen.settle(1000);
        Posts.tap(center.findViewById(R.id.title_dynamic));
        RecyclerView hers = Posts.next(center, DynamicListAct.class).findViewById(R.id.mRecyclerView);
        assertEquals(1 + 1, hers.getAdapter().getItemCount());
        Posts.row(hers, "她发的");
    }

    @Test
    public void noticesAboutMyPostsOpenThePost() throws Exception {
        Map<String, Object> me = TestUsers.create("收到消息的人", 0);
        Map<String, Object> fan = TestUsers.create("留言的人", 1);
        String id = String.valueOf(Posts.add(me, "两张照片", 1, "uploads/1.png,uploads/2.png").get("id"));
        Posts.call(fan, "api/life/comment", "life_id", id, "comment_text", "拍得好");
        // The author's comment on her own post makes no notice, so the list holds only the fan's
        // comment.
        Posts.call(me, "api/life/comment", "life_id", id, "comment_text", "自己评论不算");
        MainAct main = Posts.dynamicsTab(me);
        Posts.tap(Posts.tab(main).getView().findViewById(R.id.btn_news));
        DynamicNewsAct news = Posts.next(main, DynamicNewsAct.class);
        RecyclerView list = news.findViewById(R.id.mRecyclerView);
        assertTrue(Screen.texts().contains("留言的人"));
        // One notice plus one more item.
        assertEquals(1 + 1, list.getAdapter().getItemCount());

        Posts.tap(Posts.row(list, "拍得好"));
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(DynamicMoreAct.class.getName(), open.getComponent().getClassName());
        // A post with two pictures opens DynamicMoreAct, with the post's id as "Id".
        assertEquals(id, open.getStringExtra("Id"));
    }
}
