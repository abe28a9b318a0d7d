/*
 * Reports a handled failure to Bugly without crashing the app. It builds a JSON object holding a
 * numeric error code, the current member id, the network state, a message, caller params and a
 * formatted timestamp. The JSON text is then posted as a caught exception. The constants are the
 * codes callers pass in, grouped by leading digits per feature area.
 */
package com.zennolia.app.school.util.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.util.IntenetUtil;
import com.zennolia.app.school.util.TimeUtil;

import org.json.JSONObject;

public class XSBugly {

    /**
     * Code groups: 1000x for base-activity creation, x0001 per screen or component (H5, main,
     * screen data, dynamic room, image saver, e-book), 50001-50021 for the reading and recording
     * flow, 6000x for FFmpeg compression, 70001 for work submission, 80001 for app update, and
     * 9000x for cloud upload.
     */
    public static final int CODE_BASE_ACTIVITY_ON_CREATE_SAVED_INSTANCE = 10001;//activity 异常关闭
    public static final int CODE_BASE_ACTIVITY_ON_CREATE_ERROR = 10002;//activity 意外关闭


    public static final int CODE_H5_ACTIVITY_ERROR = 100001;//H5页面抛出异常

    public static final int CODE_MAIN_ACTIVITY_ERROR = 110001;//主页抛出异常

    public static final int CODE_SCREEN_DATA_ACTIVITY_ERROR = 120001;//屏幕数据页面抛出异常

    public static final int CODE_DYNAMIC_ROOM_ERROR = 130001;//动态课程抛出异常

    public static final int CODE_IMAGE_SAVER_ERROR = 140001;//课中图片保存抛出异常

    public static final int CODE_QUANOZO_ERROR = 150001;//电子书抛出异常


    public static final int CODE_READING_START_RECORD_ERROR = 50001;//点击开始录制 抛出异常
    public static final int CODE_READING_END_RECORD_ERROR = 50002;//点击停止录制 抛出异常
    public static final int CODE_READING_INSERT_AUDIO_ERROR = 50003;//拼接音频文件抛出异常
    public static final int CODE_READING_COPY_AUDIO_ERROR = 50004;//复制音频文件抛出异常
    public static final int CODE_READING_RE_RECORD_ERROR = 50005;//重新录制抛出异常
    public static final int CODE_READING_SAVE_BG_MUSIC_ERROR = 50006;//保存背景音乐抛出异常
    public static final int CODE_READING_DOWNLOAD_BG_MUSIC_ERROR = 50007;//下载背景音乐抛出异常
    public static final int CODE_READING_GET_DRAFT_DETAIL_ERROR = 50008;//获取草稿详情抛出异常
    public static final int CODE_READING_GET_BG_IMAGE_ERROR = 50009;//获取背景图失败抛出异常
    public static final int CODE_READING_SELECT_MUSIC_ERROR = 50010;//选择配乐抛出异常
    public static final int CODE_READING_RECORD_BGM_ERROR = 50011;//背景音播放抛出异常
    public static final int CODE_READING_DECODE_BGM_ERROR = 50012;//解码背景音抛出异常

    public static final int CODE_READING_AUDIO_EDIT_ERROR = 50013;//音频编辑抛出异常
    public static final int CODE_READING_SHOW_PINYIN_ERROR = 50014;//展示拼音抛出异常
    public static final int CODE_READING_AUDIO_RECORDER_ERROR = 50015;//音频录制，后台线程执行失败
    public static final int CODE_READING_AUDIO_TRACKER_ERROR = 50016;//音频播放，后台线程执行失败
    public static final int CODE_READING_SOE_ERROR = 50017;//音频评测

    public static final int CODE_READING_READY_PUB_ERROR = 50018;//准备发布线程执行失败

    public static final int CODE_READING_PUBLISH_ERROR = 50019;//发布线程执行失败

    public static final int CODE_READING_FINISH_ERROR = 50020;//作品完成tips

    public static final int CODE_READING_COMPLETE_ERROR = 50021;//作品完成

    public static final int CODE_AUTO_UPDATE_APK_ERROR = 80001;//应用升级更新

    public static final int CODE_QINIU_UPLOADER_FETCH_TOKEN_ERROR = 90001;//云上传token接口异常

    public static final int CODE_QINIU_UPLOADER_UPLOAD_ERROR = 90002;//云上传上传异常

    public static final int CODE_FFMPEG_COMPRESS_ERROR = 60001;
    public static final int CODE_FFMPEG_COMPRESSER_ERROR = 60002;

    public static final int CODE_SUBMIT_CUSTOM_WORK_ERROR = 70001;//上传作品提交作品 报错






    /**
     * Every step runs inside one try, so a failure anywhere (for example, user info or its member
     * id being unavailable, or a JSON put failing) is only logged and never reaches the caller.
     * The report is then skipped rather than partly sent.
     */
    public static void reportException(Context context,int code,String msg,String params ){
        try {
            if (params == null) {
                params = "";
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("userID", CDApplication.getIntance().getUserInfo().getMemberId());
            jsonObject.put("net", IntenetUtil.getNetworkState(context));
            jsonObject.put("message", msg);
            jsonObject.put("params", params);
            // Dividing by 1000 turns milliseconds into whole seconds before formatting, so
            // formatData receives seconds; for example, 1234567 ms becomes 1234 s.
            jsonObject.put("time", TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, System.currentTimeMillis() / 1000));
            // The JSON text becomes the message of a new Throwable so Bugly files it as a caught
            // exception. Its stack trace is captured here in reportException, not where the
            // original failure happened.
            CrashReport.postCatchedException(new Throwable(jsonObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            SchoolUtils.Log("上传日志异常："+e.getMessage());
        }
    }
}
