/*
 * Drives the payout-account screen, BindZfbAct, against the shared test server under Robolectric.
 * Each test builds a user with Money.richUser and changes the fields the screen reads from the
 * server. It then checks the toast, whether the screen finishes and which activity it starts next.
 * The first test binds an account, then reopens the screen to see that the account was kept and is
 * locked for review. The second shows that a user without real-name auth is sent to AuthAct
 * instead.
 */
package com.belbedor.xinl.money;

import static com.belbedor.xinl.money.Money.next;
import static com.belbedor.xinl.money.Money.open;
import static com.belbedor.xinl.money.Money.richUser;
import static com.belbedor.xinl.money.Money.toastAfterTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.mvp.view.act.AuthAct;
import com.belbedor.xinl.mvp.view.act.BindZfbAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The payout account: binding it, its review state, and the real-name check before it. */
@RunWith(RobolectricTestRunner.class)
public class PayoutAccountTest {

    @BeforeClass
    public static void server() {
        // Calling TestServer once per class brings the server up before any test logs a user in.
        TestServer.get();
    }

    private static Intent fromWallet() {
        // Both tests pass the "Flag" extra, so they enter the screen the same way the wallet opens
        // it.
        return new Intent().putExtra("Flag", true);
    }

    @Test
    public void bindsTheAccountWhichThenWaitsForReview() {
        Map<String, Object> user = richUser("绑定");
        // Removing the bound account makes the screen start empty, and user_auth 1 lets the
        // real-name check pass.
        user.remove("withdrawAccount");
        user.put("user_auth", 1);
        Activity act = Robolectric.buildActivity(BindZfbAct.class, fromWallet()).setup().get();
        // Submit is enabled only after the screen has loaded the user's state, so the fields are
        // filled after that load.
        assertTrue(Screen.waitFor(() -> act.findViewById(R.id.btn_submit).isEnabled(), 10000));
        ((EditText) act.findViewById(R.id.input_zfb)).setText("pay@x.cn");
        ((EditText) act.findViewById(R.id.input_name)).setText("李四");
        assertEquals("操作成功", toastAfterTap("提交"));
        assertTrue(act.isFinishing());
        // A new instance has to load the saved account from the server; the echoed account and the
        // disabled submit button show the binding was kept.
        Activity again = open(BindZfbAct.class, fromWallet(), "审核中");
        assertEquals("pay@x.cn", ((EditText) again.findViewById(R.id.input_zfb)).getText().toString());
        assertFalse(again.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void withoutRealNameTheUserIsSentToAuth() {
        richUser("未实名");
        // The toast is reset before the screen is built because it appears during setup rather
        // than after a tap, so toastAfterTap does not fit here.
        ShadowToast.reset();
        Activity act = Robolectric.buildActivity(BindZfbAct.class, fromWallet()).setup().get();
        assertTrue(Screen.waitFor(act::isFinishing, 10000));
        assertEquals("请您先完成实名认证!", ShadowToast.getTextOfLatestToast());
        assertEquals(AuthAct.class.getName(), next(act));
    }
}
