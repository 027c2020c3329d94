/*
 * Covers the messages tab and the lovers page, logging in through Chats and seeding the server
 * directly. It seeds follows, system messages and warmth, either through TestServer maps or
 * ChatApi. Tests find rows by visible text and check counts and labels inside them with
 * Chats.find. Opened screens are driven through their controllers to mimic leaving and returning.
 * The lovers test reads the list's ChatDearAda data to check paging, the online filter and the
 * sort.
 */
package com.belbedor.xinl.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.mvp.view.act.LoveMeAct;
import com.belbedor.xinl.mvp.view.act.MyChatAct;
import com.belbedor.xinl.mvp.view.act.ServiceMsgAct;
import com.belbedor.xinl.mvp.view.ada.ChatDearAda;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Map;

import standin.ChatApi;

/** The messages tab: IM conversations with unread counts, system messages, who likes me, girls' say-hello; the lovers page. */
@RunWith(RobolectricTestRunner.class)
public class ChatNewsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Rule
    public final Chats.Reset reset = new Chats.Reset();

    @Test
    public void conversationShowsLastMessageAndUnreadUntilOpened() {
        Map<String, Object> boy = Chats.user("阿强", 1, 100);
        Map<String, Object> girl = Chats.user("小美", 0, 0);
        Chats.open(boy, girl);
        // Sent as the boy, so the girl has one unread message from him.
        assertTrue(Chats.send("你好呀"));

        Activity main = Chats.messages(girl);
        // The row is two levels above the nick's view; the last message and the unread count are
        // searched inside it.
        View row = (View) Screen.find("阿强").getParent().getParent();
        assertNotNull(Chats.find(row, null, "你好呀"));
        assertNotNull(Chats.find(row, null, "1"));

        // Paused as the system would when another screen opens over it, so resuming it later
        // triggers its refresh.
        Chats.controller(main).pause();
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Chats.uid(boy), intent.getStringExtra("chatId"));
        MyChatAct chat = Chats.start(MyChatAct.class, intent);
        assertNotNull(Screen.find("你好呀"));
        Chats.controller(chat).pause().stop().destroy();
        Chats.controller(main).resume();
        Screen.settle(300);
        // The unread "1" is expected to clear only after the chat has been closed and the tab
        // resumed.
        assertNull(Chats.find(row, null, "1"));
    }

    @Test
    public void systemMessagesAndWhoLikesMe() {
        Map<String, Object> girl = Chats.user("小兰", 0, 0);
        Map<String, Object> fan = Chats.user("阿杰", 1, 0);
        follow(fan, girl);
        // Puts one system message on the server for the girl; the sys row should show it with a
        // count of 1.
        ChatApi.sysMsg(TestServer.get(), (Long) girl.get("uid"), "您的头像已通过审核");

        Activity main = Chats.messages(girl);
        View sys = main.findViewById(R.id.view_line_sys);
        assertNotNull(Chats.find(sys, null, "您的头像已通过审核"));
        assertNotNull(Chats.find(sys, null, "1"));
        // The follow seeded above appears as the fan's nick followed by "关注了您".
        assertNotNull(Chats.find(main.findViewById(R.id.view_line_love), null, "阿杰关注了您"));

        sys.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceMsgAct.class.getName(), intent.getComponent().getClassName());
        Activity list = Chats.start(ServiceMsgAct.class, intent);
        assertNotNull(Chats.find(list.getWindow().getDecorView(), null, "您的头像已通过审核"));

        main.findViewById(R.id.view_line_love).performClick();
        assertEquals(LoveMeAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void girlsSayHelloOpensTheHomeTabsGreetingPopup() {
        Chats.user("阿飞", 1, 0);
        Activity main = Chats.messages(Chats.user("小雨", 0, 0));
        // the home tab offers it once on start: close that first
        Screen.waitFor(() -> Screen.find("招呼设置") != null, 5000);
        ((androidx.activity.ComponentActivity) main).getOnBackPressedDispatcher().onBackPressed();
        // The back press must have closed the popup the home tab offered, so the one seen next
        // comes from btn_send.
        assertNull(Screen.find("招呼设置"));
        main.findViewById(R.id.btn_send).performClick();
        assertTrue(Screen.waitFor(() -> Screen.find("招呼设置") != null, 5000));
        assertNotNull(Screen.find("换一批"));
    }

    private static void follow(Map<String, Object> from, Map<String, Object> to) {
        // follows maps a follower's uid to the set of uids they follow; the set is created on the
        // first follow, and repeats collapse.
        TestServer.get().follows.computeIfAbsent((Long) from.get("uid"), k -> new HashSet<>()).add((Long) to.get("uid"));
    }

    @Test
    public void loversPageFilterAndSort() {
        Map<String, Object> me = Chats.user("阿强", 1, 0);
        long myUid = (Long) me.get("uid");
        for (int i = 0; i < 10; i++) {
            Map<String, Object> lover = Chats.user("恋人" + i, 0, 0);
            // Even-numbered lovers are followed by me and odd ones follow me, so all ten are
            // linked one way or the other.
            if (i % 2 == 0) follow(me, lover); else follow(lover, me);
            // Lovers 8 and 9 go offline, which the online filter below removes: 10 − 2 = 8.
            if (i >= 8) lover.put("online", 0);
            // Lover 3 has the highest warmth (30, against 1 for lover 5), so sorting by intimacy
            // must put lover 3 first.
            if (i == 3) ChatApi.warm(myUid, (Long) lover.get("uid"), 30);
            if (i == 5) ChatApi.warm(myUid, (Long) lover.get("uid"), 1);
        }
        Activity main = Chats.messages(me);
        // The send button is hidden on this user's messages tab; in the girl's test it opens the
        // greeting popup.
        assertEquals(View.GONE, main.findViewById(R.id.btn_send).getVisibility());
        Chats.tap("恋人");
        Screen.settle(1000);
        RecyclerView list = ((View) main.findViewById(R.id.iv_check).getParent().getParent()).findViewById(R.id.mRecyclerView);
        ChatDearAda ada = (ChatDearAda) list.getAdapter();
        // The first page holds 9 of the 10 lovers, with lover 5 first in the default order.
        assertEquals(9, ada.getData().size());
        assertEquals("恋人5", ada.getData().get(0).getNick());

        list.scrollToPosition(ada.getItemCount() - 1);
        // Scrolling to the last row loads the next page, bringing the list to all 10.
        assertTrue(Screen.waitFor(() -> ada.getData().size() == 10, 5000));

        main.findViewById(R.id.iv_check).performClick();
        assertTrue(Screen.waitFor(() -> ada.getData().size() == 8, 5000));

        Chats.tap("排序");
        Chats.tap("亲密度排序");
        assertTrue(Screen.waitFor(() -> "恋人3".equals(ada.getData().get(0).getNick()), 5000));
        // The sort label shows the order now chosen.
        assertEquals("亲密度排序", ((android.widget.TextView) main.findViewById(R.id.tv_order)).getText().toString());
    }
}
