/*
 * Bottom-sheet filter that picks a region scope and a numeric range, then reports them on submit.
 * Two buttons switch mType between "1" and "2" and swap their styles. A double-thumb seek bar
 * updates the range as strings, and submit passes the current type, start and end to the listener
 * without dismissing.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belbedor.xinl.R;
import com.belbedor.xinl.utils.DecimalMathUtil;
import com.belbedor.xinl.widget.DoubleSlideSeekBar;
import com.lxj.xpopup.core.BottomPopupView;

public class HomeSelectPop extends BottomPopupView
{
    private DoubleSlideSeekBar mDoubleSlideSeekBar;
    private TextView btn_all, btn_city, btn_submit;
    private PopupClickListener popupClickListener;
    private String own = " - " + getClass().getSimpleName() + " - ";
    private String mType = "1";//1所有地区 2本城市
    /**
     * Defaults sent when the seek bar is never moved: start "18" and end "100".
     */
    private String mStart = "18";
    private String mEnd = "100";

    public HomeSelectPop(Context context)
    {
        super(context);
    }

    @Override
    protected int getImplLayoutId()
    {
        return R.layout.pop_home_select;
    }

    @Override
    protected void onCreate()
    {
        super.onCreate();
        btn_all = findViewById(R.id.btn_all);
        btn_city = findViewById(R.id.btn_city);
        btn_submit = findViewById(R.id.btn_submit);
        mDoubleSlideSeekBar = findViewById(R.id.mDoubleSlideSeekBar);

        bindEvent();
    }

    private void bindEvent()
    {
        btn_all.setOnClickListener(v -> {
            // Acts only when switching from "2" to "1"; tapping the already active button changes
            // nothing.
            if (TextUtils.equals(mType, "2")) {
                btn_all.setTextColor(ContextCompat.getColor(getContext(), R.color.app_bg));
                btn_all.setBackgroundResource(R.drawable.bg_home_select_ok);
                btn_city.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_center));
                btn_city.setBackgroundResource(R.drawable.bg_home_select_no);
                mType = "1";
            }
        });
        btn_city.setOnClickListener(v -> {
            // Mirrors the other button and acts only when switching from "1" to "2".
            if (TextUtils.equals(mType, "1")) {
                mType = "2";
                btn_all.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_center));
                btn_all.setBackgroundResource(R.drawable.bg_home_select_no);
                btn_city.setTextColor(ContextCompat.getColor(getContext(), R.color.app_bg));
                btn_city.setBackgroundResource(R.drawable.bg_home_select_ok);
            }
        });
        mDoubleSlideSeekBar.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float low, float big)
            {
                // Each thumb value is rounded to zero decimal places by DecimalMathUtil and kept
                // as a string, so the listener gets whole-number text.
                mStart = DecimalMathUtil.round(String.valueOf(low), 0);
                mEnd = DecimalMathUtil.round(String.valueOf(big), 0);
            }
        });
        btn_submit.setOnClickListener((v) -> {
            if (popupClickListener != null) {
                // Reports whatever is stored at the moment of the click, including the defaults if
                // nothing was changed.
                popupClickListener.onSelect(mType, mStart, mEnd);
            }
        });
    }

    public void setPopupClickListener(PopupClickListener popupClickListener)
    {
        this.popupClickListener = popupClickListener;
    }

    public interface PopupClickListener
    {
        void onSelect(String type, String start, String end);
    }
}
