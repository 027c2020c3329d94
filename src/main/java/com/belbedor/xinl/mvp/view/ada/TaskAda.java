/*
 * Lists tasks with a reward amount, a title, and a state button whose look depends on completion.
 * Taps on that button go to the host's child-click listener, and LoadMoreModule supports paging.
 */
package com.belbedor.xinl.mvp.view.ada;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.AppTaskInfo;

/**
 * 任务中心
 */
public class TaskAda extends BaseQuickAdapter<AppTaskInfo, BaseViewHolder> implements LoadMoreModule {

    public TaskAda() {
        super(R.layout.item_task_new);
        // Registers tv_state so that taps on it reach the child-click listener.
        addChildClickViewIds(R.id.tv_state);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppTaskInfo item) {
        // The reward is shown as a plus sign, then the content value, then a 元 suffix.
        helper.setText(R.id.tv_content, "+" + item.getContent() + "元");
        // Type 1 tasks show the bare title; any other type adds progress, e.g. finishNum 2 and
        // totalNum 5 give "Title (2/5)".
        if (item.getType() == 1) {
            helper.setText(R.id.tv_title, item.getTitle());
        } else {
            helper.setText(R.id.tv_title, item.getTitle() + " (" + item.getFinishNum() + "/" + item.getTotalNum() + ")");
        }
        TextView tvState = helper.getView(R.id.tv_state);
        // Only isFinish 1 counts as done; any other value shows the go state.
        if (item.getIsFinish() == 1) {
            tvState.setBackgroundResource(R.drawable.bg_task_ok);
            tvState.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
            tvState.setText("已领");
        } else {
            tvState.setBackgroundResource(R.drawable.bg_task_no);
            tvState.setTextColor(ContextCompat.getColor(getContext(), R.color.app_bg));
            tvState.setText("前往");
        }

    }
}
