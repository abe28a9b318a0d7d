/*
 * Selects the row adapter and layout SendPickerPop uses.
 */
package com.zennolia.app.school.modules.poppicker;

public enum SendPickerType {
    SendClassPicker,//班级的选择
    SendGamePicker//游戏名称项选择
}
