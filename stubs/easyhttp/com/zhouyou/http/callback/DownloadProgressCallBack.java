// Stand-in for EasyHttp's DownloadProgressCallBack (com.zhouyou.http): download progress and the
// saved file's path, on the main thread.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

public abstract class DownloadProgressCallBack<T> {

    public void onStart() {
    }

    public abstract void onError(ApiException e);

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);
}
