/*
 * Sets a comment list's empty view via EmptyAdapterUtil with the comment layout, using 暂无评论 for no
 * data and 加载失败 on an error.
 */
package com.belbedor.xinl.widget;

import android.content.Context;
import android.view.View;

import com.belbedor.xinl.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 评论列表的空视图（列表上方有头部，所以只占一段高度）.
 */
public class EmptyAdapterCommentUtil {

    public static void setEmptyView(Context context, BaseQuickAdapter<?, ?> adapter, boolean noDataNotError, View.OnClickListener listener) {
        EmptyAdapterUtil.setEmptyView(context, adapter, R.layout.view_adapter_empty_comment, noDataNotError ? "暂无评论" : "加载失败", listener);
    }
}
