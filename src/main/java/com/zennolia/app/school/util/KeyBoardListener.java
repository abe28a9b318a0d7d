/*
 * A single shared instance is bound to one Activity. init attaches a global layout listener to the
 * first child of android.R.id.content. On each layout pass the listener compares the visible
 * window bottom with the root height and sets that child's height to match. destroy removes the
 * listener and forgets the instance.
 */
package com.zennolia.app.school.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏页面里软键盘弹出时，把内容区高度缩到键盘上沿，使输入框不被挡住
 */
public class KeyBoardListener {
    private static KeyBoardListener instance;
    private final Activity activity;
    private View content;
    private FrameLayout.LayoutParams params;
    private int usableHeightPrevious;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            possiblyResizeChildOfContent();
        }
    };

    private KeyBoardListener(Activity activity) {
        this.activity = activity;
    }

    public static KeyBoardListener getInstance(Activity activity) {
        // Asking for a different Activity tears down the old instance first, so its listener does
        // not stay on the previous page.
        if (instance == null || instance.activity != activity) {
            destroy();
            instance = new KeyBoardListener(activity);
        }
        return instance;
    }

    public void init() {
        // Runs once per instance and must come after setContentView, because until then content
        // has no child and nothing gets attached.
        if (content != null) return;
        FrameLayout frame = activity.findViewById(android.R.id.content);
        if (frame == null || frame.getChildCount() == 0) return;
        content = frame.getChildAt(0);
        // The height is changed through FrameLayout.LayoutParams, so with any other layout params
        // the listener is never attached.
        if (!(content.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            content = null;
            return;
        }
        params = (FrameLayout.LayoutParams) content.getLayoutParams();
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static void destroy() {
        if (instance != null && instance.content != null) {
            instance.content.getViewTreeObserver().removeOnGlobalLayoutListener(instance.layoutListener);
        }
        instance = null;
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // requestLayout causes another layout pass and another call here, so this early return
        // stops the resize from repeating.
        if (usableHeightNow == usableHeightPrevious) return;
        // Example: a root height of 1920 with a visible bottom of 1100 hides 820, which is more
        // than 480, so the content becomes 1100 px. A bottom of 1900 hides only 20, so the content
        // returns to MATCH_PARENT.
        int fullHeight = content.getRootView().getHeight();
        // 可见区域少于整屏的 3/4 时认为键盘弹出
        if (fullHeight - usableHeightNow > fullHeight / 4) {
            params.height = usableHeightNow;
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        content.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }
}
