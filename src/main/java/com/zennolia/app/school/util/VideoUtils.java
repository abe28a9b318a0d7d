/*
 * Uses one MediaMetadataRetriever per call. It sets the source, reads width, height, rotation and
 * duration, converts them, reports them through the callback, and releases the retriever whatever
 * happens.
 */
package com.zennolia.app.school.util;

import android.media.MediaMetadataRetriever;

import java.util.HashMap;

/**
 * 读取视频的宽、高（按旋转角度换算成显示方向）和时长（秒），在调用线程里完成后回调
 */
public class VideoUtils {
    private final VideoInformations callback;

    public interface VideoInformations {
        void dealWithVideoInformation(float width, float height, float videoTimesSeconds);
    }

    public VideoUtils(VideoInformations callback) {
        this.callback = callback;
    }

    public void getVideoWidthAndHeightAndVideoTimes(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Strings starting with "http" use the overload with a header map, here empty, which
            // reads remote sources; anything else is treated as a local path. A null url throws
            // and is caught below.
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            float w = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            float h = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            float rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // Duration metadata is in milliseconds, so 90500 gives 90.5 seconds. A missing value
            // gives 0.
            float seconds = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
            if (rotation == 90 || rotation == 270) {
                float t = w;
                w = h;
                h = t;
            }
            // A missing or unparsable width or height parses to 0, so no callback is made.
            if (w > 0 && h > 0 && callback != null) {
                callback.dealWithVideoInformation(w, h, seconds);
            }
        } catch (Exception ignored) {
            // 读不到视频信息时不回调，调用方保持默认尺寸
        } finally {
            try {
                // Released in finally so the retriever is freed on every path; a failure while
                // releasing is ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static float parse(String s) {
        try {
            return s == null ? 0 : Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
