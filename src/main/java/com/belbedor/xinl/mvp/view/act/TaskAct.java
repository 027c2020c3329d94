/*
 * Shows two task lists, each in its own RecyclerView with its own TaskAda, filled from presenter
 * requests of type 1 and type 2. Two spacer views are sized to the status-bar height so content
 * sits below the immersive status bar. Tapping the state button of an unfinished task either opens
 * a screen chosen by task id (first list) or returns a result to the caller and closes (second
 * list). Finished tasks and taps flagged by DoubleClickHelper are ignored. Results arrive through
 * loginTaskListSuccess, which picks the list by type.
 */
package com.belbedor.xinl.mvp.view.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.belbedor.xinl.BaseAct;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.AppTaskInfo;
import com.belbedor.xinl.mvp.presenter.TaskPresenter;
import com.belbedor.xinl.mvp.view.ada.TaskAda;
import com.belbedor.xinl.utils.DoubleClickHelper;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.List;

public class TaskAct extends BaseAct<TaskPresenter> {

    private TaskAda mTaskAda, mDayTaskAda;
    private RecyclerView newRecyclerView, dayRecyclerView;

    @Override
    protected TaskPresenter createPresenter() {
        return new TaskPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_task;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        View statusBarView = findViewById(R.id.view_bar);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // Each spacer takes the status-bar height, e.g. 72 px on a device whose bar is 72 px tall.
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParams);
        View statusBarView1 = findViewById(R.id.view_bar1);
        ViewGroup.LayoutParams layoutParams1 = statusBarView1.getLayoutParams();
        layoutParams1.height = ImmersionBar.getStatusBarHeight(this);
        statusBarView1.setLayoutParams(layoutParams1);

        newRecyclerView = findViewById(R.id.newRecyclerView);
        dayRecyclerView = findViewById(R.id.dayRecyclerView);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .flymeOSStatusBarFontColor(R.color.text_color_top)
                .init();
        // Adapters are built before the two requests are sent, so they already exist when
        // loginTaskListSuccess fills them.
        initListView();
        mPresenter.loginTaskList(1);
        mPresenter.loginTaskList(2);
    }

    private void initListView() {
        mTaskAda = new TaskAda();
        mTaskAda.setOnItemChildClickListener((adapter, view, position) -> {
            // Taps that DoubleClickHelper reports as a double click are dropped.
            if (DoubleClickHelper.isOnDoubleClick())
                return;
            switch (view.getId()) {
                case R.id.tv_state:
                    AppTaskInfo mInfo = (AppTaskInfo) adapter.getItem(position);
                    LogUtil.d(own + "click info: " + mInfo.getTitle());
                    // Items whose isFinish is 1 ignore the tap.
                    if (mInfo.getIsFinish() == 1)
                        return;
                    // Ids 1 and 2 both open AuthAct; each handled id also closes this screen, and
                    // ids without a case do nothing.
                    switch (mInfo.getId()) {
                        case 1:
                        case 2:
                            startActivityFinish(AuthAct.class);
                            break;
                        case 3:
                            startActivityFinish(MyPhotoAct.class);
                            break;
                        case 7:
                            startActivityFinish(PublishAct.class);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        });
        newRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        newRecyclerView.setAdapter(mTaskAda);

        mDayTaskAda = new TaskAda();
        mDayTaskAda.setOnItemChildClickListener((adapter, view, position) -> {//每日任务
            if (DoubleClickHelper.isOnDoubleClick())
                return;
            switch (view.getId()) {
                case R.id.tv_state:
                    AppTaskInfo mInfo = (AppTaskInfo) adapter.getItem(position);
                    LogUtil.d(own + "click info: " + mInfo.getTitle());
                    if (mInfo.getIsFinish() == 1)
                        return;
                    // Sends result code 1001 to the caller and closes; any unfinished daily task
                    // gives the same result.
                    setResult(1001);
                    finish();
                    break;
            }
        });
        dayRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        dayRecyclerView.setAdapter(mDayTaskAda);
    }

    public void loginTaskListSuccess(int type, List<AppTaskInfo> list) {
        // Any type other than 1 fills the second list.
        if (type == 1) {
            mTaskAda.setList(list);
        } else {
            mDayTaskAda.setList(list);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
