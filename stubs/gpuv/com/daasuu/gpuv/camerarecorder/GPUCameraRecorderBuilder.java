// Stand-in for GPUVideo's GPUCameraRecorderBuilder (com.daasuu.gpuv). Plain stand-in: the sizes and
// lens are kept only as settings, as this build has no GPU camera recording.
package com.daasuu.gpuv.camerarecorder;

import android.app.Activity;
import android.opengl.GLSurfaceView;

public class GPUCameraRecorderBuilder {
    private CameraRecordListener listener;

    public GPUCameraRecorderBuilder(Activity activity, GLSurfaceView glSurfaceView) {
    }

    public GPUCameraRecorderBuilder cameraRecordListener(CameraRecordListener listener) {
        this.listener = listener;
        return this;
    }

    public GPUCameraRecorderBuilder videoSize(int width, int height) {
        return this;
    }

    public GPUCameraRecorderBuilder cameraSize(int width, int height) {
        return this;
    }

    public GPUCameraRecorderBuilder lensFacing(LensFacing lensFacing) {
        return this;
    }

    public GPUCameraRecorder build() {
        return new GPUCameraRecorder(listener);
    }
}
