/*
 * Draws the rows around currentItem, shifted by offset, fading them with distance from the center.
 * scrollBy is the one place position changes: drags feed it directly, and after release startFling
 * sets up a Scroller whose end is snapped to a whole row, which computeScroll replays frame by
 * frame through scrollBy. Listeners hear of each index change as it happens, so one drag or fling
 * can fire several callbacks.
 */
package com.zennolia.app.school.third.kankanwheelwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.zennolia.app.school.third.kankanwheelwidget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示 visibleItems 行，中间一行为当前项；拖动、甩动后停在最近的一项并通知 OnWheelChangedListener
 */
public class WheelView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private ArrayWheelAdapter<?> adapter;
    private VelocityTracker velocityTracker;
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Pixel shift from being centered on currentItem, positive meaning content moved down; held
     * within half a row except at the ends.
     */
    private float offset;
    private float lastY;
    /**
     * Scroller position at the previous step, so only the change since then is fed to scrollBy.
     */
    private int lastScrollerY;
    /**
     * 40 dp per row, e.g. 120 px at density 3; the examples below use that.
     */
    private final float itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        itemHeight = 40 * d;
        textPaint.setTextSize(16 * d);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(d);
        scroller = new Scroller(context);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Set directly, not through setCurrent, so listeners are not told of this reset.
        currentItem = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) return;
        // Clamped, e.g. 9 on a 5-item wheel becomes 4.
        index = Math.max(0, Math.min(count - 1, index));
        offset = 0;
        setCurrent(index);
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void setCurrent(int index) {
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : listeners) {
            l.onChanged(this, old, index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows, e.g. 5 × 120 = 600 px, and resolveSize lets an exact or
        // tighter parent size win.
        int height = resolveSize((int) (itemHeight * visibleItems), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // With 5 visible rows half is 3, so up to 7 rows are drawn, indexes current-3 to
        // current+3, skipping those outside the list.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count()) continue;
            float y = centerY + (i - currentItem) * itemHeight + offset;
            // Distance runs from 0 at center to 1 at half rows away, so alpha falls from 255 to
            // 102.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * half));
            textPaint.setColor(i == currentItem && Math.abs(offset) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * (1 - 0.6f * distance)));
            // Shifting by half of ascent plus descent centers the text vertically on y.
            canvas.drawText(adapter.getItemText(i).toString(), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling in progress so the wheel follows the finger at once.
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int vy = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                startFling(vy);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 内容下移 dy 像素；越过一行的一半就换当前项
     */
    private void scrollBy(float dy) {
        offset += dy;
        // E.g. offset 70 passes 60, so the index drops by one and offset becomes -50; at item 0
        // the loop stops and offset keeps growing.
        while (offset > itemHeight / 2 && currentItem > 0) {
            offset -= itemHeight;
            setCurrent(currentItem - 1);
        }
        while (offset < -itemHeight / 2 && currentItem < count() - 1) {
            offset += itemHeight;
            setCurrent(currentItem + 1);
        }
        invalidate();
    }

    private void startFling(int velocityY) {
        // Position as a scroll Y: 0 at item 0, down to -(n-1) rows at the last; item 2 with offset
        // -30 gives -270.
        float total = -currentItem * itemHeight + offset;
        scroller.fling(0, (int) total, 0, velocityY, 0, 0, (int) (-(count() - 1) * itemHeight), 0);
        // Snapped to the nearest row: a final Y of -410 is -3.42 rows, rounds to -3, and becomes
        // -360.
        int end = Math.round(Math.round(scroller.getFinalY() / itemHeight) * itemHeight);
        scroller.setFinalY(end);
        lastScrollerY = (int) total;
        // Requests a frame; drawing calls computeScroll, which keeps requesting frames while the
        // Scroller runs.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollBy(scroller.getCurrY() - lastScrollerY);
            lastScrollerY = scroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (offset != 0 && Math.abs(offset) < 1) {
            offset = 0;
            invalidate();
        }
    }
}
