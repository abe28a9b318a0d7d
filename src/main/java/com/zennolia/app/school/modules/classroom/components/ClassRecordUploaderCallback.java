/*
 * Callback through which the uploader reports success, failure, its own cancellation, cancellation
 * from elsewhere, and progress for a class-record entry.
 */
package com.zennolia.app.school.modules.classroom.components;

import com.zennolia.app.school.modules.classroom.entity.ClassRoomDynamicBean;

public interface ClassRecordUploaderCallback {
    /**
     * 上传成功回调
     * @param bean
     */
    void onUploadSuccess(ClassRoomDynamicBean bean);
    void onUploadFail(ClassRoomDynamicBean bean);
    void onCancelTask(ClassRoomDynamicBean bean);
    void onCancelByOtherModule(ClassRoomDynamicBean bean);
    void onProcess(ClassRoomDynamicBean bean,float progress);
}
