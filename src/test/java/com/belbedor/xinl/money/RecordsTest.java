/*
 * Checks the three record lists, TxListAct for withdrawals, InListAct for income and StopListAct
 * for frozen earnings, against records the test puts on the server first. Records are created
 * either through the app's own MoneyModel or by MoneyApi writing to the server directly. Each list
 * is read through its BaseQuickAdapter. Scrolling to the last row makes the adapter fetch the next
 * page, and a SmartRefreshLayout refresh reloads the list from the start.
 */
package com.belbedor.xinl.money;

import static com.belbedor.xinl.money.Money.next;
import static com.belbedor.xinl.money.Money.open;
import static com.belbedor.xinl.money.Money.richUser;
import static com.belbedor.xinl.money.Money.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.info.TxListInfo;
import com.belbedor.xinl.mvp.model.MoneyModel;
import com.belbedor.xinl.mvp.view.act.InListAct;
import com.belbedor.xinl.mvp.view.act.StopListAct;
import com.belbedor.xinl.mvp.view.act.TxListAct;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.ApiServer;
import standin.MoneyApi;

/** Withdrawal records, income details and frozen earnings: rows, refresh and the next page. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** A cash withdrawal as DoTxAct sends it. */
    private static void withdraw(String yuan) {
        // The flag sits in a one-element array because the callback and the waiting lambda can
        // only capture effectively final locals.
        boolean[] done = new boolean[1];
        new MoneyModel().doTx(yuan, 1, new SimpleStringCallback() {
            @Override
            public void onSuccess(Object result) {
                done[0] = true;
            }
        });
        // Each withdrawal is waited on before the next starts, so all ten have reached the server
        // when the list loads.
        assertTrue(Screen.waitFor(() -> done[0], 10000));
    }

    private static BaseQuickAdapter<?, ?> adapter(Activity act) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) act.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    private static int rows(Activity act) {
        return adapter(act).getData().size();
    }

    /** Scrolls the list to its end, where the adapter asks for the next page. */
    private static void scrollDown(Activity act) {
        RecyclerView list = act.findViewById(R.id.mRecyclerView);
        // Jumping to the last item is what makes the adapter ask for more, and the short settle
        // lets that request start before the caller waits on the row count.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screen.settle(300);
    }

    @Test
    public void withdrawalRecordsShowTheTotalRefreshAndPage() {
        Map<String, Object> user = richUser("提现记录");
        // 200.00 covers the ten withdrawals of 10 and the later one of 12.50.
        user.put("money", "200.00");
        for (int i = 0; i < 10; i++) {
            withdraw("10");
        }
        // The total is 10 × 10.00 = 100.00, and waiting on that text means the header has loaded
        // before anything is checked.
        Activity act = open(TxListAct.class, new Intent(), "100.00");
        assertTrue(Screen.texts().contains("10.00元"));
        scrollDown(act);
        // Only after the next page arrives does the list hold all ten withdrawals.
        assertTrue(Screen.waitFor(() -> rows(act) == 10, 10000));
        withdraw("12.50");
        ((SmartRefreshLayout) act.findViewById(R.id.mSmartRefreshLayout)).autoRefresh();
        // The refresh reloads from the server, so the total becomes 100.00 + 12.50 = 112.50 and
        // the new 12.50 withdrawal is the first row.
        assertTrue(Screen.waitFor(() -> Screen.find("112.50") != null, 10000));
        assertEquals("12.50", ((TxListInfo) adapter(act).getItem(0)).getMoney());
    }

    @Test
    public void incomeDetailsShowDiamondAndCashEarnings() {
        Map<String, Object> user = richUser("收益明细");
        ApiServer s = TestServer.get();
        // Both records are written while holding the server object's monitor, so they do not
        // interleave with server code that locks the same object.
        synchronized (s) {
            MoneyApi.diamond(s, user, 66, "收到礼物：玫瑰");
            MoneyApi.money(s, user, "money", "8.80", "通话收益");
        }
        Activity act = open(InListAct.class, new Intent(), "收到礼物：玫瑰");
        assertTrue(Screen.texts().contains("66个"));
        // The cash tab loads a second list, where 8.80 shows with the 元 suffix, while the frozen
        // tab starts a separate screen.
        tap("现金收益");
        assertTrue(Screen.waitFor(() -> Screen.find("8.80元") != null, 10000));
        tap("冻结收益");
        assertEquals(StopListAct.class.getName(), next(act));
    }

    @Test
    public void frozenEarningsListAndPage() {
        Map<String, Object> user = richUser("冻结");
        ApiServer s = TestServer.get();
        synchronized (s) {
            for (int i = 1; i <= 10; i++) {
                // This writes ten frozen records of 1.00 to 10.00 with numbered labels. The screen
                // is opened by waiting for label 10, so that record is on the first page, and
                // paging brings the row count to ten.
                MoneyApi.money(s, user, "freeze_money", i + ".00", "礼物收益" + i);
            }
        }
        Activity act = open(StopListAct.class, new Intent(), "礼物收益10");
        assertTrue(Screen.texts().contains("冻结收益"));
        scrollDown(act);
        assertTrue(Screen.waitFor(() -> rows(act) == 10, 10000));
    }
}
