/*
 * Compresses a video with mobile-ffmpeg's asynchronous executor and reports into a
 * CompressParamBean. startCompress reads duration, size and rotation, scales the shorter side down
 * to at most 720 and builds an argument array. It then starts FFmpeg.executeAsync and returns its
 * execution id, which can be used to cancel the run. The constructor registers a statistics
 * listener on the static Config. It turns encoded time into a percentage against the duration
 * stored by the latest startCompress and forwards it to the latest callback. Each startCompress
 * call gets a fresh output path from initFile.
 */
package com.zennolia.app.school.components.ffmpeg;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.modules.classroom.entity.CompressParamBean;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zennolia.app.school.util.videoCompress.GetPathFromUri;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegCompressBackground {

    private static final String TAG = "FFmpegBackground";
    /**
     * Inserted as the -crf value.
     */
    private int level = 32;// -crf 值，越高画质越模糊
    double getProgressNum = 0;
    private String currentOutputVideoPath = "";
    private String videoTime = "";
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int videoGotation = 0;
    private Double videoLength = 0.0;
    private String mVideoPath = "";
    /**
     * Stored so that the statistics listener can reach it; it stays null until the first
     * startCompress, and statistics are ignored until then.
     */
    private CompressCallBack _compressCallBack;
    private CompressParamBean _compressParamBean;

    /**
     * Config is static, so this registration is process-wide. Example: time 6000 ms against
     * videoTime "12000" gives progress 50.0, on a 0–100 scale. An empty videoTime divides by 1
     * instead.
     */
    public FFmpegCompressBackground() {
        Config.enableStatisticsCallback(new StatisticsCallback() {
            public void apply(Statistics newStatistics) {
                if (_compressCallBack != null) {
                    Log.e("mobile-ffmpeg", String.format("frame: %d, time: %d,size:%d",
                            newStatistics.getVideoFrameNumber(),
                            newStatistics.getTime(),
                            newStatistics.getSize()));
                    float time = newStatistics.getTime();
                    float duration = TextUtils.isEmpty(videoTime) ? 1 : Float.parseFloat(videoTime);
                    float progress = (time / duration) * 100;
                    Log.e(TAG, "progress =" + progress + ",time=" + time + ",duration=" + videoTime);
                    _compressCallBack.onProcess(progress);
                }
            }
        });
    }

    /**
     * 视频被压缩后的回调
     */
    public interface CompressCallBack {
        void compressSuccess(CompressParamBean compressParamBean);

        void compressError(CompressParamBean compressParamBean);

        void onProcess(float process);

        void onCanceled(long executeId);
    }


    /**
     * 开始压缩，返回执行 id，异常时返回 0
     */
    public long startCompress(final CompressParamBean compressParamBean, CompressCallBack CompressCallBack) {
        // Assigned first so that statistics from this run reach this callback.
        _compressCallBack = CompressCallBack;
        XSLog.i(TAG, "startCompress");
        long executeId = 0;
        MediaMetadataRetriever mediaMetadata = null;
        try {
            String command = null;
            // Creates a new output file name and deletes any file already at that path.
            initFile();
            mVideoPath = compressParamBean.getPath();//原视频的路径
            mediaMetadata = new MediaMetadataRetriever();
            mediaMetadata.setDataSource(mVideoPath);
            // 获得视频时间
            videoTime = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Seconds, for example "90000" ms gives 90.0.
            videoLength = Double.parseDouble(videoTime) / 1000.0;
            // 获得视频宽度
            String w = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            videoWidth = Integer.valueOf(w);
            // 获得视频高度
            String h = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoHeight = Integer.valueOf(h);
            // 获取视频的播放角度
            String r = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            videoGotation = Integer.valueOf(r);
            Log.e("FFmpegBackground", "videoWidth = " + videoWidth + ",videoHeight = " + videoHeight + ",rotation=" + videoGotation);

            // 短边超过 720 时按比例缩小到 720
            int minWH = Math.min(videoWidth, videoHeight);
            int MAX_WIDTH_HEIGHT = 720;
            float scale = 1;
            if (minWH > MAX_WIDTH_HEIGHT) {
                scale = minWH * 1.0f / MAX_WIDTH_HEIGHT;
            }
            int compressWidth = (int) (videoWidth / scale);
            int compressHeight = (int) (videoHeight / scale);
            Log.e("FFmpegBackground", "svideoWidth:" + compressWidth + ",svideoHeight:" + compressHeight);

            // Used only in the log line that follows.
            final String taskName = compressParamBean.getName();
            // A rotation of 90 or 270 swaps the scaled width and height in -s and -aspect.
            if (90 == videoGotation || 270 == videoGotation) {
                /**
                 * -y 编码可以不用回应 y:默认的yes n:默认的no -i 源文件地址 -vcodec 视频文件编码 -crf 压缩率（51最高，24差不多能接受，30左右开始效果不好）
                 * -s widthxheight：视频宽高 bit rate 比特率，是设定影片的位宽来压制影片的方法。
                 * 取值范围在100~8000kbps:100k是及其差，低于600比较难看，平时用700-1200之间的取值可以接受
                 **/
                command = "-y -i " + mVideoPath
                        + " -strict -2 -vcodec libx264 -preset ultrafast -crf " + level
                        + " -acodec aac -ar 44100 -ac 2 -b:a 96k -s " + compressHeight + "x" + compressWidth
                        + " -aspect " + compressHeight + ":" + compressWidth + " "
                        + currentOutputVideoPath;
            } else {
                command = "-y -i " + mVideoPath
                        + " -strict -2 -vcodec libx264 -preset ultrafast -crf " + level
                        + " -acodec aac -ar 44100 -ac 2 -b:a 96k -s " + compressWidth + "x" + compressHeight
                        + " -aspect " + compressWidth + ":" + compressHeight + " "
                        + currentOutputVideoPath;
            }
            // The input path is kept whole as one argument; the rest is split on single spaces, so
            // the output path must contain no spaces.
            final String[] rest = command.substring(("-y -i " + mVideoPath + " ").length()).split(" ");
            // The prefix cut above works because both branches start with exactly "-y -i " plus
            // the path and a space.
            final String[] paramArr = new String[rest.length + 3];
            paramArr[0] = "-y";
            paramArr[1] = "-i";
            paramArr[2] = mVideoPath;
            System.arraycopy(rest, 0, paramArr, 3, rest.length);
            Log.i(TAG, "task timer begin:" + taskName);
            // Returns at once with an id. The callback later reports success, cancel or failure,
            // and a cancel arrives as RETURN_CODE_CANCEL.
            executeId = FFmpeg.executeAsync(paramArr, new ExecuteCallback() {

                @Override
                public void apply(final long executionId, final int returnCode) {
                    if (returnCode == Config.RETURN_CODE_SUCCESS) {
                        Log.e(TAG, "compress onSuccess ");
                        // The duration is in whole seconds via double2Int; compressPath is set
                        // only on success.
                        compressParamBean.setDuration(SchoolUtils.double2Int(videoLength));
                        compressParamBean.setCompressPath(currentOutputVideoPath);
                        CompressCallBack.compressSuccess(compressParamBean);
                    } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                        XSLog.e(TAG, "executionId was canceled=" + executionId);
                        CompressCallBack.onCanceled(executionId);
                    } else {
                        Log.e(TAG, "compress failure " + returnCode);
                        // Only the failure branch stops the progress dialog.
                        SchoolUtils.stopProgressDialog();
                        compressParamBean.setDuration(SchoolUtils.double2Int(videoLength));
                        CompressCallBack.compressError(compressParamBean);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception before executeAsync leaves executeId at 0 and reports compressError
            // synchronously. If parsing failed early, videoLength still holds the previous call's
            // value.
            e.printStackTrace();
            SchoolUtils.Log("压缩异常：" + e.getMessage());
            compressParamBean.setDuration(SchoolUtils.double2Int(videoLength));
            CompressCallBack.compressError(compressParamBean);
        } finally {
            // Released whether or not reading succeeded; release errors are ignored.
            if (mediaMetadata != null) {
                try {
                    mediaMetadata.release();
                } catch (Exception ignored) {
                }
            }
        }
        return executeId;
    }



    /**
     * 初始化文件路径
     */
    private void initFile() {
        // The parent of TEMP_FILE_PATH must already exist, since mkdir creates a single level.
        makeRootDirectory(CDApplication.TEMP_FILE_PATH);
        String videoFileName = GetPathFromUri.getVideoFileName();
        currentOutputVideoPath = CDApplication.TEMP_FILE_PATH + "/" + videoFileName;
        File f = new File(currentOutputVideoPath);
        if (f.exists()) {
            f.delete();
        }
    }


    /**
     * 返回当前压缩的进度
     *
     * @param value
     * @return
     */
    private double getProgress(String value) {
        // Progress in thousandths from an "00:MM:SS" match. Example: "00:01:30" is 90 s, and
        // against a videoLength of 180 it gives 500. A "too large" line returns the last value,
        // and no match gives 10000.
        if (value.contains("too large"))
            return getProgressNum;
        Pattern p = Pattern.compile("00:\\d{2}:\\d{2}");// 指定字符模式
        Matcher m = p.matcher(value);
        if (m.find()) {
            String result = m.group(0); // 返回一个输入序列子序列
            String tmp[] = result.split(":"); // 分割时间字符串
            double seconds = Double.parseDouble(tmp[1]) * 60 + Double.parseDouble(tmp[2]);
            if (0 != videoLength) {
                getProgressNum = seconds / videoLength * 1000;
                return seconds / videoLength * 1000;
            } else if (seconds == videoLength) {
                return 1000;
            }
        }
        return 10000;
    }


    /**
     * 创建根文件夹
     *
     * @param dirPath 文件夹路径
     */
    public void makeRootDirectory(String dirPath) {
        // Exceptions are swallowed and mkdir's result is ignored.
        try {
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }

    private void startCompress() {
    }

}
