package com.lxj.xpopup.enums;

/** Stand-in for XPopup's PopupAnimation (the stand-in popups don't animate). */
public enum PopupAnimation {
    TranslateAlphaFromBottom
}
