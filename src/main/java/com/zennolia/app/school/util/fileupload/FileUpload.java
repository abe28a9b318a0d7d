/*
 * Uploads one local file through an asynchronous chain: validate the bean, show progress,
 * optionally compress, fetch an upload token from the server, then hand the bean to
 * QNUploadManager. Each step starts the next from its own callback. The FileUploadBean is the
 * shared state, gaining compressPath, upToken, key and url along the way. When showProgressType is
 * 0, a TipUtils progress dialog is opened; the token-error, upload-failure and all-complete paths
 * close it. Other values only log. Outcomes reach the caller only through OnFileUploadListener.
 */
package com.zennolia.app.school.util.fileupload;

import android.app.Activity;
import android.content.Context;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.ffmpeg.FFmpegCompressVideo;
import com.zennolia.app.school.entity21.UploadBean;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.util.QNUploadManager;
import com.zennolia.app.school.util.TipUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FileUpload {
    /**
     * Double-checked locking; volatile makes other threads see a fully constructed instance once
     * the field is non-null.
     */
    private volatile static FileUpload instance;

    public static FileUpload getInstance() {
        if (instance == null) {
            synchronized (FileUpload.class) {
                if (instance == null) {
                    instance = new FileUpload();
                }
            }
        }
        return instance;
    }

    /**
     * The listener must be non-null, because every path calls it. If uploadBean itself is null,
     * onUploadError receives null as its bean.
     */
    public void startUpload(final Context context, final FileUploadBean uploadBean, final OnFileUploadListener onFileUploadListener) {
        if (uploadBean == null || StringUtils.isNullOrEmpty(uploadBean.getPath())) {
            onFileUploadListener.onUploadError(uploadBean, "上传参数错误");
            return;
        }
        File uploadFile = new File(uploadBean.getPath());
        if (!uploadFile.exists() || uploadFile.isDirectory()) {
            onFileUploadListener.onUploadError(uploadBean, "上传文件异常，请重新上传");
            return;
        }
        // Fires before any compression. QNUploadManager's onStartUpload forwards to it again
        // later.
        onFileUploadListener.onUploadStart();
        if (uploadBean.getShowProgressType() == 0) {
            TipUtils.getInstance().showProgressDialog(context, "上传中……", TipUtils.CANCEL_LEVEL_0);
        } else {
            SchoolUtils.Log("上传中……");
        }
        // Only image and video types are compressed. With needCompress set, any other type goes
        // straight to the token request, as does any file when needCompress is false.
        if (uploadBean.isNeedCompress()) {
            if (uploadBean.getFileType() == FileUploadBean.FILETYPE_IMAGE) {
                compressImage(context, uploadBean, onFileUploadListener);
            } else if (uploadBean.getFileType() == FileUploadBean.FILETYPE_VIDEO) {
                compressVideo(context, uploadBean, onFileUploadListener);
            } else {
                getToken(context, uploadBean, onFileUploadListener);
            }
        } else {
            getToken(context, uploadBean, onFileUploadListener);
        }
    }


    /**
     * The name reads inverted: true means the Activity is finishing or destroyed, and the caller
     * stops. The chain then ends with no listener callback. Non-Activity contexts always pass.
     */
    private boolean validateContext(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                SchoolUtils.Log("context 已销毁");
                return true;
            }
        }
        return false;
    }

    private void getToken(final Context context, final FileUploadBean uploadBean, final OnFileUploadListener onFileUploadListener) {
        if (validateContext(context)) {
            return;
        }
        // Prefers the compressed file so the suffix sent to the server matches the file actually
        // uploaded. If compressPath is null or empty, the original path is used.
        String path = StringUtils.isNullOrEmpty(uploadBean.getCompressPath()) ? uploadBean.getPath() : uploadBean.getCompressPath();
        PostRequest request = EasyHttp.post("voice/qiniu/uploadtoken")
                .params("member_id", "" + CDApplication.getIntance().getUserInfo().getMemberId())
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("device_id", "101")
                .params("suffix", SchoolUtils.getFileSuffix(path));
        request.execute(new ProgressDialogCallBack<String>(null, false, true) {
            @Override
            public void onSuccess(String s) {
                try {
                    // Only code 200 continues. The token, key and url are copied into the bean
                    // before upload because QNUploadManager works from that bean.
                    UploadBean uploadToken = BuildGson.build().fromJson(s, UploadBean.class);
                    if (uploadToken.getCode() == 200) {
                        uploadBean.setUpToken(uploadToken.getData().getUpToken());
                        uploadBean.setKey(uploadToken.getData().getKey());
                        uploadBean.setUrl(uploadToken.getData().getUrl());

                        upload(context, uploadBean, onFileUploadListener);
                    } else {
                        SchoolUtils.Log("token获取失败" + uploadToken.getMsg());
                        if (uploadBean.getShowProgressType() == 0) {
                            TipUtils.getInstance().stopProgressDialog();
                        }
                        onFileUploadListener.onUploadError(uploadBean, "上传失败！token获取失败-" + uploadToken.getMsg());

                    }
                } catch (Exception e) {
                    if (uploadBean.getShowProgressType() == 0) {
                        TipUtils.getInstance().stopProgressDialog();
                    }
                    onFileUploadListener.onUploadError(uploadBean, "上传失败！token处理失败-" + e.getMessage());

                }
            }

            @Override
            public void onError(ApiException e) {

                if (uploadBean.getShowProgressType() == 0) {
                    TipUtils.getInstance().stopProgressDialog();
                }
                onFileUploadListener.onUploadError(uploadBean, "上传失败！token获取异常-" + e.getMessage());
                // The caller is notified first, then the base callback's own error handling runs.
                super.onError(e);
            }

        });
    }

    /**
     * No context check here; getToken performs it. ignoreBy(100) is Luban's size threshold in KB,
     * below which files are not compressed.
     */
    private void compressImage(final Context context, final FileUploadBean uploadBean, final OnFileUploadListener onFileUploadListener) {
        Luban.with(context)
                .load(uploadBean.getPath())
                .setTargetDir(CDApplication.TEMP_FILE_PATH)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Setting compressPath makes getToken upload the compressed file instead
                        // of the original.
                        uploadBean.setCompressPath(file.getPath());
                        getToken(context, uploadBean, onFileUploadListener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // compression failed: upload the original file
                        getToken(context, uploadBean, onFileUploadListener);
                    }
                }).launch();
    }

    /**
     * Success and failure both continue to the token step. Whether compressPath was set is left to
     * FFmpegCompressVideo, and getToken falls back to the original path when it is empty.
     */
    private void compressVideo(final Context context, final FileUploadBean uploadBean, final OnFileUploadListener onFileUploadListener) {
        if (validateContext(context)) {
            return;
        }
        FFmpegCompressVideo.getInstance().startCompress(uploadBean, new FFmpegCompressVideo.CompressCallBack() {
            @Override
            public void compressError(FileUploadBean uploadBean) {
                getToken(context, uploadBean, onFileUploadListener);
            }

            @Override
            public void compressSuccess(FileUploadBean uploadBean) {
                getToken(context, uploadBean, onFileUploadListener);
            }

            @Override
            public void compressProgress(FileUploadBean uploadBean, int progress) {
                SchoolUtils.Log("压缩进度：" + progress + "%");
                if (uploadBean.getShowProgressType() == 0) {
                    TipUtils.getInstance().updateProgressDialogMsg("压缩进度：" + progress + "%");
                }
            }


        });

    }

    /**
     * onUploadComplete reports one finished file, while onUploadCompleted signals that everything
     * is done and is where the success path closes the dialog. A false return from upload means
     * nothing started, so the error is reported here instead.
     */
    private void upload(final Context context, final FileUploadBean uploadBean, final OnFileUploadListener onFileUploadListener) {
        if (validateContext(context)) {
            return;
        }
        boolean isStarted = QNUploadManager.getInstance(context).upload(uploadBean, new QNUploadManager.OnQNUploadListener() {
            @Override
            public void onStartUpload() {
                onFileUploadListener.onUploadStart();
            }

            @Override
            public void onUploadProgress(FileUploadBean uploadBean, double percent) {
                // percent is a fraction; for example, 0.456 becomes 45 because the cast truncates.
                int progress = (int) (percent * 100);
                SchoolUtils.Log(uploadBean.getKey() + "-上传进度：" + progress + "%");
                onFileUploadListener.onUploadProgress(uploadBean, progress);
                if (uploadBean.getShowProgressType() == 0) {
                    TipUtils.getInstance().updateProgressDialogMsg("上传进度：" + progress + "%");
                }
            }

            @Override
            public void onUploadFailed(FileUploadBean uploadBean, String err) {
                SchoolUtils.Log("上传失败" + err);
                SchoolUtils.Log("上传失败  关闭提示框");
                if (uploadBean.getShowProgressType() == 0) {
                    TipUtils.getInstance().stopProgressDialog();
                }
                onFileUploadListener.onUploadError(uploadBean, err);
            }

            @Override
            public void onUploadComplete(FileUploadBean uploadBean) {
                onFileUploadListener.onUploadSuccess(uploadBean);
                SchoolUtils.Log("上传完成--" + uploadBean.getKey());
            }

            @Override
            public void onUploadCompleted() {
                SchoolUtils.Log("全部上传完成  关闭提示框");
                if (uploadBean.getShowProgressType() == 0) {
                    TipUtils.getInstance().stopProgressDialog();
                }
                onFileUploadListener.onUploadSuccessAll();
            }

            @Override
            public void onUploadCancel() {
                onFileUploadListener.onUploadCancel();
                SchoolUtils.Log("上传取消");
            }

        });

        if (!isStarted) {
            SchoolUtils.Log("上传异常  关闭提示框");
            if (uploadBean.getShowProgressType() == 0) {
                TipUtils.getInstance().stopProgressDialog();
            }
            onFileUploadListener.onUploadError(uploadBean, "上传操作失败");
        }
    }


    /**
     * Callbacks may arrive in any order the compression, HTTP and upload libraries deliver them.
     * Error and success messages are the only signal of completion.
     */
    public interface OnFileUploadListener {
        void onUploadStart();

        void onUploadProgress(FileUploadBean fileUploadBean, int progress);

        void onUploadError(FileUploadBean fileUploadBean, String error);

        void onUploadSuccess(FileUploadBean fileUploadBean);

        void onUploadSuccessAll();

        void onUploadCancel();
    }
}
