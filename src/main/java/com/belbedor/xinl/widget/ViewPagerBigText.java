/*
 * A MagicIndicator tab title that enlarges and bolds itself when selected. The navigator calls
 * onSelected and onDeselected, which switch between 18sp bold in the selected colour and 15sp
 * regular in the normal colour.
 */
package com.belbedor.xinl.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.belbedor.xinl.utils.ScreenUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 指示器标题: 选中时字体变大加粗并用选中色, 未选中时恢复普通字号和普通色.
 */
public class ViewPagerBigText extends AppCompatTextView implements IPagerTitleView {
    private int mNormalColor;
    private int mSelectedColor;

    public ViewPagerBigText(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        // 10dp horizontal padding keeps neighbouring titles apart.
        int padding = ScreenUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    /**
     * Applied at once as the starting colour; the selected colour waits for onSelected.
     */
    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }

    /**
     * Until this is set the selected colour is 0, a fully transparent colour int.
     */
    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setTypeface(Typeface.DEFAULT);
    }
}
