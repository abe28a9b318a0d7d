package com.zennolia.app.school.components.upload;

import java.io.Serializable;

public class UploadTask implements Serializable {
    private int task_type;
    private String path;
    private String suffix;

    public String getPath() {
        return path;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
