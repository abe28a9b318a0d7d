/*
 * Detects the soft keyboard by re-checking on every global layout of the activity's decor view how
 * much of its height lies below the visible window frame. Listeners are told only when the shown
 * or hidden state changes, not on each layout.
 */
package com.zennolia.app.school.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘的弹出和收起
 */
public class KeyBoardStateUtil {
    private final List<OnKeyBoardStateListener> listeners = new ArrayList<>();
    /**
     * Last reported state. It starts false, so a first layout with the keyboard hidden notifies
     * nobody.
     */
    private boolean showing;

    public interface OnKeyBoardStateListener {
        void onSoftKeyBoardShow(int keyboardHeight);

        void onSoftKeyBoardHide();
    }

    public KeyBoardStateUtil(Activity activity) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int height = root.getHeight();
                // This is the height hidden below the visible frame. For example, a root of 2000
                // px with a visible bottom of 1200 gives 800, which is above 2000 / 4 = 500 and
                // counts as shown.
                int keyboard = height - r.bottom;
                boolean show = keyboard > height / 4;
                if (show == showing) return;
                showing = show;
                // Iterates over a copy so a listener may register another listener during the
                // callback without a ConcurrentModificationException.
                for (OnKeyBoardStateListener l : new ArrayList<>(listeners)) {
                    if (show) l.onSoftKeyBoardShow(keyboard);
                    else l.onSoftKeyBoardHide();
                }
            }
        });
    }

    public void addOnKeyBoardStateListener(OnKeyBoardStateListener listener) {
        if (listener != null) listeners.add(listener);
    }
}
