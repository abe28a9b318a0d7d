/*
 * Supplies lyric rows to a list widget, creating one LyricRowView per visible row and rebinding
 * recycled views to new rows. A text size given at construction or through setLyricTextSize
 * applies only to views created afterwards, because recycled views keep their original size.
 */
package com.zennolia.app.school.modules.record.lrcview;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennolia.app.school.application.SchoolUtils;

import java.util.List;

public class LyricAdapter<T> extends BaseAdapter {

    private List<LyricRawBean> lrc;
    private Context context;

    public LyricAdapter(List<LyricRawBean> lrc, Context context,int lyricTextSize) {
        this.lrc = lrc;
        this.context = context;
        textSize = lyricTextSize;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is drawn.
        return lrc == null ? 0 : lrc.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
   //歌詞字體大小，0 表示使用默認大小
    private int textSize = 0 ;
    /**
     * Holds only the most recently created row view; each new view replaces it.
     */
    private LyricRowView mLyricRowView ;
    public void setLyricTextSize(int textSize){
        SchoolUtils.Log("setLyricTextSize========="+textSize);
        this.textSize = textSize;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("jw","getView== "+textSize);
        // A recycled view is assumed to be a LyricRowView and only gets new lyric data.
        if(convertView == null){
            // Zero falls back to LyricRowView's default-size constructor.
            if(textSize ==0){
                mLyricRowView = new LyricRowView(context);
                mLyricRowView.setLyric(lrc.get(position));
                convertView =mLyricRowView;
            }else{
                mLyricRowView = new LyricRowView(textSize,context);
                mLyricRowView.setLyric(lrc.get(position));
                convertView = mLyricRowView;
            }
        }else{
            ((LyricRowView) convertView).setLyric(lrc.get(position));
        }

        return convertView;
    }


    /**
     * Builds a detached row from plain text, always at default size, ignoring textSize.
     */
    public View getView(String row) {
        LyricRowView rowView = new LyricRowView(context);
        rowView.setText(row);
        return rowView;
    }
}
