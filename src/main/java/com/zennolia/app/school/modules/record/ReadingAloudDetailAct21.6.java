package com.zennolia.app.school.modules.record;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.media.AudioRecorder;
import com.zennolia.app.school.components.media.AudioTracker;
import com.zennolia.app.school.modules.record.entity.WaveDbInfo;
import com.zennolia.app.school.modules.record.wave.WaveView;
import com.zennolia.app.school.modules.record.wave.WaveViewModel;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description :
 * 读书朗读界面
 */
@ContentView(R.layout.act_reading_aloud_detail)
public class ReadingAloudDetailAct21 extends NewBaseActivity implements HeadsetPlugReceiver.ReadingCallBack, IRequestCallback {
    //波形显示框
    @ViewInject(R.id.read_wave_view)
    private WaveView mWavaView;
    //播放时使用
    @ViewInject(R.id.read_model_wave_view)
    private WaveViewModel mWaveViewModel;
    //返读，播放时显示波形
    @ViewInject(R.id.fandu_wava_layout)
    private RelativeLayout mFanduWaveLyout;
    @ViewInject(R.id.tmr_record_duration)
    TextView tmrRecordDuration;
    //显示 开始 重录 按钮
    @ViewInject(R.id.reading_aloud_begin_tv)
    TextView begin_tv;
    //录音波形记录
    private ArrayList<Integer> recordWavwData;
    //返读时，加载数据库保存的波形
    private WaveDbInfo mFanduWaveInfo;
    //是否自动打开伴奏
    @ViewInject(R.id.btn_py_switch)
    private ImageView iv_switch;

    // playing elements
    private AudioTracker mAudioTracker;
    //录音
    private AudioRecorder mAudioRecorder;
    // recordState 0:还没有录音 2:录音中
    private int mRecordState;
    //伴奏文件写入流
    private DataOutputStream mBgMusicDos;
    //录音文件路径
    private String mRecordOutPath;

    private File file;
    /**
     * 定时器弹出框
     */
    @ViewInject(R.id.layout_timer_pop)
    FrameLayout loTimerPop;

    /**
     * 定时器倒计时显示
     */
    @ViewInject(R.id.tv_timer_count)
    TextView tvTimerCount;

    /**
     * 定时器定时任务
     */
    private Handler mTimerHandler;
    private Runnable mTimerRunable;

    /**
     * 定时器递减值
     */
    private int mTimerCount;
    /**
     * 裁剪标志
     */
    private boolean isCut;
    /**
     * 是否已裁剪
     */
    private boolean isCuted;
    /**
     * 修改录音后保存文件路径
     */
    private String mRecordOutPathCut;
    private int modelIndex;
    private boolean rePlay;
    ArrayList<Integer> cutWavaData;
    private int cutWavaDataSize;
    private int time;
    private Handler timeHandler;
    private Handler handler;

    /**
     * Joins two audio files. audioPath is appended to the end of cutPath, then cutPath is copied
     * back over audioPath. audioPath ends up holding cutPath's old content followed by its own.
     */
    public void insertAudio(String audioPath, String cutPath,
                            boolean isPlay) {
        XSLog.i("ReadingAloudDetailAct21", "insertAudio");
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            File aPath = new File(audioPath);
            File cPath = new File(cutPath);
            inputStream = new FileInputStream(aPath);

            // Append mode keeps the existing cut audio and writes the new recording after it.
            outputStream = new FileOutputStream(cPath, true);

            byte[] temp = new byte[1024 * 4];
            int size;
            while ((size = inputStream.read(temp)) != -1) {
                outputStream.write(temp, 0, size);
            }
        } catch (Exception e) {
            XSLog.e("ReadingAloudDetailAct21", "insertAudio error1:" + e.toString());
            XSBugly.reportException(this, 50003, "音频拼接错误", e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                XSLog.e("ReadingAloudDetailAct21", "insertAudio error2:" + e.toString());
                XSBugly.reportException(this, 50003, "音频拼接错误", e.getMessage());
                e.printStackTrace();
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                XSLog.e("ReadingAloudDetailAct21", "insertAudio error3:" + e.toString());
                XSBugly.reportException(this, 50003, "音频拼接错误", e.getMessage());
                e.printStackTrace();
            }
            // This runs in finally, so the copy back and the playEnd/trys callback happen even
            // when the append threw.
            copyStream(cutPath, audioPath, isPlay);
        }
    }

    /**
     * Overwrites toCutPath with the bytes of cutPath, then always calls playEnd when isPlay is
     * set, otherwise trys, whether or not the copy succeeded.
     */
    public void copyStream(String cutPath, String toCutPath,
                           boolean isPlay) {
        XSLog.i("ReadingAloudDetailAct21", "copyStream");
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // Opening the output without append truncates toCutPath to zero bytes before the
            // source is even opened.
            outputStream = new FileOutputStream(toCutPath);

            inputStream = new FileInputStream(cutPath);
            int len = 0;
            byte[] buf = new byte[1024];
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
                outputStream.flush();
            }
        } catch (FileNotFoundException e) {
            XSLog.e("ReadingAloudDetailAct21", "copyStream error FileNotFoundException:" + e.toString());
            XSBugly.reportException(this, 50004, "音频拷贝错误", e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            XSLog.e("ReadingAloudDetailAct21", "copyStream error IOException:" + e.toString());
            XSBugly.reportException(this, 50004, "音频拷贝错误", e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                XSLog.e("ReadingAloudDetailAct21", "copyStream inputStream IOException:" + e.toString());
                XSBugly.reportException(this, 50004, "音频拷贝错误", e.getMessage());
                e.printStackTrace();
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                XSLog.e("ReadingAloudDetailAct21", "copyStream outputStream IOException:" + e.toString());
                XSBugly.reportException(this, 50004, "音频拷贝错误", e.getMessage());
                e.printStackTrace();
            }
            // The callback runs from finally, so it fires on both success and failure.
            if (isPlay) {
                playEnd();
            } else {
                trys();
            }
        }
    }

    private Handler handlerReading;

    /**
     * 重新录音：停止播放和录音，重置状态后开始倒计时录音
     */
    private void reRecord() {
        XSLog.i("ReadingAloudDetailAct21", "reRecord");
        // The wave data list is cleared only together with the view, so both restart from empty.
        if (mWavaView != null) {
            mWavaView.clear();
            recordWavwData.clear();
        }
        handler.sendEmptyMessage(1);

        XSLog.i("ReadingAloudDetailAct21", "stop mAudioTracker,mAudioRecorder...");
        iv_switch.setVisibility(View.GONE);
        mAudioTracker.stop();
        mAudioRecorder.stop();

        tmrRecordDuration.setText("00:00");

        // The background music stream is closed and set to null before initTempFiles, so the old
        // stream is not left open when the temp files are set up again.
        try {
            if (mBgMusicDos != null) {
                mBgMusicDos.close();
                mBgMusicDos = null;
            }
        } catch (Exception e) {

            XSLog.e("ReadingAloudDetailAct21", "reRecord initTempFiles error.e=" + e.toString());
            XSBugly.reportException(this, 50005, "reRecord error", e.getMessage());
            e.printStackTrace();
        }

        initTempFiles();

        time = 1;
        rePlay = false;
        begin_tv.setSelected(true);
        if (begin_tv.isSelected()) {
            begin_tv.setText("正在录音");
            SchoolUtils.setBottomImage(this, R.drawable.playing_start_read, begin_tv);
            // Sent 700 ms after the button switches to the recording state.
            handlerReading.sendEmptyMessageDelayed(0, 700);
        } else {

            begin_tv.setText("开始录音");
            SchoolUtils.setBottomImage(this, R.drawable.playing_end_read, begin_tv);
        }

        //返读
        if (mFanduWaveLyout.getVisibility() == View.VISIBLE) {
            mWaveViewModel.clear();
            // The model wave is reloaded only when saved data exists and is not empty. Otherwise
            // it stays cleared.
            if (mFanduWaveInfo != null && mFanduWaveInfo.data != null && mFanduWaveInfo.data.size() > 0) {
                mWaveViewModel.setValuesListDouble(mFanduWaveInfo.data);
            }
            // Starts the model index at the middle line. For example, 100 max lines gives 50.
            modelIndex = mWaveViewModel.getMaxLineCount() / 2;
        }

        /*****************录音************************/
        mTimerCount = 3; //倒计时初始值
        // Pending time messages are dropped so an earlier run's ticks do not overlap the new
        // countdown.
        timeHandler.removeCallbacksAndMessages(null);
        tvTimerCount.setText(mTimerCount + "");
        loTimerPop.setVisibility(View.VISIBLE);

        XSLog.i("ReadingAloudDetailAct21", "start timer and recording...");
        // The countdown and recording start 1 second later, and only if the timer handler exists.
        if (mTimerHandler != null)
            mTimerHandler.postDelayed(mTimerRunable, 1000); //开始定时器和录音
        // This is set even if the timer did not start, so playOver treats the session as recorded.
        mRecordState = 2;

        // A fresh recording has no cut pending and none applied.
        isCut = false;
        isCuted = false;

    }

    private void playOver() {
        XSLog.i("ReadingAloudDetailAct21", "playOver");
        //先判断是否有录音
        if (mRecordState == 0) {
            showToast("您还没有录音，请先进行录音");
            return;
        }

        boolean isRecorded = false;
        try {
            File file = new File(mRecordOutPath);
            File fileCut = new File(mRecordOutPathCut);
            // If the recording file's length differs from the cut file's, new audio was recorded
            // after the cut. If this check throws, isRecorded stays false and playback goes
            // straight to playEnd.
            if (file.length() != fileCut.length()) {
                isRecorded = true;
            }
        } catch (Exception e) {
            XSLog.e("ReadingAloudDetailAct21", "playOver open file error.error=" + e.toString());
            XSBugly.reportException(this, 50002, "播放结束，打开文件错误", e.getMessage());
        }
        if (isCuted && isRecorded) {

            XSLog.i("ReadingAloudDetailAct21", "playOver,已裁剪 并且 有新录音,进行音频合并...");
            // When the wave point count still equals cutWavaDataSize, the record file is emptied.
            // The join below then appends nothing, so only the cut audio is copied back.
            if (cutWavaData != null && recordWavwData.size() == cutWavaDataSize) {
                File file = new File(mRecordOutPath);
                file.delete();
                try
                {
                    file.createNewFile();
                }catch (IOException e)
                {
                    XSLog.e("ReadingAloudDetailAct21", "tempFile.createNewFile error.error=" + e.toString());
                    XSBugly.reportException(this, 50002, "创建临时文件出错", e.getMessage());
                    e.printStackTrace();
                }
            }
            // The cut audio and the new recording are joined into mRecordOutPath, and playEnd runs
            // after the copy.
            insertAudio(mRecordOutPath, mRecordOutPathCut, true);
        } else {
            playEnd();
        }
    }
}
