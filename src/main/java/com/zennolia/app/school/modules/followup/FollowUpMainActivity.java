/*
 * Lets a user record their voice while a task's example video plays, then turns the recording into
 * an AAC file, uploads it and publishes it as an audio work. iniView loads the task (already held
 * or fetched by task_id), initTaskDetail sets up the video, the time limit and the recorder, and
 * clickTab moves between stopped, recording and paused through setRecordState. A handler message 0
 * ticks curTime once a second and finishes the recording at the limit. clickTabRight posts message
 * 1, which runs mixFile; mixOver then either offers a retry or calls uploadFile, whose result
 * comes back through callUrl into releaseWork. The steps share mRecordState, curTime,
 * mRecordOutPath, finalMixPath, recordUuid and releaseError.
 */
package com.zennolia.app.school.modules.followup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.components.media.AudioEncoder;
import com.zennolia.app.school.components.media.AudioRecorder;
import com.zennolia.app.school.components.media.MultiAudioMixer;
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.app.school.modules.followup.entity.ReleaseWorkBean;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.listen.view.ListenFragment;
import com.zennolia.app.school.modules.record.entity.FaBuParamsBean;
import com.zennolia.app.school.network.QNTokenBean;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.third.CustomJzvd.MyJzvdStd;
import com.zennolia.app.school.util.AppTool;
import com.zennolia.app.school.util.CountDownDialog;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.VideoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * Activity whose layout is bound by the xUtils ContentView annotation and which is opened through
 * its ARouter path; it also receives zsapi's upload result and error callbacks.
 */
@ContentView(R.layout.follow_up_main)
@Route(path = ARouterConstance.FOLLOW_UP_MAIN)
public class FollowUpMainActivity extends NewBaseActivity implements ZSAPI.CallBackVideoObject, ZSAPI.ErrorCallBack {
    /**
     * Main start/pause/continue button; its text and bottom icon are changed together with
     * mRecordState.
     */
    @ViewInject(R.id.tv_tab)
    private TextView tv_tab;
    @ViewInject(R.id.tv_tab_left)
    private TextView tv_tab_left;
    @ViewInject(R.id.tv_tab_right)
    private TextView tv_tab_right;
    @ViewInject(R.id.txt_content)
    private TextView txt_content;
    @ViewInject(R.id.txt_all_duration)
    private TextView txt_all_duration;
    @ViewInject(R.id.txt_cur_duration)
    private TextView txt_cur_duration;
    /**
     * Example video player; initTaskDetail disables touch and hides its start button, so playback
     * only follows the recording controls.
     */
    @ViewInject(R.id.jz_video)
    private MyJzvdStd JZVideo;
    /**
     * Built with this activity; iniView also registers this activity as zsapi's video-object and
     * error callback, so uploads report back through callUrl and errorCall.
     */
    public ZSAPI zsapi = new ZSAPI(this);
    private String videoUrl = "";
    /**
     * Seconds counted by the once-a-second tick and reset to 0 on stop. After encoding it is
     * replaced by the measured file duration, and that value is the one published.
     */
    private int curTime = 0;
    /**
     * Recording limit in seconds; initTaskDetail replaces the default 60 with the task's duration,
     * and uses 600 when that parses to 0.
     */
    private int maxTime = 60;

    /**
     * mRecordState only takes these three values, and clickTab picks the next state from it.
     */
    private static final int RECORDE_STATE_STOP = 0;
    private static final int RECORDE_STATE_PAUSE = 1;
    private static final int RECORDE_STATE_START = 2;
    private int mRecordState = RECORDE_STATE_STOP;

    /**
     * Created in initAudioManager; startRecord treats null here as the task not being loaded.
     */
    private CountDownDialog countDownDialog = null;

    /**
     * Records to mRecordOutPath; it is released on stop, on finish and in onDestroy.
     */
    private AudioRecorder mAudioRecorder = null;

    DraftBean.TaskDetail taskDetail;
    String task_id;

    /**
     * Message 0 is the timer tick and message 1 runs mixFile on the main thread; clickTabRight and
     * the mix retry dialog post message 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each tick shows curTime and then increments it, so with maxTime 60 the
                    // display reaches 60 and the next tick sees 61 and finishes the recording; a
                    // maxTime of 0 disables the limit.
                    if (maxTime != 0 && curTime >= maxTime + 1) {
                        clickTabRight(null);
                    } else {
                        txt_cur_duration.setText(SchoolUtils.getDuration(curTime));
                        handler.sendEmptyMessageDelayed(0, 1000);
                        curTime++;
                    }
                    break;
                case 1:
                    mixFile();
                    break;
            }

        }
    };

    /**
     * A new value is made on every startRecord, including resumes, and again on each publish
     * retry; it is sent as record_uuid.
     */
    private String recordUuid;
    /**
     * Raw PCM output named after the current milliseconds; setRecordState(STOP) replaces it so a
     * re-recording never writes to the old file.
     */
    private String mRecordOutPath;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        initImmersionBar(R.color.school_black);
        SchoolUtils.setAndroidNativeLightStatusBar(this, false);
        zsapi.setCallBackVideoObject(this);
        zsapi.setErrorCallBack(this);
        // Must run after the callbacks are registered, because the task's data drives the video,
        // the limit and the recorder setup.
        getTask();
        // Only a hint; recording still works without a headset.
        if (!SchoolUtils.isHaveHeadSet(this)) {
            UiUtils.showToast(this, "插入有线耳机录制，效果更好");
        }
    }

    /**
     * If taskDetail is already set it is used directly; otherwise the draft is fetched by task_id
     * behind a progress dialog, and an empty task_id only shows a parameter error.
     */
    private void getTask() {
        if (taskDetail != null) {
            initTaskDetail();
        } else {
            if (!StringUtils.isNullOrEmpty(task_id)) {
                SchoolUtils.showProgressDialog(this);
                RetrofitManager.getInstance().getDraftDetail("1",task_id).subscribe(new Action1<DraftBean.DataBean>() {
                    @Override
                    public void call(DraftBean.DataBean bean) {
                        if (bean != null) {
                            taskDetail = bean.getTaskDetail();
                        }
                        // Runs even when bean is null; taskDetail then stays null, the first
                        // access in initTaskDetail throws, and the catch shows the load-failure
                        // toast.
                        initTaskDetail();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The failure path closes the dialog itself, because initTaskDetail, whose
                        // finally block normally does it, is not reached.
                        SchoolUtils.stopProgressDialog();
                        UiUtils.showToast(FollowUpMainActivity.this, "数据加载失败" + throwable.getMessage());
                    }
                });
            } else {
                UiUtils.showToast(this, "参数错误");
            }
        }
    }

    /**
     * Any exception in setup is turned into a toast; countDownDialog and mAudioRecorder then stay
     * null and startRecord refuses to start.
     */
    private void initTaskDetail() {
        try {
            txt_content.setText(taskDetail.getLyric_text());
            videoUrl = taskDetail.getExample_url();
            // Measures the video on a background thread and later replaces the player's height.
            getVideoHeigth();
            JZVideo.setUp(videoUrl, "");

            JZVideo.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(taskDetail.getCover_img()).diskCacheStrategy(DiskCacheStrategy.ALL).into(JZVideo.thumbImageView);
            // With touch, the start button and the thumbnail click all disabled, the video only
            // starts from the countdown callback or a resume.
            JZVideo.setCanTouch(false);
            JZVideo.startButton.setOnClickListener(null);
            JZVideo.startButton.setVisibility(View.INVISIBLE);
            JZVideo.thumbImageView.setOnClickListener(null);

            // A result of 0 falls back to 600 seconds, which is ten minutes.
            maxTime = SchoolUtils.str2Int(taskDetail.getDuration());
            if (maxTime == 0) {
                maxTime = 60 * 10;
            }
            initAudioManager();
        } catch (Exception e) {
            UiUtils.showToast(this, "数据加载失败" + e.getMessage());
        } finally {
            SchoolUtils.stopProgressDialog();
        }
    }


    /**
     * Shows the limit and wires the countdown dialog, whose over() callback is the only place that
     * starts a fresh recording.
     */
    private void initAudioManager() {
        txt_all_duration.setText(SchoolUtils.getDuration(maxTime));

        countDownDialog = CountDownDialog.getInstance(3);
        countDownDialog.setCountDownOver(new CountDownDialog.CountDownOver() {
            @Override
            public void over() {
                tv_tab.setText("暂停");
                SchoolUtils.setBottomImage(FollowUpMainActivity.this, R.drawable.icon_record_pause_pink, tv_tab);
                mAudioRecorder.start(mRecordOutPath);
                JZVideo.startVideo();
                handler.sendEmptyMessage(0);
                mRecordState = RECORDE_STATE_START;
            }
        });

        // The initial PCM path; later stops replace it.
        mRecordOutPath = CDApplication.TEMP_FILE_PATH + "/RECORD_" + System.currentTimeMillis() + ".pcm";

        mAudioRecorder = new AudioRecorder();
        // The volume callback is left empty, so recorder level updates have no effect on this
        // screen.
        mAudioRecorder.setmVolumeCallBack(new AudioRecorder.VolumeCallBack() {
            @Override
            public void callBack(final int volume, final long timeNow) {

            }
        });
    }

    /**
     * START does not set mRecordState itself: startRecord sets it when resuming, and the countdown
     * callback sets it when starting fresh. PAUSE and STOP set it here.
     */
    private void setRecordState(int nowState){
        SchoolUtils.Log("设置状态：" + mRecordState + "->" + nowState);
        if (nowState == RECORDE_STATE_START) {
            // After a failed mix or publish the old take is still pending, so starting again first
            // asks the user to confirm. Only the left choice resets the time, starts over and
            // clears releaseError.
            if (releaseError) { //上次录制未成功上传
                SchoolUtils.confirmDialog(FollowUpMainActivity.this, "当前录制数据未上传成功，点击'确定'将清除上次录制内容，并开启新的录制！", "温馨提醒", "", "", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean isLeft) {
                        if(isLeft){
                            curTime = 0;
                            txt_cur_duration.setText(SchoolUtils.getDuration(curTime));
                            startRecord();
                            releaseError = false;
                        }
                    }
                });
            } else {
                startRecord();
            }
        } else if (nowState == RECORDE_STATE_PAUSE) {
            setAudioState(false);
            mRecordState = nowState;
        } else if (nowState == RECORDE_STATE_STOP) {// 停止
            // A stop gives the next take a new file, zeroes the time, releases the recorder and
            // the video, and clears every pending handler message, including a queued mix.
            mRecordOutPath = CDApplication.TEMP_FILE_PATH + "/RECORD_" + System.currentTimeMillis() + ".pcm";
            curTime = 0;
            txt_cur_duration.setText(SchoolUtils.getDuration(0));
            tv_tab.setText("开始");
            mAudioRecorder.release();
            mRecordState = nowState;
            Jzvd.releaseAllVideos();
            handler.removeCallbacksAndMessages(null);
            SchoolUtils.setBottomImage(this, R.drawable.icon_record_start_pink, tv_tab);
        }
    }

    /**
     * A curTime of 0 means a fresh take, which goes through the countdown; any other value resumes
     * the paused recorder, the video and the tick after one second.
     */
    private void startRecord() {
        if (countDownDialog == null || mAudioRecorder == null) {
            UiUtils.showToast(this, "数据加载失败");
            return;
        }
        // Screen wake is turned on here and only turned off in onDestroy.
        SchoolUtils.keepScreenOn(this,true);
        if (curTime == 0) { // 刚进来，则开启倒计时
            countDownDialog.show();
        } else {
            tv_tab.setText("暂停");
            mRecordState = RECORDE_STATE_START;
            SchoolUtils.setBottomImage(this, R.drawable.icon_record_pause_pink, tv_tab);
            Jzvd.goOnPlayOnResume();
            mAudioRecorder.resume();
            handler.sendEmptyMessageDelayed(0, 1000);
        }
        recordUuid = AppTool.getUUID();
    }

    /**
     * Stops ListenFragment's shared music player first so it cannot play over the recording. The
     * button then cycles stopped to start, started to pause, and paused to resume.
     */
    public void clickTab(View v) {
        ListenFragment.musicUtil.stop();
        if (mRecordState == RECORDE_STATE_STOP) {// 开始
            setRecordState(RECORDE_STATE_START);
        } else if (mRecordState == RECORDE_STATE_START) {
            // 暂停
            setRecordState(RECORDE_STATE_PAUSE);
        } else if (mRecordState == RECORDE_STATE_PAUSE) {
            //停止暂停
            setRecordState(RECORDE_STATE_START);
        }
    }

    // 重新录制
    public void clickTabLeft(View v) {
        // The state is kept so that cancelling the dialog resumes only if recording was running
        // before it.
        final int oldState = mRecordState;
        if (curTime == 0) {
            // 直接开始录制
            setRecordState(RECORDE_STATE_START);
        } else {
            if (oldState == RECORDE_STATE_START) {
                setAudioState(false);
            }
            SchoolUtils.confirmDialog(this, "确定要放弃当前录音，重新录制吗？", "温馨提醒", "确定", "取消", new SchoolUtils.ConfirmResult() {
                @Override
                public void confirmResult(boolean leftSelect) {
                    if (leftSelect) {
                        // STOP resets curTime to 0, so the following START goes through the
                        // countdown rather than a resume.
                        setRecordState(RECORDE_STATE_STOP);
                        setRecordState(RECORDE_STATE_START);
                    } else {
                        if (oldState == RECORDE_STATE_START) {
                            setAudioState(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Switches the button, recorder, video and tick together but leaves mRecordState alone;
     * callers that change state set it themselves.
     */
    private void setAudioState(boolean isStart) {
        if (isStart) {
            tv_tab.setText("暂停");
            SchoolUtils.setBottomImage(this, R.drawable.icon_record_pause_pink, tv_tab);
            Jzvd.goOnPlayOnResume();
            mAudioRecorder.resume();
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            tv_tab.setText("继续");
            SchoolUtils.setBottomImage(this, R.drawable.icon_record_start_pink, tv_tab);
            mAudioRecorder.pause();
            Jzvd.goOnPlayOnPause();
            // Removes every pending message, not only the tick.
            handler.removeCallbacksAndMessages(null);
        }
    }

    // 完成录制
    public void clickTabRight(View v) {
        // Needs more than 5 counted seconds: curTime 5 is rejected and 6 is accepted. The
        // auto-finish at maxTime also passes through this check.
        if(curTime <= 5){
            UiUtils.showToast(FollowUpMainActivity.this,"录制时间不能低于5秒");
            return;
        }
        tv_tab.setText("开始");
        mRecordState = RECORDE_STATE_STOP;
        // The recorder is released before mixing so the PCM file is complete; the mix itself is
        // queued as message 1 behind the progress dialog.
        mAudioRecorder.release();
        Jzvd.goOnPlayOnPause();
        handler.removeCallbacksAndMessages(null);
        SchoolUtils.setBottomImage(this, R.drawable.icon_record_start_pink, tv_tab);
        SchoolUtils.showProgressDialog(this, "作品生成中……");
        handler.sendEmptyMessage(1);
    }

    /**
     * Path of the encoded m4a; it is set freshly on each mixFile call and read by uploadFile.
     */
    private String finalMixPath;

    private void mixFile() {
        // Without a network the dialog is closed and nothing is produced; the PCM take remains for
        // another try.
        if(!SchoolUtils.checkNet(FollowUpMainActivity.this)){
            SchoolUtils.stopProgressDialog();
            return;
        }
        // A new UUID each attempt, so a retry writes a new m4a instead of reusing a partial one.
        finalMixPath = CDApplication.MIXER_AUDIO_PATH + "/audio-" + AppTool.getUUID() + ".m4a";
        try {
            // 合成后的pcm文件
            final String mixPath = CDApplication.TEMP_FILE_PATH + "/MIXER-" + AppTool.getUUID();
            // The raw mixed PCM is written to a new temporary file, which the listener's stream
            // then overwrites.
            File rawMixcerFile = new File(mixPath);
            rawMixcerFile.createNewFile();

            MultiAudioMixer mixer = MultiAudioMixer.createAudioMixer();
            mixer.setOnAudioMixListener(new MultiAudioMixer.OnAudioMixListener() {
                // Opened when the listener is built; if this throws, the outer catch reports it
                // through mixOver.
                FileOutputStream fosRawMixAudio = new FileOutputStream(mixPath);

                @Override
                public void onMixing(byte[] mixedData) throws IOException {
                    fosRawMixAudio.write(mixedData);
                }

                @Override
                public void onMixError(String errorSt) {
                    try {
                        if(fosRawMixAudio != null){
                            fosRawMixAudio.close();
                        }
                        // An error text containing ENOSPC gets a storage-full message; any other
                        // error gets a generic retry message.
                        if(errorSt.indexOf("ENOSPC") >= 0){
                            mixOver("您的手机内存不足，请先清理缓存，再重新上传作品！");
                        }else{
                            mixOver("作品上传失败，请点击“发布”重试！");
                        }

                    } catch (Exception  e) {
                        e.printStackTrace();
                        mixOver("作品生成出错--"+e.getMessage());
                    }
                }

                @Override
                public void onMixComplete() {
                    try {
                        if(fosRawMixAudio != null){
                            fosRawMixAudio.close();
                        }
                        // 编码成AAC文件
                        AudioEncoder.createAccEncoder(mixPath).encodeToFile(finalMixPath);

                        SchoolUtils.Log("统计的音频时长："+curTime);
                        // The counted seconds are replaced by the duration read from the encoded
                        // file, and releaseWork sends this value.
                        curTime = SchoolUtils.getDuration(finalMixPath);
                        SchoolUtils.Log("实际的音频时长："+curTime);
                        mixOver("");

                    } catch (Exception  e) {
                        e.printStackTrace();
                        mixOver("作品生成出错---"+e.getMessage());
                    }
                }

            });
            // Mixes only the single recorded PCM file, with a weight of 100.
            mixer.mixAudios(new File[]{new File(mRecordOutPath)}, new float[]{100});
        } catch (Exception e) {
            SchoolUtils.Log("上传作品合并异常3");
            mixOver("作品生成出错，"+ e.getMessage());
        }
    }

    /**
     * May be called from mixer callbacks, so the work is posted to the UI thread. An empty msg
     * means success and starts the upload; any text marks releaseError and offers to rerun mixFile
     * on the same PCM file.
     */
    private void mixOver(final String msg){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SchoolUtils.stopProgressDialog();
                if(!StringUtils.isNullOrEmpty(msg)){
                    releaseError = true;
                    SchoolUtils.confirmDialog(FollowUpMainActivity.this, msg, "系统提示", "重新提交", "取消", new SchoolUtils.ConfirmResult() {
                        @Override
                        public void confirmResult(boolean isLeft) {
                            if (isLeft) {
                                SchoolUtils.showProgressDialog(FollowUpMainActivity.this, "作品生成中……");
                                handler.sendEmptyMessage(1);
                            }
                        }
                    });
                }else{
                    uploadFile();
                }
            }
        });
    }

    /**
     * Uploads the m4a with type "m4a"; success arrives in callUrl and failure in errorCall.
     */
    private void uploadFile() {
        SchoolUtils.Log("合成完成：" + finalMixPath);
        zsapi.uploadtoken("m4a", finalMixPath,1);
    }


    /**
     * The uploaded file's key from the token result becomes the published work's URL.
     */
    @Override
    public void callUrl(QNTokenBean obj) {
        releaseWork(obj);
    }

    /**
     * Builds the publish request from taskDetail, the upload key, the measured curTime and
     * recordUuid. On success it opens the work's detail screen and closes this one; on error it
     * offers a retry with a new recordUuid that reuses the same upload.
     */
    private void releaseWork(final QNTokenBean obj) {
        Gson gson = new Gson();
        SchoolUtils.Log(gson.toJson(taskDetail));
        FaBuParamsBean bean = new FaBuParamsBean();
        bean.setActivity_id(taskDetail.getActivity_id() + "");
        bean.setTask_id(taskDetail.getTask_id());
        bean.setLrc_source(taskDetail.getLyric_source());
        bean.setLrc_text(taskDetail.getLyric_text());
        bean.setRecord_uuid(recordUuid);
        bean.setSource("FollowUpMainActivity");
        bean.setVideo_url(obj.getKey());
        bean.setDuration(curTime+"");
        bean.setAudio_name(taskDetail.getTask_name());
        bean.setCover_img(taskDetail.getCover_img());//封面
        bean.setBanner_lists(taskDetail.getCover_img());
        bean.setWorks_type("audio"); //作品类型  video；audio
        bean.setPublic_work("true");//是否是公开作品，true：公开
        bean.setBgm_id(taskDetail.getMusic_id());//跟读BGMID
        bean.setImpression("我发布了新作品，快来听听吧!");//印象
        bean.setMuseum_id(taskDetail.getMuse_id());
        bean.setDevice_id("101");
        zsapi.releaseWork(bean, "正在保存……", new CallBackErrorApi() {
            @Override
            public void call(Object obj) {
                ReleaseWorkBean bean = (ReleaseWorkBean) obj;
                curTime = 0;
                txt_cur_duration.setText(SchoolUtils.getDuration(curTime));
                Intent i = new Intent(FollowUpMainActivity.this, WorkDetailAct.class);
                i.putExtra("works_id", bean.getData());
                startActivity(i);
                finish();
            }

            @Override
            public void error(String msg) {
                releaseError = true;
                SchoolUtils.confirmDialog(FollowUpMainActivity.this, msg + " 请重试!", "系统提示", "重试", "", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean flag) {
                        if (flag) {
                            recordUuid = AppTool.getUUID();
                            releaseWork(obj);
                        }
                    }
                });
            }
        });
    }

    /**
     * errorCall retries silently while errorTimes is above 0: the first ten failures count it down
     * from 10 to 0, and each later failure asks the user instead.
     */
    private int errorTimesMax = 10;
    private int errorTimes = errorTimesMax;
    /**
     * Set when mixing or publishing fails; only confirming a fresh start in setRecordState clears
     * it.
     */
    private boolean releaseError = false;

    @Override
    public void errorCall() {
        SchoolUtils.Log("上传失败" + errorTimes);
        // Once errorTimes reaches 0 it is not reset here, so every further failure shows the retry
        // dialog.
        if (errorTimes <= 0) {
            SchoolUtils.confirmDialog(this, "上传失败，请重试", "系统提示", "重试", "", new SchoolUtils.ConfirmResult() {
                @Override
                public void confirmResult(boolean flag) {
                    if (flag) {
                        uploadFile();
                    }
                }
            });
        } else {
            errorTimes--;
            uploadFile();
        }
    }


    /**
     * Releases the recorder and all players and turns off the screen wake set in startRecord.
     */
    @Override
    protected void onDestroy() {
        if (mAudioRecorder != null) {
            mAudioRecorder.release();
        }
        Jzvd.releaseAllVideos();
        SchoolUtils.keepScreenOn(FollowUpMainActivity.this,false);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void back(View v) {
        if (Jzvd.backPress()) {
            return;
        }
        // canBack returns true only when stopped; otherwise it shows a confirmation dialog, and
        // the dialog finishes the activity.
        if (canBack()) {
            animFinish();
        }
    }

    /**
     * A recording that is running is paused when the activity leaves the foreground, so the user
     * must resume it on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mRecordState == RECORDE_STATE_START ){
            setRecordState(RECORDE_STATE_PAUSE);
        }
    }

    private boolean canBack() {
        if (mRecordState == RECORDE_STATE_START || mRecordState == RECORDE_STATE_PAUSE) {
            // While recording, the take is paused before asking; choosing to keep recording
            // resumes it.
            if (mRecordState == RECORDE_STATE_START) { // 录制中
                setAudioState(false);
                SchoolUtils.confirmDialog(this, "您确定要结束录制并退出吗？", "录制中", "确定退出", "继续录制", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean flag) {
                        if (flag) {
                            animFinish();
                        } else {
                            setAudioState(true);
                        }
                    }
                });
            } else { // 暂停中
                SchoolUtils.confirmDialog(this, "您确定要放弃当前录制内容并退出吗？", "温馨提醒", "确定放弃", "取消", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean flag) {
                        if (flag) {
                            animFinish();
                        }
                    }
                });
            }
            return false;
        } else { //停止录制
            return true;
        }
    }

    /**
     * The back key goes through back() and is consumed; all other keys return false without
     * passing to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            back(null);
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When the screen is not landscape, the player gets back the height measured in
        // getVideoHeigth.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {//非横屏
            JZVideo.setLayoutParams(videoLayoutParams);
        }
    }

    /**
     * 200-pixel height used until the video's size has been measured.
     */
    private RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,200);

    private void getVideoHeigth(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                new VideoUtils(new VideoUtils.VideoInformations() {
                    @Override
                    public void dealWithVideoInformation(float width, float height, float videoTime) {
                        try {
                            // The video's height is scaled to the screen width; for example, a
                            // 1920x1080 video on a 1080-wide screen gives 1080*1080/1920 = 607. An
                            // exception leaves the default params in place.
                            int vH = (int) (height * UiUtils.getScreenWidth(FollowUpMainActivity.this) / width);
                            videoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,vH);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JZVideo.setLayoutParams(videoLayoutParams);
                                }
                            });
                        }catch (Exception e){
                        }
                    }
                }).getVideoWidthAndHeightAndVideoTimes(videoUrl);
            }
        }).start();

    }

}
