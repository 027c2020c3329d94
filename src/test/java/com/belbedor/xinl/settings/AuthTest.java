package com.belbedor.xinl.settings;

import static com.belbedor.xinl.settings.Ui.opened;
import static com.belbedor.xinl.settings.Ui.started;
import static com.belbedor.xinl.settings.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.AuthAct;
import com.belbedor.xinl.mvp.view.act.AuthCardAct;
import com.belbedor.xinl.mvp.view.act.AuthHeadAct;
import com.belbedor.xinl.mvp.view.act.AuthTelAct;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** Verification (AuthAct) and its three checks: real avatar, real name, phone. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private ActivityController<AuthAct> mAuth;

    /** The picker's fast-tap guard keeps its clock into later tests, whose clock starts again. */
    @After
    public void forgetPickerTap() {
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    /** Opens AuthAct for a new user; its three states show "未完成". */
    private Map<String, Object> openAuth() {
        Map<String, Object> user = TestUsers.create("小美", 0);
        TestUsers.login(user);
        mAuth = Robolectric.buildActivity(AuthAct.class).setup();
        assertTrue(Screen.waitFor(() -> "未完成".contentEquals(state(R.id.tv_phone_state)), 5000));
        assertEquals("未完成", state(R.id.tv_head_state));
        assertEquals("未完成", state(R.id.tv_card_state));
        return user;
    }

    private CharSequence state(int id) {
        return ((TextView) mAuth.get().findViewById(id)).getText();
    }

    /** Taps an AuthAct entry and opens the screen it starts. */
    private <T extends Activity> T open(int id, Class<T> screen) {
        tap(mAuth.get().findViewById(id));
        mAuth.pause().stop();
        return opened(screen).get();
    }

    /** Back in AuthAct: it reloads and shows the state the server keeps. */
    private void backTo(int id, String shown) {
        mAuth.restart().resume();
        assertTrue(Screen.waitFor(() -> shown.contentEquals(state(id)), 5000));
    }

    @Test
    public void realAvatarCheckIsSubmittedForReview() throws IOException {
        Map<String, Object> user = openAuth();
        AuthHeadAct head = open(R.id.btn_head, AuthHeadAct.class);
        tap(head.findViewById(R.id.btn_submit));
        assertEquals("请您先上传头像", ShadowToast.getTextOfLatestToast());

        tap(head.findViewById(R.id.btn_photo));
        tap(Screen.find("从手机相册选择"));
        assertTrue(started().get(0).getComponent().getClassName().contains("PictureSelector"));
        File photo = new File(head.getCacheDir(), "face.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = LocalMedia.generateLocalMedia(photo.getPath(), "image/png");
        media.setWidth(100);
        media.setHeight(100);
        // The gallery hands back the user's pick.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(Collections.singletonList(media)));
        tap(head.findViewById(R.id.btn_submit));

        assertTrue(Screen.waitFor(head::isFinishing, 5000));
        assertEquals("已提交，请等待审核!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, user.get("user_face_img_auth"));
        assertTrue(TestServer.get().storage.containsKey((String) user.get("face_img_url")));
        backTo(R.id.tv_head_state, "审核中");
        tap(mAuth.get().findViewById(R.id.btn_head));
        assertTrue(started().isEmpty());
    }

    @Test
    public void realNameCheckNeedsAValidIdNumber() {
        Map<String, Object> user = openAuth();
        AuthCardAct card = open(R.id.btn_card, AuthCardAct.class);
        ((EditText) card.findViewById(R.id.input_tel)).setText("张三");
        ((EditText) card.findViewById(R.id.input_code)).setText("1234");
        tap(card.findViewById(R.id.btn_submit));
        assertTrue(Screen.waitFor(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()), 5000));

        ((EditText) card.findViewById(R.id.input_code)).setText("11010519491231002X");
        tap(card.findViewById(R.id.btn_submit));
        assertTrue(Screen.waitFor(card::isFinishing, 5000));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", user.get("user_name"));
        backTo(R.id.tv_card_state, "审核中");
    }

    @Test
    public void phoneCheckWithSmsCode() {
        Map<String, Object> user = openAuth();
        AuthTelAct tel = open(R.id.btn_phone, AuthTelAct.class);
        tap(tel.findViewById(R.id.btn_getkey));
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());

        String mobile = "137" + (10000000 + TestServer.get().newId());
        ((EditText) tel.findViewById(R.id.input_tel)).setText(mobile);
        tap(tel.findViewById(R.id.btn_getkey));
        assertTrue(Screen.waitFor(() -> TestServer.get().smsCodes.containsKey(mobile), 5000));
        ((EditText) tel.findViewById(R.id.input_code)).setText("0");
        tap(tel.findViewById(R.id.btn_submit));
        assertTrue(Screen.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));

        ((EditText) tel.findViewById(R.id.input_code)).setText(TestServer.get().smsCodes.get(mobile));
        tap(tel.findViewById(R.id.btn_submit));
        assertTrue(Screen.waitFor(tel::isFinishing, 5000));
        assertEquals(mobile, user.get("mobile"));
        backTo(R.id.tv_phone_state, "已认证");
    }
}
