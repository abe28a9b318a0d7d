package com.zennolia.app.school.modules.record.lrcview;

import java.io.Serializable;
import java.util.List;

public class LyricRawBean implements Serializable {
    private String linelrc;
    private List<LyricWordBean> words;

    public String getLinelrc() {
        return linelrc;
    }

    public void setLinelrc(String linelrc) {
        this.linelrc = linelrc;
    }

    public void setWords(List<LyricWordBean> words) {
        this.words = words;
    }
}
