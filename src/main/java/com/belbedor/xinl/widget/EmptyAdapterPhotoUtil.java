/*
 * Sets a photo list's empty view via EmptyAdapterUtil with the photo layout, using 暂无照片 for no
 * data and 加载失败 on an error.
 */
package com.belbedor.xinl.widget;

import android.content.Context;
import android.view.View;

import com.belbedor.xinl.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 相册列表的空视图.
 */
public class EmptyAdapterPhotoUtil {

    public static void setEmptyView(Context context, BaseQuickAdapter<?, ?> adapter, boolean noDataNotError, View.OnClickListener listener) {
        EmptyAdapterUtil.setEmptyView(context, adapter, R.layout.view_adapter_empty_photo, noDataNotError ? "暂无照片" : "加载失败", listener);
    }
}
