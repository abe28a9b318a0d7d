/*
 * Holds one selection flag, which is false until setSelected changes it.
 */
package com.zennolia.app.school.base;

public class SelectedBean {
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
