// Stand-in for XPopup (com.lxj:xpopup), not served: the options a builder gives a popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public View atView;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public boolean isCenterHorizontal;
    public int maxWidth;
    public int offsetX;
    public int offsetY;
    public int popupWidth;
    public PopupAnimation popupAnimation;
    public com.lxj.xpopup.interfaces.XPopupCallback xPopupCallback;
}
