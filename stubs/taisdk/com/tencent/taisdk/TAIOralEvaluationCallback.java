// Stand-in for the TAI request callback (com.tencent.taisdk).
package com.tencent.taisdk;

public interface TAIOralEvaluationCallback {
    void onResult(TAIError error);
}
