package com.belbedor.xinl.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.belbedor.xinl.mvp.view.act.AboutAct;
import com.belbedor.xinl.mvp.view.act.AccountAct;
import com.belbedor.xinl.mvp.view.act.BeautyAct;
import com.belbedor.xinl.mvp.view.act.BindYqmAct;
import com.belbedor.xinl.mvp.view.act.BlackAct;
import com.belbedor.xinl.mvp.view.act.CommonWebAct;
import com.belbedor.xinl.mvp.view.act.HelloMakeAct;
import com.belbedor.xinl.mvp.view.act.MenuAct;
import com.belbedor.xinl.mvp.view.act.PraAct;
import com.belbedor.xinl.mvp.view.act.PriceAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;

/** Settings (MenuAct): the entries and the cache; privacy (PraAct); about (AboutAct). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** Taps a view as the user does (taps closer than 600 ms are dropped). */
    static void tap(View view) {
        // DoubleClickHelper keeps the last tap's time, also from earlier tests: tap once after it.
        DoubleClickHelper.isOnDoubleClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        view.performClick();
        Screen.settle(100);
    }

    static Class<?> next(Activity act) {
        Intent intent = shadowOf(act).getNextStartedActivity();
        try {
            return intent == null ? null : Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void girlSeesEveryEntryAndEachOpensItsScreen() {
        TestUsers.login(TestUsers.create("小美", 0));
        MenuAct act = Robolectric.buildActivity(MenuAct.class).setup().get();
        int[] ids = {R.id.btn_beauty, R.id.btn_account, R.id.btn_price, R.id.btn_black, R.id.btn_private,
                R.id.btn_about, R.id.btn_hello, R.id.btn_yqm};
        Class<?>[] screens = {BeautyAct.class, AccountAct.class, PriceAct.class, BlackAct.class, PraAct.class,
                AboutAct.class, HelloMakeAct.class, BindYqmAct.class};
        for (int i = 0; i < ids.length; i++) {
            tap(act.findViewById(ids[i]));
            assertEquals(screens[i], next(act));
        }
    }

    @Test
    public void boySeesNoPriceOrGreeting() {
        TestUsers.login(TestUsers.create("小明", 1));
        MenuAct act = Robolectric.buildActivity(MenuAct.class).setup().get();
        assertEquals(View.GONE, act.findViewById(R.id.btn_price).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.btn_hello).getVisibility());
    }

    @Test
    public void clearCacheAfterConfirm() throws IOException {
        TestUsers.login(TestUsers.create("小明", 1));
        MenuAct act = Robolectric.buildActivity(MenuAct.class).setup().get();
        TextView size = act.findViewById(R.id.tv_clear);
        assertEquals("0K", size.getText().toString());
        tap(act.findViewById(R.id.btn_clear));
        tap(Screen.find("确定"));
        assertEquals("没有缓存可以清除", ShadowToast.getTextOfLatestToast());

        try (FileOutputStream out = new FileOutputStream(new File(act.getCacheDir(), "img.cache"))) {
            out.write(new byte[3 * 1024]);
        }
        act = Robolectric.buildActivity(MenuAct.class).setup().get();
        size = act.findViewById(R.id.tv_clear);
        assertEquals("3.00KB", size.getText().toString());
        tap(act.findViewById(R.id.btn_clear));
        assertTrue(Screen.texts().contains("确定清除全部缓存吗？"));
        tap(Screen.find("确定"));
        TextView shown = size;
        assertTrue(Screen.waitFor(() -> "0K".contentEquals(shown.getText()), 5000));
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
        assertTrue(Screen.waitFor(() -> "开".contentEquals(city.getText()), 5000));
        assertEquals("开", online.getText().toString());

        tap(act.findViewById(R.id.btn_city));
        assertTrue(Screen.waitFor(() -> "关".contentEquals(city.getText()), 5000));
        assertEquals(1L, ((Number) user.get("is_show_adress")).longValue());
        tap(act.findViewById(R.id.btn_online));
        assertTrue(Screen.waitFor(() -> "关".contentEquals(online.getText()), 5000));
        assertEquals(1L, ((Number) user.get("is_show_online")).longValue());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        PraAct again = Robolectric.buildActivity(PraAct.class).setup().get();
        TextView online2 = again.findViewById(R.id.tv_check_online);
        assertTrue(Screen.waitFor(() -> "关".contentEquals(online2.getText()), 5000));
        assertEquals("关", ((TextView) again.findViewById(R.id.tv_check_city)).getText().toString());
    }

    @Test
    public void aboutShowsVersionAgreementsAndCheck() {
        TestUsers.login(TestUsers.create("小明", 1));
        AboutAct act = Robolectric.buildActivity(AboutAct.class).setup().get();
        assertTrue(Screen.texts().contains("V1.2.3"));
        tap(act.findViewById(R.id.btn_check));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        tap(act.findViewById(R.id.btn_service1));
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(CommonWebAct.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("H5_Title"));
        assertEquals(HttpUrl.H5_Url_Service1, web.getStringExtra("H5_Url"));
    }
}
