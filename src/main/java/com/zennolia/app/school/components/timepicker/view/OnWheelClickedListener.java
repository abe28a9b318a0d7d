/*
 * Callback given the WheelView and the index of the clicked item.
 */
package com.zennolia.app.school.components.timepicker.view;

/**
 * 滚轮点击监听器。
 */
public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
