// Stand-in for mobile-ffmpeg's ExecuteCallback (com.arthenica.mobileffmpeg): the end of an execution.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
