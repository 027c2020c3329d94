/*
 * Covers screens reached from profile editing and from help: interview questions in BianAct, the
 * help centre HelpAct with categories and search, the feedback form ReportAct, and the two web
 * screens CommonWebAct and CommonWebFAct. Rows are reached through Ui.row, and screens a tap
 * starts are built with Ui.opened. Results are checked on screen and in server data: the user's
 * answer_res list and the UserApi reports. The web parts use ShadowWebView to check loaded URLs
 * and back history, and a file chooser whose result goes back to the page's callback.
 */
package com.belbedor.xinl.settings;

import static com.belbedor.xinl.settings.Ui.back;
import static com.belbedor.xinl.settings.Ui.opened;
import static com.belbedor.xinl.settings.Ui.row;
import static com.belbedor.xinl.settings.Ui.shows;
import static com.belbedor.xinl.settings.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.http.HttpUrl;
import com.belbedor.xinl.mvp.view.act.BianAct;
import com.belbedor.xinl.mvp.view.act.CommonWebAct;
import com.belbedor.xinl.mvp.view.act.CommonWebFAct;
import com.belbedor.xinl.mvp.view.act.EditUserAct;
import com.belbedor.xinl.mvp.view.act.HelpAct;
import com.belbedor.xinl.mvp.view.act.ReportAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.Map;

import standin.UserApi;

/** Interview questions (BianAct), help (HelpAct), feedback (ReportAct) and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void answerAnInterviewQuestionAndSeeItInTheProfile() {
        Map<String, Object> user = TestUsers.create("小美", 0);
        TestUsers.login(user);
        // EditUserAct is kept as a controller so it can be stopped while BianAct covers it and
        // resumed afterwards to reload its answers.
        ActivityController<EditUserAct> edit = Robolectric.buildActivity(EditUserAct.class).setup();
        tap(edit.get().findViewById(R.id.btn_bian));
        edit.pause().stop();
        BianAct bian = opened(BianAct.class).get();
        assertTrue(shows("周末你最喜欢怎么度过？"));

        // Row 1's ask button opens the answer input; its save button is found by text rather than
        // by id.
        tap(row(bian.findViewById(R.id.mRecyclerView), 1, R.id.btn_ask));
        tap(Screen.find("保存"));
        assertEquals("请输入回答的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) bian.getWindow().getDecorView().findViewById(R.id.input_content)).setText("和朋友去爬山");
        tap(Screen.find("保存"));
        // Row 1's button changes to 已答 once the save succeeds, and that answer becomes the first
        // entry of answer_res, although it came from row 1.
        assertTrue(Screen.waitFor(() -> "已答".contentEquals(((TextView) row(bian.findViewById(R.id.mRecyclerView), 1, R.id.btn_ask)).getText()), 5000));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("和朋友去爬山", ((List<Map<String, Object>>) user.get("answer_res")).get(0).get("answer"));

        bian.finish();
        // Restarting EditUserAct reloads the profile, and the saved answer appears as the first
        // row of its interview list.
        edit.restart().resume();
        RecyclerView answers = edit.get().findViewById(R.id.bianRecyclerView);
        assertEquals("和朋友去爬山", ((TextView) row(answers, 0, R.id.tv_content)).getText().toString());
    }

    @Test
    public void helpCategoriesCommonQuestionsAndSearch() {
        TestUsers.login(TestUsers.create("小明", 1));
        HelpAct help = Robolectric.buildActivity(HelpAct.class).setup().get();
        assertTrue(shows("如何修改密码？"));
        assertTrue(shows("认证问题"));
        // A question that belongs only to another category is hidden at first.
        assertFalse(Screen.texts().contains("如何注销账号？"));

        // Tapping child 0 of row 2 in the category list swaps the common questions for that
        // category's list, and back returns to the common list.
        tap(row(help.findViewById(R.id.typeRecyclerView), 2, 0));
        assertTrue(shows("实名认证失败怎么办？"));
        assertFalse(Screen.texts().contains("如何修改密码？"));
        back(help);
        assertTrue(shows("常见问题"));

        EditText search = help.findViewById(R.id.input_search);
        // Searching with an empty field only shows a toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您的搜索内容", ShadowToast.getTextOfLatestToast());
        search.setText("提现");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(shows("提现多久到账？"));

        // The first search hit opens CommonWebAct on the question page, Api_Url_H5_Q with id 4
        // appended.
        tap(row(help.findViewById(R.id.searchRecyclerView), 0, 0));
        CommonWebAct page = opened(CommonWebAct.class).get();
        assertTrue(Screen.texts().contains("问题详情"));
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.mWebView));
        assertEquals(HttpUrl.Api_Url_H5_Q + 4, web.getLastLoadedUrl());
        // The page loads, then a link in it opens another; back walks the history, then leaves.
        web.pushEntryToHistory(HttpUrl.Api_Url_H5_Q + 4);
        web.pushEntryToHistory(HttpUrl.Api_Url_H5_Q + 3);
        // With history left, back returns the WebView to the page with id 4 instead of finishing
        // the screen.
        back(page);
        assertEquals(HttpUrl.Api_Url_H5_Q + 4, ((WebView) page.findViewById(R.id.mWebView)).getOriginalUrl());
        assertFalse(page.isFinishing());
        // With no history left, back closes the screen.
        back(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackAndOnlineService() {
        Map<String, Object> user = TestUsers.create("小明", 1);
        TestUsers.login(user);
        HelpAct help = Robolectric.buildActivity(HelpAct.class).setup().get();
        tap(help.findViewById(R.id.btn_send));
        ReportAct report = opened(ReportAct.class).get();
        assertTrue(Screen.texts().contains("提交反馈"));
        ((EditText) report.findViewById(R.id.input_content)).setText("希望增加夜间模式");
        tap(report.findViewById(R.id.btn_submit));
        assertTrue(Screen.waitFor(report::isFinishing, 5000));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> reports = UserApi.of(TestServer.get()).reports;
        // The last stored report is taken as the one this test just sent.
        Map<String, Object> sent = reports.get(reports.size() - 1);
        // Feedback is stored with type suggest, the logged-in user's uid and the text typed.
        assertEquals("suggest", sent.get("type"));
        assertEquals(user.get("uid"), sent.get("uid"));
        assertEquals("希望增加夜间模式", sent.get("content"));

        tap(help.findViewById(R.id.btn_kefu));
        CommonWebFAct service = opened(CommonWebFAct.class).get();
        assertTrue(Screen.texts().contains("在线客服"));
        WebView web = service.findViewById(R.id.mWebView);
        assertEquals(HttpUrl.H5_Url_OnlineUid, shadowOf(web).getLastLoadedUrl());
        // The online service page runs with JavaScript enabled.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The page's file input opens the image chooser; the picked image goes back to the page.
        Uri[][] chosen = new Uri[1][];
        // This callback acts as the page's file input and stores the Uris handed back, in a
        // one-element array because a lambda can only capture effectively final locals.
        ValueCallback<Uri[]> page = uris -> chosen[0] = uris;
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, null);
        // The chooser is started for a result, and its action and type ask for any image.
        Intent chooser = shadowOf(service).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("image/*", chooser.getType());
        Uri image = Uri.parse("content://media/external/images/1");
        // Delivering the result runs the screen's result handling, which must pass the picked Uri
        // on to the page callback.
        shadowOf(service).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, chosen[0][0]);
    }
}
