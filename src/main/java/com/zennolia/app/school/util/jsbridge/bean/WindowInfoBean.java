/*
 * Holds a pixel ratio and a status bar height in dp. Both are primitives, so an instance that was
 * never set reports 0 for each.
 */
package com.zennolia.app.school.util.jsbridge.bean;

public class WindowInfoBean {
    private float pixelRatio;
    private int statusBarHeightDp;

    public float getPixelRatio() {
        return pixelRatio;
    }

    public void setPixelRatio(float pixelRatio) {
        this.pixelRatio = pixelRatio;
    }

    public int getStatusBarHeightDp() {
        return statusBarHeightDp;
    }

    public void setStatusBarHeightDp(int statusBarHeightDp) {
        this.statusBarHeightDp = statusBarHeightDp;
    }
}
