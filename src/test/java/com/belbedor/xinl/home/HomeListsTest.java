/*
 * Opens the home tab's same-city and by-looks pages with users placed through Home, and checks
 * what their lists hold. Location comes from Robolectric's LocationManager and permission shadows,
 * or is refused by answering the XXPermissions request fragment directly. openPage taps an inner
 * tab's title with pauses around it, and Home.close destroys the activity after each test.
 */
package com.belbedor.xinl.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.utils.SPUtil;
import com.hjq.permissions.XXPermissions;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The home tab's same-city list (with and without the location permission) and its by-looks list. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void close() {
        Home.close();
    }

    /**
     * Both location permissions, granted together or refused together.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * The 700 ms pause before the tap matches the gap left between taps elsewhere; the 300 ms
     * after lets the page settle.
     */
    private static void openPage(String title) {
        Screen.settle(700);
        Screen.find(title).performClick();
        Screen.settle(300);
    }

    @Test
    public void sameCityLocatesAndShowsWhoIsNear() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(113.26);
        here.setLatitude(23.13);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // One user nearby, one far to the north, and ten more at one nearby spot, so the list
        // holds more than one page.
        Home.at(Home.user("街坊", 0, 26), 113.3, 23.1);
        Home.at(Home.user("北方", 0, 26), 126.6, 45.7);
        for (int i = 0; i < 10; i++) {
            Home.at(Home.user("邻居" + i, 0, 30), 113.32, 23.1);
        }
        Map<String, Object> me = Home.user("广仔", 1, 29);

        MainAct act = Home.main(me, false);
        openPage("同城");
        Fragment page = Home.page(act, 1);
        assertTrue(Screen.waitFor(() -> Home.nicks(page, R.id.mRecyclerView).contains("街坊"), 5000));
        assertFalse(Home.nicks(page, R.id.mRecyclerView).contains("北方"));
        // The located position is kept locally as strings and sent to the server, which stores
        // 113.26 on the user's map.
        assertEquals("113.26", SPUtil.getString("loclon"));
        assertEquals("23.13", SPUtil.getString("loclat"));
        assertEquals(113.26, (Double) me.get("lng"), 1e-9);
        // The latest dialog must be closed once the list has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The first page came from a refresh: the next one still loads at the list's end.
        RecyclerView list = page.getView().findViewById(R.id.mRecyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Screen.waitFor(() -> Home.nicks(page, R.id.mRecyclerView).size() > 9, 5000));
    }

    @Test
    public void sameCityWithTheLocationRefusedStopsWaiting() {
        // No permission is granted here, so opening the page asks for it, and the test denies
        // both.
        Map<String, Object> me = Home.user("阿北", 1, 29);
        MainAct act = Home.main(me, false);
        openPage("同城");
        XXPermissions.RequestFragment ask = (XXPermissions.RequestFragment) act.getFragmentManager().findFragmentByTag("XXPermissions");
        ask.onRequestPermissionsResult(1024, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(act.getString(R.string.tip_perm_Loc), ShadowToast.getTextOfLatestToast());
        // Once denied, the page stops waiting: it shows its empty-and-retry text, closes its
        // dialog, and the server gets no latitude.
        assertTrue(Screen.waitFor(() -> Home.shows(Home.page(act, 1).getView(), "暂无数据，点击重试"), 5000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(TestServer.get().user((Long) me.get("uid")).get("lat"));
    }

    @Test
    public void byLooksListsAndPages() {
        // Ten users aged 20 to 29; the first page must show exactly nine, and not the viewer.
        for (int i = 0; i < 10; i++) {
            Home.user("颜" + i, 0, 20 + i);
        }
        MainAct act = Home.main(Home.user("看客", 1, 33), false);
        openPage("颜值");
        Fragment page = Home.page(act, 2);
        assertTrue(Screen.waitFor(() -> Home.nicks(page, R.id.mRecyclerView).size() == 9, 5000));
        assertFalse(Home.nicks(page, R.id.mRecyclerView).contains("看客"));

        RecyclerView list = page.getView().findViewById(R.id.mRecyclerView);
        // Scrolling to the last item loads the next page; the combined list must hold no nickname
        // twice.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Screen.waitFor(() -> Home.nicks(page, R.id.mRecyclerView).size() > 9, 5000));
        List<String> nicks = Home.nicks(page, R.id.mRecyclerView);
        assertEquals(nicks.size(), new HashSet<>(nicks).size());
    }
}
