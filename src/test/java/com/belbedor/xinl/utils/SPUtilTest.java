package com.belbedor.xinl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.info.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The saved login: login sets it; logout clears it and the user's data, but keeps agreeService and isFirstStart. */
@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {

    /** The app that starts with each test reads the server's address once, for every test after it. */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void loginThenLogoutKeepsAgreementAndFirstStart() {
        // Both keys are set before login so the test can show that logout leaves them in place.
        SPUtil.put("agreeService", true);
        SPUtil.put("isFirstStart", false);
        UserInfo user = new UserInfo(10001L, "小红");
        UserSPUtils.saveLoginData(user);
        SPUtil.login();
        assertTrue(SPUtil.isLogin());
        assertEquals("10001", UserSPUtils.getLoginUid());

        SPUtil.logout();

        assertFalse(SPUtil.isLogin());
        // After logout the uid and nick read as empty strings, not null.
        assertEquals("", UserSPUtils.getLoginUid());
        assertEquals("", UserSPUtils.getLoginNick());
        assertTrue(SPUtil.getBoolean("agreeService"));
        // The default here is true, so reading false proves the stored value survived and is not
        // the default.
        assertFalse(SPUtil.getBoolean("isFirstStart", true));
    }
}
