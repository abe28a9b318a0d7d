/*
 * Extends ResourceFileBean, which supplies the path, compressPath, fileType and url that
 * FileUpload reads and writes. This class adds the upload options (compress or not, progress
 * style) and the server-issued token and key.
 */
package com.zennolia.app.school.util.fileupload;

import com.zennolia.app.school.components.pickdialog.ResourceFileBean;

public class FileUploadBean extends ResourceFileBean {
    /**
     * upToken and key stay null until getToken copies them from the server response.
     */
    private String upToken;
    private String key;
    /**
     * Only honoured for image and video file types.
     */
    private boolean needCompress;
    private int showProgressType;//提示弹窗类型  0  显示进度弹窗  其他  只输出日志
    /**
     * FileUpload never reads it; it travels with the bean back through the listener callbacks.
     */
    private Object paramsObj;

    public Object getParamsObj() {
        return paramsObj;
    }

    public void setParamsObj(Object paramsObj) {
        this.paramsObj = paramsObj;
    }

    public int getShowProgressType() {
        return showProgressType;
    }

    public void setShowProgressType(int showProgressType) {
        this.showProgressType = showProgressType;
    }

    public boolean isNeedCompress() {
        return needCompress;
    }

    public void setNeedCompress(boolean needCompress) {
        this.needCompress = needCompress;
    }



    public String getUpToken() {
        return upToken;
    }

    public void setUpToken(String upToken) {
        this.upToken = upToken;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
