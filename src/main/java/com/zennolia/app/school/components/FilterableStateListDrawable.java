package com.zennolia.app.school.components;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;

/**
 * StateListDrawable that can tint each state's drawable with its own ColorFilter.
 */
public class FilterableStateListDrawable extends StateListDrawable {

    private int currIdx = -1;
    private int childrenCount = 0;
    private final SparseArray<ColorFilter> filterMap = new SparseArray<>();

    /**
     * Adds a state with the filter its drawable is drawn with; a null filter draws it untinted.
     */
    public void addState(int[] stateSet, Drawable drawable, ColorFilter colorFilter) {
        int currChild = childrenCount;
        addState(stateSet, drawable);
        if (colorFilter != null) {
            filterMap.put(currChild, colorFilter);
        }
    }

    @Override
    public void addState(int[] stateSet, Drawable drawable) {
        super.addState(stateSet, drawable);
        childrenCount++;
    }

    @Override
    public boolean selectDrawable(int idx) {
        if (currIdx != idx) {
            setColorFilter(filterMap.get(idx));
        }
        boolean result = super.selectDrawable(idx);
        if (getCurrent() != null) {
            currIdx = result ? idx : currIdx;
            if (!result) {
                setColorFilter(filterMap.get(currIdx));
            }
        } else {
            currIdx = -1;
            setColorFilter(null);
        }
        return result;
    }
}
