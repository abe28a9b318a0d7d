// Stand-in for GPUVideo's LensFacing (com.daasuu.gpuv): which camera to record from.
package com.daasuu.gpuv.camerarecorder;

public enum LensFacing {
    FRONT,
    BACK
}
