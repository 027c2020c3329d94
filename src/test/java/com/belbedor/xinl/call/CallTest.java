package com.belbedor.xinl.call;

import static com.belbedor.xinl.call.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallObserver;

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

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /** What the call engine reported: "begin <type>" and "end". */
    static final List<String> events = new ArrayList<>();
    private static final TUICallObserver watcher = new TUICallObserver() {
        @Override
        public void onCallBegin(TUICommonDefine.RoomId roomId, TUICallDefine.MediaType type, TUICallDefine.Role role) {
            events.add("begin " + type);
        }

        @Override
        public void onCallEnd(TUICommonDefine.RoomId roomId, TUICallDefine.MediaType type, TUICallDefine.Role role, long seconds) {
            events.add("end");
        }
    };

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** Hangs up what a test left running and lets MainAct's call watcher go. */
    @After
    public void hangUp() {
        Screens.closeAll();
        engine().removeObserver(watcher);
        events.clear();
    }

    static TUICallEngine engine() {
        TUICallEngine engine = TUICallEngine.createInstance(RuntimeEnvironment.getApplication());
        engine.addObserver(watcher);
        return engine;
    }

    @Test
    public void videoCallFromChatIsBilled() {
        Map<String, Object> a = TestUsers.create("阿明", 1);
        Map<String, Object> b = TestUsers.create("小芳", 0);
        a.put("gold", 200L);
        TestUsers.login(a);
        engine();
        Screens.chat(b);
        tap("视频");
        assertTrue(Screen.waitFor(() -> events.contains("begin Video") && (long) a.get("gold") == 140L, 5000));
        assertEquals(60L, b.get("diamond"));
        engine().hangup(null);
        Screen.settle(500);
        assertEquals(140L, a.get("gold"));
        assertEquals(1L, lastCall(a).get("minutes"));
    }

    @Test
    public void lowBalanceHangsUp() {
        Map<String, Object> a = TestUsers.create("阿亮", 1);
        Map<String, Object> b = TestUsers.create("小青", 0);
        a.put("gold", 30L);
        TestUsers.login(a);
        engine();
        Screens.chat(b);
        tap("语音");
        assertTrue(Screen.waitFor(() -> (long) a.get("gold") == 10L, 5000));
        Map<String, Object> call = lastCall(a);
        synchronized (TestServer.get()) {
            call.put("begin", (long) call.get("begin") - 61000);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(Screen.waitFor(() -> events.contains("end"), 5000));
        assertEquals("金币不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals(10L, a.get("gold"));
    }

    static Map<String, Object> lastCall(Map<String, Object> caller) {
        List<Map<String, Object>> calls = GiftApi.calls(TestServer.get());
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).get("from").equals(caller.get("uid"))) {
                return calls.get(i);
            }
        }
        return null;
    }
}
