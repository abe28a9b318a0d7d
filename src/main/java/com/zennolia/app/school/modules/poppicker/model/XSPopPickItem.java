/*
 * Holds one picker entry as a mutable bean: an ID, display text and a selected flag that the
 * adapters read when binding a row, while subclasses add the record their rows need.
 */
package com.zennolia.app.school.modules.poppicker.model;

public class XSPopPickItem {
    private String ID;
    private String showText;
    private boolean selected;


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
