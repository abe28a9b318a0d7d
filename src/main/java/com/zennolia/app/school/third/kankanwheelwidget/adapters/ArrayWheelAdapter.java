/*
 * Gives a wheel widget a count and per-index text from a fixed array. A null array behaves as an
 * empty one.
 */
package com.zennolia.app.school.third.kankanwheelwidget.adapters;

import android.content.Context;

/**
 * 数组数据的滚轮项，文字取各项的 toString
 */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /**
     * Out-of-range indexes and null elements both give an empty string instead of an exception or
     * null. For example, index 3 of a three-item array gives "".
     */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount() || items[index] == null) return "";
        return items[index].toString();
    }
}
