/*
 * A grey waveform whose setValuesListDouble replaces the inherited values with the first entries
 * of the data, each passed through WaveDBUtils.toDb, and then redraws.
 */
package com.zennolia.app.school.modules.record.wave;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import java.util.List;

/**
 * 范读波形：开始时只显示前半屏的数据，中线对应当前时刻；录音时每次 putValue 追加前方半屏处的值
 */
public class WaveViewModel extends WaveView {

    public WaveViewModel(Context context) {
        this(context, null);
    }

    public WaveViewModel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#B3B3B3"));
    }

    public void setValuesListDouble(List<Double> data) {
        values.clear();
        if (data != null) {
            // Keeps at most half of getMaxLineCount(), rounded down, so 101 gives 50; null data
            // leaves the list empty.
            int n = Math.min(data.size(), getMaxLineCount() / 2);
            for (int i = 0; i < n; i++) {
                values.add(WaveDBUtils.toDb(data.get(i)));
            }
        }
        invalidate();
    }
}
