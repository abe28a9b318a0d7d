/*
 * Runs file downloads on an IntentService worker thread. The static start methods pack a
 * "download_type" value and its data into an Intent, and onHandleIntent dispatches on that type to
 * a per-type download routine. Each routine builds a DownloadAPI with a progress listener and an
 * rx Subscriber. Progress and results are reported through notification id 0, global broadcasts, a
 * local "message_progress" broadcast, xUtils database rows and RxBus events. The notification
 * fields are set per intent in onHandleIntent and later read by the callbacks, and APK updates
 * also use static weak references that startDownloadApk sets.
 */
package com.zennolia.app.school.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.rxbus.RxBus;
import com.zennolia.app.school.base.rxbus.RxEvent;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;
import com.zennolia.app.school.modules.record.entity.BGMEntity;
import com.zennolia.app.school.network.api.download.Download;
import com.zennolia.app.school.network.api.download.DownloadAPI;
import com.zennolia.app.school.network.api.download.DownloadProgressListener;
import com.zennolia.app.school.service.callback.IAutoUpdateAPKCallback;
import com.zennolia.app.school.util.Base64Coder;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;

import java.io.File;
import java.lang.ref.WeakReference;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

import rx.Subscriber;

/**
 * IntentService handles queued start intents one at a time on a single background thread, so a
 * later request waits until onHandleIntent has returned for the earlier one.
 */
public class DownloadService extends IntentService {
    private static final String TAG = "DownloadService";

    /**
     * Used by every notification update. Both are reassigned by onHandleIntent for the voice, apk,
     * video and gif types and stay null until one of those arrives; the bgm branch does not set
     * them.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Static because startDownloadApk runs in the caller before the service handles the intent,
     * and weak so holding them here does not keep the caller alive. Every use checks for a cleared
     * reference.
     */
    private static WeakReference<Context> weakMainActivity;
    private static WeakReference<IAutoUpdateAPKCallback> weakAudoUpdateAPKCallback;


    /**
     * All start methods target this service and differ only in the download_type value and the
     * extras they attach.
     */
    public static void startDownloadVoice(Context activity, String url, int album_id, int works_id) {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("download_type", "voice");
        intent.putExtra("url", url);
        intent.putExtra("album_id", album_id);
        intent.putExtra("works_id", works_id);
        activity.startService(intent);

    }

    /**
     * The BGMEntity travels as a Parcelable extra and is read back with getParcelableExtra in
     * onHandleIntent.
     */
    public static void startDownLoadBGM(Context activity, BGMEntity bgmEntity) {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("download_type", "bgm");
        intent.putExtra("bgmentity", bgmEntity);
        activity.startService(intent);
    }

    /**
     * Uses the same "voice" type as startDownloadVoice but supplies the "worksentity" extra that
     * the voice branch of onHandleIntent reads.
     */
    public static void startDownloadWorks(Context activity, WorksEntity worksEntity) {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("download_type", "voice");
        intent.putExtra("worksentity", worksEntity);
        activity.startService(intent);
    }

    /**
     * Each call overwrites the static weak references, so only the most recent caller and callback
     * receive progress and install events. The version is later used in the saved file name.
     */
    public static void startDownloadApk(Context activity, String apkLocalUrl, String version, IAutoUpdateAPKCallback audoUpdateAPKCallback) {
        XSLog.i(TAG, "startDownloadApk");
        XSLog.i(TAG, "startDownloadApk apkUrl=" + apkLocalUrl + ",remoteVersion=" + version);
        weakMainActivity = new WeakReference<Context>(activity);
        weakAudoUpdateAPKCallback = new WeakReference<IAutoUpdateAPKCallback>(audoUpdateAPKCallback);

        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("download_type", "apk");
        intent.putExtra("url", apkLocalUrl);
        intent.putExtra("version", version);
        activity.startService(intent);
    }

    /**
     * 下载视频
     */
    public static void startDownloadVideo(Context activity, String url, String worksName, String type) {
        // The type extra selects which broadcast actions downloadVideo uses, and worksName becomes
        // the file name in the external cache directory.
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("download_type", "video");
        intent.putExtra("url", url);
        intent.putExtra("video_name", worksName);
        intent.putExtra("video_type", type);

        activity.startService(intent);
    }

    /**
     * Reuses the "video_name" key for the GIF file name; this path carries no type extra.
     */
    public static void startDownloadGIF(Context activity, String url, String worksName) {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("download_type", "gif");
        intent.putExtra("url", url);
        intent.putExtra("video_name", worksName);

        activity.startService(intent);
    }

    /**
     * IntentService takes a name for its worker thread, passed here.
     */
    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing or unknown type matches no branch, and the intent is dropped without any
        // notification.
        String download_type = intent.getStringExtra("download_type");
        if ("voice".equals(download_type)) {
            // Only the voice path posts the notification right away. The apk, video and gif paths
            // just build it and let the first progress or result update post it.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.logo2_3)
                    .setContentTitle("寻声-下载")
                    .setContentText("正在下载...")
                    .setAutoCancel(true);
            notificationManager.notify(0, notificationBuilder.build());

            // If no WorksEntity was attached, the notification just posted is removed and nothing
            // is downloaded.
            WorksEntity worksEntity = intent.getParcelableExtra("worksentity");
            if (worksEntity == null) {
                notificationManager.cancel(0);
                return;
            }
            LogUtil.d("作品" + worksEntity.getWorksId() + worksEntity.getWorksName() + "加入队列");

            //开始下载
            downloadWorks(worksEntity);
        } else if ("bgm".equals(download_type)) {
            // The BGM path reports only through global broadcasts and does not touch the
            // notification fields.
            BGMEntity bgmEntity = intent.getParcelableExtra("bgmentity");
            downloadBGM(bgmEntity);
        } else if ("apk".equals(download_type)) {
            String url = intent.getStringExtra("url");
            String version = intent.getStringExtra("version");
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.logo2_3)
                    .setContentTitle("寻声朗读-下载")
                    .setContentText("正在下载...")
                    .setAutoCancel(true);
            downloadApk(url, version);
        } else if ("video".equals(download_type)) {
            String url = intent.getStringExtra("url");
            String name = intent.getStringExtra("video_name");
            String type = intent.getStringExtra("video_type");
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.logo2_3)
                    .setContentTitle("视频-下载")
                    .setContentText("正在下载...")
                    .setAutoCancel(true);

            downloadVideo(url, name, type);
        } else if ("gif".equals(download_type)) {
            String url = intent.getStringExtra("url");
            String name = intent.getStringExtra("video_name");
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.logo2_3)
                    .setContentTitle("寻声-下载")
                    .setContentText("正在下载...")
                    .setAutoCancel(true);
            downloadGif(url, name);
        }
    }

    private void downloadBGM(final BGMEntity bgmEntity) {
        //添加监听器
        DownloadProgressListener listener = new DownloadProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                LogUtil.d("DownloadProgressListener bytesRead=" + bytesRead + " contentLength=" + contentLength);
                // Guards the division below. A zero length would divide by zero, and a read count
                // above the length would give more than 100 percent, so both are broadcast as
                // errors. Each bad update sends its own error broadcast.
                if (contentLength == 0 || bytesRead > contentLength) {
                    downloadBGMError();
                } else {
                    // Integer percentage, truncated: 512 of 2048 bytes gives 51200 / 2048 = 25.
                    int progress = (int) (100 * bytesRead / contentLength);
                    //通知显示进度
                    Intent intent = new Intent("message_bgm_progress");
                    intent.putExtra("bgm_download_progress", progress);
                    sendBroadcast(intent);
                }
            }
        };

        //保存至本地，更新下载状态.
        DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
        try {
            //保存将要下载文件的地址
            bgmEntity.setLocalUrl(CDApplication.BACKGROUND_AUDIO_PATH + "/" + bgmEntity.generateFileName());
            db.saveOrUpdate(bgmEntity);
        } catch (DbException e) {
        }

        //保存文件的路径
        File file = new File(CDApplication.BACKGROUND_AUDIO_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Both the saved path and this check use generateFileName, so an existing file with that
        // name is treated as finished and reported complete without a network call.
        File newfile = new File(file, bgmEntity.generateFileName());
        if (newfile.exists()) { //已经下载过了？
            downloadBGMCompleted(bgmEntity);
            return;
        }

        DownloadAPI downloadAPI = new DownloadAPI("https://app2.school.example/api/", listener);

        //开始下载
        downloadAPI.downloadVoice(bgmEntity.getVoiceUrl(), newfile, new Subscriber() {
            @Override
            public void onCompleted() {
                downloadBGMCompleted(bgmEntity);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                downloadBGMError();
            }

            @Override
            public void onNext(Object o) {
            }

        });


    }

    /**
     * Writes the same local path again and broadcasts the entity on "message_bgm_completed". It
     * runs both after a fresh download and for a file that already existed.
     */
    private void downloadBGMCompleted(BGMEntity bgmEntity) {
        //保存至本地，更新下载状态.
        DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
        try {
            //更新数据库
            bgmEntity.setLocalUrl(CDApplication.BACKGROUND_AUDIO_PATH + "/" + bgmEntity.generateFileName());
            db.saveOrUpdate(bgmEntity);
        } catch (DbException e) {
        }

        //广播下载完成
        Intent intent = new Intent("message_bgm_completed");
        intent.putExtra("bgmentity", bgmEntity);
        LogUtil.d("发送广播，下载结束！");
        sendBroadcast(intent);
    }

    /**
     * The broadcast carries no extras, so receivers cannot tell from it which BGM failed.
     */
    private void downloadBGMError() {
        Intent intent = new Intent("message_bgm_error");
        //广播下载失败
        sendBroadcast(intent);
    }


    private void downloading(WorksEntity worksEntity) {
    }

    private void downloadWorks(final WorksEntity worksEntity) {
        // Posts an RxEvent keyed by the works id with code 7 before the row is saved with status
        // 1.
        RxBus.getDefault().post(new RxEvent<>(worksEntity.getWorksId(), 7));
        DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
        try {
            //更新数据库
            worksEntity.setDownloadStatus(1);//开始下载
            db.saveOrUpdate(worksEntity);
        } catch (DbException e) {
        }

        //添加监听器
        DownloadProgressListener listener = new DownloadProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // 300 of 1000 bytes gives 30, a multiple of 5, so a notification is sent; 310
                // gives 31 and is skipped. Because the percent is truncated, several callbacks can
                // share one value, and each one that lands on a multiple of 5 sends again.
                int progress = (int) (100 * bytesRead / contentLength);
                if (progress % 5 == 0) {
                    Download download = new Download();
                    download.setTotalFileSize(contentLength);
                    download.setCurrentFileSize(bytesRead);
                    download.setProgress(progress);
                    sendNotification(download);
                }
            }
        };


        //保存文件的路径
        File file = new File(CDApplication.RECORD_AUDIO_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is derived from the works name and id, so downloading the same work again
        // targets the same file. That file is deleted first so no stale copy is kept.
        String localName = Base64Coder.encodeString(worksEntity.getName() + worksEntity.getWorksId());
        final File newfile = new File(file, localName);
        if (newfile.exists()) { //存在就删除
            newfile.delete();
        }

        DownloadAPI downloadAPI = new DownloadAPI("https://app2.school.example/api/", listener);


        LogUtil.d("作品" + worksEntity.getWorksId() + worksEntity.getWorksName() + "开始下载");

        //开始下载
        downloadAPI.downloadVoice(worksEntity.getVideoUrl(), newfile, new Subscriber() {
            @Override
            public void onCompleted() {
                downloadWorksCompleted(worksEntity, newfile);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the notification shows the failure text and the row moves to status
                // 5; no RxBus event is posted in this case.
                e.printStackTrace();
                downloadError();
                try {
                    //更新数据库
                    worksEntity.setDownloadStatus(5);//下载出错
                    db.saveOrUpdate(worksEntity);
                } catch (DbException dbException) {
                }
            }

            @Override
            public void onNext(Object o) {

            }

        });
    }

    /**
     * Sends progress 100 on the local broadcast and replaces notification 0 with one that has no
     * progress bar. It then stores the file path together with status 2.
     */
    private void downloadWorksCompleted(WorksEntity worksEntity, final File newfile) {
        LogUtil.d("作品" + worksEntity.getWorksId() + worksEntity.getWorksName() + "下载完成");

        //通知下载完成
        Download download = new Download();
        download.setProgress(100);
        sendIntent(download);
        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText("下载完成");
        notificationManager.notify(0, notificationBuilder.build());


        //保存至本地，更新下载状态.
        DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
        try {
            //更新数据库
            worksEntity.setLocalUrl(String.valueOf(newfile));
            worksEntity.setDownloadStatus(2);
            db.saveOrUpdate(worksEntity);
        } catch (DbException e) {
            // Returning here skips the RxBus post, so subscribers waiting for code 8 hear nothing
            // when the database write fails.
            XSLog.e(TAG, "downloadWorksCompleted db error.e=" + e.toString());
            return;
        }

        //发布下载完成事件
        RxBus.getDefault().post(new RxEvent<>(worksEntity.getWorksId(), 8));
    }

    private void downloadApk(final String apkUrl, final String version) {
        XSLog.i(TAG, "downloadApk");
        XSLog.i(TAG, "downloadApk url=" + apkUrl + ",version=" + version);


        //添加监听器
        DownloadProgressListener listener = new DownloadProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                XSLog.d(TAG, "downloadApk progress.." + "bytesRead=" + bytesRead + ",contentLength=" + contentLength + ",done=" + done);

                Download download = new Download();
                download.setTotalFileSize(contentLength);
                download.setCurrentFileSize(bytesRead);
                // bytesRead * 100 is computed in long, so large sizes do not overflow: 50,000,000
                // of 100,000,000 bytes gives 50. Unlike the works path, every callback updates the
                // notification.
                int progress = (int) ((bytesRead * 100) / contentLength);
                download.setProgress(progress);
                sendNotification(download);

                // The callback gets a fraction, so a progress of 50 becomes 0.5f.
                updateApkDownloadProgress(progress / 100.0f);
            }
        };

        //保存文件的路径
        final File newFile = new File(CDApplication.TEMP_FILE_PATH, "zennolia" + version + ".apk");
        if (newFile.exists()) {
            newFile.delete();
        }

        DownloadAPI downloadAPI = new DownloadAPI("https://app2.school.example/api/", listener);
        //开始下载
        downloadAPI.downloadAPK(apkUrl, newFile, new Subscriber() {
            @Override
            public void onCompleted() {
                // The callback hears of success before downloadAPKCompleted updates the
                // notification and starts installation.
                updateApkOnDownloadCompleted();
                downloadAPKCompleted(newFile);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                updateApkOnDownloadFail();
                XSLog.e(TAG, "downloadApk onError.e=" + e.toString());
                // A failure is logged, reported with code 80001 and passed to the callback, and
                // the notification then shows the failure text.
                XSBugly.reportException(getApplicationContext(), 80001, "下载apk出错", e.getMessage());
                downloadError();
            }

            @Override
            public void onNext(Object o) {

            }

        });
    }

    /**
     * This helper and the three below do nothing if startDownloadApk was not called in this
     * process or if the callback has since been collected.
     */
    private void updateApkDownloadProgress(float rate) {
        if (weakAudoUpdateAPKCallback != null) {
            IAutoUpdateAPKCallback apkCallback = weakAudoUpdateAPKCallback.get();
            if (apkCallback != null) {
                apkCallback.onDownloadApkProgress(rate);
            }
        }
    }

    private void updateApkOnDownloadCompleted() {
        if (weakAudoUpdateAPKCallback != null) {
            IAutoUpdateAPKCallback apkCallback = weakAudoUpdateAPKCallback.get();
            if (apkCallback != null) {
                apkCallback.onDownloadApkSuccess();
            }
        }
    }

    private void updateApkOnDownloadFail() {
        if (weakAudoUpdateAPKCallback != null) {
            IAutoUpdateAPKCallback apkCallback = weakAudoUpdateAPKCallback.get();
            if (apkCallback != null) {
                apkCallback.onDownloadApkFail();
            }
        }
    }

    private void updateApkOnStartInstall() {
        if (weakAudoUpdateAPKCallback != null) {
            IAutoUpdateAPKCallback apkCallback = weakAudoUpdateAPKCallback.get();
            if (apkCallback != null) {
                apkCallback.onStartInstallApk();
            }
        }
    }

    /**
     * Installation starts only if the weakly held context is still alive. Otherwise the file stays
     * in TEMP_FILE_PATH and only the notification reports success.
     */
    private void downloadAPKCompleted(final File newfile) {
        XSLog.i(TAG, "downloadAPKCompleted file =" + newfile.getPath());

        //通知下载完成
        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText("文件下载成功！");
        notificationManager.notify(0, notificationBuilder.build());

        //开始安装apk
        XSLog.i(TAG, "apk size=" + newfile.length());
        if (weakMainActivity != null) {
            Context mainActivity = weakMainActivity.get();
            if (mainActivity != null) {
                updateApkOnStartInstall();
                //直接安装下载好的apk
                installApk(mainActivity, newfile);
            }
        }
    }

    /**
     * Static so that callers can install an already downloaded file without starting the service.
     */
    public static void installApk(Context activity, final File newfile) {
        XSLog.i(TAG, "installApk");
        try {
            XSLog.i(TAG, "start intent to install apk.");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the context may not be an Activity, and starting an
            // activity from a non-Activity context without it throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= 24) {
                //通过FileProvider创建一个content类型的Uri
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(activity, "com.zennolia.app.school.fileprovider", newfile);
                intent.setDataAndType(
                        contentUri
                        , "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(
                        Uri.fromFile(newfile)
                        , "application/vnd.android.package-archive");

            }

            activity.startActivity(intent);
        } catch (Exception e) {
            XSLog.e(TAG, "installApk error.e=" + e.toString());
            XSBugly.reportException(activity, 80001, "自动升级apk错误", e.getMessage());
        }
    }

    private void downloadCompleted() {
        //通知下载完成
        Download download = new Download();
        download.setProgress(100);
        sendIntent(download);
        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText("File Downloaded");
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Used by the works, apk and gif listeners. It broadcasts the Download locally, then redraws
     * notification 0 with a bar out of 100 and a percentage text. Both notification fields must
     * already have been set by onHandleIntent.
     */
    private void sendNotification(Download download) {
        sendIntent(download);
        notificationBuilder.setProgress(100, download.getProgress(), false);
        notificationBuilder.setContentText("已下载 " + download.getProgress() + " %");
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * LocalBroadcastManager keeps this broadcast inside the app process, unlike the global
     * sendBroadcast used by the BGM and video paths.
     */
    private void sendIntent(Download download) {
        Intent intent = new Intent("message_progress");
        intent.putExtra("museum_detail_download", download);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (notificationManager != null) {
            notificationManager.cancel(0);  //关闭app后取消通知
        }
    }

    /**
     * 下载视频
     */
    public void downloadVideo(final String url, final String name, final String type) {
        //添加监听器
        DownloadProgressListener listener = new DownloadProgressListener() {
            // Progress goes out only as a global broadcast whose action depends on type; the
            // notification is not updated while the download runs.
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                Download download = new Download();
                download.setTotalFileSize(contentLength);
                download.setCurrentFileSize(bytesRead);
                int progress = (int) ((bytesRead * 100) / contentLength);
                Intent intent = new Intent();
                if (type.equals("explain")) {
                    intent.setAction("message_explain_video_completed");
                    intent.putExtra("video_expalain_download_progress", progress);
                    intent.setAction("message_expalain_video_progress");
                } else if (type.equals("video")) {
                    intent.setAction("message_video_completed");
                    intent.putExtra("video_download_progress", progress);
                    intent.setAction("message_video_progress");
                }
                sendBroadcast(intent);
            }
        };

        //保存文件的路径
        final File newfile = new File(getExternalCacheDir(), name);
        if (newfile.exists()) { //已經下载过了
            return;
        }

        DownloadAPI downloadAPI = new DownloadAPI("https://app2.school.example/api/", listener);


        //开始下载
        downloadAPI.downloadVIDEO(url, newfile, new Subscriber() {
            @Override
            public void onCompleted() {
                // Completion carries the local file path in "url" under an action chosen by type,
                // and the notification is updated afterwards.
                Intent intent = new Intent();
                if (type.equals("video")) {
                    intent.setAction("message_video_completed");
                } else if (type.equals("explain")) {
                    intent.setAction("message_explain_video_completed");
                }
                intent.putExtra("url", newfile.toString());
                sendBroadcast(intent);
                downloadVIDEOCompleted(newfile);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                downloadError();
            }

            @Override
            public void onNext(Object o) {
            }

        });
    }

    public CallBackVideoUrl callBackVideoUrl;

    public interface CallBackVideoUrl {
        void callVideoUrl(String url);
    }

    public void setCallBackVideoUrl(DownloadService.CallBackVideoUrl callBackVideoUrl) {
        this.callBackVideoUrl = callBackVideoUrl;
    }

    public void downloadGif(final String url, final String name) {
        //添加监听器
        DownloadProgressListener listener = new DownloadProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                Download download = new Download();
                download.setTotalFileSize(contentLength);
                download.setCurrentFileSize(bytesRead);

                // Computed as a long before the cast: 3,000 of 12,000 bytes gives 25.
                long progress = ((bytesRead * 100) / contentLength);
                download.setProgress((int) progress);
                sendNotification(download);
            }
        };


        // An existing file with this name ends the request with no network call and no
        // notification update.
        final File newfile = new File(getExternalCacheDir(), name);
        if (newfile.exists()) { //已經下载过了
            return;
        }

        DownloadAPI downloadAPI = new DownloadAPI("https://app2.school.example/api/", listener);

        //开始下载
        downloadAPI.downloadVIDEO(url, newfile, new Subscriber() {
            @Override
            public void onCompleted() {
                // Success is only logged. No completion notification or broadcast is sent, so
                // notification 0 keeps its last progress text.
                Log.e("11111111", "onCompleted: GIF" + newfile.toString());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                downloadError();
            }

            @Override
            public void onNext(Object o) {

            }

        });

    }

    /**
     * Shared failure reporter for the works, apk, video and gif paths. It sends progress 100 on
     * the local channel, the same value that completion sends, so that broadcast alone does not
     * tell failure from completion.
     */
    private void downloadError() {
        //通知下载失败
        Download download = new Download();
        download.setProgress(100);
        sendIntent(download);
        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText("下载失败。");
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Only the notification is updated here; the caller has already broadcast the file path.
     */
    private void downloadVIDEOCompleted(final File newfile) {
        //通知下载完成
        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText("文件下载成功！");

        notificationManager.notify(0, notificationBuilder.build());
        Log.e("111111111111", "downloadVIDEOCompleted: " + newfile.toString());

    }
}
