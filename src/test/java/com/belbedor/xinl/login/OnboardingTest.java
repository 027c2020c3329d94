/*
 * Walks a new account through three onboarding screens. UserMsgAct takes nickname, sex, birthday
 * and invite code; UserTabAct takes hope tags and two choices; UserHeadAct uploads an avatar, logs
 * in to IM and opens MainAct. @Before creates an account with a password and no nickname and saves
 * its login as a login screen would, so each screen starts for a logged-in user. The assertions
 * read the user map the server holds, which the screens' requests update.
 */
package com.belbedor.xinl.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.UserHeadAct;
import com.belbedor.xinl.mvp.view.act.UserMsgAct;
import com.belbedor.xinl.mvp.view.act.UserTabAct;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A new user's onboarding: nickname, sex, birthday and invite code; hope tags and choices; avatar and IM login. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private Map<String, Object> user;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void newUser() {
        Screen.forgetTaps();
        user = Steps.newAccount("123456");
        Steps.saveLogin(user);
    }

    @Test
    public void profileStepChecksThenSavesNicknameSexBirthdayAndInviter() {
        Map<String, Object> inviter = TestUsers.create("邀请人", 1);
        UserMsgAct act = Robolectric.buildActivity(UserMsgAct.class).setup().get();
        // The boy option starts with its selected image.
        assertEquals(R.drawable.login_boy_ok, shadowOf(((ImageView) act.findViewById(R.id.iv_bog)).getDrawable()).getCreatedFromResId());
        // Submitting with nothing filled stops at the nickname check first.
        Steps.tap(act.findViewById(R.id.btn_submit));
        assertEquals("昵称不能为空", Steps.toast("昵称不能为空"));
        Steps.tap(act.findViewById(R.id.btn_change));
        EditText nick = act.findViewById(R.id.ev_nick);
        // btn_change fills ev_nick asynchronously, so the test waits for text before submitting
        // again. The birthday is the next check to fail.
        assertTrue(Screen.waitFor(() -> nick.length() > 0, 10000));
        Steps.tap(act.findViewById(R.id.btn_submit));
        assertEquals("生日不能为空", Steps.toast("生日不能为空"));

        // Opening the date picker and confirming with "确定" without scrolling keeps its preset
        // date. The server then stores age 18 and the same birthday text shown in ev_day.
        Steps.tap(act.findViewById(R.id.ev_day));
        Screen.settle(300);
        Steps.tap(Screen.find("确定"));
        // The girl option is stored as sex 0. The inviter's meKey, entered as the code, is stored
        // as parentKey.
        Steps.tap(act.findViewById(R.id.iv_girl));
        ((EditText) act.findViewById(R.id.ev_code)).setText(String.valueOf(inviter.get("meKey")));
        Steps.tap(act.findViewById(R.id.btn_submit));
        assertEquals(UserTabAct.class.getName(), Steps.next(act));
        assertEquals(nick.getText().toString(), user.get("nick"));
        // is_nickname 1 marks the nickname as set.
        assertEquals(1, user.get("is_nickname"));
        assertEquals(0L, user.get("sex"));
        assertEquals(18L, user.get("age"));
        assertEquals(((android.widget.TextView) act.findViewById(R.id.ev_day)).getText().toString(), user.get("birthday"));
        assertEquals(inviter.get("meKey"), user.get("parentKey"));
    }

    private static void tapChip(String name) {
        // The label text sits inside the clickable chip, so the tap goes to the label's parent.
        Steps.tap((View) Screen.find(name).getParent());
    }

    @Test
    public void tagStepSavesHopeTagsMarriageAndDating() {
        UserTabAct act = Robolectric.buildActivity(UserTabAct.class).setup().get();
        // Tags load from the server, so waiting for one label ensures the chips exist before any
        // tap.
        assertTrue(Screen.waitFor(() -> Screen.find("聊聊天") != null, 10000));
        tapChip("找对象");
        tapChip("聊聊天");
        tapChip("离异");
        tapChip("可以");
        Steps.tap(act.findViewById(R.id.btn_submit));
        assertEquals(UserHeadAct.class.getName(), Steps.next(act));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> tags = (List<Map<String, Object>>) user.get("hope_tags_ids");
        assertEquals("找对象", tags.get(0).get("name"));
        assertEquals("聊聊天", tags.get(1).get("name"));
        assertEquals(2, tags.size());
        assertEquals(1L, user.get("is_marry"));
        assertEquals(1L, user.get("is_appointment"));

        // A second, fresh screen shows that btn_past skips the step and still goes on to
        // UserHeadAct.
        UserTabAct skipped = Robolectric.buildActivity(UserTabAct.class).setup().get();
        Steps.tap(skipped.findViewById(R.id.btn_past));
        assertEquals(UserHeadAct.class.getName(), Steps.next(skipped));
    }

    @Test
    public void avatarStepUploadsThePhotoLogsInToImThenMain() throws Exception {
        UserHeadAct act = Robolectric.buildActivity(UserHeadAct.class).setup().get();
        // btn_photo starts the picker as an activity. The picked media comes back through the
        // result listener in the picker's selector config, which the test calls directly.
        Steps.tap(act.findViewById(R.id.btn_photo));
        Intent picker = shadowOf(act).getNextStartedActivity();
        assertNotNull(picker);
        // The user picks a photo: the picker hands it to the listener the screen gave it.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        // A real PNG from the app's resources is copied into the cache, so the upload sends actual
        // image bytes. The server stores them under an "uploads/" key with the same length.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/login_girl_ok.png").toPath());
        Files.write(photo.toPath(), png);
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        media.setMimeType("image/png");
        media.setWidth(64);
        media.setHeight(64);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);

        assertEquals(MainAct.class.getName(), Steps.next(act));
        String uic = (String) user.get("uic");
        assertTrue(uic.startsWith("uploads/"));
        assertEquals(png.length, TestServer.get().storage.get(uic).length);
        assertEquals(String.valueOf(user.get("uid")), V2TIMManager.getInstance().getLoginUser());
    }
}
