/*
 * Callback that reports a tapped item's data, its position and its view type.
 */
package com.zennolia.app.school.base;

public interface OnItemClickListener <V>{

    void onItemClick(V data, int position, int viewType);
}
