package com.zennolia.app.school.components;

import android.app.Activity;
import android.view.View;

import com.zennolia.app.school.modules.homework.view.SelectTwoListPop;

/**
 * The region picker of the school and profile screens: the same two-wheel picker as
 * SelectTwoListPop, which hands the picked region to the screen's setArea.
 */
public class SelectPicPopupWindow extends SelectTwoListPop {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, itemsOnClick);
    }
}
