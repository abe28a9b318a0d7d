package com.zennolia.app.school.modules.record.lrc;

import android.content.Context;

import java.util.List;

/**
 * seekTo takes smooth before fromMusic, not in the order its parameter docs list them.
 */
public interface ILrcView {
    /**
     * 初始化views
     *
     * @param context
     */
    void init(Context context);

    /**
     * 设置歌词换行间距比例
     *
     * @param factor 比例
     */
    void setLrcScalingFactor(float factor);

    /**
     * 设置歌词对象集合
     *
     * @param lrcRows 歌词集合
     */
    void setLrcRows(List<LrcRow> lrcRows);

    /**
     * 重置
     */
    void reset();

    /**
     * 歌词滚动到指定时间处
     *
     * @param time
     * @param fromMusic 是否是音乐播放的消息
     * @param smooth    是否平滑移动到指定处
     */
    void seekTo(int time, boolean smooth, boolean fromMusic);
}
