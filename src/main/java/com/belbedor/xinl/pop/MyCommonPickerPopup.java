/*
 * Single-wheel bottom popup: onCreate copies the stored data, selection and title into the view,
 * and confirm reports the selected index and text before dismissing.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopupext.listener.CommonPickerListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列选择弹窗(仿 XPopupExt 的 CommonPickerPopup): 标题、取消/确定和一个滚轮,
 * 确定时把选中的位置和文字交给监听后关闭. 数据和默认位置在第一次显示前设置.
 */
public class MyCommonPickerPopup extends BottomPopupView {
    private String own = " - " + this.getClass().getSimpleName() + " - ";

    private NumberPicker commonWheel;
    /**
     * Starts empty and is never null, since setPickerData swaps null for an empty list.
     */
    private List<String> mData = new ArrayList<>();
    private int mCurrentItem;
    private String mPopTitle;
    private CommonPickerListener commonPickerListener;

    public MyCommonPickerPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.my_pop_common_picker;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        commonWheel = findViewById(R.id.commonWheel);
        TextView tv_pop_title = findViewById(R.id.tv_pop_title);
        tv_pop_title.setText(mPopTitle);
        // Data, default position and title are read here, at creation, so their setters must be
        // called before it.
        fill(commonWheel, mData.toArray(new String[0]), mCurrentItem);

        findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            int index = commonWheel.getValue();
            // 没有数据时只关闭
            if (commonPickerListener != null && index < mData.size()) {
                LogUtil.d(own + "select " + index + " " + mData.get(index));
                commonPickerListener.onItemSelected(index, mData.get(index));
            }
            dismiss();
        });
    }

    public MyCommonPickerPopup setPickerData(List<String> data) {
        mData = data == null ? new ArrayList<>() : data;
        return this;
    }

    public MyCommonPickerPopup setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        return this;
    }

    public void setCommonPickerListener(CommonPickerListener commonPickerListener) {
        this.commonPickerListener = commonPickerListener;
    }

    public void setPopTitle(String title) {
        mPopTitle = title;
    }

    /** 给滚轮换一组文字并选中 select (超出范围时取最近的一项), 空数组显示一个空行. */
    static void fill(NumberPicker picker, String[] values, int select) {
        // Old labels are cleared before the range changes, so the range is never checked against a
        // label array of another length.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty array still gets a max of 0, giving one row for the blank label.
        picker.setMaxValue(Math.max(values.length - 1, 0));
        picker.setDisplayedValues(values.length == 0 ? new String[]{""} : values);
        picker.setWrapSelectorWheel(false);
        // With wrapping off, NumberPicker clamps the value, e.g. select 5 over three values gives
        // index 2.
        picker.setValue(select);
    }
}
