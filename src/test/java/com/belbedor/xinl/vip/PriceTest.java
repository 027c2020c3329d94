/*
 * Checks the call-price screen, which shows the user's call level for this week and last week from
 * the minutes billed. A real call is started and billed twice through the API, with the call's
 * begin moved back 40 minutes between the billings. The screen must then show the resulting
 * minutes and level, the price rows, the rule text, and which price levels are unlocked and
 * selected.
 */
package com.belbedor.xinl.vip;

import static com.belbedor.xinl.vip.Vip.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.mvp.info.VideoLevelInfo;
import com.belbedor.xinl.mvp.view.act.PriceAct;
import com.belbedor.xinl.mvp.view.ada.VideoLevelAda;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.GiftApi;

/** Call prices: the user's call level of this and the last week, the price levels unlocked up to it, and the rule text. */
@RunWith(RobolectricTestRunner.class)
public class PriceTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void thisWeeksCallMinutesUnlockTheLevels() {
        Map<String, Object> caller = Vip.user("来电男", 1);
        caller.put("gold", 5000L);
        Map<String, Object> user = Vip.user("计费女", 0);
        TestUsers.api(caller, "api/gift/chatStart", "to_user_id", String.valueOf(user.get("uid")), "style", "2");
        // The newest call record is the one chatStart just created; its id drives both billing
        // requests.
        Map<String, Object> call = GiftApi.calls(TestServer.get()).get(GiftApi.calls(TestServer.get()).size() - 1);
        TestUsers.api(caller, "api/gift/videoMoney", "sound_video_log_id", String.valueOf(call.get("id")));
        // 40 minutes later the caller's app bills again.
        call.put("begin", System.currentTimeMillis() - 40 * 60000);
        // With begin 40 minutes back, the screen is expected to show 41分钟 (one more than the whole
        // minutes elapsed), which gives Lv.2 this week; last week has 0 minutes and stays at Lv.1.
        TestUsers.api(caller, "api/gift/videoMoney", "sound_video_log_id", String.valueOf(call.get("id")));
        PriceAct act = open(PriceAct.class, new Intent(), "视频等级Lv.4");
        assertEquals("Lv.2", ((TextView) act.findViewById(R.id.tv_current_level)).getText().toString());
        assertEquals("41分钟", ((TextView) act.findViewById(R.id.tv_current_time)).getText().toString());
        assertEquals("Lv.1", ((TextView) act.findViewById(R.id.tv_last_level)).getText().toString());
        assertEquals("0分钟", ((TextView) act.findViewById(R.id.tv_last_time)).getText().toString());
        assertTrue(Screen.texts().containsAll(Arrays.asList("视频/语音免费", "视频40金币/分，语音20金币/分", "本期通话满120分钟")));
        assertTrue(((TextView) act.findViewById(R.id.tv_rule)).getText().toString().contains("计费说明"));
        List<VideoLevelInfo> levels = ((VideoLevelAda) ((RecyclerView) act.findViewById(R.id.setRecyclerView)).getAdapter()).getData();
        // The entry at index 1 (Lv.2, the current level) is selected.
        assertTrue(levels.get(1).isSelect());
        // Lock is 1 for the two levels up to the current one and 0 for the two above it.
        assertEquals(Arrays.asList(1, 1, 0, 0), Arrays.asList(levels.get(0).getLock(), levels.get(1).getLock(), levels.get(2).getLock(), levels.get(3).getLock()));
    }
}
