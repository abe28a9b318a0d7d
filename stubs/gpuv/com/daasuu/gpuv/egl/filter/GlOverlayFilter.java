// Stand-in for GPUVideo's GlOverlayFilter (com.daasuu.gpuv). Plain stand-in: subclasses draw their
// overlay on a canvas; this build has no GL pipeline that calls it.
package com.daasuu.gpuv.egl.filter;

import android.graphics.Canvas;

public abstract class GlOverlayFilter {

    protected abstract void drawCanvas(Canvas canvas);
}
