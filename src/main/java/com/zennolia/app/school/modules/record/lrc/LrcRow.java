package com.zennolia.app.school.modules.record.lrc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One timed line of a lyric: its start time in ms, its text, and how long it lasts.
 */
public class LrcRow implements Serializable, Comparable<LrcRow> {
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    private int time;
    private String content;
    private int totalTime;

    public LrcRow(int time, String content) {
        this.time = time;
        this.content = content;
    }

    /**
     * The rows of one LRC line: "[mm:ss.xx][mm:ss.xx]text" gives one row per time tag, all with the
     * same text. A line without a leading time tag (or a metadata tag such as [ti:...]) gives null.
     */
    public static List<LrcRow> createRows(String line) {
        if (line == null) {
            return null;
        }
        line = line.trim();
        Matcher m = TIME_TAG.matcher(line);
        List<Integer> times = new ArrayList<>();
        int end = 0;
        while (m.find() && m.start() == end) {
            int min = Integer.parseInt(m.group(1));
            int sec = Integer.parseInt(m.group(2));
            String frac = m.group(3);
            int ms = 0;
            if (frac != null) {
                ms = Integer.parseInt(frac);
                if (frac.length() == 1) ms *= 100;
                else if (frac.length() == 2) ms *= 10;
            }
            times.add((min * 60 + sec) * 1000 + ms);
            end = m.end();
        }
        if (times.isEmpty()) {
            return null;
        }
        String text = line.substring(end).trim();
        List<LrcRow> rows = new ArrayList<>();
        for (int t : times) {
            rows.add(new LrcRow(t, text));
        }
        return rows;
    }

    public int getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public int compareTo(LrcRow another) {
        return Integer.compare(time, another.time);
    }
}
