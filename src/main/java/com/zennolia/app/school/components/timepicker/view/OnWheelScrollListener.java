package com.zennolia.app.school.components.timepicker.view;

/**
 * 滚轮滚动监听器。
 */
public interface OnWheelScrollListener {
    /**
     * 当滚轮滚动启动时调用。
     *
     * @param wheel 滚轮视图
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 当滚动轮完成时调用。
     *
     * @param wheel 滚轮视图
     */
    void onScrollingFinished(WheelView wheel);
}
