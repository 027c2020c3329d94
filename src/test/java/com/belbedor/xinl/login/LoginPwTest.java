package com.belbedor.xinl.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.belbedor.xinl.R;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.CommonWebAct;
import com.belbedor.xinl.mvp.view.act.LoginPwAct;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.utils.SPUtil;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Password login: the button's rule, the agreement tick, a wrong and a right password; show/hide; the links; WeChat. */
@RunWith(RobolectricTestRunner.class)
public class LoginPwTest {

    private LoginPwAct act;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void open() {
        Steps.fresh();
        act = Robolectric.buildActivity(LoginPwAct.class).setup().get();
    }

    @Test
    public void passwordLoginGoesThroughImToMain() {
        Map<String, Object> user = TestUsers.create("小美", 0);
        EditText account = act.findViewById(R.id.ev_account);
        EditText pw = act.findViewById(R.id.ev_pw);
        account.setText((String) user.get("mobile"));
        assertFalse(act.findViewById(R.id.btn_login).isEnabled());
        pw.setText("654321");
        assertTrue(act.findViewById(R.id.btn_login).isEnabled());

        Steps.tap(act.findViewById(R.id.btn_login));
        assertEquals("请您先查看并勾选用户协议和隐私政策", Steps.toast("请您先查看并勾选用户协议和隐私政策"));
        Steps.tap(act.findViewById(R.id.iv_check));
        Steps.tap(act.findViewById(R.id.btn_login));
        assertEquals("账号或密码错误", Steps.toast("账号或密码错误"));

        pw.setText("123456");
        Steps.tap(act.findViewById(R.id.btn_login));
        assertEquals(MainAct.class.getName(), Steps.next(act));
        assertEquals(String.valueOf(user.get("uid")), V2TIMManager.getInstance().getLoginUser());
        assertTrue(SPUtil.isLogin());
    }

    @Test
    public void showHidePasswordAndAgreementLinks() {
        EditText pw = act.findViewById(R.id.ev_pw);
        assertTrue(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
        Steps.tap(act.findViewById(R.id.iv_look));
        assertFalse(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
        Steps.tap(act.findViewById(R.id.iv_look));
        assertTrue(pw.getTransformationMethod() instanceof PasswordTransformationMethod);

        Steps.tap(act.findViewById(R.id.tv_service1));
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(CommonWebAct.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("H5_Title"));
        Steps.tap(act.findViewById(R.id.tv_service2));
        assertEquals("隐私政策", shadowOf(act).getNextStartedActivity().getStringExtra("H5_Title"));
    }

    @Test
    public void weChatLoginWithoutWeChatAsksToInstallIt() {
        Steps.tap(act.findViewById(R.id.iv_check));
        Steps.tap(act.findViewById(R.id.iv_wx));
        assertEquals("请先安装微信", Steps.toast("请先安装微信"));
    }
}
