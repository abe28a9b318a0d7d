/*
 * Supplies one row type for a dialog list: every row is a DialogLocationHolder inflated from
 * dialog_recordaudio_item, and all data binding and click handling belong to that holder.
 */
package com.zennolia.app.school.modules.record.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseAdapter;
import com.zennolia.app.school.base.BaseViewHolder;
import com.zennolia.app.school.modules.record.holder.DialogLocationHolder;

public class DilogLocationAdapter extends BaseAdapter {
    @Override
    protected BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new  DialogLocationHolder(context,parent,R.layout.dialog_recordaudio_item);
    }
}
