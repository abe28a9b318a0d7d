/*
 * Fluent configuration for a popup shown through PopupLayout. The setters store content, position,
 * corner rounding and size, and return this for chaining. show() builds a new PopupLayout from
 * these values, and dismiss() hides the most recently built popup.
 */
package com.zennolia.app.school.util;

import android.content.Context;
import android.view.View;

import com.codingending.popuplayout.PopupLayout;

public class DialogStyle {

    private View view;
    private PopupLayout popupLayout;
    private Context context;
    /**
     * The popup is centered unless setPosition changes it.
     */
    private int position = PopupLayout.POSITION_CENTER;
    private boolean useRadius;
    /**
     * Zero means not set, and dialog() applies only positive values.
     */
    private int width, height;
    private int layout;

    public DialogStyle(Context context) {
        this.context = context;
    }

    public DialogStyle setView(View view) {
        this.view = view;
        return this;
    }

    public DialogStyle setView(int layout) {
        this.layout = layout;
        return this;
    }

    public DialogStyle setUseRadius(boolean useRadius) {
        this.useRadius = useRadius;
        return this;
    }

    public DialogStyle setPosition(int position) {
        this.position = position;
        return this;
    }

    public DialogStyle setWidth(int width) {
        this.width = width;
        return this;
    }

    public DialogStyle setHeight(int height) {
        this.height = height;
        return this;
    }

    public void show () {
        dialog();
    }

    public void dismiss () {
        if (popupLayout != null) popupLayout.hide();
    }

    private void dialog() {
        // A View given to setView takes precedence over a layout resource id.
        if (this.view != null) {
            popupLayout = PopupLayout.init(context, this.view);
        } else {
            popupLayout = PopupLayout.init(context, layout);
        }
        popupLayout.setUseRadius(useRadius);
        if (width > 0) popupLayout.setWidth(width, true);
        if (height > 0) popupLayout.setHeight(height, true);
        popupLayout.show(this.position);
    }

    /**
     * Only valid after show(), because popupLayout is created there and is null before.
     */
    public void setDismissListener (PopupLayout.DismissListener listener) {
        popupLayout.setDismissListener(listener);
    }

}
