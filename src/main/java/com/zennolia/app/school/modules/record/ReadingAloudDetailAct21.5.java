package com.zennolia.app.school.modules.record;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.media.AudioRecorder;
import com.zennolia.app.school.components.media.AudioTracker;
import com.zennolia.app.school.components.musicutil.MusicUtil;
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.app.school.modules.listen.view.ListenFragment;
import com.zennolia.app.school.modules.record.entity.RecordEntity;
import com.zennolia.app.school.modules.record.entity.WaveDbInfo;
import com.zennolia.app.school.modules.record.wave.WaveView;
import com.zennolia.app.school.modules.record.wave.WaveViewModel;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.util.AppTool;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_reading_aloud_detail)
public class ReadingAloudDetailAct21 extends NewBaseActivity implements HeadsetPlugReceiver.ReadingCallBack, IRequestCallback {

    @ViewInject(R.id.reading_aloud_detail_title)
    TextView title;
    @ViewInject(R.id.reading_aloud_begin_tv)
    TextView begin_tv;
    @ViewInject(R.id.read_wave_view)
    private WaveView mWavaView;
    @ViewInject(R.id.read_model_wave_view)
    private WaveViewModel mWaveViewModel;
    @ViewInject(R.id.layout_timer_pop)
    FrameLayout loTimerPop;
    @ViewInject(R.id.fandu_music_play)
    TextView fandu_music_play;

    @ViewInject(R.id.fandu_seekbar)
    private SeekBar fandu_seekbar;
    @ViewInject(R.id.tv_timer_count)
    TextView tvTimerCount;
    @ViewInject(R.id.ll_record_prompt)
    LinearLayout llRecordPropmt;
    @ViewInject(R.id.tmr_record_duration)
    TextView tmrRecordDuration;
    @ViewInject(R.id.tmr_record_duration_line)
    private TextView mLineView;
    @ViewInject(R.id.fandu_duration)
    private TextView fandu_duration;
    @ViewInject(R.id.btn_py_switch)
    private ImageView iv_switch;
    private boolean isfirst;
    private boolean fdFirst;
    private MediaPlayer mMediaPlayer;
    private Timer timer;
    private TimerTask timerTask;
    private String preview;
    private int activityId;
    private String activityName;
    /**
     * Static, so the value is shared by every instance of this screen and forwarded as "zylz" on
     * release.
     */
    private static int zylz;
    private int exerciseId;
    private boolean isHaveFanduWave;
    private boolean isSign;
    private AudioRecorder mAudioRecorder;
    private AudioTracker mAudioTracker;
    private DataOutputStream mBgMusicDos;
    private String mBgMusicOutPath;
    private String mClassId;
    private String mClassName;
    private WaveDbInfo mFanduWaveInfo;
    private String mHomeWorksId;
    private RecordEntity mRecordEntity;
    private String mRecordOutPath;
    private String mSource;
    private Handler mTimerHandler;
    private Runnable mTimerRunable;
    private int modelIndex;
    private String plan_id;
    private String recordUuid;
    private String tag_data;
    private String tag_type;
    private DraftBean.TaskDetail taskDetail;
    private String url;
    private MusicUtil.WaveStartCallBack waveStartCallBack;
    private String taskId;
    private int mTimerCount;
    private ArrayList<Integer> recordWavwData;
    // 录音状态：0 未开始，1 暂停，2 录音中
    private int mRecordState;
    private Handler handlerReading;
    private boolean isCut;
    private int time;
    private Handler timeHandler;
    private Handler textHandler;
    private Handler handler;

    private void fanduPlaying() {
        // A time above 1 means a take is under way, and the user must confirm discarding it before
        // the example plays. 1 is the value it is reset to.
        if (time > 1) {
            SchoolUtils.confirmDialog(this, "\u786E\u5B9A\u8981\u7ED3\u675F\u5F55\u97F3\uFF0C\u64AD\u653E\u8303\u8BFB\u5417\uFF1F","", "", "", new SchoolUtils.ConfirmResult() {
                @Override
                public void confirmResult(boolean yes) {
                    if (yes) {
                        if (mWavaView != null) {
                            mWavaView.clear();
                            // The recorded wave data is cleared together with the view, so the
                            // list and the drawing stay in step.
                            recordWavwData.clear();
                        }
                        // Setting fdFirst routes doFD to doFanduHand instead of the play/pause
                        // toggle.
                        fdFirst = true;
                        StatsConfig.getInstance().EventStatistics("xs_record_example_btn", "\u5F55\u5236-\u8303\u8BFB");
                        mAudioTracker.stop();
                        try {
                            if (null != mBgMusicDos) {
                                mBgMusicDos.close();
                                mBgMusicDos = null;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mAudioRecorder.stop();
                        // The discarded take is reset to zero duration and "00:00", matching time
                        // = 1.
                        mRecordEntity.setDuration("0");
                        time = 1;
                        tmrRecordDuration.setText("00:00 ");
                        SchoolUtils.setBottomImage(ReadingAloudDetailAct21.this, R.drawable.playing_end_read, begin_tv);
                        begin_tv.setText("\u5F00\u59CB\u5F55\u97F3");
                        SchoolUtils.playingAnim(begin_tv, false);
                        SchoolUtils.playingAnim(begin_tv, true);
                        doFD();
                    }
                }
            });
        } else {
            doFD();
        }
    }

    /**
     * 范读分享功能
     */
    private void shareExample() {
        XSLog.i(getLogTAG(), "shareExample");
        DraftBean.TaskDetail.ShareInfo  shareInfo= taskDetail.getShare_info();
        // A task without share info shows a toast instead of opening the share sheet.
        if (shareInfo != null) {
            ShareUtilV1 util = new ShareUtilV1(this, "", shareInfo.getShare_title(), shareInfo.getShare_url(), shareInfo.getShare_content());
            util.setImageUrl(shareInfo.getShare_image());
            util.share();
        } else {
            showToast("该文稿无范读分享数据");
        }

    }

    /**
     * 范读播放/暂停切换
     */
    private void doFD() {
        // While fdFirst is set, the play/pause toggle below is skipped entirely.
        if (fdFirst) {
            doFanduHand();
        } else {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                // 正在播放则暂停
                mMediaPlayer.pause();
                SchoolUtils.setLeftImage(ReadingAloudDetailAct21.this, R.drawable.icon_playings, fandu_music_play);
            } else {
                SchoolUtils.setLeftImage(ReadingAloudDetailAct21.this, R.drawable.icon_playings_ing, fandu_music_play);
                startFandu();
            }
            // The selected state is flipped on both the pause and start paths, so it mirrors the
            // toggle.
            fandu_music_play.setSelected(!fandu_music_play.isSelected());
        }
    }

    /**
     * Length of the example audio in whole seconds, truncated from milliseconds. It is set in
     * initMediaPlayer.
     */
    int fanduDuration;

    private void startFandu() {
        XSLog.i("ReadingAloudDetailAct21", "startFandu");
        // Nothing happens if the player is missing or already playing.
        if (null != mMediaPlayer && !mMediaPlayer.isPlaying()) {
            // 开始播放

            new Thread(new Runnable() {
                @Override
                public void run() {
                    mMediaPlayer.start();
                }
            }).start();
            textHandler.sendEmptyMessageDelayed(0, 100);
            int duration = mMediaPlayer.getDuration();
            // The seek bar works in milliseconds, the same unit as getDuration and
            // getCurrentPosition.
            fandu_seekbar.setMax(duration);
            try {
                // Any earlier progress task is cancelled first, so two tasks never update the bar
                // at once.
                if (null != timerTask) {
                    timerTask.cancel();
                    timerTask = null;
                }
                // 定时同步进度条，播放到结尾时停止计时
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // While isSeekbarChaning is set, progress updates are skipped so they
                            // do not fight the user's drag.
                            if (isSeekbarChaning) {
                                return;
                            }
                            // The end check compares whole seconds. For example, a 65400 ms clip
                            // gives fanduDuration 65, and any position from 65000 to 65399 ms
                            // matches. A fanduDuration of 0 turns the check off.
                            if (fanduDuration > 0 && mMediaPlayer.getCurrentPosition() / 1000 == fanduDuration) {
                                fandu_music_play.setSelected(false);
                                timer.cancel();
                            }
                            fandu_seekbar.setProgress(mMediaPlayer.getCurrentPosition());
                        } catch (Exception e) {
                            XSLog.e("ReadingAloudDetailAct21", "startFandu Exception", e);
                        }
                    }
                };
                timer = new Timer();
                // Progress refreshes every 50 ms with no initial delay.
                timer.schedule(timerTask, 0, 50);
            } catch (Exception e) {
                XSLog.e("ReadingAloudDetailAct21", "startFandu Exception2", e);
            }

        }
    }

    /**
     * When true, the progress timer leaves the seek bar alone.
     */
    private boolean isSeekbarChaning;


    /**
     * 初始化MediaPlayer
     */
    private void initMediaPlayer() {

        try {
            XSLog.i("ReadingAloudDetailAct21", "initMediaPlayer");
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            SchoolUtils.Log("范读文件：" + url);
            mMediaPlayer.setDataSource(url);
            // prepare() is synchronous, so the duration read next is already valid.
            mMediaPlayer.prepare(); // 缓冲

            fanduDuration = mMediaPlayer.getDuration() / 1000;
            final int position = mMediaPlayer.getCurrentPosition();
            // Label updates are posted to the UI thread. The position is captured first in a final
            // local for the runnable.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvTimerCount.setText(generateTime(position / 1000));
                    if (fanduDuration >= 0) {
                        fandu_duration.setText(generateTime(fanduDuration));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            XSLog.e("ReadingAloudDetailAct21", "initMediaPlayer error. e=" + e.getMessage());
        }
    }

    private boolean rePlay;
    private int ptime;

    private void playing() {
        XSLog.i("ReadingAloudDetailAct21", "playing");
        // Until the task details have loaded, the tap only shows a toast and changes no state.
        if (null == taskDetail) {
            XSLog.i("ReadingAloudDetailAct21", "playing  数据加载中，请稍候……");
            UiUtils.showToast(this, "数据加载中，请稍候……");
            return;
        }
        if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
            // 正在播放则暂停
            mMediaPlayer.pause();
            SchoolUtils.setLeftImage(ReadingAloudDetailAct21.this, R.drawable.icon_playings, fandu_music_play);
        }
        fandu_music_play.setSelected(false);
        // A new take id is made only from the idle state (0), so pausing and resuming keeps the
        // same recordUuid for the whole take.
        if (mRecordState == 0) {
            recordUuid = AppTool.getUUID();
        }
        // 进入界面为播放范读  想点击开始录音自动停止原播放功能；
        if (fandu_music_play.isSelected()) {
            fandu_music_play.setSelected(false);
        }
        handler.sendEmptyMessage(1);
        iv_switch.setVisibility(View.GONE);
        isfirst = true;
        rePlay = false;
        ptime = 0;
        tmrRecordDuration.setVisibility(View.VISIBLE);
        mLineView.setVisibility(View.VISIBLE);
        // The shared MusicUtil on the listen screen is stopped before recording begins.
        ListenFragment.musicUtil.stop();
        XSLog.i("ReadingAloudDetailAct21", "playing mRecordState=" + mRecordState + ",isCut=" + isCut);
        // State machine: 1 (paused) resumes to 2, 2 (recording) pauses to 1, and 0 (idle) starts a
        // new take after a 3-step countdown. Every path that starts or resumes recording sets
        // begin_tv selected, which drives the label update below.
        if (mRecordState == 1) {
            mRecordState = 2;
            begin_tv.setSelected(true);
            // A paused take marked isCut goes through rePlaying() instead of resuming the tracker
            // and recorder, and the flag is cleared so the next resume is normal.
            if (isCut) {
                rePlaying();
                isCut = false;
            } else {
                XSLog.i("ReadingAloudDetailAct21", "mAudioTracker.resume mAudioRecorder.resume");
                mAudioTracker.resume();
                mAudioRecorder.resume();
                timeHandler.sendEmptyMessageDelayed(0, 1000);
            }

        } else if (mRecordState == 2) {
            XSLog.i("ReadingAloudDetailAct21", "mAudioTracker.pause mAudioRecorder.pause");
            begin_tv.setSelected(false);
            mAudioTracker.pause();
            mAudioRecorder.pause();
            mRecordState = 1;
            // Dropping all pending messages stops the one-second ticks, so the shown duration does
            // not advance while paused.
            handler.removeCallbacksAndMessages(null);
            timeHandler.removeCallbacksAndMessages(null);
        } else {
            if (waveStartCallBack != null) {
                waveStartCallBack.over();
                mWaveViewModel.clear();
                mWavaView.clear();
                recordWavwData.clear();

                showModelWave();
                showModelWave(isHaveFanduWave);
                if (mFanduWaveInfo != null){
                    mWaveViewModel.setValuesListDouble(mFanduWaveInfo.data);
                    // The model wave starts at half its visible line count.
                    modelIndex = mWaveViewModel.getMaxLineCount()/2;
                }
            }

            initTempFiles();
            begin_tv.setSelected(true);
            llRecordPropmt.setVisibility(View.VISIBLE);

            // Countdown starts at 3, and its first tick comes one second later. If mTimerHandler
            // is null, the overlay stays up and no tick is posted.
            mTimerCount = 3;
            tvTimerCount.setText("" + mTimerCount);
            loTimerPop.setVisibility(View.VISIBLE);

            mRecordState = 2;
            XSLog.i("ReadingAloudDetailAct21", "playing start mTimerHandler for new recording...");
            if (mTimerHandler != null) {
                mTimerHandler.postDelayed(mTimerRunable, 1000);
            }
        }

        if (begin_tv.isSelected()) {
            begin_tv.setText("正在录音");
            SchoolUtils.setBottomImage(this, R.drawable.playing_start_read, begin_tv);
            // The delayed message to handlerReading is sent only while recording.
            handlerReading.sendEmptyMessageDelayed(0, 700);
        } else {
            SchoolUtils.setBottomImage(this, R.drawable.playing_end_read, begin_tv);
            begin_tv.setText("开始录音");
        }
        SchoolUtils.playingAnim(begin_tv, false);
        SchoolUtils.playingAnim(begin_tv, true);
    }

    private void playEnd() {
        XSLog.i("ReadingAloudDetailAct21", "playEnd");
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            // 正在播放则暂停
            mMediaPlayer.pause();
        }
        fandu_music_play.setSelected(false);
        // Duration is read back from the on-screen "mm:ss" text. For example, "01:07" gives 1*60 +
        // 7 = 67 seconds.
        String[] mArs = tmrRecordDuration.getText().toString().split(":");
        // This local shadows the field; the field is reset through this.time further down.
        int time = SchoolUtils.str2Int(mArs[0]) * 60 + SchoolUtils.str2Int(mArs[1]);
        // Exactly 5 seconds is also rejected. The take is left untouched, so the user can keep
        // recording.
        if (time <= 5) {
            showToast("录制时间不能低于5秒");
        } else {
            XSLog.i("ReadingAloudDetailAct21", "stop mAudioTracker");
            // The tracker is stopped before the background-music stream is closed, the same order
            // used in fanduPlaying. A close failure is logged and reported, and the release flow
            // still continues.
            mAudioTracker.stop();
            try {
                if (null != mBgMusicDos) {
                    mBgMusicDos.close();
                    mBgMusicDos = null;
                }
                XSLog.i("ReadingAloudDetailAct21", "stop mAudioTracker success");
            } catch (IOException e) {
                XSLog.e("ReadingAloudDetailAct21", "stop mAudioTracker failed.error=" + e.toString());
                XSBugly.reportException(this, 50002, "mBgMusicDos.close error", e.getMessage());
                e.printStackTrace();
            }
            XSLog.i("ReadingAloudDetailAct21", "mAudioRecorder.stop...");
            mAudioRecorder.stop();

            mRecordEntity.setDuration("" + time);
            mRecordEntity.setRecordUrl(mRecordOutPath);
            mRecordEntity.setBgmUrl(mBgMusicOutPath);

            llRecordPropmt.setVisibility(View.GONE);

            Intent intentR = new Intent(this, ReleaseRecordMusicAct.class);
            intentR.putExtra("record_entity", mRecordEntity);
            intentR.putExtra("record_uuid", recordUuid);
            intentR.putExtra("cover_img", taskDetail.getCover_img());
            intentR.putExtra("language", taskDetail.getLanguage());
            intentR.putExtra("showSoe", taskDetail.getCan_evaluate());
            intentR.putExtra("autoSoe", taskDetail.getAuto_evaluate());
            intentR.putExtra("title", title.getText().toString());
            // An activityId of 0 means no activity, so neither activity extra is sent.
            if (activityId != 0) {
                intentR.putExtra("activity_id", activityId);
                intentR.putExtra("activity_name", activityName);
            }
            if(preview != null){
                intentR.putExtra("preview",preview);
            }
            if(plan_id!=null){
                intentR.putExtra("plan_id",""+plan_id);
            }
            if(tag_type != null && tag_data != null){
                intentR.putExtra("tag_type",tag_type);
                intentR.putExtra("tag_data",tag_data);
            }
            if(mSource != null){
                intentR.putExtra("source",mSource);
            }

            if (taskDetail != null) {
                intentR.putExtra("music_id", taskDetail.getMusic_id());
                intentR.putExtra("muse_id", taskDetail.getMuse_id());
                intentR.putExtra("lrc_text", taskDetail.getLyric_text());
                intentR.putExtra("lrc_sourse", taskDetail.getLyric_source());
                intentR.putExtra("audio_name", taskDetail.getTask_name());
                intentR.putExtra("task_id", taskDetail.getTask_id());
                intentR.putExtra(AdapterUtils.CLASS_ID,mClassId);
                intentR.putExtra(AdapterUtils.IS_SIGN,isSign);
                intentR.putExtra("EXERCISE_ID",exerciseId);
                intentR.putExtra(AdapterUtils.CLASS_NAME,mClassName);
                intentR.putExtra("home_works_id",mHomeWorksId);

            } else {
                intentR.putExtra("audio_name", title.getText().toString().trim());
                intentR.putExtra(AdapterUtils.IS_SIGN,isSign);
            }
            // An empty taskId selects the fixed banner path. Otherwise the task's cover image is
            // used.
            intentR.putExtra("banners",taskId.equals("") ? "/images/voice/20170729/15013162156034.jpg" : taskDetail.getCover_img());
            intentR.putExtra("zylz", zylz);
            // Request code 333 identifies this screen's result.
            startActForResult(intentR, 333);
            // After handing off, everything returns to idle, so the next tap starts a new take
            // with a new uuid.
            mRecordState = 0;
            handler.removeCallbacksAndMessages(null);
            timeHandler.removeCallbacksAndMessages(null);
            this.time = 1;
            ptime = 1;
            begin_tv.setSelected(false);
            if (begin_tv.isSelected()) {
                begin_tv.setText("正在录音");
                SchoolUtils.setBottomImage(this, R.drawable.playing_start_read, begin_tv);
                handlerReading.sendEmptyMessageDelayed(0, 700);
            } else {
                begin_tv.setText("开始录音");
                SchoolUtils.setBottomImage(this, R.drawable.playing_end_read, begin_tv);
            }

            if (!taskId.equals("")) {
                iv_switch.setVisibility(View.GONE);
            }

            XSLog.i("ReadingAloudDetailAct21", "playEnd done.");
        }


    }

}
