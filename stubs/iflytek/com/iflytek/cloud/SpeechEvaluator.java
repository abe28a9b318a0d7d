// Stand-in for the iFlytek speech evaluator (com.iflytek.cloud). It starts a session and takes the audio
// the app writes, but no evaluation service is reachable, so no score is made: when the session is
// stopped the listener hears onEndOfSpeech and then onError with ErrorCode.ERROR_SERVICE_UNAVAILABLE,
// on the main thread; cancel ends a session silently. It does not record from the microphone.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public class SpeechEvaluator {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> parameters = new HashMap<>();
    private EvaluatorListener listener;
    private boolean evaluating;
    private long audioBytes;

    private SpeechEvaluator() {
    }

    public static SpeechEvaluator createEvaluator(Context context, Object initListener) {
        return new SpeechEvaluator();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startEvaluating(String text, String params, final EvaluatorListener listener) {
        if (TextUtils.isEmpty(text) || listener == null) {
            return ErrorCode.ERROR_INVALID_PARAM;
        }
        this.listener = listener;
        evaluating = true;
        audioBytes = 0;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean writeAudio(byte[] data, int offset, int length) {
        if (!evaluating) return false;
        audioBytes += length;
        return true;
    }

    public boolean isEvaluating() {
        return evaluating;
    }

    public void stopEvaluating() {
        if (!evaluating) return;
        evaluating = false;
        final EvaluatorListener l = listener;
        final String detail = "评测服务不可用（已收到 " + audioBytes + " 字节音频）";
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                l.onError(new SpeechError(ErrorCode.ERROR_SERVICE_UNAVAILABLE, detail));
            }
        });
    }

    public void cancel() {
        evaluating = false;
    }

    public boolean destroy() {
        cancel();
        listener = null;
        return true;
    }
}
