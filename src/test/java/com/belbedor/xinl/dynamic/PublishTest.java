/*
 * Drives PublishAct under Robolectric, from the dynamics tab to the posts TestServer stores. Each
 * test makes a new user through publishAct. It then fills the screen through pick, located and
 * Posts.type, which feed the gallery listener, the location shadows and the text fields directly.
 * It ends in publish, which taps publish and returns the one entry added to TestServer's lifes
 * list. mMain keeps the opening MainAct so its feed can be read afterwards.
 */
package com.belbedor.xinl.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.PublishAct;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Publishing from the dynamics tab: text, pictures or a video, a place, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    private MainAct mMain;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Each nickname is new, so each test gets its own user on the shared server; Posts.next fails
     * unless the publish tap started PublishAct.
     */
    private PublishAct publishAct(String nick) throws Exception {
        mMain = Posts.dynamicsTab(TestUsers.create(nick, 1));
        Posts.tap(mMain.findViewById(R.id.btn_publish));
        return Posts.next(mMain, PublishAct.class);
    }

    /** Picks files in the gallery: PictureSelector hands its result to the listener the screen gave forResult. */
    private static List<File> pick(PublishAct act, String kind, String mime, String... names) throws Exception {
        Screen.forgetTaps();
        Posts.tap(act.findViewById(R.id.btn_photo));
        // The selector activity is only recorded, never run, so its result is delivered by hand
        // below.
        Posts.tap(Screen.find(kind));
        assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity",
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        List<File> files = new ArrayList<>();
        for (String name : names) {
            // Each file gets its own temporary directory and holds its name as bytes, so stored
            // uploads can be matched to files.
            File file = new File(Files.createTempDirectory("pick").toFile(), name);
            files.add(file);
            Files.write(file.toPath(), name.getBytes());
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setRealPath(file.getPath());
            media.setMimeType(mime);
            media.setWidth(100);
            media.setHeight(100);
            picked.add(media);
        }
        // Calls the listener the screen registered in the selector's config, as the selector would
        // on confirm.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        Screen.settle(300);
        return files;
    }

    /** Location granted, at a last known place (the stand-in has no place search: the place is named by its coordinates). */
    private static void located() {
        // With GPS at latitude 31.23 and longitude 121.47 and both permissions granted, the place
        // list names the spot longitude first, to six places: 121.470000,31.230000.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.23);
        location.setLongitude(121.47);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static Map<String, Object> publish(PublishAct act) {
        // The new post sits at index before: the count must grow by exactly one once the screen
        // finishes within 10 seconds and shows the done toast.
        int before = TestServer.get().lifes.size();
        Posts.tap(act.findViewById(R.id.btn_publish));
        assertTrue(Screen.waitFor(act::isFinishing, 10000));
        assertEquals("发布完成", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, TestServer.get().lifes.size());
        return TestServer.get().lifes.get(before);
    }

    @Test
    public void picturesAndPlacePublishedAndShownInFeed() throws Exception {
        PublishAct act = publishAct("发图的人");
        Posts.type(act, R.id.input_content, "周末去爬山");
        // The counter shows the typed length: five characters give 5.
        assertEquals("5", ((TextView) act.findViewById(R.id.tv_number)).getText().toString());
        pick(act, "图片", "image/png", "a.png", "b.png");
        // Two pictures give three grid items, one more than were picked.
        assertEquals(3, ((RecyclerView) act.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        located();
        Posts.tap(act.findViewById(R.id.btn_loc));
        Screen.waitFor(() -> Screen.find("不显示位置") != null, 3000);
        // The tap goes to the coordinate text's parent, its row.
        Posts.tap((android.view.View) Screen.find("121.470000,31.230000").getParent());
        assertEquals("121.470000,31.230000", ((TextView) act.findViewById(R.id.tv_loc_select)).getText().toString());

        Map<String, Object> post = publish(act);
        assertEquals("周末去爬山", post.get("content"));
        assertEquals("121.470000,31.230000", post.get("address"));
        // The address keeps six decimals, while lat is stored as 31.23.
        assertEquals("31.23", post.get("lat"));
        List<?> imgs = (List<?>) post.get("imgs");
        assertEquals(2, imgs.size());
        // imgs holds storage keys in pick order: the second key's bytes are b.png's content.
        assertEquals("b.png", new String(TestServer.get().storage.get(String.valueOf(imgs.get(1)))));
        // Back on the dynamics tab, the feed refreshes and shows the post.
        Posts.sMain.pause().resume();
        Screen.settle(1500);
        // Posts.row scrolls the all-posts page until a row shows the text, or throws
        // AssertionError.
        Posts.row(Posts.feed(mMain, 0), "周末去爬山");
    }

    @Test
    public void videoPublishedWithPlaceHidden() throws Exception {
        PublishAct act = publishAct("发视频的人");
        pick(act, "视频", "video/mp4", "v.mp4");
        assertTrue(act.findViewById(R.id.iv_cover).isShown());
        located();
        Posts.tap(act.findViewById(R.id.btn_loc));
        Screen.waitFor(() -> Screen.find("不显示位置") != null, 3000);
        // Hiding the location hides the place row and sends an empty address.
        Posts.tap(Screen.find("不显示位置"));
        assertFalse(act.findViewById(R.id.layout_loc).isShown());

        Map<String, Object> post = publish(act);
        // Type 2 marks a video; its one path ends in the picked file name.
        assertEquals(2L, ((Number) post.get("type")).longValue());
        assertEquals("", post.get("address"));
        assertTrue(String.valueOf(((List<?>) post.get("imgs")).get(0)).endsWith("v.mp4"));
    }

    @Test
    public void videoLeftForPicturesNotChosenIsNotPublished() throws Exception {
        // After the video, the picture choice is taken again without a pick, leaving only typed
        // text; the video must not be sent.
        PublishAct act = publishAct("改主意的人");
        pick(act, "视频", "video/mp4", "v.mp4");
        Screen.forgetTaps();
        Posts.tap(act.findViewById(R.id.btn_photo));
        Posts.tap(Screen.find("图片"));
        Posts.type(act, R.id.input_content, "还是只写字");

        Map<String, Object> post = publish(act);
        assertEquals(1L, ((Number) post.get("type")).longValue());
        assertTrue(((List<?>) post.get("imgs")).isEmpty());
    }

    @Test
    public void refusedLocationAndEmptyPostGiveTheirToasts() throws Exception {
        PublishAct act = publishAct("不给定位的人");
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // First round: the system may ask again; second round: it won't. Each denial must give its
        // own toast, in that order.
        boolean rationale = true;
        for (String toast : new String[]{"该功能需要您开启定位权限", "为了系统的正常运行，请您在设置中打开应用的“定位”权限。"}) {
            // After a refusal the system may still ask again; after "don't ask again" it won't.
            for (String permission : location) {
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
            }
            rationale = false;
            Posts.tap(act.findViewById(R.id.btn_loc));
            // XXPermissions asks through a fragment tagged XXPermissions on the platform fragment
            // manager; the test answers it with -1, PERMISSION_DENIED, for both permissions.
            XXPermissions.RequestFragment ask = (XXPermissions.RequestFragment) act.getFragmentManager().findFragmentByTag("XXPermissions");
            ask.onRequestPermissionsResult(1024, location, new int[]{-1, -1});
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }

        // With no text or media, publish stops at the enter-content toast: the screen stays open
        // and no post is stored.
        int before = TestServer.get().lifes.size();
        Posts.tap(act.findViewById(R.id.btn_publish));
        Screen.waitFor(() -> "请输入动态内容".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        assertEquals(before, TestServer.get().lifes.size());
    }

    @Test
    public void publishAfterAFailedUploadSendsEachPictureOnce() throws Exception {
        PublishAct act = publishAct("重发的人");
        List<File> files = pick(act, "图片", "image/png", "c.png", "d.png");
        // The deleted second file makes its upload fail after the first is stored; once storage
        // grows, the screen must still be open.
        files.get(1).delete();
        int stored = TestServer.get().storage.size();
        Posts.tap(act.findViewById(R.id.btn_publish));
        Screen.waitFor(() -> TestServer.get().storage.size() > stored, 5000);
        Screen.settle(1000);
        assertFalse(act.isFinishing());

        // Restored and published again, the post must list exactly two files, not the first
        // picture twice.
        Files.write(files.get(1).toPath(), "d".getBytes());
        Map<String, Object> post = publish(act);
        assertEquals(2, ((List<?>) post.get("imgs")).size());
    }
}
