/*
 * onLayoutChildren runs the normal linear layout but catches IndexOutOfBoundsException, printing
 * its trace and leaving that layout pass unfinished instead of crashing. Predictive item
 * animations are turned off, so RecyclerView skips its extra pre-layout pass.
 * RvLinearLayoutManager inherits both behaviours.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that skips a layout pass racing a data change (the known RecyclerView
 * IndexOutOfBoundsException) instead of crashing.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The trace goes to standard error, and the children stay as the interrupted pass left
            // them.
            e.printStackTrace();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
