/*
 * Popup attached to an anchor view that offers two fixed sort options, each a SelectDearInfo with
 * an id, a label and a selected flag. onCreate builds the list with the first option selected. A
 * tap moves the flag to the tapped row, redraws, and reports the position and item to the
 * listener. After a tap exactly one option is flagged, and the popup does not dismiss itself.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belbedor.xinl.R;
import com.belbedor.xinl.mvp.info.SelectDearInfo;
import com.belbedor.xinl.mvp.view.ada.SelectDearAda;
import com.lxj.xpopup.core.AttachPopupView;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

//选择亲密度排序
public class SelectDearPop extends AttachPopupView {

    /**
     * Log prefix, e.g. " - SelectDearPop - onCreate!!!".
     */
    private String own = " - "+this.getClass().getSimpleName()+" - ";

    private RecyclerView recyclerView;
    private SelectDearAda mAdapter;
    private List<SelectDearInfo> mData;


    public SelectDearPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_dear_select;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        mData = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        mAdapter = new SelectDearAda();
        recyclerView.setAdapter(mAdapter);

        // Rebuilt on each onCreate, so the selection starts at the first option again.
        mData = new ArrayList<>();
        SelectDearInfo selectDearInfo1 = new SelectDearInfo();
        selectDearInfo1.setId(1);
        selectDearInfo1.setName("时间排序");
        // Only the first option is set selected here; the second is left as constructed.
        selectDearInfo1.setSelect(true);
        SelectDearInfo selectDearInfo2 = new SelectDearInfo();
        selectDearInfo2.setId(2);
        selectDearInfo2.setName("亲密度排序");
        mData.add(selectDearInfo1);
        mData.add(selectDearInfo2);
        // The order of adding fixes positions: id 1 is position 0 and id 2 is position 1.
        mAdapter.setList(mData);

        bindEvent();
        LogUtil.d(own+"onCreate!!!");
    }

    private void bindEvent() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                SelectDearInfo item = (SelectDearInfo) adapter.getItem(position);
                LogUtil.d(own + "click info: " + item.getName());
                // Clears every flag first so exactly one row is selected after the tap.
                for (SelectDearInfo info : mAdapter.getData()) {
                    info.setSelect(false);
                }
                item.setSelect(true);
                // Redraws every row, since two rows may have changed their flag.
                mAdapter.notifyDataSetChanged();
                if (popupSelectListener != null) {
                    // E.g. tapping the second row sends position 1 and the item with id 2.
                    popupSelectListener.onSelect(position, item);
                }
            }

        });
    }

    private PopupSelectListener popupSelectListener;

    public void setPopupSelectListener(PopupSelectListener popupSelectListener) {
        this.popupSelectListener = popupSelectListener;
    }

    public interface PopupSelectListener {
        void onSelect(int position, SelectDearInfo info);
    }


}
