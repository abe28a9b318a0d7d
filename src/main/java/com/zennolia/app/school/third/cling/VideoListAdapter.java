/*
 * Backs a plain one-line list of cast videos with the stock item layout, rewriting text and color
 * in each getView because rows are recycled.
 */
package com.zennolia.app.school.third.cling;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennolia.app.school.third.cling.bean.TVVideo;

/**
 * 投屏的视频列表：每行显示视频名称，正在播放的一条高亮
 */
public class VideoListAdapter extends ArrayAdapter<TVVideo.VideosBean> {
    private static final int COLOR_PLAYING = Color.parseColor("#FF6A6A");

    public VideoListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        TVVideo.VideosBean bean = getItem(position);
        view.setText(bean == null ? "" : bean.getName());
        // Color is set on every row, both ways, so a recycled row that once showed the playing
        // item does not keep the highlight.
        view.setTextColor(bean != null && bean.isPlaying() ? COLOR_PLAYING : Color.DKGRAY);
        return view;
    }
}
