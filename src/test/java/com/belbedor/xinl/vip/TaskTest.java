/*
 * Tests the task screen. The first test sets up a user with a passed identity check and one album
 * photo. It then expects the first new-user task to show as claimed, the album task's progress,
 * and a balance that a second task-list request leaves unchanged; it also checks where an open
 * task's button leads. The second test enters the task screen for a result from the fourth main
 * tab. A daily task's 前往 must finish it, and the result fed back to MainAct must leave the
 * ThreeFrag tab as the only visible fragment.
 */
package com.belbedor.xinl.vip;

import static com.belbedor.xinl.vip.Vip.in;
import static com.belbedor.xinl.vip.Vip.next;
import static com.belbedor.xinl.vip.Vip.open;
import static com.belbedor.xinl.vip.Vip.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.TestUsers;
import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.mvp.view.act.AuthAct;
import com.belbedor.xinl.mvp.view.act.MainAct;
import com.belbedor.xinl.mvp.view.act.TaskAct;
import com.belbedor.xinl.mvp.view.frag.ThreeFrag;
import com.belbedor.xinl.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import standin.ApiServer;
import standin.MoneyApi;

/** Tasks: new-user and daily tasks with their progress; a done one shows "已领" and pays once; "前往" leads to the task. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void doneTaskIsPaidOnceAndAnOpenOneLeadsToItsScreen() {
        Map<String, Object> user = Vip.user("任务女", 0);
        // The identity check passed earlier.
        user.put("user_auth", 1);
        // One photo uploaded, then added to the album.
        TestServer.get().storage.put("uploads/task.png", new byte[1]);
        TestUsers.api(user, "api/user/uploadUserImages", "image", "uploads/task.png");
        TaskAct act = open(TaskAct.class, new Intent(), "完成实名认证");
        RecyclerView tasks = act.findViewById(R.id.newRecyclerView);
        // The first new-user task shows 已领.
        assertEquals("已领", ((android.widget.TextView) tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_state)).getText().toString());
        assertTrue(in(tasks, "上传相册照片 (1/3)") != null && in(tasks, "+2元") != null);
        // Opening the list credited 2.00; the second getTaskList request leaves it unchanged, so a
        // done task pays only once.
        assertEquals("2.00", user.get("money"));
        TestUsers.api(user, "api/user/getTaskList", "style", "1");
        assertEquals("2.00", user.get("money"));
        // The second row's state button opens AuthAct and finishes the task screen.
        tap(tasks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_state));
        assertEquals(AuthAct.class.getName(), next(act));
        assertTrue(act.isFinishing());
    }

    @Test
    public void dailyTaskLeadsBackToTheMessagesTab() {
        Map<String, Object> user = Vip.user("日常女", 0);
        ApiServer s = TestServer.get();
        synchronized (s) {
            MoneyApi.diamond(s, user, 30, "收到礼物");
        }
        SPUtil.put("HideDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        // setup runs MainAct through create, start and resume.
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        tap(main.get().findViewById(R.id.bt_four));
        assertTrue(Screen.waitFor(() -> main.get().findViewById(R.id.btn_task) != null, 5000));
        tap(main.get().findViewById(R.id.btn_task));
        // Kept so the task screen's result can be handed back by hand below, since the two
        // activities run separately here.
        Intent request = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        // 30 diamonds received count toward the daily target of 100.
        TaskAct act = open(TaskAct.class, request, "今日收益钻石 (30/100)");
        View daily = act.findViewById(R.id.dayRecyclerView);
        tap(in(daily, "前往"));
        assertTrue(act.isFinishing());
        // Delivers TaskAct's result code, with no data, to MainAct as the answer to the original
        // request.
        shadowOf(main.get()).receiveResult(request, shadowOf(act).getResultCode(), null);
        Screen.settle(200);
        int shown = 0;
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            // Every fragment must be visible if and only if it is a ThreeFrag; the class name is
            // the failure message.
            assertEquals(fragment.getClass().getSimpleName(), fragment instanceof ThreeFrag, fragment.isVisible());
            shown += fragment instanceof ThreeFrag ? 1 : 0;
        }
        // Exactly one ThreeFrag, so the messages tab is the single visible one.
        assertEquals(1, shown);
        // Takes MainAct through pause, stop and destroy at the end of the test.
        main.pause().stop().destroy();
    }
}
