package com.zennolia.app.school.components.timepicker;

import java.util.Date;

/**
 * 监听器
 */
public interface OnChangeLisener {
    /**
     * 选中结果
     * @param date date
     */
    void onChanged(Date date);
}
