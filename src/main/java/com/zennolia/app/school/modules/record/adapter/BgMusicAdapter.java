/*
 * Supplies one row type for the background-music list: each row is a BgMusicItemHolder over the
 * bg_music_item layout, the same layout BGMAdapter uses, and binding stays in that holder.
 */
package com.zennolia.app.school.modules.record.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseAdapter;
import com.zennolia.app.school.base.BaseViewHolder;
import com.zennolia.app.school.modules.record.holder.BgMusicItemHolder;

public class BgMusicAdapter extends BaseAdapter {
    @Override
    protected BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new BgMusicItemHolder(context,parent,R.layout.bg_music_item);
    }
}
