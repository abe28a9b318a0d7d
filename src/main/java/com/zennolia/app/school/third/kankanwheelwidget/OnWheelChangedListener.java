/*
 * Callback fired when a WheelView's current item index changes.
 */
package com.zennolia.app.school.third.kankanwheelwidget;

/**
 * 滚轮当前项变化
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
