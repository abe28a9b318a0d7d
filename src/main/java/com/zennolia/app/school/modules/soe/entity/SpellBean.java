/*
 * Holds one entry of a words list. Exposed fields come from Gson input: bp, ep, py, sc, yc, w and
 * the int values r, s, y and t. The remaining fields are set in code. SoeUtils.countFeature
 * matches sc, yc and toneValue against feature keywords and treats 0 in s, y or t as correct.
 */
package com.zennolia.app.school.modules.soe.entity;

import com.google.gson.annotations.Expose;

public class SpellBean {
    private boolean pinyinMode;
    private String pyShow;
    private int strColor;
    @Expose
    private int bp;
    @Expose
    private int ep;
    @Expose
    private String py;
    private int pyColor;
    /**
     * countFeature never counts a spell whose sc or yc is null or empty. A match needs exact
     * equality with one comma-separated keyword item.
     */
    @Expose
    private String sc;
    @Expose
    private String yc;
    @Expose
    private String w;
    private int toneValue;
    /**
     * r starts at 2, and s, y and t start at 1. Because countFeature counts only 0 as correct,
     * input that omits s, y or t leaves those parts counted as missed.
     */
    @Expose
    private int r = 2;
    @Expose
    private int s = 1;
    @Expose
    private int y = 1;
    @Expose
    private int t = 1;

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public int getPyColor() {
        return pyColor;
    }

    public void setPyColor(int pyColor) {
        this.pyColor = pyColor;
    }

    public int getStrColor() {
        return strColor;
    }

    public void setStrColor(int strColor) {
        this.strColor = strColor;
    }

    public boolean isPinyinMode() {
        return pinyinMode;
    }

    public void setPinyinMode(boolean pinyinMode) {
        this.pinyinMode = pinyinMode;
    }

    public String getPyShow() {
        return pyShow;
    }

    public void setPyShow(String pyShow) {
        this.pyShow = pyShow;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getYc() {
        return yc;
    }

    public void setYc(String yc) {
        this.yc = yc;
    }

    public int getToneValue() {
        return toneValue;
    }

    public void setToneValue(int toneValue) {
        this.toneValue = toneValue;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public int getBp() {
        return bp;
    }

    public void setBp(int bp) {
        this.bp = bp;
    }

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }
}
