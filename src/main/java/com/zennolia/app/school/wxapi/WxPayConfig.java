/*
 * Holds the WeChat app and mini-program identifiers and builds mini-program page paths. Each path
 * helper appends the given id and adds class_id only when classId is non-empty. Every path ends
 * with the logged-in user's member id from CDApplication, so user info must be loaded before
 * calling.
 */
package com.zennolia.app.school.wxapi;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.CDApplication;

public class WxPayConfig {

    /**
     * AppID
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * WXUtils copies this into PayReq.packageValue for every payment request.
     */
    public static final String PACKAGE_VALUE = "Sign=WXPay";

    /**
     * 小程序id
     */
    public static final String APPLET_USER_NAME = "YOUR_APPLET_USER_NAME";

    /**
     * 作业练习跳转小程序路径
     */
    private static final String APPLETS_WORK_PATH = "/pages/work_info/work_info?work_id=";

    /**
     * 任务跳转小程序路径
     */
    private static final String APPLETS_TASK_PATH = "/pages/release/release?task_id=";

    /**
     * 作业练习path 小程序
     */
    public static final String getAppletsWorkPath(String worksId, String classId) {
        // With worksId 7 and an empty classId, the result is APPLETS_WORK_PATH, then
        // "7&parent_id=", then the member id; with classId 3, "&class_id=3" goes before parent_id.
        if (StringUtils.isNullOrEmpty(classId)) {
            return APPLETS_WORK_PATH + worksId + "&parent_id=" + CDApplication.getIntance().getUserInfo().getMemberId();
        } else {
            return APPLETS_WORK_PATH + worksId + "&class_id=" + classId + "&parent_id=" + CDApplication.getIntance().getUserInfo().getMemberId();
        }
    }


    /**
     * 任务path 小程序
     */
    public static final String getAppletsTaskPath(String taskId, String classId) {
        // The same pattern as the work path, applied to APPLETS_TASK_PATH and a task id.
        if (StringUtils.isNullOrEmpty(classId)) {
            return APPLETS_TASK_PATH + taskId + "&parent_id=" + CDApplication.getIntance().getUserInfo().getMemberId();
        } else {
            return APPLETS_TASK_PATH + taskId + "&class_id=" + classId + "&parent_id=" + CDApplication.getIntance().getUserInfo().getMemberId();
        }
    }
}
