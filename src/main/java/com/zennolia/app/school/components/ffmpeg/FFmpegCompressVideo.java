/*
 * Compresses a video file with mobile-ffmpeg on a background thread and reports progress, success
 * or failure through CompressCallBack. startCompress first registers a statistics callback that
 * turns elapsed encode time into a percentage. A worker thread then builds an output path in the
 * temp directory, reads duration, size and rotation from the source, and builds an x264/AAC
 * argument array. A Timer waits until no FFmpeg execution is listed before starting the command
 * asynchronously. The instance fields hold the state of the latest call, and the callbacks read
 * them again.
 */
package com.zennolia.app.school.components.ffmpeg;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.util.fileupload.FileUploadBean;
import com.zennolia.app.school.util.videoCompress.GetPathFromUri;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegCompressVideo {
    private final String TAG ="FFmpegCompressVideo";
    /**
     * Lazily created in getInstance with double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    private static volatile  FFmpegCompressVideo instance=null;
    /**
     * Passed to ffmpeg as the -crf value.
     */
    private int level = 30;
    /**
     * Last value computed by getProgress, returned again for lines that mention "too large".
     */
    double getProgressNum = 0.0;//视频的进度条
    /*压缩后输出的视频路径*/
    private String currentOutputVideoPath = "";
    private String videoTime = "";
    private int videoWidth=0;
    private int videoHeight=0;
    /**
     * Rotation in degrees from the metadata; 90 or 270 swaps the output width and height.
     */
    private int videoGotation=0;
    /**
     * Duration in seconds (videoTime divided by 1000); read by the progress callback and stored on
     * the bean on success.
     */
    private Double videoLength = 0.00;
    private String mVideoPath = "";

    public FFmpegCompressVideo() {}

    public static FFmpegCompressVideo getInstance() {
        if (instance == null) {
            synchronized (FFmpegCompressVideo.class) {
                if (instance == null) {
                    instance = new FFmpegCompressVideo();
                }
            }
        }
        return instance;
    }

    /**
     * 开始压缩视频
     */
    public void startCompress(final FileUploadBean fileUploadBean,final CompressCallBack compressCallBack) {
        // Registered through Config before the worker thread starts; it reports nothing when
        // compressCallBack is null.
        Config.enableStatisticsCallback(new StatisticsCallback() {
            public void apply(Statistics newStatistics) {
                if (compressCallBack != null) {
                    Log.e("mobile-ffmpeg", String.format("frame: %d, time: %d", newStatistics.getVideoFrameNumber(), newStatistics.getTime()));
                    float lengthMs = videoLength.floatValue() * 1000;
                    // getTime() is elapsed encode time in milliseconds and videoLength is in
                    // seconds, so for a 20 s video lengthMs is 20000 and a time of 5000 gives 25.
                    // While videoLength is still 0 the result is 0.
                    int p = lengthMs > 0 ? (int) ((newStatistics.getTime() / lengthMs) * 100) : 0;
                    compressCallBack.compressProgress(fileUploadBean, p);
                }
            }
        });

        // Metadata reading and command building run off the calling thread; any exception here,
        // including a missing metadata value that makes a parse throw, ends in compressError.
        new Thread(new Runnable() {
            @Override
            public void run() {
                    try {
                        // Must run first: it sets currentOutputVideoPath, which both the command
                        // and the success callback use.
                        initFile();
                        mVideoPath = fileUploadBean.getPath();
                        MediaMetadataRetriever retr = new MediaMetadataRetriever();
                        try {
                        retr.setDataSource(mVideoPath);
                        videoTime = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 播放时长单位为毫秒
                        videoLength = Double.parseDouble(videoTime) / 1000;// 时间
                        videoWidth = Integer.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        videoHeight = Integer.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        videoGotation = Integer.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                        } finally {
                            // Released in finally so the retriever is freed even when a metadata
                            // value fails to parse.
                            retr.release();
                        }

                        // Example: a 1920x1080 source with rotation 90 gets -s 1080x1920 and
                        // -aspect 1080:1920. Video is re-encoded with libx264 ultrafast and audio
                        // with AAC stereo at 44100 Hz and 96k. -y overwrites the output.
                        String[] cmds;
                        // 旋转 90/270 度的视频交换宽高
                        if (videoGotation == 90 || videoGotation == 270) {
                            // Each argument is a separate array element, so input and output
                            // paths may contain spaces.
                            cmds = new String[]{"-y", "-i", mVideoPath, "-strict", "-2", "-vcodec", "libx264", "-preset", "ultrafast", "-crf", String.valueOf(level), "-acodec", "aac", "-ar", "44100", "-ac", "2", "-b:a", "96k", "-s", videoHeight + "x" + videoWidth, "-aspect", videoHeight + ":" + videoWidth, currentOutputVideoPath};
                        }else {
                            cmds = new String[]{"-y", "-i", mVideoPath, "-strict", "-2", "-vcodec", "libx264", "-preset", "ultrafast", "-crf", String.valueOf(level), "-acodec", "aac", "-ar", "44100", "-ac", "2", "-b:a", "96k", "-s", videoWidth + "x" + videoHeight, "-aspect", videoWidth + ":" + videoHeight, currentOutputVideoPath};
                        }
                        // First check runs after 1000 ms, then every 3000 ms; the timer is
                        // cancelled only when a check finds no listed execution.
                        Timer timer = new Timer();
                            // 等待当前没有正在执行的 FFmpeg 任务后再开始压缩
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (FFmpeg.listExecutions().size() == 0) {
                                        try {
                                            // Cancelled before launching so a later tick cannot
                                            // start the same command a second time.
                                            timer.cancel();
                                            FFmpeg.executeAsync(cmds, new ExecuteCallback() {
                                                @Override
                                                public void apply(long executionId, int returnCode) {
                                                    // Only return code 0 counts as success; every other
                                                    // code goes to compressError.
                                                    if (returnCode == 0) {
                                                        Log.e(TAG,"compress onSuccess ");
                                                        fileUploadBean.setDuration(SchoolUtils.double2Int(videoLength));
                                                        fileUploadBean.setCompressPath(currentOutputVideoPath);
                                                        compressCallBack.compressSuccess(fileUploadBean);
                                                    }else{
                                                        Log.e(TAG,"compress failure ");
                                                        compressCallBack.compressError(fileUploadBean);
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            compressCallBack.compressError(fileUploadBean);
                                        }
                                    }
                                }
                            }, 1000, 3000);
                        }catch (Exception e) {
                            compressCallBack.compressError(fileUploadBean);
                    }
                }
        }).start();
    }

    /**
     * 命令执行过程中的进度
     */

    private double getProgress(String line) {
        // 正则表达式对象
        String regexDuration = "00:\\d{2}:\\d{2}";
        if (line.contains("too large")) {
            return getProgressNum;
        }
        // The pattern only matches times whose hour field is 00. Example: "00:01:30" gives 90 s,
        // and with a videoLength of 180 the result is 500, a per-mille scale.
        Matcher matcher = Pattern.compile(regexDuration).matcher(line);
        if (matcher.find()) {
            String time = matcher.group(0);
            String[] s = time.split(":");
            double progress = Double.parseDouble(s[1]) * 60 + Double.parseDouble(s[2]);
            // With a videoLength of 0, only a parsed time of 0 returns 1000; any other time falls
            // through.
            if (0 != videoLength) {

                getProgressNum = (progress / videoLength) * 1000;
                return ((progress / videoLength) * 1000);
            } else if (progress == videoLength) {
                return 1000;
            }
        }
        // Returned when nothing matches, or when the length is 0 and the parsed time is not.
        return 10000;
    }

    /**
     * 压缩结果回调 CompressCallBack
     */
    public interface CompressCallBack {
        /**
         *  压缩进度回调
         * @param progress
         */
        void compressProgress(FileUploadBean fileUploadBean,int progress);

        /**
         * 压缩成功回调
         */
        void compressSuccess(FileUploadBean fileUploadBean);

        /**
         * 压缩失败回调
         */
        void compressError(FileUploadBean fileUploadBean);
    }

    private void startCompress() {

    }

    private void initFile() {
        makeRootDirectory(CDApplication.TEMP_FILE_PATH);
        // Any existing file at the generated output path is deleted before compression starts.
        currentOutputVideoPath = CDApplication.TEMP_FILE_PATH + "/" + GetPathFromUri.getVideoFileName();
        File currentOutputVideoFile = new File(currentOutputVideoPath);
        if (currentOutputVideoFile.exists()) {
            currentOutputVideoFile.delete();
        }
    }

    /**
     * 创建生成目录
     *
     * @param filePath 目录路径
     */
    public void makeRootDirectory(String filePath) {
        File file;
        try {
            // mkdir creates only the last path segment, so the parent must already exist;
            // exceptions are swallowed.
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }
}
