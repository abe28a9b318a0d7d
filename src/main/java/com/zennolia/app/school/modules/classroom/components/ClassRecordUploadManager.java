/*
 * Keeps a single shared queue of class-room dynamic uploads for the logged-in member, runs them
 * one at a time through a ClassRecordUploader and reports to one ClassRecordUploadManagerCallback.
 * loadTasks fills the queue from the database. startUpload hands the first task with isUpload 0 or
 * 2 to the uploader, and each success removes that task and starts the next. A failure stops the
 * chain and leaves the task queued until retryTask restarts currentTask, while a cancel report
 * moves on. Queue changes also post an empty ClassRoomDynamicUploadProgressBean on EventBus.
 */
package com.zennolia.app.school.modules.classroom.components;

import android.os.Handler;
import android.os.Looper;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.db.DBUtil;
import com.zennolia.app.school.modules.classroom.entity.ClassRoomDynamicBean;
import com.zennolia.app.school.modules.classroom.entity.ClassRoomDynamicUploadProgressBean;
import com.zennolia.app.school.util.bugly.XSLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassRecordUploadManager implements ClassRecordUploaderCallback {
    private static final String TAG = "ClassRecordUploadManager";
    private static ClassRecordUploadManager _instance;
    /**
     * The only listener; setCallback replaces it, and while it is null events are dropped.
     */
    private ClassRecordUploadManagerCallback callback;
    private ClassRecordUploader uploader;
    /**
     * Upload order. getTasks returns this live list, so callers see later changes.
     */
    private ArrayList<ClassRoomDynamicBean> tasks = new ArrayList<>();
    /**
     * The task last handed to the uploader; beginUploadTasks resets it to null when nothing is
     * left.
     */
    private ClassRoomDynamicBean currentTask;
    private boolean isRunning;


    public ClassRecordUploadManager() {
        uploader = new ClassRecordUploader(this);
    }

    public static ClassRecordUploadManager getInstance() {
        if (_instance == null) {
            _instance = new ClassRecordUploadManager();
        }
        return _instance;
    }

    public List<ClassRoomDynamicBean> getTasks() {
        return tasks;
    }

    /**
     * 加载isUpload为0和2的任务
     */
    public void loadTasks() {
        XSLog.i(TAG, "loadTasks");
        tasks.clear();
        int memberId = CDApplication.getIntance().getUserInfo().getMemberId();
        List<ClassRoomDynamicBean> taskWaitInQueueList = DBUtil.queryList(ClassRoomDynamicBean.class, "isUpload,memberId", "0," + memberId);

        memberId = CDApplication.getIntance().getUserInfo().getMemberId();
        List<ClassRoomDynamicBean> taskErrorList = DBUtil.queryList(ClassRoomDynamicBean.class, "isUpload,memberId", "2," + memberId);

        if (taskWaitInQueueList != null) {
            tasks.addAll(taskWaitInQueueList);
        }

        if (taskErrorList != null) {
            tasks.addAll(taskErrorList);//失败的排在最后
        }
        if (callback != null) {
            callback.onUploadTaskChange();
        }
    }

    /**
     * 启动上传
     */
    public void startUpload() {
        XSLog.i(TAG, "startUpload");

        isRunning = true;

        notifyH5();

        beginUploadTasks();
    }

    /**
     * Restarts only the current task, and only while its isUpload is 0 or 2; with no current task
     * it returns before posting any event.
     */
    public void retryTask() {
        XSLog.i(TAG, "retryTask");
        if (currentTask == null ) {
            return;
        }
        if (currentTask.getIsUpload() == 2 || currentTask.getIsUpload() == 0) {
            isRunning = true;
            uploader.start(currentTask);
        }
        notifyH5();
    }

    /**
     * 添加新任务
     */
    public void addTask(ClassRoomDynamicBean task) {
        XSLog.i(TAG, "addTask");

        tasks.add(task);
        notifyH5();
        if (callback != null) {
            callback.onUploadTaskChange();
        }
    }

    /**
     * 移除任务，从数据库中删除
     */
    public void removeTask(final ClassRoomDynamicBean task) {
        XSLog.i(TAG, "removeTask");

        DBUtil.delete(task);
        tasks.remove(task);

        // Posted to the main looper so the callback runs on the UI thread; the callback is read
        // when the post runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onUploadTaskChange();
                }
            }
        });

        // The task was removed from the queue first, so a following onCancelTask will not pick it
        // again.
        if (task.equals(currentTask)) {
            uploader.cancel();
        }

        notifyH5();
    }

    private void notifyH5() {
        ClassRoomDynamicUploadProgressBean processBean = new ClassRoomDynamicUploadProgressBean();
        EventBus.getDefault().post(processBean);
    }

    /**
     * Picks the first queued task, in list order, whose isUpload is 0 or 2; if there is none, the
     * chain stops and isRunning goes false.
     */
    private void beginUploadTasks() {
        currentTask = null;
        for (ClassRoomDynamicBean item : tasks) {
            if (item.getIsUpload() == 0 || item.getIsUpload() == 2) {
                currentTask = item;
                break;
            }
        }

        if (currentTask == null) {
            isRunning = false;
            XSLog.i(TAG, "all task uploaded done.");
            return;
        }

        XSLog.i(TAG, "begin upload task did = " + currentTask.getDynamicId() + ",id=" + currentTask.getId());
        isRunning = true;
        uploader.start(currentTask);
    }

    @Override
    public void onUploadSuccess(final ClassRoomDynamicBean task) {
        // Removed before beginUploadTasks, so the same task is not picked again.
        tasks.remove(task);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onUploadSuccess(task);
                }
            }
        });

        notifyH5();
        beginUploadTasks();
    }

    @Override
    public void onUploadFail(final ClassRoomDynamicBean task) {
        // No next task is started here, so the chain waits for retryTask or startUpload.
        isRunning = false;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onUploadFail(task);
                }
            }
        });
    }

    @Override
    public void onCancelTask(ClassRoomDynamicBean task) {
        beginUploadTasks();
    }

    @Override
    public void onCancelByOtherModule(ClassRoomDynamicBean task) {
        isRunning = false;
    }

    @Override
    public void onProcess(final ClassRoomDynamicBean task, final float p) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProcess(task, p);
                }
            }
        });
    }

    public void setCallback(ClassRecordUploadManagerCallback callback) {
        this.callback = callback;
    }

    public boolean isRunning() {
        return isRunning;
    }
}
