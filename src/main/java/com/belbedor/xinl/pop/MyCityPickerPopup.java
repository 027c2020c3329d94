/*
 * Shows a province and city picker with two wheels in a bottom popup. The whole asset is read into
 * parallel arrays in onCreate, the province wheel decides which city list the second wheel shows,
 * and each wheel change is reported to the listener before a final confirm closes the popup.
 */
package com.belbedor.xinl.pop;

import android.content.Context;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belbedor.xinl.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopupext.listener.CityPickerListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 省市选择弹窗(仿 XPopupExt 的 CityPickerPopup): 省和市两个滚轮, 数据来自 assets/province.json
 * ([{"name":省,"city":[市...]}...]). 只选到市, 回调里的区县为空串.
 */
public class MyCityPickerPopup extends BottomPopupView {
    private String own = " - " + this.getClass().getSimpleName() + " - ";

    private NumberPicker options1, options2;
    private String[] mProvinces;
    /**
     * mCities[i] holds the cities of mProvinces[i]; the two arrays always have the same length.
     */
    private String[][] mCities;
    /**
     * Read only in onCreate, so setPopTitle must be called before the popup is created.
     */
    private String mPopTitle;
    private CityPickerListener cityPickerListener;

    public MyCityPickerPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.my_pop_city_picker;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        options1 = findViewById(R.id.options1);
        options2 = findViewById(R.id.options2);
        TextView tv_pop_title = findViewById(R.id.tv_pop_title);
        tv_pop_title.setText(mPopTitle);
        // The data loads before either wheel is filled; the city wheel starts on the first
        // province's list.
        loadCityData();
        MyCommonPickerPopup.fill(options1, mProvinces, 0);
        MyCommonPickerPopup.fill(options2, mCities[0], 0);

        options1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // The city wheel is refilled and reset to its first entry before notifyChange reads
            // it, so the reported city belongs to the new province.
            MyCommonPickerPopup.fill(options2, mCities[newVal], 0);
            notifyChange();
        });
        options2.setOnValueChangedListener((picker, oldVal, newVal) -> notifyChange());

        findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            String province = mProvinces[options1.getValue()];
            String city = mCities[options1.getValue()][options2.getValue()];
            LogUtil.d(own + "confirm " + province + " " + city);
            if (cityPickerListener != null) cityPickerListener.onCityConfirm(province, city, "", v);
            dismiss();
        });
    }

    private void notifyChange() {
        if (cityPickerListener != null) {
            // The district is always an empty string, since the picker has only two levels.
            cityPickerListener.onCityChange(mProvinces[options1.getValue()],
                    mCities[options1.getValue()][options2.getValue()], "");
        }
    }

    private void loadCityData() {
        try (InputStream in = getContext().getAssets().open("province.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies until read signals the end of the stream; try-with-resources closes the
            // asset.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // Decoded as UTF-8 so that province and city names keep their characters.
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            mProvinces = new String[array.length()];
            mCities = new String[array.length()][];
            for (int i = 0; i < array.length(); i++) {
                JSONObject province = array.getJSONObject(i);
                mProvinces[i] = province.getString("name");
                JSONArray city = province.getJSONArray("city");
                mCities[i] = new String[city.length()];
                for (int j = 0; j < city.length(); j++) {
                    mCities[i][j] = city.getString(j);
                }
            }
        } catch (Exception e) {
            // A missing or malformed asset throws IllegalStateException out of onCreate instead of
            // showing an empty picker.
            throw new IllegalStateException("province.json", e);
        }
    }

    /**
     * Returns this so the call can be chained before show.
     */
    public MyCityPickerPopup setCityPickerListener(CityPickerListener cityPickerListener) {
        this.cityPickerListener = cityPickerListener;
        return this;
    }

    public void setPopTitle(String title) {
        mPopTitle = title;
    }
}
