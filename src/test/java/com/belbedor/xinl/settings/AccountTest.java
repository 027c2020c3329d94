package com.belbedor.xinl.settings;

import static com.belbedor.xinl.settings.MenuTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.logic.CodeTimerService;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.view.act.AccountAct;
import com.belbedor.xinl.mvp.view.act.LoginPwAct;
import com.belbedor.xinl.mvp.view.act.MenuAct;
import com.belbedor.xinl.mvp.view.act.StartAct;
import com.belbedor.xinl.mvp.view.act.TopAct;
import com.belbedor.xinl.utils.SPUtil;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Account settings (AccountAct): log out through one TopAct confirm, and delete the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** The activities started since the last call. */
    static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intents.add(i);
        }
        return intents;
    }

    @Test
    public void logoutConfirmsOnceClosesEveryScreenAndNextStartGoesToLogin() {
        Map<String, Object> user = TestUsers.create("小明", 1);
        TestUsers.login(user);
        ActivityController<MenuAct> menuScreen = Robolectric.buildActivity(MenuAct.class).setup();
        MenuAct menu = menuScreen.get();
        tap(menu.findViewById(R.id.btn_account));
        menuScreen.pause().stop();
        AccountAct account = Robolectric.buildActivity(AccountAct.class, started().get(0)).setup().get();
        assertTrue(Screen.texts().contains(String.valueOf(user.get("uid"))));

        tap(account.findViewById(R.id.btn_logout));
        List<Intent> tops = started();
        assertEquals(1, tops.size());
        assertEquals(TopAct.class.getName(), tops.get(0).getComponent().getClassName());
        TopAct top = Robolectric.buildActivity(TopAct.class, tops.get(0)).setup().get();
        assertTrue(Screen.texts().contains("确定要退出当前账号吗？"));
        tap(Screen.find("确定"));

        assertTrue(menu.isFinishing() && account.isFinishing() && top.isFinishing());
        assertFalse(SPUtil.isLogin());
        assertEquals("", UserSPUtils.getLoginToken());
        assertNull(V2TIMManager.getInstance().getLoginUser());

        Robolectric.buildActivity(StartAct.class).setup();
        assertTrue(Screen.waitFor(() -> {
            for (Intent i : started()) {
                if (LoginPwAct.class.getName().equals(i.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        }, 10000));
    }

    @Test
    public void deleteAccountAfterCountdownRemovesItFromServer() {
        Map<String, Object> user = TestUsers.create("小红", 0);
        TestUsers.login(user);
        long uid = (Long) user.get("uid");
        AccountAct account = Robolectric.buildActivity(AccountAct.class).setup().get();
        tap(account.findViewById(R.id.btn_del));
        assertTrue(Screen.texts().contains("确定注销账号"));
        tap(Screen.find("确定"));

        // The system runs the countdown service that DelTipPop starts.
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(CodeTimerService.class, timer).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView confirm = account.getWindow().getDecorView().findViewById(R.id.tv_confirm);
        assertFalse(confirm.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(confirm.isEnabled());
        tap(confirm);

        assertTrue(Screen.waitFor(account::isFinishing, 5000));
        assertFalse(TestServer.get().users.containsKey(uid));
        assertFalse(TestServer.get().tokens.containsValue(uid));
        assertFalse(SPUtil.isLogin());
    }
}
