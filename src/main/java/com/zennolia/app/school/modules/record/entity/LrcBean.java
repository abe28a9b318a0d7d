/*
 * Models lyric data as three levels of plain objects with no logic of their own: an LrcBean holds
 * an int type and a list of NRCSBean entries, each NRCSBean holds an int S and a list of
 * NRCWordBean items, and each item holds int S, String W and int P.
 */
package com.zennolia.app.school.modules.record.entity;

import java.util.List;

/**
 * 歌词实体类
 */

public class LrcBean {

    private int LyricType;
    /**
     * Stays null until set, and the getter returns this same list object rather than a copy, so
     * changes made through it show up here.
     */
    private List<NRCSBean> NRCS;

    public int getLyricType() {
        return LyricType;
    }

    public void setLyricType(int LyricType) {
        this.LyricType = LyricType;
    }

    public List<NRCSBean> getNRCS() {
        return NRCS;
    }

    public void setNRCS(List<NRCSBean> NRCS) {
        this.NRCS = NRCS;
    }

    public static class NRCSBean {

        private int S;
        private List<NRCWordBean> NRCWord;

        public int getS() {
            return S;
        }

        public void setS(int S) {
            this.S = S;
        }

        public List<NRCWordBean> getNRCWord() {
            return NRCWord;
        }

        public void setNRCWord(List<NRCWordBean> NRCWord) {
            this.NRCWord = NRCWord;
        }

        public static class NRCWordBean {

            private int S;
            private String W;
            private int P;

            public String getW() {
                return W;
            }

            public void setW(String W) {
                this.W = W;
            }

            public int getP() {
                return P;
            }

            public void setP(int P) {
                this.P = P;
            }

            public int getS() {
                return S;
            }

            public void setS(int S) {
                this.S = S;
            }
        }
    }
}
