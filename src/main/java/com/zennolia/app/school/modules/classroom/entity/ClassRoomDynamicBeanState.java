/*
 * Integer codes for a classroom dynamic's save state: draft -1, none 0, uploaded 1, uploading 2.
 */
package com.zennolia.app.school.modules.classroom.entity;

public class ClassRoomDynamicBeanState {
    public static final int uploaded = 1;//已上传成功
    public static final int none = 0;// 空状态，不会获上传
    public static final int uploading = 2;//保存中，已经进入上传队列，但是没有立刻上传
    public static final int draft = -1;//草稿状态
}
