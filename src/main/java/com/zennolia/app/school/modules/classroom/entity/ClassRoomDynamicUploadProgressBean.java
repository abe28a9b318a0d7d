package com.zennolia.app.school.modules.classroom.entity;

import java.io.Serializable;

/**
 * Event: the class-record upload queue changed; remainNum is how many records still wait, when
 * the sender knows it (receivers read the queue themselves).
 */
public class ClassRoomDynamicUploadProgressBean implements Serializable {
    private int remainNum;

    public ClassRoomDynamicUploadProgressBean() {
    }

    public ClassRoomDynamicUploadProgressBean(int remainNum) {
        this.remainNum = remainNum;
    }
}
