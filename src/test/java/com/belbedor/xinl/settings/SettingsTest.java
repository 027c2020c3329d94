/*
 * Tests the settings menu, MenuAct, and the screens reached from it against the test server. That
 * covers each entry's target screen, cache clearing, the privacy switches, the about page with its
 * update check and agreement page, logout and account deletion. Screens are built with
 * Robolectric, taps go through Ui.tap, and Ui.started and Ui.opened read and build the activities
 * a tap starts. Results are checked on screen, in toasts, in the user map and server tables, and
 * in the local login state.
 */
package com.belbedor.xinl.settings;

import static com.belbedor.xinl.settings.Ui.idle;
import static com.belbedor.xinl.settings.Ui.opened;
import static com.belbedor.xinl.settings.Ui.started;
import static com.belbedor.xinl.settings.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.logic.CodeTimerService;
import com.belbedor.xinl.logic.UserSPUtils;
import com.belbedor.xinl.mvp.view.act.AboutAct;
import com.belbedor.xinl.mvp.view.act.AccountAct;
import com.belbedor.xinl.mvp.view.act.BeautyAct;
import com.belbedor.xinl.mvp.view.act.BindYqmAct;
import com.belbedor.xinl.mvp.view.act.BlackAct;
import com.belbedor.xinl.mvp.view.act.CommonWebAct;
import com.belbedor.xinl.mvp.view.act.HelloMakeAct;
import com.belbedor.xinl.mvp.view.act.LoginPwAct;
import com.belbedor.xinl.mvp.view.act.MenuAct;
import com.belbedor.xinl.mvp.view.act.PraAct;
import com.belbedor.xinl.mvp.view.act.PriceAct;
import com.belbedor.xinl.mvp.view.act.StartAct;
import com.belbedor.xinl.mvp.view.act.TopAct;
import com.belbedor.xinl.utils.SPUtil;
import standin.ApiServer;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/** Settings (MenuAct), privacy (PraAct), about (AboutAct), log out and delete the account (AccountAct). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void menuEntriesOpenTheirScreensAndPricesAreForGirlsOnly() {
        TestUsers.login(TestUsers.create("小美", 0));
        MenuAct act = Robolectric.buildActivity(MenuAct.class).setup().get();
        // ids and screens are parallel arrays: ids[i] must start screens[i], so an entry has to be
        // added to both at the same index.
        int[] ids = {R.id.btn_beauty, R.id.btn_account, R.id.btn_price, R.id.btn_black, R.id.btn_private,
                R.id.btn_about, R.id.btn_hello, R.id.btn_yqm};
        Class<?>[] screens = {BeautyAct.class, AccountAct.class, PriceAct.class, BlackAct.class, PraAct.class,
                AboutAct.class, HelloMakeAct.class, BindYqmAct.class};
        for (int i = 0; i < ids.length; i++) {
            tap(act.findViewById(ids[i]));
            assertEquals(screens[i].getName(), started().get(0).getComponent().getClassName());
        }
        // A user created with 1 instead of 0 gets a new MenuAct in which the price and hello
        // entries are gone.
        TestUsers.login(TestUsers.create("小明", 1));
        act = Robolectric.buildActivity(MenuAct.class).setup().get();
        assertEquals(View.GONE, act.findViewById(R.id.btn_price).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.btn_hello).getVisibility());
    }

    @Test
    public void clearCacheAfterConfirm() throws IOException {
        TestUsers.login(TestUsers.create("小明", 1));
        MenuAct act = Robolectric.buildActivity(MenuAct.class).setup().get();
        tap(act.findViewById(R.id.btn_clear));
        tap(Screen.find("确定"));
        // With nothing in the cache, confirming reports that there is nothing to clear.
        assertEquals("没有缓存可以清除", ShadowToast.getTextOfLatestToast());

        // This writes 3 × 1024 bytes into the cache directory, which shows up as 3.00KB.
        try (FileOutputStream out = new FileOutputStream(act.getCacheDir() + "/img.cache")) {
            out.write(new byte[3 * 1024]);
        }
        // A new MenuAct is built because the size label is computed during setup.
        act = Robolectric.buildActivity(MenuAct.class).setup().get();
        TextView size = act.findViewById(R.id.tv_clear);
        assertEquals("3.00KB", size.getText().toString());
        tap(act.findViewById(R.id.btn_clear));
        assertTrue(Screen.texts().contains("确定清除全部缓存吗？"));
        tap(Screen.find("确定"));
        // After the clear, the label reads 0K and the cache directory holds no files.
        assertTrue(Screen.waitFor(() -> "0K".contentEquals(size.getText()), 5000));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, act.getCacheDir().listFiles().length);
    }

    @Test
    public void privacySwitchesLoadAndFlipOnServer() {
        Map<String, Object> user = TestUsers.create("小美", 0);
        TestUsers.login(user);
        PraAct act = Robolectric.buildActivity(PraAct.class).setup().get();
        TextView city = act.findViewById(R.id.tv_check_city);
        TextView online = act.findViewById(R.id.tv_check_online);
        // The switch states arrive from the server, so the test waits before reading the initial
        // 开.
        Screen.settle(500);
        assertEquals("开", city.getText().toString());
        tap(act.findViewById(R.id.btn_city));
        assertTrue(Screen.waitFor(() -> "关".contentEquals(city.getText()), 5000));
        tap(act.findViewById(R.id.btn_online));
        assertTrue(Screen.waitFor(() -> "关".contentEquals(online.getText()), 5000));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Turning each switch off stores 1 on the server, in is_show_adress and is_show_online.
        assertEquals(1, user.get("is_show_adress"));
        assertEquals(1, user.get("is_show_online"));

        // A new PraAct reads the flipped values back from the server and shows both switches as 关.
        act = Robolectric.buildActivity(PraAct.class).setup().get();
        TextView online2 = act.findViewById(R.id.tv_check_online);
        assertTrue(Screen.waitFor(() -> "关".contentEquals(online2.getText()), 5000));
        assertEquals("关", ((TextView) act.findViewById(R.id.tv_check_city)).getText().toString());
    }

    @Test
    public void aboutShowsVersionAgreementsAndCheck() throws IOException {
        AboutAct act = Robolectric.buildActivity(AboutAct.class).setup().get();
        assertTrue(Screen.texts().contains("V1.2.3"));
        tap(act.findViewById(R.id.btn_check));
        assertTrue(Screen.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ApiServer server = TestServer.get();
        // The server's version entry is saved here and put back in finally, so later tests still
        // see the default version.
        Object own = server.data.get("version");
        // 1.3.0 is above the app's V1.2.3, so the check offers an update, and its url is the
        // server's base URL.
        server.data.put("version", ApiServer.map("version", "1.3.0", "content", "修复了已知问题", "enforce", 0, "url", server.baseUrl()));
        try {
            tap(act.findViewById(R.id.btn_check));
            assertTrue(Screen.waitFor(() -> Screen.find("修复了已知问题") != null, 5000));
            tap(Screen.find("立即更新"));
            // The update button opens the version's url as the data of the started intent.
            assertEquals(server.baseUrl(), started().get(0).getDataString());
        } finally {
            server.data.put("version", own);
        }
        tap(act.findViewById(R.id.btn_service1));
        CommonWebAct page = opened(CommonWebAct.class).get();
        assertTrue(Screen.texts().contains("用户协议"));
        // the stand-in's page, with data.json's text
        String address = server.baseUrl() + "index/index/text?text=user_text";
        // The agreement screen loads the server's text page with user_text as its query.
        assertEquals(address, shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
        // This fetches that page over HTTP and checks it contains the user_text entry from the
        // server's data.
        try (okhttp3.Response reply = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(address).build()).execute()) {
            assertTrue(reply.body().string().contains((String) ((Map<?, ?>) server.data.get("texts")).get("user_text")));
        }
    }

    @Test
    public void logoutConfirmsOnceClosesEveryScreenAndNextStartGoesToLogin() {
        Map<String, Object> user = TestUsers.create("小明", 1);
        TestUsers.login(user);
        ActivityController<MenuAct> menu = Robolectric.buildActivity(MenuAct.class).setup();
        tap(menu.get().findViewById(R.id.btn_account));
        // MenuAct is stopped while AccountAct covers it, as in a real back stack, so logout has
        // two screens below it to close.
        menu.pause().stop();
        AccountAct account = opened(AccountAct.class).get();
        assertTrue(Screen.texts().contains(String.valueOf(user.get("uid"))));

        tap(account.findViewById(R.id.btn_logout));
        // Logout asks for confirmation in a separate TopAct screen.
        TopAct top = opened(TopAct.class).get();
        assertTrue(Screen.texts().contains("确定要退出当前账号吗？"));
        tap(Screen.find("确定"));
        // Confirming finishes all three screens, clears the login flag and token, and leaves no
        // logged-in V2TIMManager user.
        assertTrue(menu.get().isFinishing() && account.isFinishing() && top.isFinishing());
        assertFalse(SPUtil.isLogin());
        assertEquals("", UserSPUtils.getLoginToken());
        assertNull(V2TIMManager.getInstance().getLoginUser());

        // A new StartAct with nobody logged in must route to LoginPwAct.
        Robolectric.buildActivity(StartAct.class).setup();
        assertTrue(Screen.waitFor(() -> started().stream()
                .anyMatch(i -> LoginPwAct.class.getName().equals(i.getComponent().getClassName())), 10000));
    }

    @Test
    public void deleteAccountAfterCountdownRemovesItFromServer() {
        Map<String, Object> user = TestUsers.create("小红", 0);
        TestUsers.login(user);
        ActivityController<MenuAct> menu = Robolectric.buildActivity(MenuAct.class).setup();
        tap(menu.get().findViewById(R.id.btn_account));
        menu.pause().stop();
        AccountAct account = opened(AccountAct.class).get();
        tap(account.findViewById(R.id.btn_del));
        assertTrue(Screen.texts().contains("确定注销账号"));
        tap(Screen.find("确定"));

        // The system runs the countdown service that DelTipPop starts.
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is built from the recorded intent and started with flags 0 and start id 1.
        Robolectric.buildService(CodeTimerService.class, timer).create().startCommand(0, 1);
        // After one second of countdown the confirm button is still disabled, and after another 30
        // seconds the test taps it.
        idle(1000);
        TextView confirm = account.getWindow().getDecorView().findViewById(R.id.tv_confirm);
        assertFalse(confirm.isEnabled());
        idle(30000);
        tap(confirm);

        assertTrue(Screen.waitFor(() -> account.isFinishing() && menu.get().isFinishing(), 5000));
        // The server no longer holds the user, nor any token pointing at its uid.
        assertFalse(TestServer.get().users.containsKey(user.get("uid")));
        assertFalse(TestServer.get().tokens.containsValue(user.get("uid")));
        assertFalse(SPUtil.isLogin());
    }
}
