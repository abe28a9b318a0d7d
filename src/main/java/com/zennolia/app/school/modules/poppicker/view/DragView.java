/*
 * Turns vertical finger drags into listener callbacks: a press records the screen Y and reports a
 * start, each move reports the inverted change since the previous event, and release or cancel
 * reports the end. Its onLayout places nothing, so any children are not positioned by this group.
 */
package com.zennolia.app.school.modules.poppicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zennolia.app.school.util.bugly.XSLog;

public class DragView extends ViewGroup {
    private static final String TAG = "DragView";
    private DragViewListener listener;
    private float mLastY;

    public DragViewListener getListener() {
        return listener;
    }

    public void setListener(DragViewListener listener) {
        this.listener = listener;
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }


    /**
     * Returning true for the down event is what makes the view receive the following move and up
     * events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            XSLog.i(TAG, "MotionEvent.ACTION_DOWN");
            // Raw screen Y is used, so the deltas stay consistent even if this view moves during
            // the drag.
            mLastY = event.getRawY();
            notifyStart();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float y = event.getRawY();
            float dy = y - mLastY;
            XSLog.i(TAG, "MotionEvent.ACTION_MOVE dy =" + dy);
            // dx is always 0 and dy is negated: a finger moving from 500 to 480 gives dy -20,
            // reported as 20, so upward drags are positive.
            notifyMove(0, -dy);
            mLastY = y;
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            XSLog.i(TAG, "MotionEvent.ACTION_UP");

            notifyEnd();
        } else {
            // getAction is compared without masking, so multi-pointer actions land here and are
            // reported as not handled.
            result = false;
        }
        return result;
    }


    public interface DragViewListener {

        void onDragStart();

        void onDragDxDy(float dx, float dy);

        void onDragEnd();
    }


    private void notifyStart() {
        if (listener != null) {
            listener.onDragStart();
        }
    }

    private void notifyMove(float dx, float dy) {
        if (listener != null) {
            listener.onDragDxDy(dx, dy);
        }
    }


    private void notifyEnd() {
        if (listener != null) {
            listener.onDragEnd();
        }
    }


}
