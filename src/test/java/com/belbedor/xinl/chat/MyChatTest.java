/*
 * Tests the chat screen as Chats.open opens it, with users who start with a set coin balance. A
 * sent text lowers the sender's balance from 100 to 90 and moves the pair's counter in tv_xin from
 * "0" to "1". A sender with 5 coins is sent to CoinPayAct instead, and the message never shows. An
 * album picture costs the same, draws once on each side, and is listed as 图片 in her messages tab.
 * The input bar's call, gift and avatar buttons are also checked. One test swaps ChatApi.callStart
 * and restores it in a finally block, so the other tests keep the original handler.
 */
package com.belbedor.xinl.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.mvp.view.act.CoinPayAct;
import com.belbedor.xinl.mvp.view.act.MyChatAct;
import com.belbedor.xinl.mvp.view.act.UserCenterAct;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.ApiServer;
import standin.ChatApi;

/** The chat screen: paid text, low balance, a picture from the album, the input bar's other buttons. */
@RunWith(RobolectricTestRunner.class)
public class MyChatTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Rule
    public final Chats.Reset reset = new Chats.Reset();

    /**
     * Reads the pair's counter from the chat library's layout as shown text; the tests compare it
     * as a string.
     */
    private static String xin(MyChatAct chat) {
        return ((TextView) chat.findViewById(com.tencent.qcloud.tuikit.tuichat.R.id.tv_xin)).getText().toString();
    }

    @Test
    public void paidTextWarmsThePairAndReachesThePeer() {
        Map<String, Object> boy = Chats.user("阿强", 1, 100);
        boy.put("uic", "uic/boy.png");
        Map<String, Object> girl = Chats.user("小美", 0, 0);
        Chats.login(girl); // her app gives the IM her profile, which the header looks up
        MyChatAct chat = Chats.open(boy, girl);
        assertNotNull(Screen.find("小美"));
        // my own avatar in the header, at the full address MainAct stored for it
        View mine = chat.findViewById(com.belbedor.xinl.R.id.iv_uic1);
        // Glide stores its target in the view's tag once a load starts. The test waits for that
        // tag, then reads the target's private model field to check the exact address being
        // loaded.
        assertTrue(Screen.waitFor(() -> mine.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null, 5000));
        assertEquals(TestServer.get().ossUrl() + "uic/boy.png", ReflectionHelpers.getField(mine.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag), "model"));
        assertEquals("0", xin(chat));

        assertTrue(Chats.send("你好呀"));
        assertTrue(Screen.waitFor(() -> "1".equals(xin(chat)), 5000));
        // 100 coins at the start, 90 after one text: the server deducts 10 per paid message and
        // writes the balance into boy's map.
        assertEquals(90L, boy.get("gold"));

        // Opening the reverse chat logs her in, which closes his screens; her chat has to show his
        // text.
        Chats.open(girl, boy);
        assertNotNull(Screen.find("你好呀"));
    }

    @Test
    public void lowBalanceLeadsToCoinPay() {
        // 5 coins is less than the 10 the first test sees deducted for one text, so the send is
        // refused.
        MyChatAct chat = Chats.open(Chats.user("穷小子", 1, 5), Chats.user("小兰", 0, 0));
        Chats.send("在吗");
        Screen.settle(1000);
        assertEquals("金币不足，请先充值", ShadowToast.getTextOfLatestToast());
        // The refusal starts the coin-pay screen from the chat itself.
        assertEquals(CoinPayAct.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, Screen.find("在吗"));
    }

    @Test
    public void pictureFromAlbumIsSent() {
        Map<String, Object> boy = Chats.user("阿明", 1, 100);
        Map<String, Object> girl = Chats.user("小芳", 0, 0);
        MyChatAct chat = Chats.open(boy, girl);
        Chats.tap("图片");
        Chats.tap("从手机相册选择");
        // the user picks a photo: the picker hands it to the screen's listener
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // Uses a real image file from the project's resources, so the sent picture can be decoded
        // and drawn.
        picked.add(LocalMedia.generateLocalMedia(new File("src/main/res/drawable/login_girl_ok.png").getAbsolutePath(), "image/png"));
        // Hands the list straight to the result listener kept in the picker's shared config, as
        // the picker would after a choice.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        assertTrue(Screen.waitFor(() -> "1".equals(xin(chat)), 5000));
        assertEquals(90L, boy.get("gold"));
        // Exactly one picture row, with its drawable set, is required; any undrawn row makes the
        // count -1, and the wait keeps polling.
        assertTrue(Screen.waitFor(() -> picturesDrawn(chat.getWindow().getDecorView()) == 1, 5000));

        // Her messages tab shows the conversation's last message as [图片].
        Chats.messages(girl);
        assertNotNull(Screen.find("[图片]"));
        MyChatAct hers = Chats.open(girl, boy);
        assertTrue(Screen.waitFor(() -> picturesDrawn(hers.getWindow().getDecorView()) == 1, 5000));
    }

    /** The picture rows (an image alone in a message's area) that show their picture; -1 when one shows none. */
    private static int picturesDrawn(View view) {
        // An ImageView that is the only child of a FrameLayout counts as a picture row: 1 if it
        // has a drawable, -1 if not. For example, two rows with one drawn give -1, not 1.
        if (view instanceof ImageView && view.getParent() instanceof FrameLayout && ((ViewGroup) view.getParent()).getChildCount() == 1) {
            return ((ImageView) view).getDrawable() == null ? -1 : 1;
        }
        int drawn = 0;
        // The loop test re-checks for ViewGroup, so any other view that is not a picture row adds
        // 0.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            int row = picturesDrawn(((ViewGroup) view).getChildAt(i));
            // A -1 from any child ends the walk at once, so one undrawn picture fails the whole
            // count.
            if (row < 0) return -1;
            drawn += row;
        }
        return drawn;
    }

    @Test
    public void inputBarButtonsReachTheChatScreen() {
        Map<String, Object> boy = Chats.user("阿伟", 1, 100);
        Map<String, Object> girl = Chats.user("小雪", 0, 0);
        MyChatAct chat = Chats.open(boy, girl);
        List<String> calls = new ArrayList<>();
        ApiServer.Api callModule = ChatApi.callStart;
        // Records each call request as style:to_user_id and refuses it with 对方忙, so no call screen
        // opens between the two taps.
        ChatApi.callStart = req -> {
            calls.add(req.get("style") + ":" + req.get("to_user_id"));
            throw new ApiServer.Refused("对方忙");
        };
        try {
            Chats.tap("语音");
            Chats.tap("视频");
            Screen.waitFor(() -> calls.size() == 2, 5000);
        } finally {
            // Restores the handler even if a tap throws, because the field is static and shared
            // with every other test.
            ChatApi.callStart = callModule;
        }
        // Voice sends style 1 and video sends style 2, both to her uid, in tap order.
        assertEquals("[1:" + Chats.uid(girl) + ", 2:" + Chats.uid(girl) + "]", calls.toString());

        Chats.tap("礼物");
        // The gift panel is recognised by its 背包 label.
        assertTrue(Screen.waitFor(() -> Screen.find("背包") != null, 5000));

        Chats.send("看看我");
        // the avatar beside my message
        ((ViewGroup) Screen.find("看看我").getParent().getParent().getParent()).getChildAt(2).performClick();
        Screen.settle(300);
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserCenterAct.class.getName(), next.getComponent().getClassName());
        // The profile opens for my own uid under the extra "Id", and the chat screen finishes as
        // it opens.
        assertEquals(Chats.uid(boy), next.getStringExtra("Id"));
        assertTrue(chat.isFinishing());
    }
}
