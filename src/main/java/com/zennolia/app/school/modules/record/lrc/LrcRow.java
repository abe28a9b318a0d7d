package com.zennolia.app.school.modules.record.lrc;

import java.io.Serializable;

public class LrcRow implements Serializable {
    private int totalTime;
    private int time;

    public int getTime() {
        return time;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
