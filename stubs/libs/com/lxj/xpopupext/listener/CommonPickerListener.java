package com.lxj.xpopupext.listener;

/** Stand-in for XPopupExt's CommonPickerListener: the confirmed row of a one-wheel picker. */
public interface CommonPickerListener {
    void onItemSelected(int index, String data);
}
