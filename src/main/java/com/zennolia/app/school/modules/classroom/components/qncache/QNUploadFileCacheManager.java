/*
 * Keeps an in-memory map from an original file key to a QNCacheBean and mirrors it in a JSON file
 * under the app's temp path. The map starts empty, and loadCache replaces it with the file's
 * contents. add checks its values, stores an entry and rewrites the whole file. getBeanByKey reads
 * entries from the map. Both the singleton and the public constructor create instances, and each
 * instance has its own map backed by the same file.
 */
package com.zennolia.app.school.modules.classroom.components.qncache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.util.FileUtil;
import com.zennolia.app.school.util.XSStringUtil;
import com.zennolia.app.school.util.bugly.XSLog;

import java.util.HashMap;

public class QNUploadFileCacheManager {
    private static final String TAG = "QNUploadFileCacheManager";
    private HashMap<String, QNCacheBean> cacheMap;
    private static QNUploadFileCacheManager mInstance;
    private String cacheFilePath;

    public static QNUploadFileCacheManager getInstance() {
        if (mInstance == null) {
            mInstance = new QNUploadFileCacheManager();
        }
        return mInstance;
    }

    public QNUploadFileCacheManager() {
        cacheMap = new HashMap<>();
        cacheFilePath = CDApplication.TEMP_FILE_PATH + "/xs_qn_cache_2023.json";
    }

    public void loadCache() {
        // Clearing first means a missing or unreadable file leaves an empty cache rather than
        // stale entries.
        cacheMap.clear();
        if (!FileUtil.exists(cacheFilePath)) {
            return;
        }
        try {
            String cacheJson = FileUtil.readFileForText(cacheFilePath);
            Gson gson = new Gson();
            HashMap<String, QNCacheBean> bean = gson.fromJson(cacheJson, new TypeToken<HashMap<String, QNCacheBean>>() {
            }.getType());
            // An empty or JSON-null file makes fromJson return null; putAll then throws, and the
            // catch below logs it, leaving the map empty.
            cacheMap.putAll(bean);
        } catch (Exception e) {
            e.printStackTrace();
            XSLog.e(TAG,e.getMessage());
        }
    }

    public void saveCache() {
        XSLog.i(TAG, "saveCache");
        Gson gson = new Gson();
        // Every save writes out the whole map, so its cost grows with the number of entries.
        FileUtil.saveStr2File(gson.toJson(cacheMap), cacheFilePath);
    }

    public void add(String key, String qnKey, String qnUrl) {
        XSLog.i(TAG, "add key=" + key + ",qnkey="+qnKey+",qnurl=" +qnUrl);
        // All three values must be non-empty, otherwise nothing is stored or saved. Adding an
        // existing key overwrites its entry.
        if (XSStringUtil.isNullOrEmpty(key)) {
            return;
        }

        if (XSStringUtil.isNullOrEmpty(qnKey)) {
            return;
        }

        if (XSStringUtil.isNullOrEmpty(qnUrl)) {
            return;
        }

        QNCacheBean qnCacheBean = new QNCacheBean();
        qnCacheBean.setOrignalFileKey(key);
        qnCacheBean.setQnKey(qnKey);
        qnCacheBean.setQnUrl(qnUrl);

        cacheMap.put(key, qnCacheBean);

        saveCache();
    }

    /**
     * Returns null both for an empty key and for a miss, so callers must check for null.
     */
    public QNCacheBean getBeanByKey(String key) {
        if (XSStringUtil.isNullOrEmpty(key)) {
            return null;
        }
        if (cacheMap.containsKey(key)) {
            QNCacheBean qnCacheBean = cacheMap.get(key);
            XSLog.i(TAG, "getBeanByKey hit.key=" + key + ",qnurl="+qnCacheBean.getQnUrl() + ",qnkey="+qnCacheBean.getQnKey());
            return qnCacheBean;
        } else {
            return null;
        }
    }
}
