package com.zennolia.app.school.modules.record.lrcview;

import java.io.Serializable;

public class LyricWordBean implements Serializable {
    private String word;

    public void setWord(String word) {
        this.word = word;
    }
}
