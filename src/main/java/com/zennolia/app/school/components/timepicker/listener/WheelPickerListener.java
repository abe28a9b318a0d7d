/*
 * Callback that receives a DateType together with a DateBean value through onSelect.
 */
package com.zennolia.app.school.components.timepicker.listener;

import com.zennolia.app.school.components.timepicker.bean.DateBean;
import com.zennolia.app.school.components.timepicker.bean.DateType;

public interface WheelPickerListener {

    void onSelect(DateType type, DateBean name);
}
