package com.belbedor.xinl.home;

import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.utils.SPUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belbedor.xinl.mvp.info.UserInfo;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The home tests' helpers: users with a profile, the main screen as a login leaves it, list contents. */
final class Home {

    private Home() {
    }

    static String today() {
        // Year, month and day as eight digits in the default time zone, in the form the tests
        // compare with hello_date and HideDate.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** A registered user with a nickname and an age. */
    static Map<String, Object> user(String nick, int sex, int age) {
        Map<String, Object> user = TestUsers.create(nick, sex);
        // Written straight into the returned map; the tests rely on the server reading that same
        // map.
        user.put("age", age);
        return user;
    }

    /** The user with a position stored, as api/user/updUserLngLat leaves it. */
    static Map<String, Object> at(Map<String, Object> user, double lng, double lat) {
        user.put("lng", lng);
        user.put("lat", lat);
        return user;
    }


    /** Logs the user in and opens MainAct as StartAct does; a boy's daily greeting is taken as done unless asked. */
    static MainAct main(Map<String, Object> user, boolean greet) {
        // Makes sure the server is up before the login uses it.
        TestServer.get();
        TestUsers.login(user);
        if (!greet) {
            // A saved date of today keeps the daily greeting pop-up from opening.
            SPUtil.put("HideDate", today());
        }
        Screen.forgetTaps();
        // The previous controller is replaced, so a test must call close before opening another.
        sOpen = Robolectric.buildActivity(MainAct.class).setup();
        Screen.settle(500);
        return sOpen.get();
    }

    private static org.robolectric.android.controller.ActivityController<MainAct> sOpen;

    /** Closes the main screen a test opened, so its windows and subscribers don't reach the next test. */
    static void close() {
        if (sOpen != null) {
            // Runs the lifecycle in order, so subscribers registered on start or resume are
            // released.
            sOpen.pause().stop().destroy();
            sOpen = null;
        }
    }

    /** The inner page of the home tab (0 recommend, 1 same city, 2 by looks). */
    static Fragment page(MainAct act, int index) {
        for (Fragment tab : act.getSupportFragmentManager().getFragments()) {
            if (tab instanceof com.belbedor.xinl.mvp.view.frag.OneFrag) {
                // Assumes the home tab's child fragments are in page order.
                return tab.getChildFragmentManager().getFragments().get(index);
            }
        }
        throw new AssertionError("no home tab");
    }

    /** Whether a view under root shows this text. */
    static boolean shows(android.view.View root, String text) {
        // contentEquals also matches styled text. A matching view answers with its own visibility,
        // and the search goes on among its siblings.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root.isShown();
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The nicknames a list holds. */
    @SuppressWarnings("unchecked")
    static List<String> nicks(Fragment page, int listId) {
        List<String> nicks = new ArrayList<>();
        RecyclerView list = page.getView().findViewById(listId);
        // Throws ClassCastException if the list holds anything other than UserInfo.
        for (Object info : ((BaseQuickAdapter<Object, ?>) list.getAdapter()).getData()) {
            nicks.add(((UserInfo) info).getNick());
        }
        return nicks;
    }
}
