/*
 * Runs gift sending in a one-to-one chat end to end, with Robolectric and the shared test server.
 * Each test creates fresh users, logs in as the sender and opens the chat through the Screens
 * helper, then drives the gift panel by its visible texts. It checks the results on three sides:
 * the server-side user maps (gold and diamond), toasts, and the views of the peer's chat. The
 * @After hook closes every screen, so each test starts from the main screen again.
 */
package com.belbedor.xinl.call;

import static com.belbedor.xinl.call.Screens.tap;
import static com.belbedor.xinl.call.Screens.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.CoinPayAct;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

/** Gifts in chat: GiftPop's tabs, api/gift/sendGift, the gift message and its animation at the peer. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @BeforeClass
    public static void server() {
        // Starts the shared server before any test, so later TestServer.get() calls all see the
        // same users and storage.
        TestServer.get();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void giftReachesPeerAndPlays() {
        Map<String, Object> a = TestUsers.create("阿强", 1);
        Map<String, Object> b = TestUsers.create("小美", 0);
        // 100 gold on the sender; after one rose the test expects 90 left and 10 diamonds for the
        // receiver, so a rose moves 10 each way.
        a.put("gold", 100L);
        TestUsers.login(b);
        // The sender logs in last, so the chat below is opened as the sender.
        TestUsers.login(a);
        Activity chat = Screens.chat(b);
        tap("礼物");
        assertTrue(Screen.waitFor(() -> Screen.find("赠送") != null, 5000));
        tap("赠送");
        // Sending with nothing chosen only raises this toast, and no request goes out.
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());
        tapItem("玫瑰");
        tap("赠送");
        assertTrue(Screen.waitFor(() -> Screen.find("赠送礼物:") != null, 5000));
        assertEquals(90L, a.get("gold"));
        assertEquals(10L, b.get("diamond"));
        TextView warmth = chat.findViewById(com.tencent.qcloud.tuikit.tuichat.R.id.tv_xin);
        // The warmth counter in the chat header should reach "1" after the first gift.
        assertTrue(Screen.waitFor(() -> "1".equals(warmth.getText().toString()), 5000));
        // The sender's screens must be closed before switching user; otherwise they would stay
        // registered alongside the receiver's.
        Screens.closeAll();

        // She opens the chat: the gift is there, a tap plays it, and it is in her pack.
        TestUsers.login(b);
        chat = Screens.chat(a);
        SVGAImageView svg = chat.findViewById(R.id.svgImage);
        // Clicks the gift icon inside the row of the rose message; the animation must start and
        // then stop, each within 5 s.
        Screens.click(((View) Screen.find("玫瑰").getParent()).findViewById(R.id.iv_gift));
        assertTrue(Screen.waitFor(svg::isAnimating, 5000));
        assertTrue(Screen.waitFor(() -> !svg.isAnimating(), 5000));
        tap("礼物");
        assertTrue(Screen.waitFor(() -> Screen.find("背包") != null, 5000));
        tap("背包");
        // "x1" is the pack count for the one rose received.
        assertTrue(Screen.waitFor(() -> Screen.find("x1") != null, 5000));
        // Given on from the pack: no coins, no new earnings.
        tapItem("x1");
        tap("赠送");
        // Two gift messages: the one received and the one given on.
        assertTrue(Screen.waitFor(() -> Collections.frequency(Screen.texts(), "赠送礼物:") == 2, 5000));
        assertNull(b.get("gold"));
        assertNull(a.get("diamond"));
    }

    @Test
    public void choiceIsDroppedOnTheWayToThePack() {
        Map<String, Object> a = TestUsers.create("阿换", 1);
        Map<String, Object> b = TestUsers.create("小换", 0);
        a.put("gold", 100L);
        TestUsers.login(a);
        Screens.chat(b);
        tap("礼物");
        assertTrue(Screen.waitFor(() -> Screen.find("赠送") != null, 5000));
        tapItem("玫瑰");
        // Given at once, before the pack has loaded: the rose is no longer the choice.
        Screen.settle(700);
        // Clears earlier toasts so the assertion reads only what this send raises.
        ShadowToast.reset();
        // Clicked directly with no settle between, so "赠送" fires before the pack list has loaded.
        Screen.find("背包").performClick();
        Screen.find("赠送").performClick();
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());
        Screen.settle(1000);
        // Still 100 after a second of settling, so no charge went through.
        assertEquals(100L, a.get("gold"));
    }

    @Test
    public void lowBalanceGoesToPay() {
        Map<String, Object> a = TestUsers.create("阿穷", 1);
        Map<String, Object> b = TestUsers.create("小丽", 0);
        TestUsers.login(a);
        Activity chat = Screens.chat(b);
        tap("礼物");
        assertTrue(Screen.waitFor(() -> Screen.find("赠送") != null, 5000));
        tapItem("玫瑰");
        tap("赠送");
        // The sender has no gold set, so the send is refused with this toast.
        assertTrue(Screen.waitFor(() -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(CoinPayAct.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }
}
