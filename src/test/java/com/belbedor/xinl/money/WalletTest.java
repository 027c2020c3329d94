/*
 * Exercises the wallet, MyWalletAct, and the withdrawal screen, DoTxAct, for a Money.richUser user
 * with 150 diamonds, 35.50 yuan and 5.00 frozen. DoTxAct's "Type" extra selects cash (1) or
 * diamonds (2). Each test types an amount, taps withdraw, reads the resulting toast, then reads
 * the user map to see what the server changed. It covers both the checks the screen makes itself
 * (empty amount, below minimum, unopened channel) and refusals that come back from the server
 * (balance too low, no bound account).
 */
package com.belbedor.xinl.money;

import static com.belbedor.xinl.money.Money.next;
import static com.belbedor.xinl.money.Money.open;
import static com.belbedor.xinl.money.Money.richUser;
import static com.belbedor.xinl.money.Money.tap;
import static com.belbedor.xinl.money.Money.toastAfterTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.mvp.view.act.BindZfbAct;
import com.belbedor.xinl.mvp.view.act.DoTxAct;
import com.belbedor.xinl.mvp.view.act.InListAct;
import com.belbedor.xinl.mvp.view.act.MyWalletAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

/** The wallet and withdrawals: balances, the withdraw checks, and what the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void walletShowsBalancesRatesAndLinks() {
        richUser("钱包");
        Activity wallet = open(MyWalletAct.class, new Intent(), "35.50");
        // The expected texts are the 150 diamonds, the rate of 10 diamonds to 1 yuan, the 5.00
        // frozen and two minimums: 20 for diamonds and 10 for cash, the same limits DoTxAct
        // enforces below.
        assertTrue(Screen.texts().containsAll(Arrays.asList("150", "当前可提现钻石 150",
                "兑换汇率：10钻石=1元", "最低提现金额：20元", "冻结收益：5.00元", "最低提现金额：10元")));
        tap("提现账号");
        assertEquals(BindZfbAct.class.getName(), next(wallet));
        tap("收益明细");
        assertEquals(InListAct.class.getName(), next(wallet));
        tap("钻石提现");
        // The diamond entry opens DoTxAct with Type 2, and the default of -1 would mean the extra
        // was missing.
        assertEquals(2, shadowOf(wallet).getNextStartedActivity().getIntExtra("Type", -1));
    }

    @Test
    public void cashWithdrawalChecksAndLowersTheBalance() {
        Map<String, Object> user = richUser("提现");
        Activity act = open(DoTxAct.class, new Intent().putExtra("Type", 1), "余额：￥35.50");
        assertTrue(Screen.texts().contains("提现需要扣手续费百分之5"));
        // With the amount field empty, the tap is rejected right away.
        assertEquals("请先输入金额", toastAfterTap("提现"));
        EditText input = act.findViewById(R.id.input_money);
        input.setText("9.99");
        // 9.99 is just under the cash minimum of 10.
        assertEquals("最低提现金额10元", toastAfterTap("提现"));
        input.setText("20");
        // btn_other selects a payout channel that is not open yet, and btn_zfb switches back to
        // the bound account so the next tap goes through.
        tap(act.findViewById(R.id.btn_other));
        assertEquals("暂未开通", toastAfterTap("提现"));
        tap(act.findViewById(R.id.btn_zfb));
        assertEquals("操作成功", toastAfterTap("提现"));
        assertTrue(act.isFinishing());
        // 35.50 − 20 = 15.50: the stored balance drops by the amount entered, and the 5% fee shown
        // on screen does not change it here.
        assertEquals("15.50", user.get("money"));
    }

    @Test
    public void diamondWithdrawalUsesTheDiamondMinimumAndRate() {
        Map<String, Object> user = richUser("钻石提现");
        // 150 diamonds at 10 per yuan show as a balance of 15.00.
        Activity act = open(DoTxAct.class, new Intent().putExtra("Type", 2), "余额：￥15.00");
        EditText input = act.findViewById(R.id.input_money);
        input.setText("15");
        // 15 is under the diamond minimum of 20, even though it is within the 15.00 balance.
        assertEquals("最低提现金额20元", toastAfterTap("提现"));
        // The diamonds are raised on the server before the tap, and 20 yuan × 10 = 200 diamonds,
        // so 250 − 200 leaves 50.
        user.put("diamond", 250L);
        input.setText("20");
        assertEquals("操作成功", toastAfterTap("提现"));
        assertEquals(50L, user.get("diamond"));
    }

    @Test
    public void refusedWithdrawalsShowTheServersMessage() {
        Map<String, Object> user = richUser("余额不足");
        Activity act = open(DoTxAct.class, new Intent().putExtra("Type", 1), "余额：￥35.50");
        ((EditText) act.findViewById(R.id.input_money)).setText("40");
        // 40 is above the 10 minimum but more than the 35.50 balance, so the refusal and its
        // message come from the server.
        assertEquals("现金余额不足", toastAfterTap("提现"));
        // The account is removed only on the server while the screen stays open, so the server's
        // own check is what refuses the tap.
        user.remove("withdrawAccount");
        ((EditText) act.findViewById(R.id.input_money)).setText("10");
        assertEquals("请先绑定提现账号", toastAfterTap("提现"));
        // Neither refused attempt changed the stored balance.
        assertEquals("35.50", user.get("money"));
    }
}
