/*
 * Tests invite-code binding on the screen reached from the settings menu. The Vip helpers open an
 * activity and wait for a text, tap by text, and return the toast a tap produces. The input goes
 * through four tries in turn: empty, the user's own code, an unknown code, then the inviter's code
 * with a leading space. A second visit must show the bound code read-only.
 */
package com.belbedor.xinl.vip;

import static com.belbedor.xinl.vip.Vip.open;
import static com.belbedor.xinl.vip.Vip.tap;
import static com.belbedor.xinl.vip.Vip.toastAfterTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belbedor.xinl.R;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.view.act.BindYqmAct;
import com.belbedor.xinl.mvp.view.act.MenuAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Binding an invite code from the settings: the input checks, a code the server doesn't know, then a valid one, shown read-only after. */
@RunWith(RobolectricTestRunner.class)
public class BindYqmTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Taps the menu entry and returns the Intent the menu started, so the bind screen gets the
     * same extras the app passes.
     */
    private static Intent fromSettings() {
        MenuAct menu = open(MenuAct.class, new Intent(), "绑定邀请码");
        tap("绑定邀请码");
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void bindsAnotherUsersCodeAfterRefusingEmptyOwnAndUnknownOnes() {
        Map<String, Object> inviter = Vip.user("邀请人", 1);
        Map<String, Object> user = Vip.user("被邀请人", 0);
        // The me tab keeps the user's own code.
        UserSPUtils.updateLoginMKey(String.valueOf(user.get("meKey")));
        BindYqmAct act = open(BindYqmAct.class, fromSettings(), "绑定");
        EditText input = act.findViewById(R.id.input_name);
        assertEquals("请输入邀请码信息", toastAfterTap("绑定"));
        input.setText(String.valueOf(user.get("meKey")));
        assertEquals("邀请码无效，请重新输入", toastAfterTap("绑定"));
        // The user's own code is refused with the same message as an unknown code, and the input
        // is cleared.
        assertEquals("", input.getText().toString());
        input.setText("1");
        assertEquals("邀请码无效，请重新输入", toastAfterTap("绑定"));
        // Neither refusal changed the server record: parentKey is still 0.
        assertEquals(0, user.get("parentKey"));
        // The leading space must be trimmed for the bind to succeed.
        input.setText(" " + inviter.get("meKey"));
        assertEquals("操作成功", toastAfterTap("绑定"));
        assertTrue(act.isFinishing());
        assertEquals(inviter.get("meKey"), user.get("parentKey"));

        // Opens only once the bound code is on screen; the field is then disabled and the submit
        // button gone.
        BindYqmAct shown = open(BindYqmAct.class, fromSettings(), String.valueOf(inviter.get("meKey")));
        assertFalse(shown.findViewById(R.id.input_name).isEnabled());
        assertEquals(View.GONE, shown.findViewById(R.id.btn_submit).getVisibility());
    }
}
