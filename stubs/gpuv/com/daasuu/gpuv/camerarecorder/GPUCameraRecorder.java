// Stand-in for GPUVideo's GPUCameraRecorder (com.daasuu.gpuv). Plain stand-in: this build has no GPU
// camera recording; it opens no camera and records nothing, and release ends its (absent) camera thread.
package com.daasuu.gpuv.camerarecorder;

public class GPUCameraRecorder {
    private final CameraRecordListener listener;
    private boolean released;

    GPUCameraRecorder(CameraRecordListener listener) {
        this.listener = listener;
    }

    public void stop() {
    }

    public void release() {
        if (!released) {
            released = true;
            if (listener != null) {
                listener.onCameraThreadFinish();
            }
        }
    }
}
