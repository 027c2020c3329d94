/*
 * Tests coin purchase on CoinPayAct for a user whose server balance coinPay sets to 120. It covers
 * the packages and balance shown, an order created for the chosen package and handed to Alipay or
 * WeChat, and the balance reloaded only when the pay SDK answers paid. PayTask.setTestPaid
 * switches the Alipay task's answer and is reset after each test, so only the test that sets it
 * sees a paid result. Coin history is checked from the same screen.
 */
package com.belbedor.xinl.money;

import static com.belbedor.xinl.money.Money.next;
import static com.belbedor.xinl.money.Money.open;
import static com.belbedor.xinl.money.Money.richUser;
import static com.belbedor.xinl.money.Money.tap;
import static com.belbedor.xinl.money.Money.toastAfterTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.mvp.view.act.CoinListAct;
import com.belbedor.xinl.mvp.view.act.CoinPayAct;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.ApiServer;
import standin.MoneyApi;

/** Buying coins: packages, balance, an order handed to WeChat or Alipay, nothing credited unpaid; and the coin history. */
@RunWith(RobolectricTestRunner.class)
public class CoinTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void unpaid() {
        PayTask.setTestPaid(false);
    }

    /** CoinPayAct as the me tab opens it, for a user with 120 coins, once its packages are shown. */
    private static Activity coinPay(Map<String, Object> user) {
        // The balance is set on the server's map before the screen opens, so the 120 the test
        // waits for comes from the screen's own load.
        user.put("gold", 120L);
        Activity act = open(CoinPayAct.class, new Intent(), "额外送10金币");
        assertTrue(Screen.waitFor(() -> "120".contentEquals(((TextView) act.findViewById(R.id.tv_coin)).getText()), 10000));
        return act;
    }

    private static void choosePackage(Activity act, int position) {
        // Taps the row at the given adapter position. For position 1, the order below records
        // package 2.
        tap(((RecyclerView) act.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void alipayOrderStaysUnpaidAndNothingIsCredited() {
        Map<String, Object> user = richUser("支付宝");
        Activity act = coinPay(user);
        assertTrue(Screen.texts().containsAll(Arrays.asList("60", "￥6", "300", "￥30")));
        choosePackage(act, 1);
        // btn_zfb selects Alipay. The pay tap then creates the order, and the unpaid answer shows
        // "支付失败".
        tap(act.findViewById(R.id.btn_zfb));
        assertEquals("支付失败", toastAfterTap("立即充值"));
        // Exactly one order exists and it is unpaid. The balance is unchanged both on the server
        // and on screen.
        List<Map<String, Object>> orders = MoneyApi.orders(TestServer.get(), (Long) user.get("uid"));
        assertEquals(1, orders.size());
        assertEquals(2L, orders.get(0).get("package"));
        assertEquals(false, orders.get(0).get("paid"));
        assertEquals(120L, user.get("gold"));
        assertEquals("120", ((TextView) act.findViewById(R.id.tv_coin)).getText().toString());
    }

    @Test
    public void wechatPayEndsAtTheAppsOwnCheck() {
        Map<String, Object> user = richUser("微信");
        Activity act = coinPay(user);
        // With no package chosen, the tap stops at "请选择充值金额". With one chosen, the server holds an
        // order by the time the app finds WeChat missing, hence the count of one.
        assertEquals("请选择充值金额", toastAfterTap("立即充值"));
        choosePackage(act, 0);
        assertEquals("请先安装微信", toastAfterTap("立即充值"));
        assertEquals(1, MoneyApi.orders(TestServer.get(), (Long) user.get("uid")).size());
        assertEquals(120L, user.get("gold"));
    }

    @Test
    public void aPaidAnswerShowsPaidAndReloadsTheBalance() {
        Map<String, Object> user = richUser("已支付");
        Activity act = coinPay(user);
        choosePackage(act, 0);
        tap(act.findViewById(R.id.btn_zfb));
        // Set before the pay tap so the Alipay task answers paid.
        PayTask.setTestPaid(true);
        // The balance the server holds now (spent elsewhere meanwhile): the reload must show it.
        user.put("gold", 40L);
        assertEquals("已支付", toastAfterTap("立即充值"));
        assertTrue(Screen.waitFor(() -> "40".contentEquals(((TextView) act.findViewById(R.id.tv_coin)).getText()), 10000));
    }

    @Test
    public void coinHistoryListsTheBalanceChanges() {
        Map<String, Object> user = richUser("金币明细");
        ApiServer s = TestServer.get();
        // Changes the balance under the server's lock, as Steps.newAccount does, adding a -20
        // entry labelled "送礼物：玫瑰" for the history.
        synchronized (s) {
            MoneyApi.gold(s, user, -20, "送礼物：玫瑰");
        }
        Activity pay = coinPay(user);
        // Tapping "明细" starts CoinListAct, which Robolectric only records. The list is then opened
        // separately, and it must show the -20 entry.
        tap("明细");
        assertEquals(CoinListAct.class.getName(), next(pay));
        open(CoinListAct.class, new Intent(), "送礼物：玫瑰");
        assertTrue(Screen.texts().contains("-20个"));
    }
}
