/*
 * Measures the first child at the layout's own size and gives every menu child the same height. It
 * then places all visible children in one row starting at x 0, so the menu sits past the right
 * edge. Opening scrolls the content left by the total menu width through scrollX.
 * onInterceptTouchEvent records where a touch started and claims a mostly horizontal move past the
 * touch slop. onTouchEvent then follows the finger, keeping scrollX between 0 and the menu width,
 * and on release snaps open or closed. The OverScroller animates each snap, and computeScroll
 * advances it frame by frame.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List row that slides left to reveal a menu. The first child is the row itself and fills the
 * width; the other children are the menu, laid out to its right. A drag opens or closes it; a
 * RecyclerView using it adds OnSwipeItemTouchListener so that one row is open at a time.
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * Animates a snap from the current scrollX to its target; a new ACTION_DOWN aborts it so the
     * finger takes over.
     */
    private final OverScroller scroller;
    /**
     * Pixels a finger must travel horizontally before a move counts as a drag.
     */
    private final int touchSlop;
    /**
     * downX and downY hold the gesture start for the slop test; lastX is the previous finger x for
     * incremental scrolling.
     */
    private float downX, downY, lastX;
    private boolean dragging;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Sums the measured widths of visible children after the first, so two 80px buttons give 160;
     * with no menu it is 0, which blocks dragging.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                width += getChildAt(i).getMeasuredWidth();
            }
        }
        return width;
    }

    public boolean isOpen() {
        // Any scroll past 0 counts as open, including the middle of a snap animation.
        return getScrollX() > 0;
    }

    public void open() {
        smoothTo(menuWidth());
    }

    public void close() {
        smoothTo(0);
    }

    private void smoothTo(int x) {
        // Animates over 250 ms from the current position; for example, opening from scrollX 40 to
        // a 160px menu scrolls by 120.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame scrolls to its current x and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View main = getChildAt(0);
        // The main child is measured first, and its size, resolved against the parent's spec,
        // becomes this layout's size.
        measureChild(main, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(main.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(main.getMeasuredHeight(), heightMeasureSpec);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // The main child is measured again at exactly that size, and every child shares that exact
        // height.
        main.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            LayoutParams lp = menu.getLayoutParams();
            // A positive layout width is used exactly; wrap_content and match_parent both become
            // at most the row width.
            int menuWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            menu.measure(menuWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // x accumulates so that children sit side by side: the main child at 0..width, and the
        // first menu child from width onward.
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the drag state, and stopping a running snap lets the finger
                // continue from the current scroll position.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Claims the gesture when the move passes the slop, is more horizontal than
                // vertical, and a menu exists; for example, slop 16 with dx 20 and dy 5 is a drag.
                // Disallowing intercept keeps the parent list from taking over the gesture.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && menuWidth() > 0) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the visible row while the menu is open closes it instead of clicking.
                if (isOpen() && ev.getX() < getWidth() - getScrollX()) {
                    // For example, with width 1000 and a 160px menu open, a tap at x 500 (below
                    // 840) closes the row, and a tap at x 900 is left to reach the menu.
                    close();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down makes the later moves arrive here even when no child took the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Before a drag starts, the intercept test is reused to decide whether this
                    // move starts one.
                    onInterceptTouchEvent(ev);
                    return true;
                }
                // A finger moving left raises scrollX; lastX 300 and x 280 scroll by +20, then the
                // value is clamped to 0..menuWidth.
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A release past half the menu snaps open, otherwise closed; with a 160px
                    // menu, 90 opens and 70 closes.
                    if (getScrollX() > menuWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                }
                dragging = false;
                // Lifts the intercept block so the parent list can scroll again.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Closes the open row of the list as soon as another row is touched.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        public OnSwipeItemTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // On a down, closes every open row other than the one touched. Returning true makes
            // RecyclerView pass the rest of that gesture to this listener's empty onTouchEvent, so
            // a touch that closed a row does nothing else.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                View touched = rv.findChildViewUnder(e.getX(), e.getY());
                boolean closedOther = false;
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View child = rv.getChildAt(i);
                    // The SwipeItemLayout may be the item view itself or that view's first child.
                    SwipeItemLayout item = find(child);
                    if (item != null && child != touched && item.isOpen()) {
                        item.close();
                        closedOther = true;
                    }
                }
                return closedOther;
            }
            return false;
        }

        /**
         * Looks only at the view itself and its first child, not deeper.
         */
        private static SwipeItemLayout find(View view) {
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
                View first = ((ViewGroup) view).getChildAt(0);
                return first instanceof SwipeItemLayout ? (SwipeItemLayout) first : null;
            }
            return null;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
