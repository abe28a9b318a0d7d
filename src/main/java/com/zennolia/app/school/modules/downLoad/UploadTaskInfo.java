package com.zennolia.app.school.modules.downLoad;

import java.io.Serializable;

/**
 * One upload task, identified by the file it sends: two tasks for the same path are equal, so
 * UploadManager keeps one Cancelable per file.
 */
public class UploadTaskInfo implements Serializable {
    private final String path;

    public UploadTaskInfo(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UploadTaskInfo)) return false;
        String other = ((UploadTaskInfo) o).path;
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
