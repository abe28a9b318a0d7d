/*
 * Events the upload manager sends its single registered listener: a task's progress, success or
 * failure, and any change to the queue.
 */
package com.zennolia.app.school.modules.classroom.components;

import com.zennolia.app.school.modules.classroom.entity.ClassRoomDynamicBean;

public interface ClassRecordUploadManagerCallback {
    void onProcess(ClassRoomDynamicBean model, float process);

    void onUploadSuccess(ClassRoomDynamicBean model);

    void onUploadFail(ClassRoomDynamicBean model);

    void onUploadTaskChange();
}
