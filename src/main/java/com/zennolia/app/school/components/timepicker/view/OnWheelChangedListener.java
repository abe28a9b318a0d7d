/*
 * Callback given the WheelView along with its old and new values.
 */
package com.zennolia.app.school.components.timepicker.view;

/**
 * 滚轮的变化监听器
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
