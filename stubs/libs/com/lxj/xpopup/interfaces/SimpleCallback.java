package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** Stand-in for XPopup's SimpleCallback: told once a popup's views exist (after its onCreate). */
public class SimpleCallback {
    public void onCreated(BasePopupView popupView) {
    }
}
