/*
 * Covers two things: how MainAct starts the gift animation download, and three screens checked
 * against what they leave in the call SDKs. The download test runs the service by hand from the
 * intent MainAct started and compares the files cached under "svga" with the server's gift list.
 * The beauty test walks main, then menu, then beauty, and reads private fields of the TRTCCloud
 * shared instance. The test-call test records call engine events through Screens.watchCalls and
 * waits for the call to begin.
 */
package com.belbedor.xinl.call;

import static com.belbedor.xinl.call.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.logic.DownloadService;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.MenuAct;
import com.belbedor.xinl.mvp.view.act.TestCallAct;
import com.tencent.trtc.TRTCCloud;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

/** The gift animations MainAct hands to DownloadService, and the screens on the TRTC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStartTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void giftAnimationsAreKept() {
        TestUsers.login(TestUsers.create("阿文", 1));
        Screens.main();
        // Robolectric records startService calls without running them, so the intent is fetched
        // and the service is built and started by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        // The service stops itself when its work is done; after that the cache is complete.
        assertTrue(Screen.waitFor(() -> shadowOf(service.get()).isStoppedBySelf(), 5000));
        File[] kept = new File(RuntimeEnvironment.getApplication().getCacheDir(), "svga").listFiles();
        // One kept file per gift the server lists.
        assertEquals(TestServer.get().list("gifts").size(), kept.length);
    }

    @Test
    public void beautyPreview() throws Exception {
        Map<String, Object> a = TestUsers.create("阿美", 0);
        TestUsers.login(a);
        // Granted up front so the beauty screen opens its camera preview without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        MainAct main = Screens.main();
        // bt_four is the tab that holds btn_menu; the menu button is reached only after switching
        // to it.
        Screens.click(main.findViewById(R.id.bt_four));
        Screens.click(main.findViewById(R.id.btn_menu));
        Activity menu = Screens.next(main);
        Screens.click(menu.findViewById(R.id.btn_beauty));
        Activity beauty = Screens.next(menu);
        tap("美颜设置");
        TRTCCloud trtc = TRTCCloud.sharedInstance(beauty);
        // The preview must be bound to this screen's video view.
        assertSame(beauty.findViewById(R.id.mTXCloudVideoView), ReflectionHelpers.getField(trtc, "mLocalView"));
        Object params = ReflectionHelpers.getField(trtc, "mParams");
        // The room id entered for the preview must equal the user's uid.
        assertEquals(((Number) a.get("uid")).intValue(), (int) ReflectionHelpers.getField(params, "roomId"));
    }

    @Test
    public void testCallScreenCalls() {
        TestUsers.login(TestUsers.create("阿测", 1));
        Screens.open(TestCallAct.class, null);
        // Watching starts after the first screen is open, because opening it resets the call
        // engine.
        Screens.watchCalls();
        tap("发起测试通话");
        // A test call reports as a video call once it begins.
        assertTrue(Screen.waitFor(() -> Screens.events.contains("begin Video"), 3000));
    }
}
