// Stand-in for GPUVideo's FillMode (com.daasuu.gpuv): how a composed video fills its frame.
package com.daasuu.gpuv.composer;

public enum FillMode {
    PRESERVE_ASPECT_CROP
}
