// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): wraps one content view; pulling down at its top
// calls onRefresh, pulling up at its bottom calls onLoadMore, and finishRefresh/finishLoadMore put it back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Text drawn on the canvas stands in for the header and footer views that the library lays out
 * above and below the content.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private OnRefreshLoadMoreListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore = true, headerTranslationContent = true;
    private int state = IDLE;
    private float downX, downY, offset;
    private int direction; // 1 pulling down, -1 pulling up, 0 not dragging
    private final int touchSlop, trigger;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(0xff999999);
        paint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public void setEnableHeaderTranslationContent(boolean enable) {
        headerTranslationContent = enable;
    }

    /** Shows the header and calls onRefresh once the layout has been set up. */
    public void autoRefresh() {
        // The header jumps straight to the trigger height with no opening animation, unlike the
        // library's autoRefresh, which animates the header open.
        post(new Runnable() {
            @Override
            public void run() {
                if (state == IDLE) startRefresh();
            }
        });
    }

    @Override
    public void finishRefresh() {
        finishRefresh(0);
    }

    @Override
    public void finishRefresh(int delayed) {
        finish(REFRESHING, delayed);
    }

    @Override
    public void finishLoadMore() {
        finish(LOADING, 0);
    }

    private void finish(final int which, int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == which) {
                    state = IDLE;
                    moveTo(0);
                }
            }
        }, delayed);
    }

    private void startRefresh() {
        state = REFRESHING;
        moveTo(trigger);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = LOADING;
        moveTo(-trigger);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    /** Takes the MarginLayoutParams (LinearLayout's...) that callers give its children. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!checkLayoutParams(child.getLayoutParams())) child.setLayoutParams(generateLayoutParams(child.getLayoutParams()));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void moveTo(float y) {
        offset = y;
        View content = content();
        // Pull-up always moves the content, because this stub lacks the library's separate
        // setEnableFooterTranslationContent switch.
        if (content != null && (headerTranslationContent || y < 0)) content.setTranslationY(y);
        invalidate();
    }

    /** True when a visible view under (x, y) can still scroll in that direction. */
    private static boolean canScroll(View v, int dir, float x, float y) {
        if (v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(dir)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                float cx = x + g.getScrollX() - c.getLeft(), cy = y + g.getScrollY() - c.getTop();
                if (cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight() && canScroll(c, dir, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return detect(ev);
    }

    /** Watches a touch until it turns into a pull the content cannot scroll with. */
    private boolean detect(MotionEvent ev) {
        View content = content();
        if (content == null || state != IDLE) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                direction = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) < touchSlop || Math.abs(dy) < Math.abs(ev.getX() - downX)) break;
                float cx = downX - content.getLeft(), cy = downY - content.getTop();
                if (dy > 0 && enableRefresh && !canScroll(content, -1, cx, cy)) direction = 1;
                else if (dy < 0 && enableLoadMore && !canScroll(content, 1, cx, cy)) direction = -1;
                if (direction != 0) downY = ev.getY();
                break;
        }
        return direction != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (direction == 0) {
            detect(ev); // reached when no child took the touch, e.g. an empty list
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float y = (ev.getY() - downY) / 2;
                moveTo(direction > 0 ? Math.max(0, y) : Math.min(0, y));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int dir = direction;
                direction = 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dir * offset >= trigger) {
                    if (dir > 0) startRefresh();
                    else startLoadMore();
                } else {
                    moveTo(0);
                }
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset == 0) return;
        String text = state == REFRESHING ? "正在刷新..." : state == LOADING ? "正在加载..."
                : offset >= trigger ? "释放立即刷新" : -offset >= trigger ? "释放立即加载"
                : offset > 0 ? "下拉可以刷新" : "上拉加载更多";
        float y = offset > 0 ? offset / 2 : getHeight() + offset / 2;
        canvas.drawText(text, getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
