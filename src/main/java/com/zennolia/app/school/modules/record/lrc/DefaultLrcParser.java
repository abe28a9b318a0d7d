/*
 * Turns a raw lyric string into timed rows: each line goes to LrcRow.createRows, and all the
 * results are gathered and sorted by time. Each row then gets a display length equal to the gap to
 * the next row. The last row gets a fixed 5000. One shared instance is used through getIstance.
 */
package com.zennolia.app.school.modules.record.lrc;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultLrcParser implements ILrcParser {
    private DefaultLrcParser(){}
    /**
     * Created eagerly when the class loads, so every caller gets the same parser.
     */
    private static final DefaultLrcParser istance = new DefaultLrcParser();
    public static final DefaultLrcParser getIstance(){
        return istance;
    }

    @Override
    public List<LrcRow> getLrcRows(String rawLrc) {
        // Null or empty input returns null rather than an empty list.
        if(TextUtils.isEmpty(rawLrc)) return null;
        BufferedReader bufferedReader = new BufferedReader(new StringReader(rawLrc));
        List<LrcRow> rows = new ArrayList<>();
        try {
            String temp = null;
            List<LrcRow> oneRows = null;
            // 保存全部歌词信息
            while ((temp = bufferedReader.readLine()) != null) {
                // A single line may produce several rows, so the whole returned list is added.
                oneRows = LrcRow.createRows(temp);
                if (oneRows != null && oneRows.size() > 0) {
                    rows.addAll(oneRows);
                }
            }
            // 根据歌词时间排序
            Collections.sort(rows);
            int len = rows.size();
            // Each length is the next row's time minus this row's time. Rows at 1000 and 3500 give
            // the first row 2500.
            for(int i=0;i<len-1;i++){
                rows.get(i).setTotalTime(rows.get(i+1).getTime()-rows.get(i).getTime());
            }
            // If no line produced a row, len is 0, so get(-1) throws; the catch below then returns
            // null.
            rows.get(len-1).setTotalTime(5000);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rows;
    }

}
