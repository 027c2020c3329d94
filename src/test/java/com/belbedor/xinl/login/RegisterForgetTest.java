package com.belbedor.xinl.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.belbedor.xinl.R;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.ForgetAct;
import com.belbedor.xinl.mvp.view.act.LoginPwAct;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.RegisterAct;
import com.belbedor.xinl.mvp.view.act.UserMsgAct;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Register, then log in with the new account; reset a password, then log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class RegisterForgetTest {

    private LoginPwAct login;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void open() {
        Steps.fresh();
        login = Robolectric.buildActivity(LoginPwAct.class).setup().get();
        Steps.tap(login.findViewById(R.id.iv_check));
    }

    /** Opens the screen the login screen's link starts, fills it with a fresh SMS code and submits. */
    private Activity fill(int link, Class<? extends Activity> screen, String mobile, String password) {
        Steps.tap(login.findViewById(link));
        Activity act = Robolectric.buildActivity(screen, shadowOf(login).getNextStartedActivity()).setup().get();
        String code = LoginCodeTest.getCode(act, mobile);
        ((EditText) act.findViewById(R.id.ev_code)).setText(code);
        ((EditText) act.findViewById(R.id.ev_pw)).setText(password);
        Steps.tap(act.findViewById(R.id.btn_login));
        return act;
    }

    private String logIn(String mobile, String password) {
        ((EditText) login.findViewById(R.id.ev_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.ev_pw)).setText(password);
        Steps.tap(login.findViewById(R.id.btn_login));
        return Steps.next(login);
    }

    @Test
    public void registerThenLogInWithTheNewAccount() {
        Activity register = fill(R.id.tv_register, RegisterAct.class, "13400003333", "abc123");
        assertEquals("注册成功,请登录!", Steps.toast("注册成功,请登录!"));
        assertTrue(register.isFinishing());
        assertEquals(UserMsgAct.class.getName(), logIn("13400003333", "abc123"));
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        Map<String, Object> user = TestUsers.create("小雪", 0);
        String mobile = (String) user.get("mobile");
        Activity forget = fill(R.id.tv_forget, ForgetAct.class, mobile, "newpw1");
        assertEquals("密码修改成功,请登录!", Steps.toast("密码修改成功,请登录!"));
        assertTrue(forget.isFinishing());
        assertEquals(MainAct.class.getName(), logIn(mobile, "newpw1"));
    }
}
