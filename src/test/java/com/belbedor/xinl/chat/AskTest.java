/*
 * Drives the chat's custom message cards between a girl and a boy, each test opening the chat from
 * one side, acting, then reopening it from the other. Requests are sent with Chats.tap; tapCard
 * then finds the received card by its text and clicks a button inside it. The results are checked
 * in the user maps (gold, diamond) and in texts that appear or vanish. The gift replay test posts
 * a gift message straight through the chat fragment, with an animation file placed in the server's
 * storage. The Chats.Reset rule runs around each test.
 */
package com.belbedor.xinl.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.mvp.view.act.MyChatAct;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The chat's custom messages: a girl asks for a confession or a gift, the boy answers from the card; a gift card replays its animation; the boy's card opens his page. */
@RunWith(RobolectricTestRunner.class)
public class AskTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Rule
    public final Chats.Reset reset = new Chats.Reset();

    /** Taps the card (or its part) with this id that holds the shown text. */
    private static void tapCard(String text, int id) {
        // Waits past the app's 600 ms double-tap guard, the same pacing Screens.click uses.
        Screen.settle(700);
        View view = Screen.find(text);
        while (view.findViewById(id) == null) view = (View) view.getParent();
        view.findViewById(id).performClick();
        Screen.settle(500);
    }

    @Test
    public void girlAsksForConfessionAndBoyConfesses() {
        Map<String, Object> girl = Chats.user("小美", 0, 0);
        Map<String, Object> boy = Chats.user("阿强", 1, 100);
        // Opened from the girl's side: she sends the request; the second open below is from the
        // boy's side.
        Chats.open(girl, boy);
        Chats.tap("表白");
        Chats.tap("求表白");
        // Once sent, the girl's own card shows the 20-diamond reward she gets if he confesses.
        assertTrue(Screen.waitFor(() -> Screen.find("您可获20钻石") != null, 5000));
        assertNotNull(Screen.find("如对方表白成功"));

        Chats.open(boy, girl);
        tapCard("对方发起求表白邀请啦", R.id.btn_qbb);
        // Tapping the card's button opens the confession offer priced at 20 gold.
        assertTrue(Screen.waitFor(() -> Screen.find("花费20金币表白后\n您将获得以下特权：") != null, 5000));
        Chats.tap("立即表白");
        assertTrue(Screen.waitFor(() -> Screen.find("表白成功") != null, 5000));
        // After success the button is gone, so a second confession cannot be started from this
        // dialog.
        assertNull(Screen.find("立即表白"));
        // 100 gold less 20 for the boy, and 20 diamonds for the girl.
        assertEquals(80L, boy.get("gold"));
        assertEquals(20L, girl.get("diamond"));
    }

    @Test
    public void girlAsksForGiftAndBoySendsIt() {
        Map<String, Object> girl = Chats.user("小兰", 0, 0);
        Map<String, Object> boy = Chats.user("阿杰", 1, 100);
        Chats.open(girl, boy);
        Chats.tap("表白");
        Chats.tap("求礼物");
        Chats.tap("确定");
        // Confirming with no gift chosen only raises a toast.
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());
        Chats.tap("玫瑰");
        Chats.tap("确定");
        assertTrue(Screen.waitFor(() -> Screen.find("等待对方送礼") != null, 5000));
        // The gift picker closes once the request is sent.
        assertNull(Screen.find("选择礼物"));

        Chats.open(boy, girl);
        tapCard("对方发起求礼物邀请啦", R.id.btn_qlw);
        // The dialog names who asked, the gift asked for and its price of 10.
        assertNotNull(Screen.find("小兰想让您送"));
        assertNotNull(Screen.find("玫瑰"));
        assertNotNull(Screen.find("10"));
        Chats.tap("赠送");
        assertTrue(Screen.waitFor(() -> Screen.find("赠送礼物:") != null, 5000));
        assertNull(Screen.find("小兰想让您送"));
        // Sending the asked-for gift charges 10 of the boy's 100 gold, and the dialog closes.
        assertEquals(90L, boy.get("gold"));
    }

    @Test
    public void giftCardReplaysItsAnimation() {
        Map<String, Object> girl = Chats.user("小雪", 0, 0);
        Map<String, Object> boy = Chats.user("阿伟", 1, 100);
        // Bytes placed at the path the message's giftSvg points to, so the card has a file to
        // fetch when tapped.
        TestServer.get().storage.put("gift/rose.svga", new byte[]{1, 2, 3});
        MyChatAct boyChat = Chats.open(boy, girl);
        // a gift message as the gift panel sends it after api/gift/sendGift
        String oss = TestServer.get().ossUrl();
        ((TUIC2CChatFragment) boyChat.getSupportFragmentManager().findFragmentById(com.belbedor.xinl.R.id.empty_view)).getChatView()
                .sendMessage(ChatMessageBuilder.buildCustomMessage("{\"businessID\":\"cus_gift\",\"giftId\":\"1\",\"giftName\":\"玫瑰\",\"giftImg\":\""
                        + oss + "gift/rose.png\",\"giftSvg\":\"" + oss + "gift/rose.svga\"}", null, null), false);

        // Reopened as the girl: the message must show as a gift card, and tapping its icon must
        // start the animation.
        MyChatAct chat = Chats.open(girl, boy);
        assertNotNull(Screen.find("赠送礼物:"));
        tapCard("玫瑰", R.id.iv_gift);
        SVGAImageView svga = chat.findViewById(com.belbedor.xinl.R.id.svgImage);
        assertTrue(Screen.waitFor(svga::isAnimating, 5000));
    }

    @Test
    public void girlSeesTheBoysCardAndItOpensHisPage() {
        Map<String, Object> boy = Chats.user("阿诚", 1, 0);
        // The sign text is what the boy's card shows in the girl's chat, which is how the test
        // finds the card.
        boy.put("sign", "喜欢旅行和摄影");
        MyChatAct chat = Chats.open(Chats.user("小琪", 0, 0), boy);
        assertTrue(Screen.waitFor(() -> Screen.find("喜欢旅行和摄影") != null, 5000));
        tapCard("喜欢旅行和摄影", R.id.boyConstraintLayout);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(com.belbedor.xinl.mvp.view.act.UserCenterAct.class.getName(), next.getComponent().getClassName());
        // The started page is UserCenterAct, given the boy's uid as "Id".
        assertEquals(Chats.uid(boy), next.getStringExtra("Id"));
    }
}
