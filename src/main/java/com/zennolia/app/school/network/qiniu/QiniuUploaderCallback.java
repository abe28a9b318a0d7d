/*
 * Receives QiniuUploader events: beforeUpload, progress, then onSuccess or onFail.
 */
package com.zennolia.app.school.network.qiniu;

import com.zennolia.app.school.network.QNTokenBean;

/**
 * @Describe 描述：七牛云上传的回调
 */
public interface QiniuUploaderCallback {
    void beforeUpload();

    void onSuccess(QNTokenBean tokenBean);//上传成功之后

    void onFail(int errorCode,String errorMsg);

    void onProgress(float percent);
}
