package com.belbedor.xinl.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.mvp.view.ada.ChatDearAda;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Map;

import standin.ChatApi;

/** The lovers page: users I follow and who follow me, next page, only online, sorted by time or intimacy. */
@RunWith(RobolectricTestRunner.class)
public class ChatDearTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Rule
    public final Chats.Reset reset = new Chats.Reset();


    private static void follow(Map<String, Object> from, Map<String, Object> to) {
        TestServer.get().follows.computeIfAbsent((Long) from.get("uid"), k -> new HashSet<>()).add((Long) to.get("uid"));
    }

    @Test
    public void loversPageFilterAndSort() {
        Map<String, Object> me = Chats.user("阿强", 1, 0);
        long myUid = (Long) me.get("uid");
        for (int i = 0; i < 10; i++) {
            Map<String, Object> lover = Chats.user("恋人" + i, 0, 0);
            if (i % 2 == 0) follow(me, lover); else follow(lover, me);
            if (i >= 8) lover.put("online", 0);
            if (i == 3) ChatApi.warm(myUid, (Long) lover.get("uid"), 30);
            if (i == 5) ChatApi.warm(myUid, (Long) lover.get("uid"), 1);
        }
        Activity main = Chats.messages(me);
        Chats.tap("恋人");
        Screen.settle(1000);
        RecyclerView list = ((android.view.View) main.findViewById(R.id.iv_check).getParent().getParent()).findViewById(R.id.mRecyclerView);
        ChatDearAda ada = (ChatDearAda) list.getAdapter();
        assertEquals(9, ada.getData().size());
        assertEquals("恋人5", ada.getData().get(0).getNick());

        list.scrollToPosition(ada.getItemCount() - 1);
        Screen.waitFor(() -> ada.getData().size() == 10, 5000);
        assertEquals(10, ada.getData().size());

        main.findViewById(R.id.iv_check).performClick();
        Screen.waitFor(() -> ada.getData().size() == 8, 5000);
        assertEquals(8, ada.getData().size());

        Chats.tap("排序");
        Chats.tap("亲密度排序");
        Screen.waitFor(() -> "恋人3".equals(ada.getData().get(0).getNick()), 5000);
        assertEquals("恋人3", ada.getData().get(0).getNick());
        assertEquals("亲密度排序", ((android.widget.TextView) main.findViewById(R.id.tv_order)).getText().toString());
    }
}
