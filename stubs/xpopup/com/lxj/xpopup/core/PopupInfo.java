// Stand-in for XPopup (com.lxj.xpopup): the settings a popup was built with.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public XPopupCallback xPopupCallback;
    public View atView;
    public boolean hasShadowBg = true;
}
