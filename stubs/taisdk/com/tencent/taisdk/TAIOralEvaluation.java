// Stand-in for Tencent's TAI oral evaluation (com.tencent.taisdk). It takes the audio the app sends, but
// no evaluation service is reachable, so no score is made: the request's callback answers, on the main
// thread, with a TAIError whose code is TAIError.SERVICE_UNAVAILABLE; the listener gets no data.
package com.tencent.taisdk;

import android.os.Handler;
import android.os.Looper;

public class TAIOralEvaluation {
    private TAIOralEvaluationListener listener;

    public void setListener(TAIOralEvaluationListener listener) {
        this.listener = listener;
    }

    public void oralEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationData data,
                               final TAIOralEvaluationCallback callback) {
        final TAIError error = new TAIError();
        error.code = TAIError.SERVICE_UNAVAILABLE;
        error.desc = "评测服务不可用（已收到 " + (data == null || data.audio == null ? 0 : data.audio.length)
                + " 字节音频）";
        error.requestId = param == null ? null : param.sessionId;
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(error);
            }
        });
    }
}
