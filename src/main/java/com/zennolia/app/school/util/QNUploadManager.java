/*
 * Uploads local files to Qiniu cloud storage through a single shared UploadManager, one at a time,
 * as a batch, or as a queue sent one after another. Each call registers its listener in
 * uploadListeners and sets its flag in cancels to false under lock. The SDK's completion, progress
 * and cancellation callbacks then report to that listener and read the flag. cancel sets flags to
 * true, so the next poll of the SDK's cancellation signal stops the transfer. Finished or
 * cancelled work removes the listener from both collections.
 */
package com.zennolia.app.school.util;

import android.content.Context;
import android.util.Log;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.util.fileupload.FileUploadBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class QNUploadManager {

    private final String TAG = "jwqn";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile QNUploadManager manager;
    private UploadManager uploadManager;
    /**
     * Guards cancels and uploadListeners. All SDK callbacks below run inside it, so listener
     * callbacks are serialised against cancel().
     */
    private Object lock = new Object();

    /**
     * Cancel flag per listener: false while its uploads run, true once cancelled. The cancellation
     * signals treat a missing entry as cancelled.
     */
    private HashMap<OnQNUploadListener, Boolean> cancels = new HashMap<>();
    /**
     * Listeners that still have running uploads; cancel() uses this list to decide who receives
     * onUploadCancel.
     */
    private List<OnQNUploadListener> uploadListeners = new ArrayList<>();

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static QNUploadManager getInstance(Context context) {
        if (manager == null) {
            synchronized (QNUploadManager.class) {
                if (manager == null) {
                    manager = new QNUploadManager(context);
                }
            }
        }
        return manager;
    }

    private QNUploadManager(Context context) {
        initManager(context.getApplicationContext());

    }

    /**
     * 初始化上传管理器
     */
    private void initManager(Context context) {
        // If the recorder directory can't be set up, fileRecorder stays null and uploads still
        // run, but without resume records.
        FileRecorder fileRecorder;
        try {
            fileRecorder = new FileRecorder(CDApplication.RECORD_AUDIO_PATH);
        } catch (Exception e) {
            fileRecorder = null;
            e.printStackTrace();
        }

        // The resume-record name is the upload key plus the reversed absolute path, e.g. key "a"
        // and "/x/y.mp3" give "a_._3pm.y/x/". The same key from a different file therefore gets a
        // separate record.
        KeyGenerator generator = (key, file) -> key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();

        Configuration.Builder builder = new Configuration.Builder();
        // 512 * 1024 = 524288-byte chunks. Files over the 1 MB put threshold go up in chunks,
        // smaller ones in a single request.
        builder.chunkSize(512 * 1024) // 块大小 512K
                .putThreshhold(1024 * 1024) // 直传阈值 1M
                .connectTimeout(10) // 链接超时 10秒
                .responseTimeout(60) // 服务器响应超时 60秒
                .zone(FixedZone.zone0); // 设置使用的区域
        // The second recorder call also sets the key generator, so resume records are named by the
        // lambda above.
        if (fileRecorder != null) {
            builder.recorder(fileRecorder// 断点记录
            ).recorder(fileRecorder, generator // keyGen, 作用于断点续传的记录中
            );
        }
        // The builder is handed to Backend.qiniu, and the Configuration it returns from build()
        // serves every upload made through this manager.
        Configuration config = com.zennolia.app.school.network.Backend.qiniu(builder).build();
        uploadManager = new UploadManager(config);
    }

    /**
     * 上传文件
     */
    public synchronized boolean upload(FileUploadBean param, OnQNUploadListener uploadListener) {
        // Bad arguments return false with no listener callback at all.
        if (param == null || uploadListener == null) {
            return false;
        }
        String path;
        // A non-empty compressed path wins over the original, so the compressed copy is uploaded
        // when one exists.
        if (StringUtils.isNullOrEmpty(param.getCompressPath())) {
            path = param.getPath();
        } else {
            path = param.getCompressPath();
        }
        File file = new File(path);
        // A missing file or a directory returns false without calling onStartUpload or registering
        // the listener.
        if (file.exists() && !file.isDirectory()) {
            uploadListener.onStartUpload();
            Log.d(TAG, "开始上传(" + param.getKey() + "): " + path);
            // Registration happens before put() so that a cancel issued while the transfer is
            // running can find the listener.
            synchronized (lock) {
                uploadListeners.add(uploadListener);
                cancels.put(uploadListener, false);
            }
            uploadManager.put(file, param.getKey(), param.getUpToken(),
                    (key, info, response) -> {
                        // Success fires onUploadComplete and then onUploadCompleted, while failure
                        // fires only onUploadFailed. Both cases unregister the listener.
                        synchronized (lock) {
                            if (info.isOK()) {
                                Log.d(TAG, "上传成功(" + key + "): " + String.valueOf(info));
                                uploadListener.onUploadComplete(param);
                                uploadListener.onUploadCompleted();
                            } else {
                                Log.d(TAG, "上传失败(" + key + "): " + info.error);
                                uploadListener.onUploadFailed(param, info.error);
                            }
                            Log.d(TAG, "上传完成(" + key + "): " + String.valueOf(info));
                            uploadListeners.remove(uploadListener);
                            cancels.remove(uploadListener);
                        }
                    }, new UploadOptions(null, null, false,
                            (key, percent) -> {
                                synchronized (lock) {
                                    Log.d(TAG, "progress(" + key + "):" + percent);
                                    Log.d(TAG, "从对象里取(" + param.getKey() + "):" + percent);
                                    uploadListener.onUploadProgress(param, percent);
                                }
                            },
                            () -> {
                                // Polled by the SDK. A true flag is consumed (removed) on first
                                // read, and later polls then find no entry and still return true,
                                // so the upload stays cancelled.
                                synchronized (lock) {
                                    Boolean _b = cancels.get(uploadListener);
                                    if (_b != null) {
                                        if (_b == true) {
                                            cancels.remove(uploadListener);
                                        }
                                    }
                                    return _b == null ? true : _b;
                                }
                            }));
            return true;
        }
        return false;
    }

    /**
     * 上传多个文件
     */
    public synchronized boolean upload(List<FileUploadBean> params, OnQNUploadListener uploadListener) {
        // A null or empty list or a null listener returns false without callbacks.
        if (params == null || params.size() == 0 || uploadListener == null) {
            return false;
        }
        // Counts finished files, successful or not, to detect when the whole batch is done.
        AtomicInteger count = new AtomicInteger();
        List<FileUploadBean> _params = new ArrayList<>();
        // Only getPath is checked and uploaded here; compressed paths are ignored in batch mode.
        for (FileUploadBean bean : params) {
            File _f = new File(bean.getPath());
            if (_f.exists() && !_f.isDirectory()) {
                _params.add(bean);
            }
        }
        // If none of the files exist, nothing is registered and no start callback fires.
        if (_params.size() == 0) {
            return false;
        }
        Log.d(TAG, "开始上传(size=" + _params.size() + ")");
        uploadListener.onStartUpload();
        // One registration covers the whole batch, so a single cancel(listener) stops every file
        // in it.
        synchronized (lock) {
            uploadListeners.add(uploadListener);
            cancels.put(uploadListener, false);
        }
        for (FileUploadBean bean : _params) {
            File file = new File(bean.getPath());
            uploadManager.put(file, bean.getKey(), bean.getUpToken(),
                    (key, info, response) -> {
                        synchronized (lock) {
                            count.getAndIncrement();
                            if (info.isOK()) {
                                Log.d(TAG, "上传成功(" + key + "): " + String.valueOf(info));
                                uploadListener.onUploadComplete(bean);
                            } else {
                                Log.d(TAG, "上传失败(" + key + "): " + info.error);
                                uploadListener.onUploadFailed(bean, info.error);
                            }
                            // Example: given 5 beans of which 3 exist, onUploadCompleted fires
                            // once, after the third callback, in any finishing order and even if
                            // some failed.
                            if (count.get() == _params.size()) {
                                Log.d(TAG, "上传完成(" + _params.size() + ")");
                                uploadListener.onUploadCompleted();
                                uploadListeners.remove(uploadListener);
                                cancels.remove(uploadListener);
                            }

                        }

                    }, new UploadOptions(null, null, false,
                            (key, percent) -> {
                                synchronized (lock) {
                                    Log.d(TAG, "progress(" + key + "):" + percent);
                                    Log.d(TAG, "从对象里取(" + bean.getKey() + "):" + percent);
                                    uploadListener.onUploadProgress(bean, percent);
                                }
                            },
                            () -> {
                                // All files in the batch share one flag. The first poll that sees
                                // true removes it, and the rest then see null and also report
                                // cancelled.
                                synchronized (lock) {
                                    Boolean _b = cancels.get(uploadListener);
                                    if (_b != null) {
                                        if (_b == true) {
                                            cancels.remove(uploadListener);
                                        }
                                    }
                                    return _b == null ? true : _b;
                                }
                            }));
        }
        return true;
    }

    /**
     * 队列方式上传多个文件
     */
    public synchronized void queueUpload(Queue<FileUploadBean> params, OnQNUploadListener uploadListener) {
        if (params == null || params.size() == 0 || uploadListener == null) {
            return;
        }
        // Each call filters the queue it is given again, so a file deleted between uploads is
        // skipped when the chain continues.
        LinkedList<FileUploadBean> queue = new LinkedList<FileUploadBean>();
        for (FileUploadBean bean : params) {
            File _f = new File(bean.getPath());
            if (_f.exists() && !_f.isDirectory()) {
                queue.add(bean);
            }
        }
        // Only the first existing file is uploaded now; the rest stay in queue for the completion
        // callback.
        FileUploadBean bean = queue.poll();//这里用poll不会抛空异常
        if (bean == null) {
            return;
        }
        File file = new File(bean.getPath());

        // A true flag left from cancel() stops the chain here and clears the flag, so the
        // remaining queue is dropped.
        synchronized (lock) {
            Boolean _b = cancels.get(uploadListener);
            if (_b != null) {
                if (_b == true) {
                    cancels.remove(uploadListener);
                    return;
                }
            }
            if (!uploadListeners.contains(uploadListener)) {
                uploadListeners.add(uploadListener);
            }
            // Resets the flag to false for this file. The queue path never calls onStartUpload or
            // onUploadCompleted; the listener only gets per-file callbacks.
            cancels.put(uploadListener, false);
        }
        uploadManager.put(file, bean.getKey(), bean.getUpToken(),
                (key, info, response) -> {
                    synchronized (lock) {
                        if (info.isOK()) {
                            Log.d(TAG, "上传成功(" + key + "): " + String.valueOf(info));
                            uploadListener.onUploadComplete(bean);
                        } else {
                            Log.d(TAG, "上传失败(" + key + "): " + info.error);
                            uploadListener.onUploadFailed(bean, info.error);
                        }
                        // Chaining: each completion starts the next file by calling queueUpload
                        // again with the shrinking queue, and the empty queue unregisters the
                        // listener.
                        if (queue.size() == 0) {
                            Log.d(TAG, "上传完成(" + key + "): " + String.valueOf(info));
                            uploadListeners.remove(uploadListener);
                            cancels.remove(uploadListener);
                        } else {
                            queueUpload(queue, uploadListener);
                        }

                    }

                }, new UploadOptions(null, null, false,
                        (key, percent) -> {
                            synchronized (lock) {
                                Log.d(TAG, "progress(" + key + "):" + percent);
                                uploadListener.onUploadProgress(bean, percent);
                            }
                        },
                        () -> {
                            // Unlike the other signals, this one doesn't remove a true flag; the
                            // check in queueUpload clears it instead.
                            synchronized (lock) {
                                Boolean b = cancels.get(uploadListener);
                                return b == null ? true : b;
                            }
                        }));
    }


    /**
     * The flag is set even when the listener isn't registered. onUploadCancel fires only if it is
     * registered, and its exception is swallowed so that removal still happens.
     */
    public void cancel(OnQNUploadListener uploadListener) {
        synchronized (lock) {
            cancels.put(uploadListener, true);
            for (OnQNUploadListener listener : uploadListeners) {
                if (listener == uploadListener) {
                    try {
                        listener.onUploadCancel();
                        Log.d(TAG, "取消上传");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            uploadListeners.remove(uploadListener);
        }
    }

    /**
     * Flags every listener that still has an entry as cancelled and notifies those still
     * registered. The cancels entries are then cleared later by the signals or completions.
     */
    public void cancel() {
        synchronized (lock) {
            Set<OnQNUploadListener> listeners = cancels.keySet();
            for (OnQNUploadListener listener : listeners) {
                cancels.put(listener, true);
            }
            for (OnQNUploadListener listener : uploadListeners) {
                try {
                    listener.onUploadCancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            uploadListeners.clear();
            Log.d(TAG, "取消所有上传任务");
        }
    }


    public interface OnQNUploadListener {
        void onStartUpload();

        void onUploadCancel();

        void onUploadComplete(FileUploadBean bean);

        void onUploadProgress(FileUploadBean bean, double percentage);

        void onUploadFailed(FileUploadBean bean, String errMg);

        void onUploadCompleted();
    }


}
