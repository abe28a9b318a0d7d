/*
 * Turns raw lyric text into a list of timed LrcRow entries.
 */
package com.zennolia.app.school.modules.record.lrc;

import java.util.List;

/**
 * 歌词解析接口类
 */
public interface ILrcParser {

    List<LrcRow> getLrcRows(String rawLrc);

}
