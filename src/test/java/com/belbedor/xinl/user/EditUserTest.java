/*
 * Tests the profile editor EditUserAct and its child screens. Each test creates and logs in a user
 * through TestUsers, opens the editor with Pages.start, and drives it by tapping shown text or
 * view ids. The checks read the map that TestUsers.create returned, so they expect the server's
 * writes to land in that same map. Child screens are built from the intent the editor sent
 * (Pages.started), and their result is handed back with Pages.result, because the editor only
 * updates its labels from that result.
 */
package com.belbedor.xinl.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.mvp.view.act.EditUserAct;
import com.belbedor.xinl.mvp.view.act.UserLikeAct;
import com.belbedor.xinl.mvp.view.act.UserLoveAct;
import com.belbedor.xinl.mvp.view.act.UserSayAct;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.ApiServer;

/** Editing my profile from the me tab: the fields, the avatar, interview answers, intro, partner wishes, interests. */
@RunWith(RobolectricTestRunner.class)
public class EditUserTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void forgetTaps() {
        // Runs after each test so that tap state from one test does not carry into the next.
        Screen.forgetTaps();
    }

    @Test
    public void eachFieldIsSavedAndShownAgain() {
        Map<String, Object> me = TestUsers.create("原名", 1);
        TestUsers.login(me);
        EditUserAct act = Pages.start(EditUserAct.class);
        assertTrue(Pages.shows("原名"));
        // The completion before any edit is the baseline that the reopened screen must beat.
        int rate = completion(act);

        Pages.tap(act, R.id.title_nick);
        Pages.tap("确定");
        // Confirming an empty nickname gives only the toast and saves nothing, so the same dialog
        // is still there to fill in.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) Pages.view(R.id.ev_content)).setText("新名字");
        Pages.tap("确定");
        assertTrue(Screen.waitFor(() -> "新名字".equals(me.get("nick")), 5000));

        Pages.tap(act, R.id.title_day);
        Pages.tap("确定");
        // The date picker is confirmed untouched, so the test expects its default of exactly 18
        // years before today, and an age of 18.
        String birthday = LocalDate.now().minusYears(18).toString();
        assertTrue(Screen.waitFor(() -> birthday.equals(me.get("birthday")), 5000));
        assertEquals(18, ((Number) me.get("age")).intValue());

        Pages.tap(act, R.id.title_home);
        Pages.tap("确定");
        // Any non-empty hometown passes, because the dialog's default choice is confirmed as is.
        assertTrue(Screen.waitFor(() -> !"".equals(me.get("hometown")), 5000));

        // Each row holds the button id, the user-map key, the wheel index to pick, and the value
        // expected to be stored, or null when only the key's presence is checked. For example,
        // height at index 15 is stored as 175. The expected values are Long because assertEquals
        // compares boxed objects, and an Integer 175 would not equal a Long 175.
        Object[][] pickers = {{R.id.title_high, "height", 15, 175L}, {R.id.title_weight, "weight", 10, 55L},
                {R.id.title_job, "job", 2, 2L}, {R.id.title_in, "income", 3, 3L}, {R.id.title_study, "education", 1, 1L},
                {R.id.title_marriage, "is_marry", 1, 1L}, {R.id.title_live, "is_live_together", 1, 1L},
                {R.id.title_yue, "is_appointment", 1, 1L}, {R.id.title_for, "hope_tags_ids", 1, null}};
        for (Object[] picker : pickers) {
            Pages.tap(act, (Integer) picker[0]);
            // The wheel dialog has to be up before Pages.view looks for R.id.commonWheel.
            Screen.settle(100);
            ((NumberPicker) Pages.view(R.id.commonWheel)).setValue((Integer) picker[2]);
            Pages.tap("确定");
            // The key name is used as the failure message, so a failure says which picker broke.
            assertTrue(String.valueOf(picker[1]), Screen.waitFor(() -> me.containsKey(picker[1]), 5000));
            if (picker[3] != null) {
                assertEquals(picker[3], me.get(picker[1]));
            }
        }

        Screen.settle(300);
        // A fresh editor loads the saved profile, which shows that the edits were stored and not
        // only drawn on screen.
        EditUserAct again = Pages.start(EditUserAct.class);
        assertTrue(Pages.shows("新名字"));
        assertTrue(Screen.texts().containsAll(Arrays.asList(birthday, (String) me.get("hometown"), "175cm", "55kg",
                "企业职工", "10万以上", "研究生", "离异", "可以", "交朋友")));
        assertTrue(completion(again) > rate);
    }

    /** The completion shown (资料完成度), in percent. */
    private static int completion(EditUserAct act) {
        // The field reads like "60%", so dropping the sign and parsing gives 60.
        TextView progress = act.findViewById(R.id.tv_progress);
        assertTrue(Screen.waitFor(() -> progress.getText().length() > 0, 5000));
        return Integer.parseInt(progress.getText().toString().replace("%", ""));
    }

    @Test
    public void avatarFromCameraOrAlbumIsUploadedAndShownPending() throws Exception {
        Map<String, Object> me = TestUsers.create("换头像", 0);
        TestUsers.login(me);
        // Each pass opens a new editor, because the picker state is cleared both by Pages.start
        // and after each pick.
        for (String from : new String[]{"拍照", "从手机相册选择"}) {
            EditUserAct act = Pages.start(EditUserAct.class);
            assertTrue(Pages.shows("换头像"));
            Object before = me.get("uic");
            Pages.tap(act, R.id.title_uic);
            Pages.tap(from);
            // Pages.picked stands in for the camera or album and hands the photo straight to the
            // screen's result listener.
            Pages.picked(Pages.photo());
            assertTrue(from, Screen.waitFor(() -> !before.equals(me.get("uic")), 5000));
            // The new avatar value must be a key the server's storage actually holds, not just any
            // changed string.
            assertTrue(TestServer.get().storage.containsKey((String) me.get("uic")));
            assertTrue(Screen.waitFor(() -> act.findViewById(R.id.iv_uic_check).isShown(), 5000));
            // While the new avatar waits for review, the pending mark shows and the avatar button
            // stays disabled.
            assertTrue(!act.findViewById(R.id.title_uic).isEnabled());
        }
    }

    @Test
    public void deleteAnInterviewAnswer() {
        Map<String, Object> me = TestUsers.create("答题人", 1);
        // The answer list is mutable, because the deletion is checked by reading answer_res
        // afterwards and finding it empty.
        me.put("answer_res", new ArrayList<>(Arrays.asList(ApiServer.map("question_id", 7, "question_title", "理想的周末？", "answer", "爬山"))));
        TestUsers.login(me);
        EditUserAct act = Pages.start(EditUserAct.class);
        assertTrue(Pages.shows("爬山"));
        Pages.tap(act, R.id.iv_del);
        assertTrue(Screen.waitFor(() -> Screen.find("爬山") == null, 5000));
        assertTrue(((List<?>) me.get("answer_res")).isEmpty());
    }

    @Test
    public void introIsSavedAndShownPending() {
        Map<String, Object> me = TestUsers.create("介绍人", 1);
        TestUsers.login(me);
        EditUserAct edit = Pages.start(EditUserAct.class);
        assertTrue(Pages.shows("介绍人"));
        Pages.tap(edit, R.id.title_say);
        UserSayAct say = Pages.started(edit, UserSayAct.class);
        ((EditText) say.findViewById(R.id.input_content)).setText("爱笑的男生");
        Pages.tap("保存");
        assertTrue(Screen.waitFor(say::isFinishing, 5000));
        assertEquals("爱笑的男生", me.get("sign"));
        // Without handing the result back, the editor's intro label would not change.
        Pages.result(edit, say);
        assertEquals("待审核", ((TextView) edit.findViewById(R.id.tv_say)).getText().toString());
    }

    @Test
    public void partnerWishesAtMostThreeAGroup() {
        Map<String, Object> me = TestUsers.create("择偶人", 1);
        TestUsers.login(me);
        EditUserAct edit = Pages.start(EditUserAct.class);
        assertTrue(Pages.shows("择偶人"));
        Pages.tap(edit, R.id.title_like);
        UserLikeAct like = Pages.started(edit, UserLikeAct.class);
        assertTrue(Pages.shows("温柔"));
        Pages.tap("保存");
        assertEquals("请选择您的择偶标准", ShadowToast.getTextOfLatestToast());
        // Five tags are tapped: four from one group and one from another. The fourth tap in the
        // first group must be refused, because a group holds at most three.
        for (String tag : new String[]{"温柔", "开朗", "体贴", "独立", "苗条"}) {
            Pages.scrollTo(like.findViewById(R.id.mRecyclerView), tag);
            Pages.tap(tag);
        }
        Pages.scrollTo(like.findViewById(R.id.mRecyclerView), "TA的性格 (3/3)");
        assertTrue(Pages.shows("TA的性格 (3/3)"));
        Pages.tap("保存");
        assertTrue(Screen.waitFor(like::isFinishing, 5000));
        // The fourth personality tag tapped is absent, which shows the three-per-group limit held.
        assertEquals("[温柔, 开朗, 体贴]", names(me.get("her_nature_tag_ids")));
        assertEquals("[苗条]", names(me.get("habitus_tag_ids")));
        assertEquals("[]", names(me.get("characteristic_tag_ids")));
        Pages.result(edit, like);
        // The editor joins the names from all groups with commas, in the order they were stored.
        assertEquals("温柔,开朗,体贴,苗条", ((TextView) edit.findViewById(R.id.tv_like)).getText().toString());
    }

    @Test
    public void interests() {
        Map<String, Object> me = TestUsers.create("爱好者", 0);
        TestUsers.login(me);
        EditUserAct edit = Pages.start(EditUserAct.class);
        assertTrue(Pages.shows("爱好者"));
        Pages.tap(edit, R.id.title_love);
        UserLoveAct love = Pages.started(edit, UserLoveAct.class);
        assertTrue(Pages.shows("跑步"));
        Pages.tap("保存");
        assertEquals("请选择您的兴趣爱好", ShadowToast.getTextOfLatestToast());
        for (String tag : new String[]{"火锅", "旅行"}) {
            Pages.scrollTo(love.findViewById(R.id.mRecyclerView), tag);
            Pages.tap(tag);
        }
        Pages.tap("保存");
        assertTrue(Screen.waitFor(love::isFinishing, 5000));
        assertEquals("[火锅]", names(me.get("food_tag_ids")));
        assertEquals("[旅行]", names(me.get("hobby_tag_ids")));
        Pages.result(edit, love);
        assertEquals("火锅,旅行", ((TextView) edit.findViewById(R.id.tv_love)).getText().toString());
    }

    /**
     * Maps a list of tag maps to their "name" values and uses List.toString, so two tags give
     * "[火锅, 旅行]".
     */
    private static String names(Object tags) {
        List<Object> names = new ArrayList<>();
        for (Object tag : (List<?>) tags) {
            names.add(((Map<?, ?>) tag).get("name"));
        }
        return names.toString();
    }
}
