package com.zennolia.app.school.modules.record;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.components.media.AudioRecorder;
import com.zennolia.app.school.components.media.AudioTracker;
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.app.school.modules.record.entity.BGMEntity;
import com.zennolia.app.school.modules.record.entity.RecordEntity;
import com.zennolia.app.school.modules.record.entity.TaskBackgroundBean;
import com.zennolia.app.school.modules.record.entity.WaveDbInfo;
import com.zennolia.app.school.modules.record.lrcview.LyricAdapter;
import com.zennolia.app.school.modules.record.lrcview.LyricRawBean;
import com.zennolia.app.school.modules.record.lrcview.LyricView;
import com.zennolia.app.school.modules.record.wave.WaveView;
import com.zennolia.app.school.modules.record.wave.WaveViewModel;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSLog;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.act_reading_aloud_detail)
public class ReadingAloudDetailAct21 extends NewBaseActivity implements IRequestCallback,
        HeadsetPlugReceiver.ReadingCallBack {

    LyricAdapter lyricAdapter;
    private Handler mTimerHandler;
    private int mTimerCount;
    /**
     * Recording state: 0 means nothing recorded yet, 1 means paused, 2 means recording.
     */
    private int mRecordState;
    private DataOutputStream mBgMusicDos;
    private boolean isMove;
    private int modelIndex;
    public int playTime;
    private Handler handler;
    private boolean readDraftIsImage;

    @ViewInject(R.id.read_wave_view)
    private WaveView mWavaView;

    @ViewInject(R.id.read_model_wave_view)
    private WaveViewModel mWaveViewModel;

    @ViewInject(R.id.fandu_music_play)
    TextView fandu_music_play;

    @ViewInject(R.id.fandu_wava_layout)
    private RelativeLayout mFanduWaveLyout;

    @ViewInject(R.id.img_set_font)
    ImageView img_set_font;

    @ViewInject(R.id.layout_timer_pop)
    FrameLayout loTimerPop;

    @ViewInject(R.id.lrc_move_img)
    private ImageView mLrcMoveImg;

    @ViewInject(R.id.tmr_record_duration)
    TextView tmrRecordDuration;

    @ViewInject(R.id.tv_draft_add)
    TextView tv_draft_add;

    @ViewInject(R.id.tv_draft_update)
    TextView tv_draft_update;

    @ViewInject(R.id.tv_timer_count)
    TextView tvTimerCount;

    @ViewInject(R.id.reading_aloud_yinliang)
    TextView yinliang_tv;

    @ViewInject(R.id.layout_set_bg)
    FrameLayout layout_set_bg;

    @ViewInject(R.id.reading_aloud_begin_tv)
    TextView begin_tv;

    @ViewInject(R.id.reading_aloud_detail_lrc2)
    LyricView lyricView2;

    private AudioRecorder mAudioRecorder;
    List<LyricRawBean> lrc;
    private ArrayList<Integer> recordWavwData;

    private List<TaskBackgroundBean.DataBean.ListBean> taskBgList;

    private AudioTracker mAudioTracker;
    private MediaPlayer mMediaPlayer;

    private WaveDbInfo mFanduWaveInfo;
    private RecordEntity mRecordEntity;
    private BGMEntity mBGMEntity;

    private String fanDuUrl;
    private int taskFontSize;
    private boolean canEdit;
    private DraftBean.TaskDetail taskDetail;

    private long ROMAvailableSize;
    private Handler handlerReading;
    private boolean isCut;
    private boolean isCuted;
    ArrayList<Integer> cutWavaData;
    private int cutWavaDataSize;
    private int time;
    private Handler timeHandler;


    /**
     * Nothing happens when there are no lyrics. Otherwise the adapter is built after a 150 ms
     * delay, and the view and the adapter get the same text size.
     */
    private void setLyricAdapter(){

        if (lrc != null && lrc.size() > 0) {
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int size = getTextSise(taskFontSize);
                    lyricAdapter = new LyricAdapter(lrc, ReadingAloudDetailAct21.this, size);
                    lyricAdapter.setLyricTextSize(size);
                    lyricView2.setTextSize(size);
                    lyricView2.setAdapter(lyricAdapter);
                }
            }, 150);
        }

    }

    /**
     * Clicks reach this method only for views whose ids are listed here; the switch then acts on
     * the id.
     */
    @Event({2131298579, 2131298581, 2131297129, 2131297588, 2131298712, 2131296873, 2131298057, 2131298060, 2131299066,
            2131298058, 2131298070, 2131298067, 2131298064, 2131297697, 2131296548, 2131299135})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.reading_aloud_back:
                backs();
                break;

            case R.id.reading_aloud_over_tv://完成
                StatsConfig.getInstance().EventStatistics("xs_record_completebtn", "录制-完成");
                if (Utils.isFastDoubleClick()) {
                    playOver();
                }
                break;
            case R.id.tv_rep:
                if (Utils.isFastDoubleClick()) {
                    // Re-recording is refused until at least one take has been started.
                    if (mRecordState == 0) {
                        SchoolUtils.Log("您还没有录音，请先进行录音");
                        showToast("您还没有录音，请先进行录音");
                        return;
                    }
                    SchoolUtils.confirmDialog(ReadingAloudDetailAct21.this, "确定要重录吗？",
                            "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                                @Override
                                public void confirmResult(boolean confirm) {
                                    if (confirm) {
                                        reRecord();
                                    }
                                }
                            });
                }
                break;

            case R.id.works_play:
                if (StringUtils.isNullOrEmpty(fanDuUrl)) {
                    showToast("该文无范读");
                } else {
                    // This exact URL is treated like an empty one, so there is no example reading
                    // to play.
                    if (fanDuUrl.equals("http://resource.example")) {
                        showToast("该文无范读");
                        return;
                    }
                    // Once more than one unit of time has been recorded, playing the example
                    // reading throws the take away, so the user must confirm first.
                    if (time > 1) {
                        SchoolUtils.confirmDialog(ReadingAloudDetailAct21.this, "确定要结束录音，播放范读吗？",
                                "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                                    @Override
                                    public void confirmResult(boolean confirm) {
                                        if (confirm) {
                                            if (mWavaView != null) {
                                                mWavaView.clear();
                                                // recordWavwData is cleared only when the wave view
                                                // exists.
                                                recordWavwData.clear();
                                            }
                                            StatsConfig.getInstance().EventStatistics("xs_record_example_btn", "录制-范读");
                                            mAudioTracker.stop();
                                            try {
                                                // The background music stream is closed and set to
                                                // null so later code sees it as gone and never
                                                // closes it twice.
                                                if (mBgMusicDos != null) {
                                                    mBgMusicDos.close();
                                                    mBgMusicDos = null;
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            mAudioRecorder.stop();
                                            mRecordEntity.setDuration("0");
                                            time = 0;
                                            tmrRecordDuration.setText("00:00 ");
                                            doFandu();
                                        }
                                    }
                                });
                        return;
                    }//end if time >1
                    // The progress dialog appears only on the path with no take to discard.
                    SchoolUtils.showProgressDialog(this, "加载中……", true, true);
                    doFandu();
                }
                break;
            case R.id.fandu_music_play:
                fanduPlaying();
                break;
            case R.id.reading_aloud_yinliang:
                if (readDraftIsImage) {
                    UiUtils.showToast(ReadingAloudDetailAct21.this, "该文稿暂不支持");
                    return;
                }
                if (!canEdit) {
                    UiUtils.showToast(ReadingAloudDetailAct21.this, "当前朗读任务不支持修改配乐");
                    return;
                }

                // Ignored while the countdown popup is showing.
                if (loTimerPop.getVisibility() == View.VISIBLE) {
                    return;
                }
                StatsConfig.getInstance().EventStatistics("xs_record_editbtn", "录制-编辑");
                // The example reading is paused before the music screen opens, and its play button
                // is deselected to match.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
                fandu_music_play.setSelected(false);
                // The label text is checked as well as the time, so a take that has just started,
                // with time not yet above 1, still asks before being thrown away.
                if (time > 1 || "正在录音".equals(begin_tv.getText().toString())) {
                    SchoolUtils.confirmDialog(ReadingAloudDetailAct21.this, "你正在录制作品,修改配乐将会丢弃现有录制结果,确认继续?",
                            "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                                @Override
                                public void confirmResult(boolean confirm) {
                                    if (confirm) {
                                        if (mWavaView != null) {
                                            mWavaView.clear();
                                            recordWavwData.clear();
                                        }
                                        mAudioTracker.stop();
                                        try {
                                            if (mBgMusicDos != null) {
                                                mBgMusicDos.close();
                                                mBgMusicDos = null;
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        if (mTimerHandler != null) {
                                            // Recording stops only after the wave, background
                                            // music and stream are shut down; duration and timer
                                            // display are then reset to zero.
                                            mTimerHandler.removeCallbacks(ReadingAloudDetailAct21.this::initTimer);
                                        }
                                        mAudioRecorder.stop();
                                        mRecordEntity.setDuration("0");
                                        time = 0;
                                        tmrRecordDuration.setText("00:00 ");
                                        begin_tv.setSelected(true);
                                        SchoolUtils.setBottomImage(ReadingAloudDetailAct21.this, R.drawable.playing_end_read, begin_tv);
                                        // The model wave is rebuilt from the saved example data
                                        // and its index starts at the middle, so a max line count
                                        // of 100 gives index 50.
                                        if (mFanduWaveLyout.getVisibility() == View.VISIBLE) {
                                            mWaveViewModel.clear();
                                            if (mFanduWaveInfo != null && mFanduWaveInfo.data != null && mFanduWaveInfo.data.size() > 0) {
                                                mWaveViewModel.setValuesListDouble(mFanduWaveInfo.data);
                                            }
                                            modelIndex = mWaveViewModel.getMaxLineCount() / 2;
                                        }
                                        // The countdown goes back to 3, and any pending tick on
                                        // timeHandler is dropped so it cannot lower the reset
                                        // value.
                                        mTimerCount = 3;
                                        timeHandler.removeCallbacksAndMessages(null);
                                        tvTimerCount.setText(mTimerCount + "");
                                        mRecordState = 0;
                                        playTime = 0;
                                        handler.removeCallbacksAndMessages(null);
                                        begin_tv.setText("开始录音");
                                        SchoolUtils.setBottomImage(ReadingAloudDetailAct21.this, R.drawable.playing_start_read, begin_tv);
                                        // The example URL is cleared and the task and BGM entity
                                        // are posted as sticky events before ReadMusicListAct
                                        // starts, so that screen can still receive them after it
                                        // subscribes.
                                        if (taskDetail != null) {
                                            taskDetail.setExample_url("");
                                            EventBus.getDefault().postSticky(taskDetail);
                                            EventBus.getDefault().postSticky(mBGMEntity);
                                            startAct(new Intent(ReadingAloudDetailAct21.this, ReadMusicListAct.class));
                                        }
                                        // The selected state flips on every pass through here,
                                        // whichever way it was before.
                                        if (yinliang_tv.isSelected())
                                            yinliang_tv.setSelected(false);
                                        else
                                            yinliang_tv.setSelected(true);
                                    }

                                }
                            });

                    return;
                }

                if (taskDetail != null) {
                    taskDetail.setExample_url("");
                    EventBus.getDefault().postSticky(taskDetail);
                    EventBus.getDefault().postSticky(mBGMEntity);
                    startAct(new Intent(ReadingAloudDetailAct21.this, ReadMusicListAct.class));
                }
                if (yinliang_tv.isSelected())
                    yinliang_tv.setSelected(false);
                else
                    yinliang_tv.setSelected(true);

                break;

            case R.id.reading_aloud_record_tv:
                if (Utils.isFastDoubleClick()) {
                    audioEdit(v);
                }
                break;
            case R.id.reading_aloud_begin_tv:
                // Unlike the other guards, this one returns early, so recording starts only when
                // isFastDoubleClick() is true.
                if (!Utils.isFastDoubleClick()) {
                    return;
                }
                // The storage warning appears only before the first take (state 0) and only for a
                // size from 0 to 200 inclusive. A negative size skips the warning and recording
                // starts at once.
                if (mRecordState == 0 && ROMAvailableSize >= 0 && ROMAvailableSize <= 200) {
                    SchoolUtils.confirmDialog(ReadingAloudDetailAct21.this,
                            "建议您先清理缓存，继续录制可能导致作品录制或发布失败！",
                            "内存不足", "继续录制", "取消", new SchoolUtils.ConfirmResult() {
                                @Override
                                public void confirmResult(boolean confirm) {
                                    if (confirm) {
                                        StatsConfig.getInstance().EventStatistics("xs_record_recordbtn", "录制-开始录音");
                                        playing();
                                    }
                                }
                            });
                } else {
                    StatsConfig.getInstance().EventStatistics("xs_record_recordbtn", "录制-开始录音");
                    playing();
                }
                break;
            case R.id.img_set_font:
                StatsConfig.getInstance().EventStatistics("xs_record_settingbtn", "录制-设置-字体");
                initPopWindow(1);
                break;
            case R.id.layout_set_bg:
                // When the background list has not loaded yet, this tap starts the load and the
                // user has to tap again.
                if (taskBgList == null) {
                    UiUtils.showToast(ReadingAloudDetailAct21.this, "数据加载中，请稍后……");
                    getTaskBg();
                    return;
                }
                StatsConfig.getInstance().EventStatistics("xs_record_settingbtn", "录制-设置-背景图");
                initPopWindow(2);
                break;
            case R.id.lrc_move_img:
                // Lyric movement can only be toggled when an example URL exists; isMove follows
                // the button's selected state.
                if (!StringUtils.isNullOrEmpty(fanDuUrl)) {
                    if (mLrcMoveImg.isSelected()) {
                        isMove = false;
                        mLrcMoveImg.setSelected(false);
                    } else {
                        isMove = true;
                        mLrcMoveImg.setSelected(true);
                    }
                } else {
                    SchoolUtils.Toast(this, "当前无范读");
                }

                break;
            case R.id.xs_record_example_share_iv:
                shareExample();
                break;

            case R.id.tv_draft_update:
            case R.id.tv_draft_add:
                // If a take is in progress the user is offered to give it up, and the free-reading
                // screen does not open.
                if (time > 1 || "正在录音".equals(begin_tv.getText().toString())) {
                    giveUpRecord();
                    return;
                }

                Intent intent = new Intent(this, FreeReadAct.class);
                if (taskDetail != null) {
                    intent.putExtra("taskDetail", taskDetail);
                    intent.putExtra("dur", taskDetail.getDurationString());
                }
                startAct(intent);
                break;
        }
    }
    private void backs() {
        XSLog.i("ReadingAloudDetailAct21","backs...");
        // Leaving with more than one unit of time recorded needs confirmation; otherwise the
        // screen closes at once.
        if (time > 1) {
            SchoolUtils.confirmDialog( this,"正在录音，确定要退出吗？","","","", new SchoolUtils.ConfirmResult() {
                @Override
                public void confirmResult(boolean confirm) {
                    if (confirm) {
                        doBack();
                    }
                }
            });
        } else {
            doBack();
        }
    }

    private void doBack() {
        XSLog.i("ReadingAloudDetailAct21","doBack");
        // Both handlers are emptied before finishing so no queued tick or message reaches the
        // views after the activity is gone.
        handler.removeCallbacksAndMessages(null);//清除所有回调
        timeHandler.removeCallbacksAndMessages(null);//清除所有回调
        finishActivity();
        finish();
    }

    /***
     * 设置背景音量
     * @param isHeadset
     */
    private void setVolume(boolean isHeadset) {
        XSLog.i("ReadingAloudDetailAct21","setVolume");
        try {
            //前台且录制中时，暂停播放音频
            if (SchoolUtils.isForeground(ReadingAloudDetailAct21.this,"com.zennolia.app.school.newactivity." + ReadingAloudDetailAct21.class.getSimpleName())) {
                // Only an active take is paused; after this the state is 1 and all pending timer
                // and recording messages are removed.
                if (mRecordState == 2) {//录制中
                    begin_tv.setSelected(false);
                    if (begin_tv.isSelected()) {
                        begin_tv.setText("正在录音");
                        SchoolUtils.setBottomImage(this, R.drawable.playing_start_read, begin_tv);
                        handlerReading.sendEmptyMessageDelayed(0, 700);
                    } else {
                        begin_tv.setText("开始录音");
                        SchoolUtils.setBottomImage(this, R.drawable.playing_end_read, begin_tv);
                    }
                    mAudioTracker.pause();
                    mAudioRecorder.pause();
                    mRecordState = 1;
                    handler.removeCallbacksAndMessages(null);
                    timeHandler.removeCallbacksAndMessages(null);
                    if (isHeadset) { //插上耳机
                        // Volume settings are whole percentages, so "80" gives 0.8f. A null
                        // taskDetail or a non-numeric value throws, which the catch below logs,
                        // and the volume is left unchanged.
                        mAudioTracker.setVolume(Integer.valueOf(taskDetail.getDefault_volume()) / 100f);
                    } else {    //拔出耳机
                        mAudioTracker.setVolume(Integer.valueOf(taskDetail.getAndroid_out_volume()) / 100f);
                    }
                }//end if mRecordState == 2
            }//end if 前台
        } catch (Exception e) {  //如果调用setVolum时，任务详情为null,会引起异常
            XSLog.e("ReadingAloudDetailAct21","setVolume error,"+e.toString());
        }
    }

    private void auditEditResult(Intent intent){
        XSLog.i("ReadingAloudDetailAct21","auditEditResult");
        // A duration of 0, which is also the value when the extra is missing, leaves the current
        // take untouched.
        int duration = intent.getIntExtra("duration", 0);
        if (duration > 0) {
            time = duration;
            isCut = true;
            isCuted = true;
            tmrRecordDuration.setText(generateTime(time));
            // A positive duration expects a "wavaData" list with it, because size() is read right
            // away.
            cutWavaData = intent.getIntegerArrayListExtra("wavaData");
            cutWavaDataSize = cutWavaData.size();
            mWavaView.clear();
            // From here recordWavwData and cutWavaData are the same list, so clearing one (as the
            // discard paths do) empties the other too.
            recordWavwData = cutWavaData;
            mWavaView.setValuesList(recordWavwData);
        }
    }

}
