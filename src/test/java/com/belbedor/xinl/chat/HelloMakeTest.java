/*
 * Walks the greeting-recording screen through its checks in order, for a user who is already
 * logged in. Saving is refused with a toast when there is no text, then when there is text but no
 * clip, then again after a recorded clip is deleted. After a second recording and upload, the save
 * finishes the screen, and the server has written the text, the clip's length and the clip's
 * storage key into the same user map the test holds. The helpers click and recordAndUpload pause
 * around every tap so that each tap registers.
 */
package com.belbedor.xinl.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.mvp.view.act.HelloMakeAct;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Recording a greeting: text and a voice clip are both needed; record, stop, delete, upload, save. */
@RunWith(RobolectricTestRunner.class)
public class HelloMakeTest {

    @BeforeClass
    public static void server() {
        // Calls the server once for the class so it exists before any screen is built; the tests
        // later read its storage through the same call.
        TestServer.get();
    }

    @Rule
    public final Chats.Reset reset = new Chats.Reset();

    @Before
    public void setUp() {
        // the recorder stand-in's clip plays as 2 s here
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Grants the storage and microphone permissions up front, so the screen's permission
        // checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Waits 700 ms before the tap so the double-tap guard accepts it, then 300 ms after it so the
     * click's work shows on screen.
     */
    private static void click(Activity act, int id) {
        Screen.settle(700);
        act.findViewById(id).performClick();
        Screen.settle(300);
    }

    /**
     * The first btn_read tap starts recording and the second stops it, about 1 s later. The upload
     * is then confirmed by waiting up to 5 s for the 已录制语音 label.
     */
    private static void recordAndUpload(Activity act) {
        click(act, R.id.btn_read);
        Screen.settle(1000);
        click(act, R.id.btn_read);
        click(act, R.id.btn_read_submit);
        Screen.waitFor(() -> Screen.find("已录制语音") != null, 5000);
    }

    @Test
    public void greetingNeedsTextAndVoiceThenIsSaved() {
        Map<String, Object> girl = Chats.user("小美", 0, 0);
        Activity main = Chats.login(girl);
        HelloMakeAct act = Chats.start(HelloMakeAct.class, new Intent(main, HelloMakeAct.class));

        click(act, R.id.btn_submit);
        assertEquals("请您先输入打招呼语句!", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.input_content)).setText("你好，认识一下吧");
        click(act, R.id.btn_submit);
        assertEquals("请您先录入打招呼语音!", ShadowToast.getTextOfLatestToast());

        recordAndUpload(act);
        // Deleting the uploaded clip returns the screen to needing a voice, so the next submit
        // gets the same refusal as before any recording.
        Chats.tap("删除");
        click(act, R.id.btn_submit);
        assertEquals("请您先录入打招呼语音!", ShadowToast.getTextOfLatestToast());

        recordAndUpload(act);
        click(act, R.id.btn_submit);
        // Waits for the screen to finish before reading the toast, because the save completes
        // asynchronously.
        assertTrue(Screen.waitFor(act::isFinishing, 5000));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("你好，认识一下吧", girl.get("call_text"));
        // The stored length is 2 because setUp makes every clip report 2000 ms; the 1 s pause
        // between taps plays no part in it.
        assertEquals(2, girl.get("call_second"));
        assertTrue(TestServer.get().storage.containsKey(girl.get("call_mp3")));
    }
}
