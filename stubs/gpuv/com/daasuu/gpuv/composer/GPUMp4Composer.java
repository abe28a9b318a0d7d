// Stand-in for GPUVideo's GPUMp4Composer (com.daasuu.gpuv). Plain stand-in: this build has no GPU
// video composer, so start reports failure (onFailed) on the main thread and writes no file.
package com.daasuu.gpuv.composer;

import android.os.Handler;
import android.os.Looper;

import com.daasuu.gpuv.egl.filter.GlOverlayFilter;

public class GPUMp4Composer {
    private final String srcPath;
    private final String destPath;
    private Listener listener;

    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }

    public GPUMp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public GPUMp4Composer fillMode(FillMode fillMode) {
        return this;
    }

    public GPUMp4Composer filter(GlOverlayFilter filter) {
        return this;
    }

    public GPUMp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public GPUMp4Composer start() {
        final Listener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                l.onFailed(new UnsupportedOperationException(
                        "no GPU video composer in this build: " + srcPath + " -> " + destPath));
            }
        });
        return this;
    }
}
