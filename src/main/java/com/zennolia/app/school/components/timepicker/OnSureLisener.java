package com.zennolia.app.school.components.timepicker;

import java.util.Date;

/**
 * 监听器
 */
public interface OnSureLisener {
    /**
     * 选中结果
     * @param date date
     */
    void onSure(Date date);
}
