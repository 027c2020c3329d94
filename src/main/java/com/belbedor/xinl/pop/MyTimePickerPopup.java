/*
 * Bottom sheet for picking a date with three wheels whose choices stay inside a start–end range.
 * onCreate fills in any missing range or default and fills the year wheel. updateMonthDay then
 * rebuilds the month and day wheels for the chosen year and month, and any wheel change repeats
 * that rebuild before reporting the date. Wheels work in indexes from 0, so mYearMin, mMonthMin
 * and mDayMin are shared offsets that turn an index back into a year, month or day. The setters
 * only store values and must run before onCreate reads them.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopupext.listener.TimePickerListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月日选择弹窗(仿 XPopupExt 的 TimePickerPopup): 三个滚轮只能选到 setDateRange 的范围内,
 * 滚动时回调 onTimeChanged, 确定时回调 onTimeConfirm 后关闭. 设置都在第一次显示前完成.
 */
public class MyTimePickerPopup extends BottomPopupView {
    private String own = " - " + this.getClass().getSimpleName() + " - ";

    private NumberPicker year, month, day;
    private boolean mShowLabel;
    private Calendar mStart, mEnd, mDefault;
    private String mPopTitle;
    private TimePickerListener timePickerListener;

    // 每个滚轮第 0 项对应的数值(年, 月 1-12, 日)
    private int mYearMin, mMonthMin, mDayMin;

    public MyTimePickerPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_time_select;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        year = findViewById(R.id.year);
        month = findViewById(R.id.month);
        day = findViewById(R.id.day);
        TextView tv_pop_title = findViewById(R.id.tv_pop_title);
        tv_pop_title.setText(mPopTitle);

        // 没设范围时取近 100 年到今天
        if (mEnd == null) mEnd = Calendar.getInstance();
        if (mStart == null) {
            mStart = (Calendar) mEnd.clone();
            mStart.add(Calendar.YEAR, -100);
        }
        // A default outside the range is not rejected; fillRange clamps each wheel to its nearest
        // end.
        Calendar def = mDefault == null ? mEnd : mDefault;
        mYearMin = mStart.get(Calendar.YEAR);
        fillRange(year, mYearMin, mEnd.get(Calendar.YEAR), "年", def.get(Calendar.YEAR));
        updateMonthDay(def.get(Calendar.MONTH) + 1, def.get(Calendar.DAY_OF_MONTH));

        // The arguments are computed from the old offsets before updateMonthDay changes mMonthMin
        // and mDayMin, so the shown month and day are kept when possible. For example, day 31 in
        // January becomes 28 or 29 when the month moves to February.
        NumberPicker.OnValueChangeListener change = (picker, oldVal, newVal) -> {
            updateMonthDay(mMonthMin + month.getValue(), mDayMin + day.getValue());
            if (timePickerListener != null) timePickerListener.onTimeChanged(getDate());
        };
        year.setOnValueChangedListener(change);
        month.setOnValueChangedListener(change);
        day.setOnValueChangedListener(change);

        findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            LogUtil.d(own + "confirm " + getDate());
            if (timePickerListener != null) timePickerListener.onTimeConfirm(getDate(), v);
            dismiss();
        });
    }

    /** 按当前年份重排月份, 再按年月重排日期, 让所选日期留在范围内. */
    private void updateMonthDay(int wantMonth, int wantDay) {
        // Months and days are limited only in the range's first and last year. For a range of
        // 1924-05-20 to 2024-03-15, year 1924 offers months 5–12 and May 1924 offers days 20–31;
        // year 2024 offers months 1–3, and February 2024 gets 29 days.
        int y = mYearMin + year.getValue();
        boolean first = y == mStart.get(Calendar.YEAR), last = y == mEnd.get(Calendar.YEAR);
        mMonthMin = first ? mStart.get(Calendar.MONTH) + 1 : 1;
        fillRange(month, mMonthMin, last ? mEnd.get(Calendar.MONTH) + 1 : 12, "月", wantMonth);
        int m = mMonthMin + month.getValue();
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month and day 1 feed
        // getActualMaximum.
        c.clear();
        c.set(y, m - 1, 1);
        mDayMin = first && m == mStart.get(Calendar.MONTH) + 1 ? mStart.get(Calendar.DAY_OF_MONTH) : 1;
        int dayMax = last && m == mEnd.get(Calendar.MONTH) + 1 ? mEnd.get(Calendar.DAY_OF_MONTH)
                : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        fillRange(day, mDayMin, dayMax, "日", wantDay);
    }

    private void fillRange(NumberPicker picker, int min, int max, String label, int select) {
        String[] values = new String[max - min + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = (min + i) + (mShowLabel ? label : "");
        }
        // The selected index is select - min clamped to the list. For example, min 5, max 12 and
        // select 2 give index 0, which is month 5.
        MyCommonPickerPopup.fill(picker, values, Math.max(0, Math.min(select - min, values.length - 1)));
    }

    private Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months are zero-based, hence the -1; after clear() the result is midnight local
        // time.
        c.set(mYearMin + year.getValue(), mMonthMin + month.getValue() - 1, mDayMin + day.getValue());
        return c.getTime();
    }

    public MyTimePickerPopup setShowLabel(boolean showLabel) {
        mShowLabel = showLabel;
        return this;
    }

    public MyTimePickerPopup setDateRange(Calendar start, Calendar end) {
        mStart = start;
        mEnd = end;
        return this;
    }

    public MyTimePickerPopup setDefaultDate(Calendar date) {
        mDefault = date;
        return this;
    }

    public MyTimePickerPopup setTimePickerListener(TimePickerListener timePickerListener) {
        this.timePickerListener = timePickerListener;
        return this;
    }

    public void setPopTitle(String title) {
        mPopTitle = title;
    }
}
