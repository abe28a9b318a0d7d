// Stand-in for EasyHttp's UIProgressResponseCallBack (com.zhouyou.http): upload progress of a file
// part, reported on the main thread.
package com.zhouyou.http.body;

import android.os.Handler;
import android.os.Looper;

public abstract class UIProgressResponseCallBack {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void onUIResponseProgress(long bytesWritten, long contentLength, boolean done);

    public void onResponseProgress(final long bytesWritten, final long contentLength, final boolean done) {
        handler.post(() -> onUIResponseProgress(bytesWritten, contentLength, done));
    }
}
