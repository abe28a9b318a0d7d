/*
 * Background service that starts or retries class-record uploads through the shared
 * ClassRecordUploadManager singleton, chosen by the "action" string extra. For ACTION_UPLOAD_ALL
 * it loads the file cache, then the task list, then starts uploading. It does this only while the
 * manager reports that it is not running, so repeated starts don't launch a second run.
 * ACTION_RETRY is passed straight to retryTask. The binder exposes no methods.
 */
package com.zennolia.app.school.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.zennolia.app.school.modules.classroom.components.ClassRecordUploadManager;
import com.zennolia.app.school.modules.classroom.components.qncache.QNUploadFileCacheManager;
import com.zennolia.app.school.util.bugly.XSLog;

public class UploadClassRoomDynamicMultipleService extends Service {
    public static final String ACTION_KEY = "action";
    public static final String ACTION_UPLOAD_ALL = "ACTION_UPLOAD_ALL";
    public static final String ACTION_RETRY = "ACTION_RETRY";
    private static final String TAG = "UploadClassRoomDynamicMultipleService";
    private SimpleBinder mBinder;

    @Override
    public IBinder onBind(Intent intent) {
        XSLog.i(TAG, "onBind");
        // mBinder is created in onCreate, which the system runs before onBind.
        return mBinder != null ? mBinder : null;
    }

    /**
     * 允许外部通讯绑定Service
     */
    public class SimpleBinder extends Binder{
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        XSLog.i(TAG, "onStartCommand");
        // A null intent carries no action, so nothing is dispatched.
        if (intent == null) return super.onStartCommand(intent,flags,startId);
        String action = intent.getStringExtra(ACTION_KEY);
        // The running flag is read once, before dispatch, and is only consulted for
        // ACTION_UPLOAD_ALL.
        boolean isUploadManagerRunning = ClassRecordUploadManager.getInstance().isRunning();
        if(action.equals(ACTION_UPLOAD_ALL)){
            if(!isUploadManagerRunning) {
                XSLog.i(TAG, "ClassRecordUploadManager is not running,startUpload now...");
                QNUploadFileCacheManager.getInstance().loadCache();
                ClassRecordUploadManager.getInstance().loadTasks();
                ClassRecordUploadManager.getInstance().startUpload();
            }else{
                XSLog.i(TAG, "ClassRecordUploadManager is already running.");
            }
        }else if(action.equals(ACTION_RETRY)){
            ClassRecordUploadManager.getInstance().retryTask();
        }
        return super.onStartCommand(intent,flags,startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XSLog.i(TAG, "onCreate");
        mBinder = new SimpleBinder();

    }

    @Override
    public void onDestroy() {
        XSLog.i(TAG, "onDestroy");
        super.onDestroy();
    }

}
