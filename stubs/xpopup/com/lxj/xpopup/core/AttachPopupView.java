// Stand-in for XPopup (com.lxj.xpopup): a popup placed just below the view given to XPopup.Builder.atView,
// lined up with its right edge when that view sits on the right half of the screen, else with its left edge.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    FrameLayout.LayoutParams implParams(ViewGroup host) {
        View at = popupInfo.atView;
        if (at == null) return super.implParams(host);
        int[] a = new int[2], h = new int[2];
        at.getLocationInWindow(a);
        host.getLocationInWindow(h);
        int left = a[0] - h[0], top = a[1] - h[1] + at.getHeight();
        boolean right = left + at.getWidth() / 2 > host.getWidth() / 2;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | (right ? Gravity.RIGHT : Gravity.LEFT));
        lp.topMargin = top;
        if (right) lp.rightMargin = Math.max(0, host.getWidth() - left - at.getWidth());
        else lp.leftMargin = Math.max(0, left);
        return lp;
    }
}
