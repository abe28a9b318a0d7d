// Stand-in for EasyHttp's HttpParams (com.zhouyou.http): the text and file parameters of a request.
package com.zhouyou.http.model;

import com.zhouyou.http.body.UIProgressResponseCallBack;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams implements Serializable {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, FileWrapper> fileParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        if (params != null) {
            urlParamsMap.putAll(params.urlParamsMap);
            fileParamsMap.putAll(params.fileParamsMap);
        }
    }

    public void put(Map<String, String> params) {
        if (params != null) {
            urlParamsMap.putAll(params);
        }
    }

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    /**
     * A second file under the same key replaces the first in this stub, whereas EasyHttp's
     * HttpParams keeps a list of files for each key.
     */
    public void put(String key, File file, String fileName, UIProgressResponseCallBack callBack) {
        fileParamsMap.put(key, new FileWrapper(file, fileName, callBack));
    }

    public void remove(String key) {
        urlParamsMap.remove(key);
        fileParamsMap.remove(key);
    }

    public void clear() {
        urlParamsMap.clear();
        fileParamsMap.clear();
    }

    /** The text parameters that have a value; null values are not sent. */
    public Map<String, String> textParams() {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : urlParamsMap.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : urlParamsMap.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append("=").append(e.getValue());
        }
        for (Map.Entry<String, FileWrapper> e : fileParamsMap.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append("=").append(e.getValue().file);
        }
        return sb.toString();
    }

    public static class FileWrapper implements Serializable {
        public final File file;
        public final String fileName;
        public final transient UIProgressResponseCallBack callBack;

        public FileWrapper(File file, String fileName, UIProgressResponseCallBack callBack) {
            this.file = file;
            this.fileName = fileName;
            this.callBack = callBack;
        }
    }
}
