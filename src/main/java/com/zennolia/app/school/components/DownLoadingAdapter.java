/*
 * Creates a DownLoadingHolder inflated from the item_downloading_works layout for each row,
 * ignoring viewType, so every row uses the same holder and layout.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.view.ViewGroup;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseAdapter;
import com.zennolia.app.school.base.BaseViewHolder;

public class DownLoadingAdapter extends BaseAdapter {

    @Override
    protected BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new DownLoadingHolder(context, parent, R.layout.item_downloading_works);
    }
}
