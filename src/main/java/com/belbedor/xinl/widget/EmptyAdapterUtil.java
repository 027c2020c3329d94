/*
 * Builds a list's empty view. The public overload chooses the generic layout and its text; the
 * package-private overload, which is shared with the comment and photo helpers, inflates the
 * layout, fills in the text, wires the listener and hands the view to the adapter.
 */
package com.belbedor.xinl.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 列表的空视图：noDataNotError 为 true 时显示"暂无数据"，false 时显示"加载失败"；
 * 传了点击监听时整块可点，提示"点击重试".
 */
public class EmptyAdapterUtil {

    public static void setEmptyView(Context context, BaseQuickAdapter<?, ?> adapter, boolean noDataNotError, View.OnClickListener listener) {
        setEmptyView(context, adapter, R.layout.view_adapter_empty, noDataNotError ? "暂无数据" : "加载失败", listener);
    }

    /**
     * Any layout passed here needs a TextView with id tv_empty, since it is filled in unchecked.
     */
    static void setEmptyView(Context context, BaseQuickAdapter<?, ?> adapter, int layoutId, String text, View.OnClickListener listener) {
        // Inflated against a FrameLayout so the root keeps its layout params inside BRVAH's empty layout.
        View view = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
        TextView tv_empty = view.findViewById(R.id.tv_empty);
        // The retry hint is appended only when a listener is given, e.g. 加载失败，点击重试.
        tv_empty.setText(listener == null ? text : text + "，点击重试");
        view.setOnClickListener(listener);
        // The adapter shows this view only while it has no data.
        adapter.setEmptyView(view);
    }
}
