/*
 * Robolectric tests of voice and video calls against the test API server. Each test creates a
 * caller and a callee, logs the caller in and starts a call from chat or from the main screen. It
 * then checks the server-side gold, diamonds and call records, which it reads from the user maps
 * and the GiftApi call list shared with the server.
 */
package com.belbedor.xinl.call;

import static com.belbedor.xinl.call.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.tui.MyCallUtils;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.GiftApi;

/**
 * Tests share one server across the class, so each creates fresh users rather than reusing any.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @BeforeClass
    public static void server() {
        // Starts the server before any test starts the app, so the app picks up the server's
        // address.
        TestServer.get();
    }

    @After
    public void close() {
        // Closes leftover screens so the next test starts clean.
        Screens.closeAll();
    }

    /**
     * The call engine instance used to hang up from the test side.
     */
    static TUICallEngine engine() {
        return TUICallEngine.createInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The caller starts with 200 gold; once the video call begins, a 60-gold first minute leaves
     * 140, and the callee gets 60 diamonds. Hanging up within that minute charges nothing more and
     * records one minute.
     */
    @Test
    public void videoCallFromChatIsBilled() {
        Map<String, Object> a = TestUsers.create("阿明", 1);
        Map<String, Object> b = TestUsers.create("小芳", 0);
        a.put("gold", 200L);
        TestUsers.login(a);
        Screens.chat(b);
        Screens.watchCalls();
        tap("视频");
        assertTrue(Screen.waitFor(() -> Screens.events.contains("begin Video") && (long) a.get("gold") == 140L, 5000));
        assertEquals(60L, b.get("diamond"));
        engine().hangup(null);
        Screen.settle(500);
        assertEquals(140L, a.get("gold"));
        assertEquals(1L, lastCall(a).get("minutes"));
    }

    /**
     * With 30 gold the voice call's first minute leaves 10, which is too little for a second
     * minute, so the next charge ends the call with a top-up toast.
     */
    @Test
    public void lowBalanceHangsUp() {
        Map<String, Object> a = TestUsers.create("阿亮", 1);
        Map<String, Object> b = TestUsers.create("小青", 0);
        a.put("gold", 30L);
        TestUsers.login(a);
        Screens.chat(b);
        Screens.watchCalls();
        tap("语音");
        assertTrue(Screen.waitFor(() -> (long) a.get("gold") == 10L, 5000));
        Map<String, Object> call = lastCall(a);
        synchronized (TestServer.get()) {
            // The server's threads change the same map, so it is edited under the server lock;
            // moving the start back 61 seconds makes the next minute due.
            call.put("begin", (long) call.get("begin") - 61000);
        }
        // Advances the app's clock to match, so its billing timer fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(Screen.waitFor(() -> Screens.events.contains("end"), 5000));
        assertEquals("金币不足，请先充值", ShadowToast.getTextOfLatestToast());
        // The refused charge leaves the balance at 10.
        assertEquals(10L, a.get("gold"));
    }

    /**
     * A call made through MyCallUtils appears in the call-record list; tapping that row's video
     * button places a second call to the same user.
     */
    @Test
    public void callRecordsCallBack() {
        Map<String, Object> a = TestUsers.create("阿伟", 1);
        Map<String, Object> b = TestUsers.create("小婷", 0);
        a.put("gold", 200L);
        TestUsers.login(a);
        MainAct main = Screens.main();
        Screens.watchCalls();
        MyCallUtils.getInstance().callVideo(String.valueOf(b.get("uid")));
        assertTrue(Screen.waitFor(() -> Screens.events.contains("begin Video"), 5000));
        engine().hangup(null);
        Screens.click(main.findViewById(R.id.bt_three));
        tap("通话记录");
        assertTrue(Screen.texts().toString(), Screen.waitFor(() -> Screen.find("视频通话1分钟") != null, 5000));
        assertTrue(Screen.texts().contains("小婷"));
        View row = Screen.find("视频通话1分钟");
        // Climbs from the matching text to the row view that holds the video button.
        while (row.findViewById(R.id.btn_video) == null) {
            row = (View) row.getParent();
        }
        Screens.click(row.findViewById(R.id.btn_video));
        // The second call's first minute takes another 60 gold, 140 down to 80.
        assertTrue(Screen.waitFor(() -> calls(a).size() == 2 && (long) a.get("gold") == 80L, 5000));
        assertEquals(b.get("uid"), lastCall(a).get("to"));
    }

    /** The call records the server keeps of this caller, oldest first. */
    static List<Map<String, Object>> calls(Map<String, Object> caller) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> call : GiftApi.calls(TestServer.get())) {
            // Matched by equals because uid values are boxed.
            if (call.get("from").equals(caller.get("uid"))) {
                list.add(call);
            }
        }
        return list;
    }

    /**
     * Throws if the caller has no calls yet.
     */
    static Map<String, Object> lastCall(Map<String, Object> caller) {
        List<Map<String, Object>> list = calls(caller);
        return list.get(list.size() - 1);
    }
}
