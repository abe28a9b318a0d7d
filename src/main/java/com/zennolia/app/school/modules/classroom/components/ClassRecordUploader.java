/*
 * Uploads one class-record entry and its attached files, then submits the record to the server.
 * start loads the entry's files from the local database and walks them by index through compress.
 * compress skips files that are already uploaded, found in the MD5-keyed upload cache, or missing
 * on disk, and shrinks images with Luban and videos with FFmpeg. getToken then fetches a Qiniu
 * upload token and uploadFile puts the file; each success moves on to index + 1, and once the
 * index passes the end of the list savaData posts the record with the joined URLs. Per-path
 * counters allow retries of the token request and the upload; exhausted retries and other failures
 * go to uiRetry, and progress goes out through EventBus and the callback.
 */
package com.zennolia.app.school.modules.classroom.components;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.ffmpeg.FFmpegCompressBackground;
import com.zennolia.app.school.components.pickdialog.ResourceFileBean;
import com.zennolia.app.school.components.selectVideo.utils.FileUtils;
import com.zennolia.app.school.db.DBUtil;
import com.zennolia.app.school.entity21.UploadBean;
import com.zennolia.app.school.main.push.PushBean;
import com.zennolia.app.school.modules.classroom.components.qncache.QNCacheBean;
import com.zennolia.app.school.modules.classroom.components.qncache.QNUploadFileCacheManager;
import com.zennolia.app.school.modules.classroom.entity.ClassRoomDynamicBean;
import com.zennolia.app.school.modules.classroom.entity.CompressParamBean;
import com.zennolia.app.school.network.QNTokenBean;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 课堂记录上传组件
 */
public class ClassRecordUploader {
    /**
     * Execution id returned by the background FFmpeg compressor for the video now being
     * compressed. cancel uses it to stop FFmpeg and then resets it to 0, and onCanceled compares
     * against it.
     */
    private long currentFfmpegId;
    private String TAG = ClassRecordUploader.class.getSimpleName();
    /**
     * Copy of the task's dynamic id. submitSuccess deletes rows by it, and savaData sends it as
     * "id" when the entry is saved in edit mode.
     */
    private String dynamicId;
    /**
     * Remaining token-request retries for each original file path. start fills it with retryTime
     * for every file, and getTokenError decrements it. Because it is keyed by path, two files with
     * the same path share one counter.
     */
    private Map<String, Integer> getTokenErrorTimesMap = new HashMap<>();
    /**
     * Per-path counters for Qiniu upload retries, used by uploadFileError in the same way.
     */
    private Map<String, Integer> uploadFileErrorTimesMap = new HashMap<>();
    /**
     * Created in start with the app's Qiniu configuration, so uploadFile depends on start having
     * run first.
     */
    private UploadManager uploadManager = null;
    private ClassRecordUploaderCallback callback;
    private ClassRoomDynamicBean classRoomDynamicBean = null;
    private List<ResourceFileBean> fileList = null;
    /**
     * Starting count for both retry maps. With 10, a file's token request or upload is retried ten
     * times, and the eleventh failure goes to uiRetry.
     */
    private int retryTime = 10;
    /**
     * Set by cancel and cleared by start. compress, getToken and savaData check it before doing
     * any work, so async callbacks that arrive after a cancel stop the chain at the next such
     * step.
     */
    private boolean isCanceled;

    public ClassRecordUploader(ClassRecordUploaderCallback callback) {
        this.callback = callback;
    }
    /**
     * 开始上传任务
     *
     * @param task
     */
    public void start(ClassRoomDynamicBean task) {
        // Clears any earlier cancellation so the same uploader can run another task.
        isCanceled = false;
        dynamicId = task.getDynamicId();
        this.classRoomDynamicBean = task;
        if (classRoomDynamicBean != null) {
            // Marks the entry with isUpload 2 and persists only that column before any file work
            // begins.
            classRoomDynamicBean.setIsUpload(2);
            DBUtil.update(classRoomDynamicBean, "isUpload");
            // Files are looked up by this entry's dynamic id. The order of this list defines the
            // index used by every later step and by the progress calculation.
            fileList = DBUtil.queryList(ResourceFileBean.class, "classRoomDynamicId", classRoomDynamicBean.getDynamicId());
            uploadManager = new UploadManager(com.zennolia.app.school.network.Backend.qiniu());
            if (fileList != null && fileList.size() > 0) {
                XSLog.i(TAG, "附件列表：" + new Gson().toJson(fileList));
                for (ResourceFileBean resourceFileBean : fileList) {
                    // Both retry maps are keyed by the original path, not the compressed path.
                    getTokenErrorTimesMap.put(resourceFileBean.getPath(), retryTime);
                    uploadFileErrorTimesMap.put(resourceFileBean.getPath(), retryTime);
                }
                // Starts the chain at the first file. compress steps through the list and ends in
                // savaData.
                compress(0);
            } else {
                // With no attached files, the record is submitted straight away.
                savaData();
            }

        } else {
            XSLog.i(TAG, "没有查询到数据了");
        }
    }

    /**
     * 取消任务
     */
    public void cancel() {
        XSLog.i(TAG, "cancel");
        isCanceled = true;
        if (currentFfmpegId > 0) {
            XSLog.e(TAG, "ffmpeg is running,will be cancel.=" + currentFfmpegId);
            FFmpeg.cancel(currentFfmpegId);
            currentFfmpegId=0;
        }
        if(callback!=null){
            callback.onCancelTask(classRoomDynamicBean);
        }
    }

    /**
     * 压缩文件
     *
     * @param index
     */
    private void compress(final int index) {
        // Stops the index chain once the task has been cancelled.
        if (isCanceled) {
            return;
        }
        XSLog.i(TAG, "compress task " + classRoomDynamicBean.getContent() + ",index=" + index);
        // When index reaches the list size, every file has been handled, so the else branch
        // submits the record.
        if (fileList.size() > index) {
            final ResourceFileBean fileBean = fileList.get(index);
            // A cache hit on the original file's MD5 reuses the Qiniu key and URL from an earlier
            // upload. The file is marked uploaded and persisted, so the check below skips it
            // without compressing or uploading it.
            QNCacheBean beanByKey = QNUploadFileCacheManager.getInstance().getBeanByKey(fileBean.getOriginalFileMd5());
            if (beanByKey != null) {
                fileBean.setUrlKey(beanByKey.getQnKey());
                fileBean.setUrl(beanByKey.getQnUrl());
                fileBean.setIsUpload(1);
                DBUtil.update(fileBean, "isUpload", "urlKey", "url");
            }
            // Skipped files still move on to the next index, so a list of skipped files reaches
            // savaData through plain recursion, with no async step in between.
            if (fileBean.getIsUpload() == 1 || StringUtils.isNullOrEmpty(fileBean.getPath()) || !FileUtils.isExists(fileBean.getPath())) {
                XSLog.i(TAG, "文件已上传，或者文件路径不存在，跳过.." + index);
                // 如果当前文件已经上传完，并且上传了,或者文件路径不存在。则跳过该文件,继续下一个文件操作
                compress(index + 1);
                return;
            }
            if (fileBean.getFileType() == ResourceFileBean.FILETYPE_IMAGE) {
                XSLog.i(TAG, "compress image..." + index);
                //图片压缩流程
                Luban.with(CDApplication.context)
                        .load(fileBean.getPath())
                        .setTargetDir(CDApplication.TEMP_FILE_PATH)
                        .ignoreBy(100)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                XSLog.i(TAG, "compress image onSuccess");
                                // The compress path is set only in memory here; uploadFileSuccess
                                // persists it later together with the upload result.
                                fileBean.setCompressPath(file.getPath());
                                getToken(index, fileBean.getCompressPath());
                            }

                            @Override
                            public void onError(Throwable e) {
                                XSLog.e(TAG, "compress image onError " + e.toString());
                                //压缩出错不影响，直接用原始文件
                                fileBean.setCompressPath(fileBean.getPath());
                                getToken(index, fileBean.getCompressPath());
                            }
                        }).launch();
            } else if (fileBean.getFileType() == ResourceFileBean.FILETYPE_VIDEO) {
                //判断之前是否已有压缩文件，如果存在则直接上传
                String preCompressPath=fileBean.getCompressPath();
                // A video compressed in an earlier run keeps its compressPath in the database (see
                // compressSuccess). If that file still exists, it is uploaded directly without
                // running FFmpeg again.
                if (preCompressPath!=null && !preCompressPath.isEmpty()) {
                    //判断压缩文件是否存在
                    XSLog.i(TAG,fileBean.getPath()+" has compressed before,skip and begin upload file.compressPath="+preCompressPath);
                    boolean fileExist=FileUtils.isExists(preCompressPath);
                    XSLog.i(TAG,"FileExist = "+fileExist);
                    if(fileExist){
                        getToken(index,preCompressPath);
                        return;
                    }
                }
                // Reached when there is no earlier compressed file, or it is gone from disk. The
                // bean carries the index so the success callback can find the right file.
                CompressParamBean compressParamBean = new CompressParamBean();
                compressParamBean.setIndex(index);
                compressParamBean.setPath(fileBean.getPath());
                compressParamBean.setName(classRoomDynamicBean.getContent());
                //视频压缩流程
                currentFfmpegId = new FFmpegCompressBackground().startCompress(compressParamBean, new FFmpegCompressBackground.CompressCallBack() {
                    @Override
                    public void compressError(CompressParamBean compressParamBean) {
                        XSLog.e(TAG, "compress failed");
                        // Compression failure is not retried; the entry is reset through uiRetry.
                        uiRetry("压缩出错");
                    }

                    @Override
                    public void compressSuccess(CompressParamBean compressParamBean) {
                        XSLog.e(TAG, "compress success");
                        // The file is looked up by the index carried in the bean. compressPath is
                        // persisted at once so a later start can reuse the compressed video.
                        ResourceFileBean itemFile = fileList.get(compressParamBean.getIndex());
                        itemFile.setCompressPath(compressParamBean.getCompressPath());
                        DBUtil.update(itemFile, "compressPath");
                        getToken(compressParamBean.getIndex(), compressParamBean.getCompressPath());
                    }

                    @Override
                    public void onProcess(float process) {
                        // Compression progress fills the first half of this file's share of the
                        // total, with upload progress 0; see setProgress.
                        setProgress(process, 0, index);
                    }

                    @Override
                    public void onCanceled(long executionId) {
                        // Reacts only when the cancelled run is the current one and this uploader
                        // did not cancel it. cancel() sets isCanceled first, so its own cancels
                        // are not reported as coming from another module.
                        if (executionId == currentFfmpegId && !isCanceled) {
                            //压缩被其他模块取消
                            if (callback != null) {
                                callback.onCancelByOtherModule(classRoomDynamicBean);
                            }
                        }
                    }
                });
            }

        } else {
            // All files have been handled, so the entry is submitted.
            savaData();
        }

    }

    /**
     * 获取token
     *
     * @param index
     * @param filePath
     */
    private void getToken(final int index, final String filePath) {
        if (isCanceled) {
            return;
        }
        // Requests a Qiniu upload token from the backend. It sends the user's member id and token
        // plus the file suffix; the response JSON is parsed into UploadBean.
        EasyHttp.post("voice/qiniu/uploadtoken")
                .params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "")
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("device_id", "101")
                .params("suffix", SchoolUtils.getFileSuffix(filePath))
                .execute(new ProgressDialogCallBack<String>(null, false, true) {
                    @Override
                    public void onSuccess(String response) {
                        UploadBean uploadBean = new Gson().fromJson(response, UploadBean.class);
                        // Only code 200 counts as success. Its data carries the key, upload token
                        // and URL that uploadFile and uploadFileSuccess use.
                        if (uploadBean.getCode() == 200) {
                            uploadFile(filePath, uploadBean.getData(), index);
                        } else {
                            getTokenError(index);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        XSLog.e(TAG, e.toString());
                        getTokenError(index);
                    }
                });
    }

    /**
     * Re-requests the token while the counter for the file's original path is above zero,
     * decrementing it each time. The retry uses the file's stored compressPath, which compress
     * sets before any token request; once the counter reaches zero, the entry fails through
     * uiRetry.
     */
    private void getTokenError(int index) {
        try {
            // If the path has no entry, unboxing the null Integer throws and the catch sends the
            // entry to uiRetry.
            int getTokenTimes = getTokenErrorTimesMap.get(fileList.get(index).getPath());
            if (getTokenTimes > 0) {
                //获取失败则再次请求。
                getTokenTimes--;
                getTokenErrorTimesMap.put(fileList.get(index).getPath(), getTokenTimes);
                getToken(index, fileList.get(index).getCompressPath());
            } else {
                uiRetry("获取token出错");
            }
        } catch (Exception e) {
            uiRetry("获取token出错." + e.getMessage());
            XSLog.e(TAG, "getTokenError**" + e.getMessage());
        }
    }

    /**
     * 保存数据
     */
    private void savaData() {
        // Submits the entry and its uploaded file URLs to the server. This is reached only after
        // every file has been handled, or directly when there are none.
        XSLog.i(TAG, "savaData");
        try {
            if (isCanceled) {
                XSLog.i(TAG, "task was canceled.return.");
                return;
            }
            // Re-reads the entry by dynamic id and current member id, passed as a comma-joined
            // column list and a matching comma-joined value list. The submitted fields therefore
            // come from the stored row.
            String dynamicId = classRoomDynamicBean.getDynamicId();
            int memberId = CDApplication.getIntance().getUserInfo().getMemberId();
            ClassRoomDynamicBean tempBean = (ClassRoomDynamicBean) DBUtil.queryObject(ClassRoomDynamicBean.class, "dynamicId,memberId", dynamicId + "," + memberId);
            XSLog.i(TAG, "开始上传数据：" + new Gson().toJson(tempBean));
            if (tempBean != null) {
                // Files are reloaded from the database so that URLs written by uploadFileSuccess
                // or by a cache hit are picked up.
                List<ResourceFileBean> tempFileList = DBUtil.queryList(ResourceFileBean.class, "classRoomDynamicId", classRoomDynamicBean.getDynamicId());
                XSLog.i(TAG, "上传附件：" + new Gson().toJson(tempFileList));
                String imageStr = "";
                String videoStr = "";
                if (tempFileList != null) {
                    for (ResourceFileBean fileBean : tempFileList) {
                        // Files without a URL, such as those skipped because they were missing on
                        // disk, are left out of the lists.
                        if (StringUtils.isNullOrEmpty(fileBean.getUrl())) {
                            continue;
                        }
                        if (fileBean.getFileType() == ResourceFileBean.FILETYPE_IMAGE) {
                            imageStr += fileBean.getUrl() + ",";
                        } else if (fileBean.getFileType() == ResourceFileBean.FILETYPE_VIDEO) {
                            videoStr += fileBean.getUrl() + ",";
                        }
                    }
                    // Removes the trailing comma, e.g. "a,b," becomes "a,b". An empty string stays
                    // empty and is still sent.
                    if (imageStr.length() > 0) {
                        imageStr = imageStr.substring(0, imageStr.length() - 1);
                    }
                    if (videoStr.length() > 0) {
                        videoStr = videoStr.substring(0, videoStr.length() - 1);
                    }
                }
                HttpParams params = new HttpParams();
                params.put("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "");
                params.put("token", CDApplication.getIntance().getUserInfo().getToken());
                params.put("score", tempBean.getRating() + "");
                params.put("class_id", tempBean.getClassId() + "");
                params.put("content", tempBean.getContent());
                params.put("lesson_id", tempBean.getLessons());
                params.put("device_model", "Android");
                params.put("category_id", tempBean.getCategoryId() + "");
                // student_ids is always sent, as an empty string when there are none.
                if (StringUtils.isNullOrEmpty(tempBean.getStudentIds())) {
                    params.put("student_ids", "");
                } else {
                    params.put("student_ids", tempBean.getStudentIds());
                }
                params.put("images", imageStr);
                params.put("videos", videoStr);
                // audios and pub_type are added only when the entry has a value for them.
                if (!StringUtils.isNullOrEmpty(tempBean.getAudioUrl())) {
                    params.put("audios", tempBean.getAudioUrl());
                }
                if (!StringUtils.isNullOrEmpty(tempBean.getPubType())) {
                    params.put("pub_type", tempBean.getPubType());
                }
                // saveModel 1 adds the dynamic id as "id" so the save applies to an existing
                // record.
                if (tempBean.getSaveModel() == 1) {
                    //是否重新编辑上传记录
                    params.put("id", this.dynamicId);
                }
                EasyHttp.post("fa/Classdynamics/save")
                        .params(params)
                        .execute(new ProgressDialogCallBack<String>(null, false, true) {
                            @Override
                            public void onSuccess(String response) {
                                XSLog.i(TAG, "文件上传成功，数据提交完成！" + response);
                                DefaultBean bean = new Gson().fromJson(response, DefaultBean.class);
                                // An HTTP success still needs isSuccess in the body; otherwise the
                                // server's msg becomes the error message.
                                if (bean.isSuccess()) {
                                    submitSuccess();
                                } else {
                                    uiRetry(bean.getMsg());
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                                XSLog.e(TAG, "文件上传成功，数据提交失败" + e.getMessage());
                                XSBugly.reportException(CDApplication.context, 130001, "文件上传成功，数据提交失败", e.getMessage());
                                uiRetry("提交数据出错." + e.getMessage());
                            }
                        });
            } else {
                XSLog.e(TAG, "tempBean =null");
                uiRetry("没有查询到数据");
            }
        } catch (Exception e) {
            XSLog.e(TAG, "savaData.e=" + e.getMessage());
            uiRetry("提交数据出错." + e.getMessage());
        }

    }

    /**
     * 上传文件成功后数据持久化
     *
     * @param dataBean
     */
    private void uploadFileSuccess(QNTokenBean dataBean, int index) {
        // Marks the file uploaded and persists its key, URL and compressPath. It also records the
        // file in the cache under its original MD5, so a later task with the same file skips the
        // upload. If persisting throws, the chain stops in uiRetry instead of moving on.
        try {
            if (fileList != null && fileList.size() > 0) {
                ResourceFileBean uploadFile = fileList.get(index);
                uploadFile.setIsUpload(1);
                uploadFile.setUrlKey(dataBean.getKey());
                uploadFile.setUrl(dataBean.getUrl());
                DBUtil.update(uploadFile, "isUpload", "urlKey", "url", "compressPath");
                QNUploadFileCacheManager.getInstance().add(uploadFile.getOriginalFileMd5(), dataBean.getKey(), dataBean.getUrl());
            }
        } catch (Exception e) {
            uiRetry("上传成功，更新文件状态失败.");
            XSLog.e(TAG, "uploadFileSuccess==" + e.getMessage());
            return;
        }
        compress(index + 1);
    }

    /**
     * 创建通知
     *
     * @param error
     */
    private void notification(boolean error) {
        // Posts a JPush local notification unless the upload task list screen is on top. The
        // failure notification carries an in-app link in its extras, and the success notification
        // carries an empty one.
        try {
            String topActivity = SchoolUtils.getTopActivity(CDApplication.context);
            if (topActivity.equals("com.zennolia.app.school.modules.classroom.UploadTaskListActivity")) {
                return;
            }
            JPushLocalNotification ln = new JPushLocalNotification();
            // The random builder id and the millisecond notification id make each notification
            // distinct. Its broadcast time is set 200 ms ahead.
            ln.setBuilderId(new Random().nextInt());
            ln.setNotificationId(System.currentTimeMillis());
            ln.setTitle(error ? "上传失败" : "上传成功");
            PushBean pushBean = new PushBean();
            if (error) {
                pushBean.setXs_link("zennolia://xsschoolApp?m=class/record/upload");
            } else {
                pushBean.setXs_link("");
            }
            ln.setExtras(new Gson().toJson(pushBean));
            ln.setContent(classRoomDynamicBean.getContent());
            ln.setBroadcastTime(System.currentTimeMillis() + 200);
            JPushInterface.addLocalNotification(CDApplication.context, ln);
        } catch (Exception e) {
            XSLog.e(TAG, "notification.e=" + e.getMessage());
        }
    }

    /**
     * 提交成功
     */
    private void submitSuccess() {
        // Runs only after the server accepted the record. With 3 files, setProgress(100, 100, 2)
        // gives 2 × 1/3 + 1/3 × 0.5 × 200/100 = 1.0, i.e. 100%.
        try {
            notification(false);
            if (this.fileList != null && this.fileList.size() > 0) {
                setProgress(100, 100, this.fileList.size() - 1);
            } else {
                setProgress(100, 100, 0);
            }
            // Deletes the file rows and then the entry row, keyed by this.dynamicId and the
            // current member id, matching the query in savaData.
            DBUtil.deleteWhere(ResourceFileBean.class, "classRoomDynamicId", this.dynamicId);
            int memberId = CDApplication.getIntance().getUserInfo().getMemberId();
            DBUtil.deleteWhere(ClassRoomDynamicBean.class, "dynamicId,memberId", this.dynamicId + "," + memberId);
            classRoomDynamicBean.setProgress(100);
            classRoomDynamicBean.setIsUpload(1);
            // Posts the finished bean (progress 100, isUpload 1) so listeners see completion, even
            // though the rows are already deleted.
            EventBus.getDefault().post(classRoomDynamicBean);
            deleteResourceFile();
            if (callback != null) {
                callback.onUploadSuccess(classRoomDynamicBean);
            }
        } catch (Exception e) {
            // Reached when local cleanup fails after the server already accepted the record; the
            // entry is still reset for a manual retry.
            uiRetry("上传成功后操作本地数据失败");
            XSLog.e(TAG, "uploadFileSuccess==" + e.getMessage());
        }
    }

    /**
     * 删除临时文件和原文件
     */
    private void deleteResourceFile() {
        // fileList is null for a dynamic without files (no file table yet), as start() allows.
        if (fileList == null) {
            // Returns early when start found no files and left the list null.
            return;
        }
        // Deletes the original and the compressed copy of every file in the list, including files
        // skipped because of a cache hit. The result of delete is ignored.
        for (ResourceFileBean item : fileList) {
            String path = item.getPath();
            String compressPath = item.getCompressPath();
            if (path != null && !path.isEmpty() && FileUtils.isExists(path)) {
                File file = new File(path);
                file.delete();
            }
            if (compressPath != null && !compressPath.isEmpty() && FileUtils.isExists(compressPath)) {
                File file = new File(compressPath);
                file.delete();
            }
        }
    }

    /**
     * 七牛上传文件
     *
     * @param filePath
     * @param dataBean
     */
    private void uploadFile(final String filePath, final QNTokenBean dataBean, final int index) {
        // Puts the file under the key from the token response. The completion handler either
        // advances through uploadFileSuccess or counts a retry in uploadFileError, which calls
        // this method again with the same token and key.
        uploadManager.put(filePath, dataBean.getKey(), dataBean.getUpToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                if (info.isOK()) {
                    uploadFileSuccess(dataBean, index);
                } else {
                    uploadFileError(filePath, dataBean, index);
                }
            }
        }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {
                        XSLog.i(TAG, index + "、上传进度:" + percent);
                        // Treats compression as finished (100) and scales percent to 0–100 for the
                        // upload half of the file's share.
                        setProgress(100, (int) (percent * 100), index);
                    }
                }, null));
    }

    /**
     * 设置进度
     *
     * @param compressProgress
     * @param progress
     * @param index
     */
    private void setProgress(float compressProgress, int progress, int index) {
        // With no files, size stays 1, so the single share covers the whole bar.
        int size = 1;
        if (this.fileList != null && this.fileList.size() > 0) {
            size = this.fileList.size();
        }
        //每个文件所占总进度的权重
        float cell = 1.0f / size;
        // Each file owns cell = 1/size of the total, split evenly between compression and upload.
        // With 4 files, index 1, compression done and upload at 50: 0.25 + 0.25 × 0.5 × 150/100 =
        // 0.4375. Images report no compression progress, so their share jumps to half once upload
        // progress starts.
        float floatResult = (index * cell) + (cell * 0.5f * (compressProgress + progress)) / 100f;
        // The cast truncates, so 0.4375 becomes 43.
        int result = (int) (floatResult * 100f);
        XSLog.i(TAG, "upload process:index=" + index + ",result=" + result + ",cell=" + cell);
        classRoomDynamicBean.setProgress(result);
        classRoomDynamicBean.setFloatProgress(floatResult);
        EventBus.getDefault().post(classRoomDynamicBean);
        if (callback != null) {
            callback.onProcess(classRoomDynamicBean, floatResult);
        }
    }

    /**
     * 上传文件出错
     */
    private void uploadFileError(String filePath, QNTokenBean dataBean, int index) {
        try {
            // A missing map entry makes unboxing throw, and the catch fails the entry.
            int uploadFileTimes = uploadFileErrorTimesMap.get(fileList.get(index).getPath());
            if (uploadFileTimes > 0) {
                //上传失败则再次上传。
                uploadFileTimes--;
                uploadFileErrorTimesMap.put(fileList.get(index).getPath(), uploadFileTimes);
                // The retry reuses the same token and key as the failed upload.
                uploadFile(filePath, dataBean, index);
            } else {
                uiRetry("上传文件出错");
            }
        } catch (Exception e) {
            uiRetry("上传文件出错," + e.getMessage());
            XSLog.e(TAG, "uploadFileError**" + e.getMessage());
        }
    }

    /**
     * 出错，数据回到初始状态
     */
    private void uiRetry(String errorMsg) {
        // Returns the entry to a retryable state: progress -1, isUpload 0, and an error message.
        // Only progress and isUpload are persisted; errorMsg travels only on the in-memory bean
        // that is posted to EventBus and the callback.
        notification(true);
        classRoomDynamicBean.setProgress(-1);
        classRoomDynamicBean.setIsUpload(0);
        classRoomDynamicBean.setErrorMsg(errorMsg);
        DBUtil.update(classRoomDynamicBean, "progress", "isUpload");
        EventBus.getDefault().post(classRoomDynamicBean);
        if (callback != null) {
            callback.onUploadFail(classRoomDynamicBean);
        }
        XSBugly.reportException(CDApplication.context, 130001, "课堂记录上传失败，开启手动重试", "");
    }
}
