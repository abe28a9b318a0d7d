// Stand-in for XPopup (com.lxj.xpopup): a popup laid over the activity's content. show() inflates
// getImplLayoutId() once, calls onCreate(), adds the popup to the screen and calls the callback;
// a tap outside the content or the back key dismisses it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    View impl;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    /** The content view; built-in popups make theirs in code. */
    View createImpl() {
        int id = getImplLayoutId();
        return id == 0 ? new View(getContext()) : LayoutInflater.from(getContext()).inflate(id, this, false);
    }

    /** Where the content sits inside the popup, given the screen area it is added to. */
    FrameLayout.LayoutParams implParams(ViewGroup host) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    public void show() {
        if (isShow()) return;
        ViewGroup host = host();
        if (host == null) return;
        if (impl == null) {
            impl = createImpl();
            addView(impl, implParams(host));
            onCreate();
        } else {
            impl.setLayoutParams(implParams(host));
        }
        setBackgroundColor(popupInfo.hasShadowBg ? 0x80000000 : 0);
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow();
    }

    public void dismiss() {
        if (!isShow()) return;
        ((ViewGroup) getParent()).removeView(this);
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss();
    }

    public boolean isShow() {
        return getParent() != null;
    }

    ViewGroup host() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (ViewGroup) ((Activity) c).findViewById(android.R.id.content) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && impl != null
                && (ev.getX() < impl.getLeft() || ev.getX() > impl.getRight()
                || ev.getY() < impl.getTop() || ev.getY() > impl.getBottom())) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
