/*
 * Covers the random match flows and the couple report, started from the main screen. Each test
 * logs in one user against the shared server and taps an entry on the main screen or opens
 * WaitMatchAct directly. It then checks the recorded calls and the gold balance through CallTest's
 * helpers, plus which activity starts next and whether the match screen finishes.
 */
package com.belbedor.xinl.call;

import static com.belbedor.xinl.call.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.MyChatAct;
import com.belbedor.xinl.mvp.view.act.WaitMatchAct;
import com.belbedor.xinl.tui.MyCallUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Random voice/video match (WaitMatchAct, api/gift/recommend) and the couple report (MatchFuQiAct). */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void voiceMatchCallsPartner() throws Exception {
        Map<String, Object> a = TestUsers.create("阿杰", 1);
        TestUsers.create("小雪", 0);
        a.put("gold", 100L);
        TestUsers.login(a);
        MainAct main = Screens.main();
        // The test expects this tap to start the waiting screen, which shows "匹配中..." until a
        // partner is found.
        tap("语音速配");
        Activity wait = Screens.next(main);
        assertTrue(Screen.texts().contains("匹配中..."));
        // Gold going from 100 to 80 signals that the call was placed and billed; matching may take
        // longer than other steps, hence 8 s.
        assertTrue(Screen.waitFor(() -> (long) a.get("gold") == 80L, 8000));
        assertTrue(wait.isFinishing());
        Map<String, Object> call = CallTest.lastCall(a);
        // The recorded call has style 1 and one billed minute; the billing matches the 20-gold
        // drop above.
        assertEquals(1L, call.get("style"));
        assertEquals(1L, call.get("minutes"));
    }

    @Test
    public void callBeginningClosesMatch() throws Exception {
        Map<String, Object> a = TestUsers.create("阿峰", 1);
        Map<String, Object> b = TestUsers.create("小云", 0);
        a.put("gold", 100L);
        TestUsers.login(a);
        Screens.main();
        // Opened directly with Type 2 rather than through the main screen's button.
        Activity wait = Screens.open(WaitMatchAct.class, new Intent().putExtra("Type", 2));
        MyCallUtils.getInstance().callAudio(String.valueOf(b.get("uid")));
        // A call begun elsewhere must close the waiting screen within 3 s.
        assertTrue(Screen.waitFor(wait::isFinishing, 3000));
        Screens.reap();
        // Five seconds give a match still running time to place a second call; exactly one call,
        // to b, and one 20-gold charge must remain.
        Screen.settle(5000);
        assertEquals(1, CallTest.calls(a).size());
        assertEquals(b.get("uid"), CallTest.lastCall(a).get("to"));
        assertEquals(80L, a.get("gold"));
    }

    @Test
    public void coupleReportLeadsToChat() throws Exception {
        TestUsers.create("阿东", 1);
        Map<String, Object> c = TestUsers.create("小红", 0);
        TestUsers.login(c);
        MainAct main = Screens.main();
        tap("缘分匹配");
        Activity report = Screens.next(main);
        TextView rate = report.findViewById(R.id.num_zhishu);
        // The match rate is loaded asynchronously; done once it ends with "%".
        assertTrue(Screen.waitFor(() -> rate.getText().toString().endsWith("%"), 5000));
        tap("去聊天");
        Intent chat = shadowOf(report).getNextStartedActivity();
        assertEquals(MyChatAct.class.getName(), chat.getComponent().getClassName());
        // chatId is a uid on the server; the partner offered must be a user with sex 1, and
        // chatName must be that user's nick.
        Map<String, Object> boy = TestServer.get().users.get(Long.parseLong(chat.getStringExtra("chatId")));
        assertEquals(1, ((Number) boy.get("sex")).intValue());
        assertEquals(boy.get("nick"), chat.getStringExtra("chatName"));
        assertTrue(report.isFinishing());
    }
}
