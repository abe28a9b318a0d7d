package com.zennolia.app.school.components.timepicker.view;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
	
    /** 返回项目的数量*/
    public int getItemsCount();

    /** 返回指定位置的值 */
    public String getItem(int index);
    
    /** 返回最大长度 */
    public int getMaximumLength();
}
