/*
 * Checks the level screens, whose figures come from ledger entries written straight into the
 * server. A boy's growth value sums only the coins he spent, and his screen leads to the level
 * rules and to coin purchase. A girl's charm equals the diamonds she received, and her privilege
 * counts differ between her own tab and the all-levels tab.
 */
package com.belbedor.xinl.vip;

import static com.belbedor.xinl.vip.Vip.next;
import static com.belbedor.xinl.vip.Vip.open;
import static com.belbedor.xinl.vip.Vip.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.mvp.view.act.CoinPayAct;
import com.belbedor.xinl.mvp.view.act.CommonWebAct;
import com.belbedor.xinl.mvp.view.act.LevelBoyAct;
import com.belbedor.xinl.mvp.view.act.LevelGirlAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Map;

import standin.ApiServer;
import standin.MoneyApi;

/** Levels: a boy's from the coins he spent, a girl's charm from the diamonds she earned, and the rule page. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void boysLevelGrowsWithCoinsSpentAndLeadsToCoinPurchase() {
        Map<String, Object> user = Vip.user("等级男", 1);
        ApiServer s = TestServer.get();
        // The three entries are written while holding the server object's lock.
        synchronized (s) {
            MoneyApi.gold(s, user, 500, "充值");
            MoneyApi.gold(s, user, -90, "送礼物：玫瑰");
            MoneyApi.gold(s, user, -60, "视频通话");
        }
        LevelBoyAct act = open(LevelBoyAct.class, new Intent(), "等级 1");
        // The growth value 150 is 90 + 60, the two spends; the 500 top-up adds nothing. 据下一级 shows
        // 500.
        assertTrue(Screen.texts().containsAll(Arrays.asList("当前成长值:  150", "据下一级：500", "消费金币", "视频通话")));
        tap("等级规则");
        Intent rule = Shadows.shadowOf(act).getNextStartedActivity();
        assertEquals(CommonWebAct.class.getName(), rule.getComponent().getClassName());
        assertEquals("等级规则", rule.getStringExtra("H5_Title"));
        // The top-up button opens the coin purchase screen and finishes the level screen.
        tap("去充值");
        assertEquals(CoinPayAct.class.getName(), next(act));
        assertTrue(act.isFinishing());
    }

    @Test
    public void girlsCharmCountsHerPrivilegesInBothTabs() {
        Map<String, Object> user = Vip.user("魅力女", 0);
        ApiServer s = TestServer.get();
        synchronized (s) {
            MoneyApi.diamond(s, user, 600, "收到礼物");
        }
        // 600 diamonds received show up as charm 600.
        open(LevelGirlAct.class, new Intent(), "魅力值：600");
        assertTrue(Screen.texts().containsAll(Arrays.asList("我的特权（已获取2个，未获取1个）", "首页推荐", "提高通话价格")));
        tap("全部等级");
        // The all-levels tab lists one more privilege not yet held (2 held, 2 not, including 专属客服)
        // and loads after the tap; on failure, the screen's texts are printed.
        assertTrue(Screen.texts().toString(), Screen.waitFor(() -> Screen.texts().containsAll(Arrays.asList("我的特权（已获取2个，未获取2个）", "专属客服")), 3000));
    }
}
