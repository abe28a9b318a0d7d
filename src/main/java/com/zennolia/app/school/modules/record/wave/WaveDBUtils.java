package com.zennolia.app.school.modules.record.wave;

import com.zennolia.app.school.modules.record.entity.WaveDbInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 范读音量数据：data 为分贝值，duration 为秒，dbcount 为值的个数（为 0 时取 data 的长度）
 */
public class WaveDBUtils {

    public static int toDb(Double value) {
        return value == null ? 0 : (int) Math.round(value);
    }

    public static List<Integer> getModelReadingWave(WaveDbInfo info) {
        List<Integer> list = new ArrayList<>();
        if (info != null && info.data != null) {
            for (Double v : info.data) {
                list.add(toDb(v));
            }
        }
        return list;
    }

    /**
     * 录音进行到 timeMs 毫秒时，对应的范读值再往后 skip 个的值；超出范围为 0
     */
    public static int getTimeSlotWaveDataSkip(WaveDbInfo info, int timeMs, int skip) {
        if (info == null || info.data == null || info.data.isEmpty() || info.duration <= 0) return 0;
        int count = info.dbcount > 0 ? info.dbcount : info.data.size();
        int index = (int) (timeMs * (double) count / (info.duration * 1000)) + skip;
        return index >= 0 && index < info.data.size() ? toDb(info.data.get(index)) : 0;
    }
}
