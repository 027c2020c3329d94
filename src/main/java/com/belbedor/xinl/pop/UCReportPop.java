package com.belbedor.xinl.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.ReportInfo;
import com.belbedor.xinl.mvp.view.ada.ReportAda;
import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that lists ReportInfo items in a RecyclerView, with two fixed buttons and a cancel
 * button. Picking a list item calls onSelect with that item, and the fixed buttons call onClick
 * with codes 6 and 7. updateList may be called before or after creation: it always stores the
 * list, but pushes it to the adapter only once onCreate has built the adapter. In onCreate the
 * adapter gets its data and click handler before it is attached to the RecyclerView.
 */
public class UCReportPop extends BottomPopupView {

    private String own = " - " + getClass().getSimpleName() + " - ";

    private ReportAda mReportAda;
    private List<ReportInfo> mData;
    private RecyclerView mRecyclerView;
    private TextView btn_report6;
    private TextView btn_report7;
    private TextView btn_cancel;

    private PopupClickListener popupClickListener;

    private ReportInfo clickInfo;

    public UCReportPop(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mRecyclerView = findViewById(R.id.mRecyclerView);
        btn_report6 = findViewById(R.id.btn_report6);
        btn_report7 = findViewById(R.id.btn_report7);
        btn_cancel = findViewById(R.id.btn_cancel);

        // Starts with an empty list here unless a list was passed to updateList before
        // onCreate.
        if (mData == null) {
            mData = new ArrayList<>();
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells the RecyclerView that changes to the adapter's contents do not change its own
        // size.
        mRecyclerView.setHasFixedSize(true);

        mReportAda = new ReportAda();

        mReportAda.setOnItemClickListener((adapter, view, position) -> {
            // Keeps the most recently tapped item in clickInfo; it is looked up by adapter
            // position at tap time.
            clickInfo = mReportAda.getItem(position);

            LogUtil.d(own + "click info: " + clickInfo.getName());

            if (popupClickListener != null) {
                popupClickListener.onSelect(clickInfo);
            }
        });

        // The adapter now exists, so this pushes either the list stored by an earlier updateList
        // or the empty default.
        updateList(mData);

        bindEvent();

        mRecyclerView.setAdapter(mReportAda);
    }

    public void updateList(List<ReportInfo> data) {
        mData = data;

        // Before onCreate there is no adapter yet, so the list is only stored and applied in
        // onCreate.
        if (mReportAda != null) {
            mReportAda.setList(mData);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_uc_report;
    }

    private void bindEvent() {
        // Codes 6 and 7 go through onClick, apart from list items, which go through onSelect.
        btn_report6.setOnClickListener(view -> {
            if (popupClickListener != null) {
                popupClickListener.onClick(6);
            }
        });

        btn_report7.setOnClickListener(view -> {
            if (popupClickListener != null) {
                popupClickListener.onClick(7);
            }
        });

        // Cancel only dismisses; no listener method is called.
        btn_cancel.setOnClickListener(view -> dismiss());
    }

    public void setPopupClickListener(PopupClickListener popupClickListener) {
        this.popupClickListener = popupClickListener;
    }

    public interface PopupClickListener {
        void onClick(int type);

        void onSelect(ReportInfo reportInfo);
    }

}
