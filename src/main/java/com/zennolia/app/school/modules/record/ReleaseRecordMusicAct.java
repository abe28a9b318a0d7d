/*
 * Lets the user preview a voice recording over background music, set both volumes, optionally
 * score the reading with speech evaluation, then mix and encode the two tracks into one audio file
 * and pass it with the scores to FaBuAct. iniView reads the launch extras and record entity,
 * builds the trackers and listeners, and starts an asynchronous duration lookup that fills
 * fileDur. Evaluation and the hand-off both need fileDur, so each sets a wait flag (waitSoe,
 * waitMix) when it comes first, and the duration callback resumes it. Publishing runs mixFile
 * through threadExecute, and its listener reports back through mixOver or mixError, which retry or
 * move on to trun.
 */
package com.zennolia.app.school.modules.record;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.ffmpeg.FFmpegCompress;
import com.zennolia.app.school.components.iFlyXml.XmlResult;
import com.zennolia.app.school.components.media.AudioEncoder;
import com.zennolia.app.school.components.media.AudioTracker;
import com.zennolia.app.school.components.media.MultiAudioMixer;
import com.zennolia.app.school.components.selectVideo.utils.FileUtils;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.record.entity.FaBuParamsBean;
import com.zennolia.app.school.modules.record.entity.RecordEntity;
import com.zennolia.app.school.modules.record.entity.SubmitType;
import com.zennolia.app.school.modules.record.view.DialogSelectBgAudio;
import com.zennolia.app.school.modules.soe.util.SpeechEvaluatorUtil;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.AppTool;
import com.zennolia.app.school.util.PermissionUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.XSStringUtil;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.FileUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.act_release_record_music)
public class ReleaseRecordMusicAct extends NewBaseActivity implements CallBack {

    private static String TAG = "ReleaseRecordMusicAct";

    @ViewInject(R.id.fabu)
    TextView fabu;
    @ViewInject(R.id.chonglu)
    TextView chonglu;
    @ViewInject(R.id.title_name)
    EditText name_tv;
    @ViewInject(R.id.back)
    ImageView back;

    @ViewInject(R.id.sb_bg_volume)
    SeekBar sbBgVolume;

    @ViewInject(R.id.sb_record_volume)
    SeekBar sbRecordVolume;

    @ViewInject(R.id.layout_soe)
    LinearLayout layout_soe;
    @ViewInject(R.id.tv_soe_score)
    TextView tv_soe_score;
    @ViewInject(R.id.tv_soe_score2)
    TextView tv_soe_score2;
    @ViewInject(R.id.layout_soe_error)
    LinearLayout layout_soe_error;
    @ViewInject(R.id.speech_result_tv)
    private TextView SpeechResultTv;


    /**
     * Holds the gain passed to the mixer and the music tracker. The slider listener briefly stores
     * the raw progress here, then onBgVolumeChanged replaces it with progress / 100, so progress
     * 15 ends as 0.15.
     */
    private float mBgVolume = 1.0f; //1.0~0
    /**
     * Uses the same scheme for the voice track: progress 80 on sbRecordVolume ends as 0.8 through
     * onRecordVolumeChanged.
     */
    private float mRecordVolume = 1.0f; // 1.0~0

    /**
     * Source paths taken from the record entity. Both must be non-null and non-empty before
     * performMixAudio starts a mix.
     */
    private String mRecordFileUrl;
    private String mMusicFileUrl;

    /**
     * Both trackers are created in initAudioTrackers and driven together by the play button, which
     * reads only mRecordTracker's state to decide what to do with both.
     */
    private AudioTracker mMusicTracker;
    private AudioTracker mRecordTracker;

    private RecordEntity mRecordEntity;

    private DialogSelectBgAudio dlgAdjustVolume;

    /**
     * Launch extras copied in iniView and forwarded to FaBuAct by trun. preview is forwarded only
     * when present.
     */
    private String preview;
    private int activityId;
    private int exerciseId;
    private String submitTypeJson;
    /**
     * Set by initSubmitType on success. trun forwards its state and JSON only when both this and
     * submitTypeJson are set.
     */
    private SubmitType curSubmitType = null;
    /**
     * Gates publishing when activityId is non-zero. It becomes true once initSubmitType's request
     * ends, whether it succeeded or failed, so a failed request does not block publishing.
     */
    private boolean canSubmit = false;

    @ViewInject(R.id.title)
    TextView title;

    private String tag_data;
    private String tag_type;
    private String plan_id;

    private String mSource;

    private String mLastResult;

    @ViewInject(R.id.time)
    TextView textView;

    private boolean isSign;

    @ViewInject(R.id.playing_tv)
    ImageView playing_tv;
    @ViewInject(R.id.works_play_time)
    TextView time_tv;
    /**
     * Playback position counter that the tick handler advances once per second and compares with
     * fileDur. User drags on seekBarPlay overwrite it.
     */
    private int time;

    @ViewInject(R.id.works_play_seekbar)
    SeekBar seekBarPlay;

    /**
     * Formatted total duration, filled by handler message 1 from fileDur.
     */
    private String durStr = "";

    private String music_id;
    private String muse_id;
    private String lrc_text;
    private String lrc_sourse;
    private String audio_name;
    private String banners;
    private String task_id;
    private String activityName;
    private String mClassId;
    private String mClassName;
    private String mHomeWorksId;
    private String duration;

    @ViewInject(R.id.speech_tv)
    private TextView mSpeechTv;
    /**
     * Built in iniView with the callbacks that fill the score views, and destroyed in onDestroy.
     */
    private SpeechEvaluatorUtil speechEvaluatorUtil;

    @ViewInject(R.id.seekbar_1)
    SeekBar seekbar_1;
    @ViewInject(R.id.tv_soe1)
    TextView tv_soe1;
    @ViewInject(R.id.seekbar_2)
    SeekBar seekbar_2;
    @ViewInject(R.id.tv_soe2)
    TextView tv_soe2;
    @ViewInject(R.id.seekbar_3)
    SeekBar seekbar_3;
    @ViewInject(R.id.tv_soe3)
    TextView tv_soe3;

    /**
     * Formatted scores from the last successful evaluation, copied into FaBuParamsBean by trun.
     * They stay null if no evaluation has succeeded.
     */
    private String scoreStr;
    private String score1Str;
    private String score2Str;
    private String score3Str;
    /**
     * Non-null only after a successful evaluation. soe refuses to evaluate again while it is set,
     * soeError clears it so a retry is allowed, and trun turns it into the hasSoe flag.
     */
    private TAIOralEvaluationRet taiOralEvaluationRet = null;
    /**
     * Consumes the back key and asks for confirmation. Only on yes does it delete the temp files,
     * release the trackers, post a "finish" event on EventBus and close. Other keys return false
     * without reaching super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        XSLog.i(TAG, "onKeyDown keyCode=" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SchoolUtils.confirmDialog(ReleaseRecordMusicAct.this, "你确定不需要生成作品并返回吗？", "", "", "", new SchoolUtils.ConfirmResult() {
                @Override
                public void confirmResult(boolean result) {
                    if (result) {
                        deleteTempFiles();
                        deinitAudioTrackers();
                        EventBus.getDefault().post(new PubBean("finish"));
                        finish();
                    }
                }
            });
            // Returning true even when the dialog is cancelled keeps the system from finishing the
            // activity by itself.
            return true;
        }
        return false;
    }

    @Override
    protected void iniView() {
        super.iniView();
        XSLog.i(TAG, "iniView");
        setTransparent();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // success posts its work to the UI thread before touching views, and error goes through
        // soeError, which also posts to the UI thread.
        speechEvaluatorUtil = new SpeechEvaluatorUtil(this, new SpeechEvaluatorUtil.SoeCallback() {
            @Override
            public void success(final TAIOralEvaluationRet taiOralEvaluationRet) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            ReleaseRecordMusicAct.this.taiOralEvaluationRet = taiOralEvaluationRet;
                            SchoolUtils.Log(new Gson().toJson(taiOralEvaluationRet));
                            SchoolUtils.stopProgressDialog();
                            // Negative values from the evaluator are clamped to 0. suggestedScore
                            // and pronAccuracy are shown as delivered, while pronFluency and
                            // pronCompletion are first multiplied by 100, so a fluency of 0.856 is
                            // shown as 85.6 and sets seekbar_2 to double2Int of 85.6.
                            double suggestedScore = taiOralEvaluationRet.suggestedScore;
                            if (suggestedScore < 0) {
                                suggestedScore = 0;
                            }
                            double pronAccuracy = taiOralEvaluationRet.pronAccuracy;//准确度
                            if (pronAccuracy < 0) {
                                pronAccuracy = 0;
                            }
                            double pronFluency = taiOralEvaluationRet.pronFluency * 100;//流利度
                            if (pronFluency < 0) {
                                pronFluency = 0;
                            }
                            double pronCompletion = taiOralEvaluationRet.pronCompletion * 100;//完整度
                            if (pronCompletion < 0) {
                                pronCompletion = 0;
                            }
                            SchoolUtils.Log("总分:" + SchoolUtils.to1F("" + suggestedScore) +
                                    "\n准确度:" + SchoolUtils.to1F("" + pronAccuracy) +
                                    "\n流利度:" + SchoolUtils.to1F("" + pronFluency) +
                                    "\n完整度:" + SchoolUtils.to1F("" + pronCompletion));
                            layout_soe_error.setVisibility(View.GONE);
                            layout_soe.setVisibility(View.VISIBLE);
                            // These strings are stored as well as shown because trun copies them
                            // into FaBuParamsBean.
                            scoreStr = "" + SchoolUtils.to1F("" + suggestedScore);
                            tv_soe_score.setText(scoreStr);
                            tv_soe_score2.setText("分");
                            score1Str = SchoolUtils.to1F("" + pronAccuracy);
                            score2Str = SchoolUtils.to1F("" + pronFluency);
                            score3Str = SchoolUtils.to1F("" + pronCompletion);
                            tv_soe1.setText("准确：" + score1Str);
                            tv_soe2.setText("流利：" + score2Str);
                            tv_soe3.setText("完整：" + score3Str);

                            seekbar_1.setProgress(SchoolUtils.double2Int(pronAccuracy));
                            seekbar_2.setProgress(SchoolUtils.double2Int(pronFluency));
                            seekbar_3.setProgress(SchoolUtils.double2Int(pronCompletion));
                        } catch (Exception e) {
                            XSLog.e(TAG, "SOE error.e=" + e.toString());
                            soeError(9, "操作失败");
                        }
                    }
                });
            }

            @Override
            public void error(String error) {
                XSLog.e(TAG, "soe error.msg=" + error);
                soeError(0, error);
            }
        });
        title.setText("调音助手");
        Intent intent = getIntent();
        preview = intent.getStringExtra("preview");
        activityId = intent.getIntExtra("activity_id", 0);
        // A non-zero activity id starts the submit-type request here, early, so it has time to
        // finish before the publish button checks canSubmit.
        if (activityId != 0) {
            initSubmitType();
        }
        tag_data = intent.getStringExtra("tag_data");
        tag_type = intent.getStringExtra("tag_type");
        plan_id = intent.getStringExtra("plan_id");
        mSource = intent.getStringExtra("source");
        music_id = intent.getStringExtra("music_id");
        muse_id = intent.getStringExtra("muse_id");
        lrc_text = intent.getStringExtra("lrc_text");
        lrc_sourse = intent.getStringExtra("lrc_sourse");
        audio_name = intent.getStringExtra("audio_name");
        banners = intent.getStringExtra("banners");
        task_id = intent.getStringExtra("task_id");
        activityName = intent.getStringExtra("activity_name");
        mClassId = intent.getStringExtra(AdapterUtils.CLASS_ID);
        mClassName = intent.getStringExtra(AdapterUtils.CLASS_NAME);
        mHomeWorksId = intent.getStringExtra("home_works_id");
        isSign = intent.getBooleanExtra(AdapterUtils.IS_SIGN, false);
        exerciseId = getIntent().getIntExtra("EXERCISE_ID", 0);
        // The three score bars only display evaluation results, so they are disabled.
        seekbar_1.setEnabled(false);
        seekbar_2.setEnabled(false);
        seekbar_3.setEnabled(false);
        seekBarPlay.setEnabled(false);
        seekBarPlay.setFocusable(false);
        // Replaces the title set above with the launch extra. performMixAudio later reads mTitle
        // from this view.
        title.setText(getIntent().getStringExtra("title"));
        mRecordEntity = getIntent().getParcelableExtra("record_entity");

        String showSoe = getIntent().getStringExtra("showSoe");
        // The evaluation button is shown only when the extra is exactly "1". Any other value, or a
        // missing extra, hides it.
        if ("1".equals(showSoe)) {
            mSpeechTv.setVisibility(View.VISIBLE);
        } else {
            mSpeechTv.setVisibility(View.GONE);
        }
        //源文件路径
        if (mRecordEntity != null) {
            mMusicFileUrl = mRecordEntity.getBgmUrl();
            mRecordFileUrl = mRecordEntity.getRecordUrl();
            // fileDur is still 0 at this point. The callback below fills it.
            XSLog.i(TAG, "统计的时长（非音频文件）：" + fileDur);
            // Measures the recording's duration asynchronously. The callback stores fileDur, runs
            // a deferred evaluation if soe() was waiting, runs a deferred hand-off if the mix
            // finished first, then posts message 1 to show the total time and set the progress
            // bar's maximum.
            SchoolUtils.getPCMDurationTask(mRecordFileUrl, new SchoolUtils.IGetDuration() {
                @Override
                public void call(int duration) {
                    XSLog.i(TAG, "时长：" + duration);
                    fileDur = duration;
                    if (waitSoe) {
                        dealSoe();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (waitMix) {
                                // fabuPath was stored by mixOver when the mixed file was ready
                                // before the duration was known.
                                trun(fabuPath);
                            }
                            handler.sendEmptyMessage(1);
                            textView.setText("00:00/" + durStr);
                            seekBarPlay.setMax(duration);
                        }
                    });
                }
            });
            // An empty default volume falls back to "15", so the slider always gets a parseable
            // number.
            if (StringUtils.isNullOrEmpty(mRecordEntity.getDefault_volume())) {
                if (mRecordEntity == null) {
                    mRecordEntity = new RecordEntity();
                }
                mRecordEntity.setDefault_volume("15");
            }
            // Starts the background slider at the entity's default volume, for example "15".
            // setHeadset reads this progress and turns it into a gain of 0.15 when a headset is
            // present. A non-numeric value makes Integer.valueOf throw here.
            sbBgVolume.setProgress(Integer.valueOf(mRecordEntity.getDefault_volume()));

        }
        // Only user drags move the position counter. setProgress calls from the tick handler
        // report fromUser as false and are ignored.
        seekBarPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    time = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // One listener serves both volume sliders, told apart by view id. Only user changes are
        // counted and applied, so setProgress calls in code do not reach the trackers.
        SeekBar.OnSeekBarChangeListener onSeekChange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    switch (seekBar.getId()) {
                        case R.id.sb_bg_volume:
                            StatsConfig.getInstance().EventStatistics("sb_record_volume", "调音助手-背景音乐调整");
                            mBgVolume = progress;
                            onBgVolumeChanged((int) mBgVolume);
                            break;
                        case R.id.sb_record_volume:
                            StatsConfig.getInstance().EventStatistics("xs_audiotool_people_slider", "调音助手-人声调整");
                            mRecordVolume = progress;
                            onRecordVolumeChanged((int) mRecordVolume);
                            break;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };

        sbBgVolume.setOnSeekBarChangeListener(onSeekChange); //背景音
        sbRecordVolume.setOnSeekBarChangeListener(onSeekChange); //录音音
        playing_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state drives the one-second tick, and the tracker state
                // drives playback. State 1 pauses both trackers, 2 resumes both, 3 starts both
                // from their source files, and any other value leaves playback alone.
                if (playing_tv.isSelected()) {
                    playing_tv.setSelected(false);
                    // Removing all messages stops the tick loop, because each tick schedules the
                    // next one.
                    handler.removeCallbacksAndMessages(null);
                } else {
                    StatsConfig.getInstance().EventStatistics("xs_audiotool_playbtn", "调音助手-播放按钮");
                    playing_tv.setSelected(true);
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
                int state = mRecordTracker.getPlayState();
                switch (state) {
                    case 1: {
                        mMusicTracker.pause();
                        mRecordTracker.pause();
                        break;
                    }
                    case 2: {
                        mMusicTracker.resume();
                        mRecordTracker.resume();
                        break;
                    }
                    case 3: {
                        mMusicTracker.start(mMusicFileUrl);
                        mRecordTracker.start(mRecordFileUrl);
                        Log.e("111111111111111", "onClick: " + mMusicFileUrl + "," + mRecordFileUrl);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same confirm-and-leave path as the hardware back key.
                SchoolUtils.confirmDialog(ReleaseRecordMusicAct.this, "你确定不需要生成作品并返回吗？", "", "", "", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {
                        if (result) {
                            deleteTempFiles();
                            deinitAudioTrackers();
                            EventBus.getDefault().post(new PubBean("finish"));
                            finish();
                        }
                    }
                });

            }
        });
        //重录
        chonglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Re-recording returns result code 990 with edit=false and clear=true on the
                // launch intent. Unlike leaving, it releases the trackers but leaves the temp
                // files in place.
                SchoolUtils.confirmDialog(ReleaseRecordMusicAct.this, "确定重新录制吗？", "", "", "", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {
                        if (result) {
                            StatsConfig.getInstance().EventStatistics("xs_audiotool_rerecordbtn", "调音助手-重录");
                            Intent intent = getIntent();
                            intent.putExtra("edit", false);
                            intent.putExtra("clear", true);
                            setResult(990, intent);
                            deinitAudioTrackers();
                            finish();
                        }
                    }
                });

            }
        });
        //发布
        fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Publishing proceeds only when Utils.isFastDoubleClick returns true.
                // mRecordEntity must be non-null here, since its audio name is set before any
                // other check.
                if (Utils.isFastDoubleClick() == true) {
                    mRecordEntity.setAudioName(audio_name);

                    // With an activity id, publishing waits for initSubmitType to settle so that
                    // trun can forward the submit type.
                    if (activityId != 0) {
                        if (!canSubmit) {
                            Toast.makeText(ReleaseRecordMusicAct.this, "数据加载中，请稍等", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    StatsConfig.getInstance().EventStatistics("xs_audiotool_publish_btn", "调音助手-发布");
                    // The background volume is recomputed right before mixing. With a headset it
                    // takes the slider's level. Without one, any level above 0.4 drops to 0.05.
                    // The slider's position is left as it was.
                    setHeadset();
                    // The mix starts only if PermissionUtils reports the permission as granted.
                    // Otherwise this click does nothing more.
                    if (PermissionUtils.isPermission(ReleaseRecordMusicAct.this)) {
                        performMixAudio();
                    }
                }
            }
        });

        // The trackers must exist before setHeadset below, because onBgVolumeChanged applies the
        // gain only to a non-null tracker.
        initAudioTrackers();
        initDialogs();

        mSpeechTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soe();
            }
        });
        // Applies the headset rule once at start-up, before any automatic evaluation.
        setHeadset();
        String autoSoe = getIntent().getStringExtra("autoSoe");
        if ("1".equals(autoSoe)) {
            soe();
        }
    }

    /**
     * Requests the activity's submit type with the current user's member id and token. Both
     * outcomes set canSubmit to true, but only success stores the type and its JSON, which trun
     * forwards to FaBuAct.
     */
    private void initSubmitType() {
        XSLog.i(TAG, "initSubmitType");
        RetrofitManager.getInstance().initSubmitType("" + CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(), activityId + "").subscribe(new Action1<SubmitType>() {
            @Override
            public void call(final SubmitType submitType) {
                XSLog.i(TAG, "initSubmitType call.text=" + submitType.getText());
                curSubmitType = submitType;
                submitTypeJson = new Gson().toJson(submitType);
                canSubmit = true;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                canSubmit = true;
                XSLog.e(TAG, "initSubmitType exception.e=" + throwable.toString());
                XSBugly.reportException(ReleaseRecordMusicAct.this, 50018, "initSubmitType exception", throwable.getMessage());
            }
        });
    }

    //根据Headset,控制player的音量
    private void setHeadset() {
        // With a headset, the gain follows the slider. Without one, only a gain above 0.4 is
        // lowered, to 5 / 100 = 0.05, so a gain of 0.3 stays as it is. Both branches leave the
        // slider enabled.
        boolean isHaveHeadset = CDApplication.getIntance().isHaveHeadset();

        if (isHaveHeadset) {
            sbBgVolume.setClickable(true);
            sbBgVolume.setEnabled(true);
            sbBgVolume.setSelected(true);
            sbBgVolume.setFocusable(true);
            // iniView sets the slider to the entity's default volume; the user may have moved it
            // since.
            onBgVolumeChanged(sbBgVolume.getProgress());
        } else {
            if (mBgVolume > 0.4) {
                onBgVolumeChanged(5);
            }
            sbBgVolume.setClickable(true);
            sbBgVolume.setEnabled(true);
            sbBgVolume.setSelected(true);
            sbBgVolume.setFocusable(true);
        }

    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, and adds the hour field only when
     * it is non-zero. For example, 95 gives "01:35" and 3725 gives "01:02:05".
     */
    private String generateTime(int time) {
        int totalSeconds = time % 60;
        int totalMinute = (time / 60) % 60;
        int totalHours = time / 3600;
        return totalHours > 0 ? String.format("%02d:%02d:%02d", totalHours, totalMinute, totalSeconds) : String.format("%02d:%02d", totalMinute, totalSeconds);
    }

    //合成音视频 将背景音视频和录音音视频进行混合
    private void performMixAudio() {
        XSLog.i(TAG, "performMixAudio");
        // Preview playback stops before every mix attempt, including the automatic retries started
        // by mixOver.
        mMusicTracker.stop();
        mRecordTracker.stop();
        // If either path is empty, no mix runs. The problem is logged and reported, but no dialog
        // appears and the progress dialog is never shown.
        if (!mRecordFileUrl.isEmpty() && !mMusicFileUrl.isEmpty()) {
            SchoolUtils.showProgressDialog(this, "你的作品正在生成，请稍等");
            // The title is copied from the view here. trun and the publish parameters use this
            // copy.
            mTitle = title.getText().toString();
            threadExecute(new CallBack() {
                @Override
                public void call() {
                    mixFile();
                }
            });
        } else {
            XSLog.e(TAG, "mRecordFileUrl is empty;mMusicFileUrl is empty.");
            XSBugly.reportException(ReleaseRecordMusicAct.this, 50018, "mRecordFileUrl is empty", "");
        }
    }

    /**
     * Encoded output of the latest mix attempt. mixOver judges success only by whether this file
     * is larger than zero bytes.
     */
    private File finalMixFile = null;
    private String mTitle;
    /**
     * Set to the encoded file's path only after encoding succeeds. trun stores it in the record
     * entity as its file.
     */
    private String video_url;
    /**
     * Mixed-file path that mixOver holds back while fileDur is still 0. The duration callback uses
     * it.
     */
    private String fabuPath;

    /**
     * Starts an evaluation unless a successful result already exists. With a known duration it
     * runs now. Otherwise it sets waitSoe and the duration callback runs dealSoe later, with the
     * progress dialog still up. The number passed to soeError, 5 here, only tags the report.
     */
    public void soe() {
        try {
            XSLog.i(TAG, "soe");
            if (taiOralEvaluationRet != null) {
                UiUtils.showToast(this, "已经评测过了哦！");
                return;
            }
            StatsConfig.getInstance().EventStatistics("xs_record_done_evabtn", "调音助手-语音评测");
            SchoolUtils.showProgressDialog(this, "正在进行评测，请稍候");
            if (fileDur > 0) {
                waitSoe = false;
                dealSoe();
            } else {
                waitSoe = true;
            }
        } catch (Exception e) {
            soeError(5, e.getMessage());
            XSLog.e(TAG, "soe e=" + e.getMessage());
        }
    }

    /**
     * Always runs on the UI thread. It closes the progress dialog, clears the waiting flag and any
     * stored result so the next soe() call starts fresh, shows the error layout and a dialog with
     * the message, and reports pos and msg.
     */
    private void soeError(final int pos, final String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                SchoolUtils.stopProgressDialog();
                waitSoe = false;
                taiOralEvaluationRet = null;
                layout_soe_error.setVisibility(View.VISIBLE);
                SchoolUtils.confirmDialog(ReleaseRecordMusicAct.this, "评测失败，请重试！" + msg, "温馨提示", "取消", "", true, new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {

                    }
                });
                XSBugly.reportException(ReleaseRecordMusicAct.this, 50017, "语音评测失败", "pos=" + pos + ";msg=" + msg);
            }
        });
    }

    /**
     * Created lazily by dealSoe and then reused. onDestroy destroys it.
     */
    private FFmpegCompress fFmpegCompress;
    /**
     * Target of the latest cut. The shared cut callback reads this field, so it always evaluates
     * the most recent cut file.
     */
    private String soeCutPath;
    /**
     * Recordings longer than this, in fileDur's unit, are cut to their first cutDuration before
     * evaluation.
     */
    private int cutDuration = 90;
    /**
     * Upper bound on the number of reference-text characters sent with an evaluation.
     */
    private int cutTextLen = 600;

    private void dealSoe() {
        try {
            XSLog.i(TAG, "dealSoe");
            String language = getIntent().getStringExtra("language");
            // Evaluates the WAV at TEMP_FILE_PATH/duration.wav, not mRecordFileUrl. For example, a
            // fileDur of 120 exceeds 90, so the range 0 to 90 is cut into a new, uniquely named
            // file and evaluation starts from the cut callback. A fileDur of 60 evaluates the
            // original file directly. A failed cut reports code 12.
            String orginValue = CDApplication.TEMP_FILE_PATH + "/duration.wav";
            final String dst = CDApplication.TEMP_FILE_PATH + "/duration_soe_" + AppTool.getUUID() + ".wav";
            soeCutPath = dst;
            if (fFmpegCompress == null) {
                // The callback is built only on the first call, so it passes the language read on
                // that call.
                fFmpegCompress = new FFmpegCompress(ReleaseRecordMusicAct.this, new FFmpegCompress.CompressCallBack() {
                    @Override
                    public void compressProgress(float progress) {

                    }

                    @Override
                    public void compressSuccess(String path, int length) {
                        XSLog.i(TAG, "dealSoe compressSuccess");
                        speechEvaluatorUtil.start(soeCutPath, getLrcText(), language);
                    }

                    @Override
                    public void compressError(String oldPath, int length) {
                        XSLog.i(TAG, "dealSoe compressError");
                        soeError(12, "cut");
                    }
                });
            }

            if (fileDur > cutDuration) {
                fFmpegCompress.cut(orginValue, dst, 0, cutDuration);
            } else {
                speechEvaluatorUtil.start(orginValue, getLrcText(), language);
            }
        } catch (Exception e) {
            XSLog.e(TAG, "dealSoe e=" + e.toString());
            soeError(4, e.getMessage());
        }
    }

    /**
     * Supplies the reference text for both evaluation paths in dealSoe.
     */
    private String getLrcText() {
        // Text longer than cutTextLen is cut to cutTextLen characters, so a 1000-character
        // lyric yields its first 600. lrc_text must not be null here.
        if (lrc_text.length() > cutTextLen) {
            return lrc_text.substring(0, cutTextLen);
        } else {
            return lrc_text;
        }
    }

    /**
     * Set by mixOver when the mixed file is ready before fileDur is known. The duration callback
     * then calls trun.
     */
    private boolean waitMix = false;
    /**
     * Set by soe when evaluation is requested before fileDur is known. The duration callback then
     * calls dealSoe, and soeError clears the flag.
     */
    private boolean waitSoe = false;
    /**
     * Message 0 is the playback tick. Each tick adds one to time, updates the bar and text, and
     * schedules the next tick a second later, until time reaches fileDur; then it resets to 0 and
     * unselects the play button. With fileDur 3 and time 0, the ticks show 1, 2 and 3, and the
     * fourth resets. Message 1 shows the total duration and sets the bar's maximum.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (time < fileDur) {
                        time++;
                        seekBarPlay.setProgress(time);
                        textView.setText(generateTime(time) + "/" + generateTime(fileDur));
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        time = 0;
                        seekBarPlay.setProgress(time);
                        playing_tv.setSelected(false);
                    }
                    break;
                }
                case 1: {
                    durStr = generateTime(fileDur);
                    textView.setText("00:00" + "/" + durStr);
                    seekBarPlay.setMax(fileDur);
                    break;
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
    /**
     * Recording length from getPCMDurationTask, 0 until that callback runs. It feeds the time
     * display, the evaluation cut and the duration extra, and signals when deferred work can run.
     */
    private int fileDur = 0;
    /**
     * Automatic retries left after a failed mix. mixOver decrements it. A value other than 3 on
     * success means a retry recovered the work.
     */
    private int repeatTime = 3;

    private void mixFile() {
        XSLog.i(TAG, "mixFile");
        // Works in three stages: create the output m4a and a raw temp file, mix the sources into
        // the raw file through the listener, then encode the raw file into the m4a when mixing
        // completes. Results go to mixOver or mixError. Exceptions thrown during setup or by the
        // mix call reach the catches below.
        String desAudioFile = CDApplication.MIXER_AUDIO_PATH + "/audio-" + AppTool.getUUID() + ".m4a";
        // 出错时所处的步骤，随异常一起上报
        int step = 0;
        // temp and temp2 keep the results of createNewFile and mkdirs so the IOException report
        // can include them.
        boolean temp = false;
        boolean temp2 = false;
        try {
            boolean isExists = FileUtils.isExists(CDApplication.MIXER_AUDIO_PATH);
            step = 1;
            if (!isExists) {
                temp2 = new File(CDApplication.MIXER_AUDIO_PATH).mkdirs();
            }
            step = 2;
            finalMixFile = new File(desAudioFile);
            // createNewFile leaves an empty file, so finalMixFile exists at zero bytes until the
            // encoder writes to it. mixOver relies on that size.
            temp = finalMixFile.createNewFile();
            step = 3;
            // pcmAudioFile holds desAudioFile, the path the encoder writes to.
            final String pcmAudioFile = desAudioFile;
            // The raw mix goes to a separate, uniquely named file under TEMP_FILE_PATH, whose path
            // is later passed to mixOver.
            String mixFilePath = CDApplication.TEMP_FILE_PATH + "/MIXER-" + AppTool.getUUID();
            new File(mixFilePath).createNewFile();
            step = 4;
            final String finalMixPath = mixFilePath;
            // This stream is opened before the listener is built, inside the try. A failure
            // here reaches the FileNotFoundException branch with step 4.
            final FileOutputStream fosRawMixAudio = new FileOutputStream(finalMixPath);
            MultiAudioMixer audioMixer = MultiAudioMixer.createAudioMixer();
            // onMixError and onMixComplete both close the raw stream before going on.
            audioMixer.setOnAudioMixListener(new MultiAudioMixer.OnAudioMixListener() {

                /**
                 * 混音中回调
                 * @param audioData 音频数据（小片段）
                 */
                @Override
                public void onMixing(byte[] audioData) throws IOException {
                    //将混音结果保存为文件
                    fosRawMixAudio.write(audioData);
                }

                @Override
                public void onMixError(String errorCode) {
                    // Errors go through mixOver, not mixError, so they count against repeatTime
                    // and may be retried silently. The message chosen below appears only after the
                    // retries run out.
                    try {
                        XSLog.e(TAG, "mixFile onMixError.e=" + errorCode);
                        XSBugly.reportException(ReleaseRecordMusicAct.this, 50018, "onMixError", errorCode);
                        if (fosRawMixAudio != null) {
                            fosRawMixAudio.close();
                        }
                        // An error code containing ENOSPC gets the
                        // storage-full message. Every other code gets the retry message.
                        if (errorCode.indexOf("ENOSPC") >= 0) {
                            mixOver(finalMixPath, "您的手机内存不足，请先清理缓存，再重新上传作品！");
                        } else {
                            mixOver(finalMixPath, "网络异常，作品上传失败，请点击“发布”重试！");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        XSLog.e(TAG, "mixFile onMixError IOException.e=" + e.toString());
                        XSBugly.reportException(ReleaseRecordMusicAct.this, 50018, "mixFile onMixError IOException", e.getMessage());
                    }
                }

                @Override
                public void onMixComplete() {
                    //合成完成，编码
                    try {
                        XSLog.i(TAG, "mixFile onMixComplete");
                        if (fosRawMixAudio != null) {
                            fosRawMixAudio.close();
                        }
                        // Encodes the raw mix into the m4a path. video_url is set only after this
                        // succeeds, so a failed encode leaves it unchanged and calls mixError
                        // instead.
                        AudioEncoder.createAccEncoder(finalMixPath)
                                .encodeToFile(pcmAudioFile);
                        //生成最终的文件
                        video_url = pcmAudioFile;
                        mixOver(finalMixPath, "作品生成完成！");
                    } catch (IOException e) {
                        e.printStackTrace();
                        XSLog.e(TAG, "mixFile onMixComplete IOException.e=" + e.toString());
                        XSBugly.reportException(ReleaseRecordMusicAct.this, 50018, "mixFile onMixComplete IOException", e.getMessage());
                        mixError();
                    }
                }
            });
            step = 5;
            File audioFile1 = new File(mMusicFileUrl);
            XSLog.i(TAG, "audioMixer.mixAudios");
            try {
                // The music file is included only if it exists and is non-empty. Otherwise only
                // the recording is mixed, at mRecordVolume.
                if (audioFile1.exists() && FileUtil.getFileOrDirSize(audioFile1) > 0) {
                    audioMixer.mixAudios(new File[]{audioFile1, new File(mRecordFileUrl)}, new float[]{mBgVolume, mRecordVolume});
                } else {
                    audioMixer.mixAudios(new File[]{new File(mRecordFileUrl)}, new float[]{mRecordVolume});
                }
            } catch (Exception e) {
                // Closes the raw stream, then rethrows the exception to the matching catch below.
                fosRawMixAudio.close();
                throw e;
            }
        } catch (FileNotFoundException e) {
            XSLog.e(TAG, "mixFile FileNotFoundException.e=" + e.toString());
            // The report carries the setup step reached, so 4 points at opening the raw stream.
            XSBugly.reportException(ReleaseRecordMusicAct.this, 50018, "mixFile FileNotFoundException", step + "、" + e.getMessage());
            mixError();
        } catch (IOException e) {
            // Shows the retry dialog first, then builds a JSON of the step, both create results,
            // the destination, the message, and whether the mixer folder exists now. That JSON is
            // only logged; the report sends just the message.
            XSLog.e(TAG, step + e.toString());
            mixError();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("temp", step);
                jsonObject.put("tempCreateResult", temp);
                jsonObject.put("tempCreateResult2", temp2);
                jsonObject.put("path", desAudioFile);
                jsonObject.put("msg", e.getMessage());
                jsonObject.put("isExists", FileUtils.isExists(CDApplication.MIXER_AUDIO_PATH));
                XSLog.e(TAG, "jsonObject context=" + jsonObject.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
                XSLog.e(TAG, "JSONException.e=" + e1.toString());
            }
            XSBugly.reportException(ReleaseRecordMusicAct.this, 50018, "mixFile IOException", e.getMessage());
        } catch (Exception e) {
            XSLog.e(TAG, "mixFile Exception.e=" + e.toString());
            XSBugly.reportException(ReleaseRecordMusicAct.this, 50018, "mixFile Exception", e.getMessage());
            mixError();
        }
    }

    /**
     * Chooses between retry and hand-off by finalMixFile's size. At zero bytes it reports the
     * failure, then mixes again silently while repeatTime is positive; once repeatTime is 0, it
     * shows msg in a dialog whose confirm mixes again. Starting from 3, failures retry with 2, 1
     * and 0 left, so the fourth failure in a row is the first one the user sees.
     */
    private void mixOver(final String mixFilePath, final String msg) {
        XSLog.i(TAG, "mixOver");
        XSLog.i(TAG, "mixOver.mixFilePath=" + mixFilePath + ",msg =" + msg);
        XSLog.i(TAG, "mixOver repeatTime=" + repeatTime);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SchoolUtils.stopProgressDialog();
                if (FileUtil.getFileOrDirSize(finalMixFile) <= 0) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("task_id", task_id + "");
                        jsonObject.put("music_id", music_id + "");
                        jsonObject.put("duration", fileDur + "");
                        jsonObject.put("repeatTime", repeatTime + "");
                        if (!StringUtils.isNullOrEmpty(video_url)) {
                            jsonObject.put("file_size", FileUtil.getFileOrDirSize(new File(video_url)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        XSLog.e(TAG, "mixOver JSONException.e=" + e.toString());
                    }
                    XSLog.i(TAG, "FileUtil.getFileOrDirSize(finalMixFile)<=0");
                    XSLog.i(TAG, "jsonObject:" + jsonObject.toString());
                    XSBugly.reportException(ReleaseRecordMusicAct.this, 50018, "作品合成失败", jsonObject.toString());
                    if (repeatTime <= 0) {
                        SchoolUtils.confirmDialog(ReleaseRecordMusicAct.this, msg, "系统提示", "发布", "取消", new SchoolUtils.ConfirmResult() {
                            @Override
                            public void confirmResult(boolean result) {
                                XSLog.i(TAG, "mixOver confirmResult=" + result);
                                // The confirm proceeds only when Utils.isFastDoubleClick returns
                                // true, as on the publish button.
                                if (Utils.isFastDoubleClick() == false) {
                                    return;
                                }
                                if (result) {
                                    performMixAudio();
                                }
                            }
                        });
                    } else {
                        repeatTime--;
                        performMixAudio();
                    }
                } else {
                    XSLog.i(TAG, "FileUtil.getFileOrDirSize(finalMixFile) > 0");
                    // A success after any retry is logged remotely, tagged with the remaining
                    // count.
                    if (repeatTime != 3) {
                        SchoolUtils.uploadLog(ReleaseRecordMusicAct.this, 2, "作品修复合成成功", "repeatTime=" + repeatTime);
                    }
                    XSLog.i(TAG, "跳转");
                    // Without a duration yet, the hand-off waits in fabuPath for the duration
                    // callback. Otherwise it happens now.
                    if (fileDur == 0) {
                        fabuPath = mixFilePath;
                        waitMix = true;
                    } else {
                        trun(mixFilePath);
                    }
                }
            }
        });
    }

    /**
     * Shows a retry dialog without changing repeatTime. Confirming starts a fresh mix.
     */
    private void mixError() {
        XSLog.i(TAG, "mixError");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SchoolUtils.stopProgressDialog();
                SchoolUtils.confirmDialog(ReleaseRecordMusicAct.this, "生成作品失败，请点击“发布”重试！", "系统提示", "发布", "取消", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {
                        XSLog.i(TAG, "mixError confirmResult=" + result);
                        if (result) {
                            performMixAudio();
                        }
                    }
                });
            }
        });
    }

    /**
     * Packs everything FaBuAct needs into an intent and starts it with request code 445. Optional
     * extras (preview, plan_id, source) are added only when present, and the tag pair only when
     * both values are set. Failures are logged and reported, and the activity stays open.
     */
    private void trun(final String mixFilePath) {
        try {
            XSLog.i(TAG, "trun");

            XSLog.i(TAG, "trun doInBackground: " + video_url + ",mixFilePath=" + mixFilePath);
            // The record entity's file becomes the encoded output, which deleteTempFiles later
            // removes.
            mRecordEntity.setFile(video_url);

            Intent intent = new Intent(ReleaseRecordMusicAct.this, FaBuAct.class);
            intent.putExtra("record_uuid", getIntent().getStringExtra("record_uuid"));
            if (preview != null) {
                intent.putExtra("preview", preview);
            }
            if (tag_data != null && tag_type != null) {
                intent.putExtra("tag_data", tag_data);
                intent.putExtra("tag_type", tag_type);
            }
            if (plan_id != null) {
                intent.putExtra("plan_id", plan_id);
            }
            if (mSource != null) {
                intent.putExtra("source", mSource);
            }

            intent.putExtra("record_entity", mRecordEntity);
            intent.putExtra("mMusicFileUrl", mMusicFileUrl);
            intent.putExtra("mRecordFileUrl", mRecordFileUrl);
            intent.putExtra("mBgVolume", mBgVolume);
            intent.putExtra("mRecordVolume", mRecordVolume);
            intent.putExtra("mixFilePath", mixFilePath);
            intent.putExtra("title", mTitle);
            intent.putExtra("music_id", music_id);
            intent.putExtra("muse_id", muse_id);
            intent.putExtra("lrc_text", lrc_text);
            intent.putExtra("lrc_sourse", lrc_sourse);
            intent.putExtra("audio_name", audio_name);
            intent.putExtra("banners", banners);
            intent.putExtra("task_id", task_id);
            intent.putExtra(AdapterUtils.CLASS_ID, mClassId);
            intent.putExtra(AdapterUtils.IS_SIGN, isSign);
            intent.putExtra("duration", fileDur + "");
            String cover_img = getIntent().getStringExtra("cover_img");
            intent.putExtra("cover_img", cover_img);
            intent.putExtra("video_url", video_url);
            intent.putExtra("EXERCISE_ID", exerciseId);
            intent.putExtra(AdapterUtils.CLASS_NAME, mClassName);
            intent.putExtra("home_works_id", mHomeWorksId);
            if (activityId != 0) {
                intent.putExtra("activity_id", activityId);
                intent.putExtra("activity_name", activityName);
                // Submit-type extras need a non-zero activity id and a successful initSubmitType.
                if (!XSStringUtil.isNullOrEmpty(submitTypeJson) && curSubmitType != null) {
                    intent.putExtra("submitTypeState", curSubmitType.getState());
                    intent.putExtra("submitTypeStateJson", submitTypeJson);
                }
            }
            if (xmlResult != null) {
                intent.putExtra("xmlResult", xmlResult);
            }
            FaBuParamsBean faBuParamsBean = new FaBuParamsBean();
            // hasSoe is true only after a successful evaluation. Without one, the score strings
            // are null.
            faBuParamsBean.setHasSoe(taiOralEvaluationRet != null);
            faBuParamsBean.setScore(scoreStr);
            faBuParamsBean.setTitle(mTitle);
            faBuParamsBean.setAccuracy_score(score1Str);
            faBuParamsBean.setFluency_score(score2Str);
            faBuParamsBean.setCompletion_score(score3Str);
            intent.putExtra("fabuParams", faBuParamsBean);

            SchoolUtils.stopProgressDialog();
            // onActivityResult closes this screen when FaBuAct returns RESULT_OK for this request.
            startActForResult(intent, 445);

        } catch (Exception e) {
            XSLog.e(TAG, "trun Exception.e=" + e.toString());
            XSBugly.reportException(ReleaseRecordMusicAct.this, 50018, "trun Exception", e.getMessage());
        }
    }


    // 背景音量调整
    public void onBgVolumeChanged(int volume) {
        // Converts slider progress to a gain, so 15 becomes 0.15 and 100 becomes 1.0. The mixer
        // reads mBgVolume later, even when no tracker exists.
        mBgVolume = (float) volume / 100;
        if (mMusicTracker != null) {
            mMusicTracker.setVolume(mBgVolume);
        }
    }

    // 人声音量调整
    public void onRecordVolumeChanged(int volume) {
        // Applies the same conversion for the voice track, and passes the result to mRecordTracker
        // when it exists.
        mRecordVolume = (float) volume / 100;
        if (mRecordTracker != null) {
            mRecordTracker.setVolume(mRecordVolume);
        }
    }

    private void initAudioTrackers() {
        mMusicTracker = new AudioTracker();
        mRecordTracker = new AudioTracker();
        mRecordTracker.setOnDataPlayedListener(new AudioTracker.OnDataPlayedListener() {
            @Override
            public void onDataPlayed(byte[] data, int size) {
            }

            @Override
            public void onDataCompleted() {

            }
        });
    }

    /**
     * Stops and releases each tracker that exists. Leaving, re-recording and onDestroy all call
     * it.
     */
    private void deinitAudioTrackers() {
        if (mMusicTracker != null) {
            mMusicTracker.stop();
            mMusicTracker.release();
        }
        if (mRecordTracker != null) {
            mRecordTracker.stop();
            mRecordTracker.release();
        }
    }


    private void initDialogs() {
    }


    /**
     * Deletes the record entity's background file, recording and final file, in that order. An
     * exception, such as one from a null path, ends the sequence and leaves the later files in
     * place.
     */
    private void deleteTempFiles() {
        try {
            File f = new File(mRecordEntity.getBgmUrl());
            if (f.exists()) {
                f.delete();
            }
            f = new File(mRecordEntity.getRecordUrl());
            if (f.exists()) {
                f.delete();
            }
            f = new File(mRecordEntity.getFile());
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private XmlResult xmlResult;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful publish from FaBuAct closes this screen, and it passes result code 333
        // back. Other results leave the screen open.
        if (requestCode == 445 && resultCode == RESULT_OK) {
            setResult(333);
            finish();
        }

    }

    @Override
    public void call() {

    }
    @Override
    protected void onDestroy() {
        // Releases the trackers and removes pending handler messages, so no tick updates views
        // after destruction. It then destroys the cut tool and the evaluator.
        deinitAudioTrackers();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (fFmpegCompress != null) {
            fFmpegCompress.destory();
            fFmpegCompress = null;
        }
        if (speechEvaluatorUtil != null) {
            speechEvaluatorUtil.destroy();
            speechEvaluatorUtil = null;
        }
    }

}
