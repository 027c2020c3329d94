package com.lxj.xpopupext.listener;

import android.view.View;

/** Stand-in for XPopupExt's CityPickerListener: the wheels moved, or the choice was confirmed. */
public interface CityPickerListener {
    void onCityChange(String province, String city, String area);

    void onCityConfirm(String province, String city, String area, View v);
}
