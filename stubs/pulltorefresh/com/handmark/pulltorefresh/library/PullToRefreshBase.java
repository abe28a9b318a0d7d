// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh): wraps a scrolling view; pulling down at its
// top (and, in Mode.BOTH, up at its bottom) past the header's or footer's size and letting go calls the
// OnRefreshListener2; onRefreshComplete() puts it back.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /**
     * Only two of the library's modes are here; DISABLED, PULL_FROM_END and MANUAL_REFRESH_ONLY
     * are missing, so code naming them will not compile against this stub.
     */
    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private LoadingLayoutBase header, footer;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private final int touchSlop;
    private float downY, offset;
    private int direction; // 1 pulling down, -1 pulling up
    private boolean refreshing, released;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        footer = new TextLoadingLayout(context, true);
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setHeaderLayout(new TextLoadingLayout(context, false));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Only the two-way listener is taken; the library also accepts the one-method
     * OnRefreshListener.
     */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void setHeaderLayout(LoadingLayoutBase layout) {
        if (header != null) removeView(header);
        header = layout;
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        moveTo(offset);
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.reset();
        footer.reset();
        // The content jumps back at once, where the library smooth-scrolls it home.
        moveTo(0);
    }

    private LoadingLayoutBase pulled() {
        return direction < 0 ? footer : header;
    }

    private int trigger(LoadingLayoutBase layout) {
        int size = layout.getContentSize();
        return size > 0 ? size : (int) (56 * getResources().getDisplayMetrics().density);
    }

    private void moveTo(float y) {
        offset = y;
        refreshableView.setTranslationY(y);
        header.setTranslationY(Math.max(0, y) - header.getHeight());
        footer.setTranslationY(footer.getHeight() + Math.min(0, y));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveTo(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                direction = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) direction = 1;
                else if (dy < -touchSlop && mode == Mode.BOTH && !refreshableView.canScrollVertically(1)) direction = -1;
                if (direction != 0) {
                    downY = ev.getY();
                    released = false;
                    pulled().pullToRefresh();
                }
                break;
        }
        return direction != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (direction == 0) return super.onTouchEvent(ev);
        LoadingLayoutBase layout = pulled();
        int trigger = trigger(layout);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float y = (ev.getY() - downY) / 2;
                moveTo(direction > 0 ? Math.max(0, y) : Math.min(0, y));
                layout.onPull(Math.abs(offset) / trigger);
                boolean past = Math.abs(offset) >= trigger;
                if (past != released) {
                    released = past;
                    if (past) layout.releaseToRefresh();
                    else layout.pullToRefresh();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int dir = direction;
                direction = 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= trigger) {
                    refreshing = true;
                    // The view snaps to the trigger height here, where the library scrolls it
                    // there smoothly.
                    moveTo(dir * trigger);
                    layout.refreshing();
                    if (listener != null) {
                        if (dir > 0) listener.onPullDownToRefresh(this);
                        else listener.onPullUpToRefresh(this);
                    }
                } else {
                    layout.reset();
                    moveTo(0);
                }
                break;
        }
        return true;
    }
}
