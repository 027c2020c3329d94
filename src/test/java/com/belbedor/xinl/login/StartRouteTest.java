package com.belbedor.xinl.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.StartAct;
import com.belbedor.xinl.mvp.view.act.UserMsgAct;
import com.belbedor.xinl.utils.SPUtil;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.AccountApi;

/** StartAct's routes after the agreement and the version check: one-key login with a SIM (no SIM: StartActTest), a saved login. */
@RunWith(RobolectricTestRunner.class)
public class StartRouteTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void setUp() {
        Steps.fresh();
    }

    @After
    public void noSim() {
        System.clearProperty("xinl.simNumber");
    }

    private static StartAct start() {
        return Robolectric.buildActivity(StartAct.class).setup().get();
    }

    @Test
    public void oneKeyWithNewNumberLogsInAndGoesToOnboarding() {
        SPUtil.put("agreeService", true);
        System.setProperty("xinl.simNumber", "13600001111");
        StartAct start = start();
        assertEquals(UserMsgAct.class.getName(), Steps.next(start));
        Map<String, Object> user = AccountApi.findByMobile(TestServer.get(), "13600001111");
        assertNotNull(user);
        assertEquals(String.valueOf(user.get("uid")), UserSPUtils.getLoginUid());
    }

    @Test
    public void oneKeyWithKnownUserLogsInToImThenMain() {
        Map<String, Object> user = TestUsers.create("小芳", 0);
        SPUtil.put("agreeService", true);
        SPUtil.put("isFirstStart", false);
        System.setProperty("xinl.simNumber", (String) user.get("mobile"));
        StartAct start = start();
        assertEquals(MainAct.class.getName(), Steps.next(start));
        assertEquals(String.valueOf(user.get("uid")), V2TIMManager.getInstance().getLoginUser());
        assertTrue(SPUtil.isLogin());
    }

    @Test
    public void savedLoginWithRefusedSignFetchesANewOneThenMain() {
        Map<String, Object> user = TestUsers.create("小丽", 0);
        TestUsers.login(user);
        V2TIMManager.getInstance().logout(null);
        UserSPUtils.updateLoginImToken("sig:old");
        StartAct start = start();
        assertEquals(MainAct.class.getName(), Steps.next(start));
        String uid = String.valueOf(user.get("uid"));
        assertEquals(uid, V2TIMManager.getInstance().getLoginUser());
        assertEquals(AccountApi.imSign(uid), UserSPUtils.getLoginTIMSign());
    }
}
