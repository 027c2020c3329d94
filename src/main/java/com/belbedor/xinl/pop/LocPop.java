/*
 * Bottom sheet listing PositionBean entries for the caller to pick a location, or to choose to
 * show none. The list may be supplied through initListData before or after the sheet is built: the
 * field keeps it and onCreate pushes it into the adapter once that exists. Picking a row reports
 * the bean with hide false, the hide button reports null with hide true, and the close icon only
 * dismisses. The sheet does not close after a pick or a hide.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.map.PositionBean;
import com.belbedor.xinl.mvp.view.ada.PublishLocAda;
import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布时选择位置信息的弹窗
 */
public class LocPop extends BottomPopupView {

    /**
     * Prefix for log lines, e.g. " - LocPop - click info: ...".
     */
    private String own = " - " + this.getClass().getSimpleName() + " - ";

    private ImageView iv_close;
    private TextView btn_hide;

    private RecyclerView recyclerView;
    private PublishLocAda mAdapter;
    private List<PositionBean> mData;

    public LocPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_loc;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        // Starts with an empty list unless one was passed to initListData before onCreate.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        iv_close = findViewById(R.id.iv_close);
        btn_hide = findViewById(R.id.btn_hide);

        recyclerView = findViewById(R.id.recyclerView);
        // Tells the RecyclerView its size does not change with adapter contents, skipping
        // re-layout on data updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PublishLocAda();
        recyclerView.setAdapter(mAdapter);

        // Hands the stored list to the adapter now that it exists.
        initListData(mData);
        bindEvent();

    }

    private void bindEvent() {
        iv_close.setOnClickListener(v -> {
            dismiss();
        });
        btn_hide.setOnClickListener(v -> {//不显示地址信息
            if (popupClickListener != null) {
                // A null bean with hide true is how callers learn not to show a location.
                popupClickListener.onSelect(null, true);
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The cast is needed because the shared click listener gives an untyped adapter.
            PositionBean item = (PositionBean) adapter.getItem(position);
            LogUtil.d(own + "click info: " + item.title);
            if (popupClickListener != null) {
                popupClickListener.onSelect(item, false);
            }
        });
    }


    public void initListData(List<PositionBean> data) {
        this.mData = data;
        if (mAdapter != null) {
            // Before onCreate the adapter is null, so the list is only stored and applied later.
            mAdapter.setList(data);
        }
    }


    private PopupClickListener popupClickListener;

    public void setPopupClickListener(PopupClickListener popupClickListener) {
        this.popupClickListener = popupClickListener;
    }

    public interface PopupClickListener {
        void onSelect(PositionBean bean, boolean hide);
    }


}
