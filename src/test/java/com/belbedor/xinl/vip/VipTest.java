/*
 * Runs the VIP screens under Robolectric against the test server, with a fresh logged-in user per
 * test from Vip.user. Each test opens VipBoyAct or VipGirlAct, waits for text loaded from the
 * server, taps goods and payment buttons, then checks the toast, the orders that VipApi.orders
 * reads back and the user map. The Alipay stub reports unpaid unless a test calls
 * PayTask.setTestPaid(true), and the @After hook puts that static flag back.
 */
package com.belbedor.xinl.vip;

import static com.belbedor.xinl.vip.Vip.in;
import static com.belbedor.xinl.vip.Vip.open;
import static com.belbedor.xinl.vip.Vip.tap;
import static com.belbedor.xinl.vip.Vip.toastAfterTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.mvp.view.act.VipBoyAct;
import com.belbedor.xinl.mvp.view.act.VipGirlAct;
import com.belbedor.xinl.mvp.view.frag.VipOneFrag;
import com.belbedor.xinl.mvp.view.frag.VipTwoFrag;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.VipApi;

/** VIP for boys (VIP and SVIP tabs) and girls: expiry, privileges, goods, an order handed to Alipay or WeChat, never VIP unpaid. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void unpaid() {
        // The paid flag is a static field, so without this reset a test that set it true would
        // make every later Alipay order in the run answer 9000.
        PayTask.setTestPaid(false);
    }

    /**
     * Finds a tab's root view by fragment class among the fragments the activity's manager holds,
     * and fails the test with that class name when none matches. The view is null while the
     * fragment has no view yet.
     */
    private static View tab(VipBoyAct act, Class<? extends Fragment> type) {
        for (Fragment fragment : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void vipTabOrderGoesToAlipayAndStaysUnpaid() {
        Map<String, Object> user = Vip.user("会员男", 1);
        VipBoyAct act = open(VipBoyAct.class, new Intent(), "开通享4项特权");
        View vip = tab(act, VipOneFrag.class);
        // Goods arrive from the server after the screen opens, so wait up to 10 s for the 3个月 row
        // before reading the list.
        assertTrue(Screen.waitFor(() -> in(vip, "3个月") != null, 10000));
        assertTrue(in(vip, "隐身访问") != null && in(vip, "每月最多省￥0") != null);
        // A user who never bought has no expiry line on the VIP tab.
        assertEquals(View.GONE, vip.findViewById(R.id.tv_v_time).getVisibility());
        // Taps the goods row at adapter position 1; findViewHolderForAdapterPosition gives null if
        // that row is not laid out, which would fail here.
        tap(((RecyclerView) vip.findViewById(R.id.goodsRecyclerView)).findViewHolderForAdapterPosition(1).itemView);
        assertTrue(in(vip, "每月最多省￥4") != null);
        tap(vip.findViewById(R.id.btn_zfb));
        // The stub answers 6001 while unpaid, and the screen reports that as 支付失败.
        assertEquals("支付失败", toastAfterTap(vip.findViewById(R.id.btn_pay)));
        List<Map<String, Object>> orders = VipApi.orders(TestServer.get(), (Long) user.get("uid"));
        assertEquals(1, orders.size());
        assertEquals(2L, orders.get(0).get("package"));
        // Type "2" goes with the Alipay button tapped above, while the WeChat path below records
        // "1".
        assertEquals("2", orders.get(0).get("type"));
        assertEquals(false, orders.get(0).get("paid"));
        // An unpaid order grants nothing: level stays 0 and there is no expiry date.
        assertEquals(0, user.get("vipLevel"));
        assertNull(user.get("vipTime"));
    }

    @Test
    public void svipTabShowsItsExpiryAndWechatEndsAtTheAppsCheck() {
        Map<String, Object> user = Vip.user("超级会员", 1);
        // Bought before: the server keeps the level and the date.
        user.put("vipLevel", 2);
        user.put("vipTime", "2027-06-30");
        VipBoyAct act = open(VipBoyAct.class, new Intent(), "开通享4项特权");
        tap("SVIP会员");
        // The SVIP tab's view and goods load after the tab switch, so the tab's view is looked up
        // again inside the wait on every poll.
        assertTrue(Screen.waitFor(() -> in(tab(act, VipTwoFrag.class), "开通享5项特权") != null
                && in(tab(act, VipTwoFrag.class), "到期时间：2027-06-30") != null && in(tab(act, VipTwoFrag.class), "￥68") != null, 10000));
        View svip = tab(act, VipTwoFrag.class);
        // The expiry shows only on the SVIP tab, which matches vipLevel 2.
        assertEquals(View.GONE, tab(act, VipOneFrag.class).findViewById(R.id.tv_v_time).getVisibility());
        // No payment button is tapped, so the order goes the WeChat way and stops at the app's
        // installed-WeChat check.
        assertEquals("请先安装微信", toastAfterTap(svip.findViewById(R.id.btn_pay)));
        List<Map<String, Object>> orders = VipApi.orders(TestServer.get(), (Long) user.get("uid"));
        // The order is still created before that check: package 4, type "1".
        assertEquals(4L, orders.get(0).get("package"));
        assertEquals("1", orders.get(0).get("type"));
    }

    @Test
    public void girlsVipPaidAnswerClosesTheScreenWithoutGrantingIt() {
        Map<String, Object> user = Vip.user("会员女", 0);
        VipGirlAct act = open(VipGirlAct.class, new Intent(), "开通享4项特权");
        // The girl screen lists no 隐身访问 privilege, unlike the boy VIP tab.
        assertNull(Screen.find("隐身访问"));
        tap(act.findViewById(R.id.btn_zfb));
        // Set after Alipay is chosen but before the pay tap, so the stub answers 9000 for this
        // order.
        PayTask.setTestPaid(true);
        assertEquals("已支付", toastAfterTap("立即支付"));
        assertTrue(act.isFinishing());
        assertEquals(1L, VipApi.orders(TestServer.get(), (Long) user.get("uid")).get(0).get("package"));
        // The paid answer from the SDK finishes the screen but does not raise the user's level.
        assertEquals(0, user.get("vipLevel"));
    }
}
