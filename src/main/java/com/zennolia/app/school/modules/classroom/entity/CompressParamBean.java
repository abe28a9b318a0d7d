/*
 * Holds one media file's compression job: its index, a name, a duration, the source path and the
 * output path. Every field has a setter, but duration has no getter, so it can be written but not
 * read back through this class.
 */
package com.zennolia.app.school.modules.classroom.entity;

import java.io.Serializable;

public class CompressParamBean implements Serializable {
    private int index;
    private String name;
    private int duration;
    private String compressPath;
    private String path;

    public int getIndex() {
        return index;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
