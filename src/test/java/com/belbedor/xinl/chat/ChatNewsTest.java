package com.belbedor.xinl.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.mvp.view.act.LoveMeAct;
import com.belbedor.xinl.mvp.view.act.MyChatAct;
import com.belbedor.xinl.mvp.view.act.ServiceMsgAct;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Map;

import standin.ChatApi;

/** The messages page: IM conversations with unread counts, system messages, who likes me, girls' say-hello. */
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
        assertTrue(Chats.send("你好呀"));

        Activity main = Chats.messages(girl);
        View row = (View) Screen.find("阿强").getParent().getParent();
        assertNotNull(Chats.find(row, null, "你好呀"));
        assertNotNull(Chats.find(row, null, "1"));

        Chats.controller(main).pause();
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Chats.uid(boy), intent.getStringExtra("chatId"));
        MyChatAct chat = Chats.start(MyChatAct.class, intent);
        assertNotNull(Screen.find("你好呀"));
        Chats.controller(chat).pause().stop().destroy();
        Chats.controller(main).resume();
        Screen.settle(300);
        assertNull(Chats.find(row, null, "1"));
    }

    @Test
    public void systemMessagesAndWhoLikesMe() {
        Map<String, Object> girl = Chats.user("小兰", 0, 0);
        Map<String, Object> fan = Chats.user("阿杰", 1, 0);
        TestServer.get().follows.computeIfAbsent((Long) fan.get("uid"), k -> new HashSet<>()).add((Long) girl.get("uid"));
        ChatApi.sysMsg(TestServer.get(), (Long) girl.get("uid"), "您的头像已通过审核");

        Activity main = Chats.messages(girl);
        View sys = main.findViewById(R.id.view_line_sys);
        assertNotNull(Chats.find(sys, null, "您的头像已通过审核"));
        assertNotNull(Chats.find(sys, null, "1"));
        assertNotNull(Chats.find(main.findViewById(R.id.view_line_love), null, "阿杰关注了您"));

        sys.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceMsgAct.class.getName(), intent.getComponent().getClassName());
        Activity list = Chats.start(ServiceMsgAct.class, intent);
        assertNotNull(Chats.find(list.getWindow().getDecorView(), null, "您的头像已通过审核"));

        main.findViewById(R.id.view_line_love).performClick();
        assertEquals(LoveMeAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
