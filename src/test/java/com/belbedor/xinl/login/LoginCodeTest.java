package com.belbedor.xinl.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.logic.CodeTimerService;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.view.act.LoginCodeAct;
import com.belbedor.xinl.mvp.view.act.UserMsgAct;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import standin.AccountApi;

/** SMS code login: the code and its 60 s countdown, a wrong code, then a new number's login into onboarding. */
@RunWith(RobolectricTestRunner.class)
public class LoginCodeTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void setUp() {
        Steps.fresh();
    }

    /** Taps btn_key for the number and runs the countdown service the screen starts; returns the code sent. */
    static String getCode(android.app.Activity act, String mobile) {
        ((EditText) act.findViewById(R.id.ev_account)).setText(mobile);
        Steps.tap(act.findViewById(R.id.btn_key));
        assertEquals("验证码已发送", Steps.toast("验证码已发送"));
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CodeTimerService.class.getName(), timer.getComponent().getClassName());
        Robolectric.buildService(CodeTimerService.class, timer).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TextView key = act.findViewById(R.id.btn_key);
        assertEquals("59 秒", key.getText().toString());
        assertFalse(key.isEnabled());
        return TestServer.get().smsCodes.get(mobile);
    }

    @Test
    public void codeLoginOfANewNumberGoesToOnboarding() {
        LoginCodeAct act = Robolectric.buildActivity(LoginCodeAct.class).setup().get();
        String code = getCode(act, "13500002222");
        assertNotNull(code);
        Steps.tap(act.findViewById(R.id.iv_check));
        ((EditText) act.findViewById(R.id.ev_pw)).setText(code.equals("1000") ? "1001" : "1000");
        Steps.tap(act.findViewById(R.id.btn_login));
        assertEquals("验证码错误", Steps.toast("验证码错误"));

        ((EditText) act.findViewById(R.id.ev_pw)).setText(code);
        Steps.tap(act.findViewById(R.id.btn_login));
        assertEquals(UserMsgAct.class.getName(), Steps.next(act));
        Map<String, Object> user = AccountApi.findByMobile(TestServer.get(), "13500002222");
        assertEquals(String.valueOf(user.get("uid")), UserSPUtils.getLoginUid());
    }
}
