package com.zennolia.app.school.components;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Text that counts down once a second from the time given to initTime, reporting each tick and
 * the end to OnTimeCompleteListener. A time given in seconds shows as a plain number; one given as
 * hours, minutes and seconds shows as a clock.
 */
public class CountDownView extends AppCompatTextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long initSeconds;
    private long remaining;
    private boolean clockFormat;
    private boolean running;
    private OnTimeCompleteListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remaining--;
            if (remaining < 0) {
                remaining = 0;
            }
            showTime();
            if (listener != null) {
                listener.onTimeChange(remaining);
            }
            if (remaining <= 0) {
                running = false;
                if (listener != null) {
                    listener.onTimeComplete();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the time to count down from, in seconds.
     */
    public void initTime(long seconds) {
        clockFormat = false;
        setTime(seconds);
    }

    public void initTime(long hour, long minute, long second) {
        clockFormat = true;
        setTime(hour * 3600 + minute * 60 + second);
    }

    private void setTime(long seconds) {
        stopTick();
        initSeconds = Math.max(0, seconds);
        remaining = initSeconds;
        showTime();
    }

    /**
     * Starts or resumes the count from the time left; a finished count starts again from the
     * time given to initTime.
     */
    public void start() {
        if (running) {
            return;
        }
        if (remaining <= 0) {
            remaining = initSeconds;
            showTime();
        }
        if (remaining <= 0) {
            return;
        }
        running = true;
        handler.postDelayed(tick, 1000);
    }

    /**
     * Counts again from the time last given to initTime.
     */
    public void reStart() {
        reStart(initSeconds);
    }

    /**
     * Counts again from the given seconds; 0 just stops the count at zero.
     */
    public void reStart(long seconds) {
        stopTick();
        remaining = Math.max(0, seconds);
        showTime();
        if (remaining > 0) {
            start();
        }
    }

    public void onPause() {
        stopTick();
    }

    public long getTime() {
        return remaining;
    }

    private void stopTick() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void showTime() {
        if (clockFormat) {
            long h = remaining / 3600;
            long m = remaining % 3600 / 60;
            long s = remaining % 60;
            setText(h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
                    : String.format(Locale.CHINA, "%02d:%02d", m, s));
        } else {
            setText(String.valueOf(remaining));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTick();
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        this.listener = listener;
    }

    public interface OnTimeCompleteListener {
        void onTimeComplete();

        /** Called each second with the seconds left. */
        void onTimeChange(long time);
    }
}
