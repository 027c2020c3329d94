package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

/** Stand-in for XPopup's PopupInfo: the options an XPopup.Builder hands to its popup. */
public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public int shadowBgColor = XPopup.getShadowBgColor();
    public int maxWidth, maxHeight, popupWidth, offsetY;
    public float borderRadius;
    public View atView;
    public SimpleCallback xPopupCallback;
}
