/*
 * Starts multipart POST uploads through the xUtils HTTP client and keeps each request's Cancelable
 * handle, keyed by the task info that triggered it. starDownLoad calls uploadFile, which always
 * sends the file at FILE_PATH whatever the task info holds, and stores the returned handle in
 * callbackMap.
 */
package com.zennolia.app.school.modules.downLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadManager {
    private List<UploadTaskInfo> uploadTaskInfoList=new ArrayList<>();
    /**
     * ConcurrentHashMap rejects null keys and values, so a null taskInfo throws
     * NullPointerException; a second call with an equal taskInfo replaces the earlier handle.
     */
    private ConcurrentHashMap<UploadTaskInfo,Callback.Cancelable> callbackMap=new ConcurrentHashMap<>(5);
    public static final String FILE_PATH="storage/emulated/0/MIUI/music/mp3/丑八怪_薛之谦.mp3";

    public void starDownLoad(UploadTaskInfo taskInfo) {
        callbackMap.put(taskInfo, uploadFile(FILE_PATH));
    }

    private Callback.Cancelable uploadFile(String path) {
        RequestParams uploadParams = new RequestParams(HttpInterface.UPLOAD_FILE);
        uploadParams.setMethod(HttpMethod.POST);
        File file = new File(path);
        LogUtil.d("文件大小："+file.getName()+"  size():" + file.length());
        uploadParams.addBodyParameter("file", file);
        uploadParams.setMultipart(true);
        Callback.Cancelable cancelable = x.http().request(HttpMethod.POST, uploadParams, new UploadLoadCallback() {

        });
        return cancelable;
    }
}
