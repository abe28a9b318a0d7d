/*
 * Builds or fills the view for one wheel item from its index, data object and convertView.
 */
package com.zennolia.app.school.components.timepicker.genview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IGenWheelView {

    View setup(Context context, int index, View convertView, ViewGroup parent, Object item);
}
