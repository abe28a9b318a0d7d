/*
 * Supplies the wheel's item views by index, plus an empty placeholder view and an item count, and
 * lets observers register for data-set changes.
 */
package com.zennolia.app.school.components.timepicker.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    View getEmptyItem(View convertView, ViewGroup parent);

    View getItem(int index, View convertView, ViewGroup parent);

    int getItemsCount();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
