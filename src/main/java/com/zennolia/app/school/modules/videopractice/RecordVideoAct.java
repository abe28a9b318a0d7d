/*
 * Runs a camera recording session for one course, driven by course data fetched in iniView and
 * parsed in onSuccess. When the course is purchased, an explanation video and a demo video are
 * cached through DownloadService, and broadcasts report their progress and completion back to
 * VideoBroadCastReceiver. The start buttons run a countdown on mHandler; btnStrat then starts the
 * MediaRecorder, the chronometer and the looping demo, and a second call stops and previews the
 * take. The stop button hands the recorded file to CompressVideo, whose callUrl opens the
 * publishing screen. isPlay, isRecorder, isPause and currentDuration are shared by the handler,
 * the click handler and the chronometer tick, so they have to change together.
 */
package com.zennolia.app.school.modules.videopractice;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.CommonProgressDialog;
import com.zennolia.app.school.components.selectVideo.utils.CompressVideo;
import com.zennolia.app.school.modules.bookshare.entity.CourseClassBean;
import com.zennolia.app.school.modules.record.FaBuAct;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.videopractice.entity.MouthExerciseBean;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.IRequestManager;
import com.zennolia.app.school.network.RequestFactory;
import com.zennolia.app.school.network.SchoolHttpUtils;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.service.DownloadService;
import com.zennolia.app.school.util.MD5Util;
import com.zhouyou.http.subsciber.IProgressDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Records a practice video with the front camera (the back one where there is none) while a demo
 * video loops and timed guide images and GIFs are shown, then compresses the take and opens the
 * publishing screen.
 */
@ContentView(R.layout.act_record_video)
public class RecordVideoAct extends NewBaseActivity implements ZSAPI.CallBackVideoUrl, IRequestCallback {
    @ViewInject(R.id.textureview)
    TextureView mTextureview;
    @ViewInject(R.id.btn_start)
    ImageView btn_start;
    @ViewInject(R.id.btn_start1)
    ImageView btn_start1;
    @ViewInject(R.id.btn_stop)
    ImageView btn_stop;
    @ViewInject(R.id.btn_restart)
    ImageView btn_restart;
    /**
     * One player shows the explanation video, loops the demo during a take, and then previews the
     * take; its start button is clicked from code rather than by the user.
     */
    @ViewInject(R.id.video_fm)
    JCVideoPlayerStandard JCVideo;
    @ViewInject(R.id.rl_plain)
    RelativeLayout rl_plain;
    @ViewInject(R.id.rl_cloth)
    RelativeLayout rl_cloth;
    @ViewInject(R.id.tv_buy)
    TextView tv_buy;
    @ViewInject(R.id.gif_img)
    GifImageView gifImageView;
    /**
     * Each tick, its "mm:ss" text is parsed into whole seconds and stored in currentDuration.
     */
    @ViewInject(R.id.tv_time)
    Chronometer recordChronometer;

    @ViewInject(R.id.tv_tips)
    TextView tv_tips;
    @ViewInject(R.id.video_img_square)
    ImageView video_img_square;
    @ViewInject(R.id.video_img_head)
    ImageView video_img_head;
    @ViewInject(R.id.video_img_lip)
    ImageView video_img_lip;
    @ViewInject(R.id.tv_frequency)
    TextView tv_frequency;
    @ViewInject(R.id.tv_count_time)
    TextView tv_count_time;
    @ViewInject(R.id.tv_time_show)
    TextView tv_time_show;


    private Camera mCamera;
    /**
     * True from MediaRecorder.start until stopRecorder, so startRecorder and stopRecorder each act
     * only once per take.
     */
    private boolean isRecorder = false;
    private boolean isFocus = true;
    private MediaRecorder mMediaRecorder;
    private Camera.Size mSelectSize;
    private File saveRecorderFile;
    private FileDownloadListener mFileDownloadListener;
    private IProgressDialog dialog;
    /**
     * Set once the demo video has been loaded into the player for a take, so later starts do not
     * reload it; btn_restart clears it. The receiver checks it so a finished download does not
     * replace the player's video during a take.
     */
    private boolean isFirst;
    private String url = "";
    private CompressVideo compressVideo;
    /**
     * True while a take is running; btn_start either begins the countdown or stops the take,
     * depending on it.
     */
    private boolean isPlay;

    private VideoBroadCastReceiver mBroadCastReceiver;
    private String videoPath;
    private boolean isVideoCompleted;
    private boolean isExplainCompleted;
    private int videoProgress;
    private int expalainProgress;
    private Dialog dlgHandleVideo;
    private String explainPath;
    private CourseClassBean.DataBean classBean;
    private String test;
    private String dataJson;
    private IRequestManager requestManager;
    private MouthExerciseBean mouthExerciseBean;
    private String plan_id;
    private String class_id;
    /**
     * Milliseconds already on the chronometer when it was paused, so onRecordStart can resume from
     * that point instead of from zero.
     */
    private long recordingTime = 0;
    /**
     * Target length in seconds from the course data; a chronometer tick at or past it stops the
     * take.
     */
    private int maxDuration;
    private List<String> mParamsList;
    /**
     * Countdown seconds for message 2. Starting from 4, the first message shows 3, the next ones
     * show 2, 1 and then the start label at 0, and the one after that (at -1) starts recording,
     * four messages in all.
     */
    private int recLen = 4;
    /**
     * Seconds recorded, kept as a string; "0" means the current take has no time on it.
     */
    private String currentDuration = "0";
    private File gifFiel;
    private GifDrawable gifDrawable;
    /**
     * Queue of timed GIF cues. Each cue is removed from the front when the chronometer reaches its
     * "at" second, and btnStrat refills the queue for every take.
     */
    private List<CourseClassBean.DataBean.ExplainBean.ImgsBean> imgsBeans;
    /**
     * The images of one lip-shape round, shown in order by message 4; roundcount says how many
     * times the round is repeated.
     */
    private List<CourseClassBean.DataBean.ExplainBean.GuidesBean.RoundsBean> guidesBeans;
    private CourseClassBean.DataBean.ExplainBean.GuidesBean.RoundsBean bean;
    /**
     * Index in guidesBeans of the image being shown; lipGraphCurrentNumber counts rounds from 1 up
     * to roundcount.
     */
    private int imgNumber = 0;
    private int lipGraphCurrentNumber = 1;
    private int roundcount;
    private boolean isFirstPlay;
    private int roundtime;
    /**
     * Seconds left on tv_time_show, counted down once per second by message 3.
     */
    private int show_time;
    private boolean isPause;
    /**
     * Set after the first full playback of the take, so the preview listener leaves fullscreen and
     * re-arms the player only once.
     */
    private boolean isPreview;
    /**
     * Created on the activity's thread, so every case may touch views. Codes: 1 autofocus, 2 start
     * countdown, 3 remaining-time display, 4 guide-image sequence.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Autofocus runs only while a camera is open, and the result is ignored.
                    if (mCamera != null) {
                        mCamera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {

                            }
                        });
                    }
                    break;
                case 2:
                    // Runs once a second; see recLen for the sequence of values.
                    recLen--;
                    if (recLen > 0) {
                        tv_count_time.setVisibility(View.VISIBLE);
                        tv_count_time.setText(recLen + "");
                        Message message = mHandler.obtainMessage(2);
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    } else if (recLen == 0) {

                        // At zero the label changes, and one more second passes before recording
                        // begins.
                        tv_count_time.setText("开始");
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        // recLen has gone below zero, so the countdown is over: the take and the
                        // guide sequence start together, and any leftover countdown message is
                        // dropped.
                        tv_count_time.setVisibility(View.GONE);
                        if (roundcount > 1) {
                            tv_frequency.setVisibility(View.VISIBLE);
                        }
                        btnStrat();
                        guidesShow();
                        mHandler.removeMessages(2);
                    }
                    break;
                case 3:
                    // With maxDuration 30, the label is first set to 30 and this immediate message
                    // shows 29; the label is hidden 29 seconds later, when show_time reaches 0.
                    show_time--;
                    if (show_time > 0) {
                        tv_time_show.setText(show_time + "");
                        mHandler.sendEmptyMessageDelayed(3, 1000);
                    } else if (show_time == 0) {
                        tv_time_show.setVisibility(View.GONE);
                        mHandler.removeMessages(3);
                    }
                    break;

                case 4:
                    // Each message carries the url of the image to show, plus "duration" and
                    // "finish" for the last image of a round; the first image, sent by guidesShow,
                    // carries only the url.
                    Bundle bundle = msg.getData();
                    String url = bundle.getString("url");
                    int duration = bundle.getInt("duration");
                    Boolean finish = bundle.getBoolean("finish");
                    // The last image of a round also schedules, after its own duration, either the
                    // next round or the end of the sequence.
                    if (finish) {
                        video_img_lip.setVisibility(View.VISIBLE);
                        tv_frequency.setVisibility(View.VISIBLE);
                        Glide.with(RecordVideoAct.this).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(video_img_lip);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Advancing the round resets imgNumber, so guidesShow starts the
                                // image list again from index 0.
                                lipGraphCurrentNumber++;
                                if (lipGraphCurrentNumber <= roundcount) {
                                    imgNumber = 0;
                                    guidesShow();
                                    tv_frequency.setText(lipGraphCurrentNumber + "/" + roundcount);
                                } else {
                                    /***
                                     * 最终张口动作完成，结束动画
                                     */
                                    video_img_lip.setVisibility(View.GONE);
                                    tv_frequency.setVisibility(View.GONE);
                                }
                            }
                        }, duration * 1000);
                    } else {
                        video_img_lip.setVisibility(View.VISIBLE);
                        Glide.with(RecordVideoAct.this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(video_img_lip);
                    }
                    // Queues the next image with the delay of the image now on screen. For
                    // durations 2, 3 and 4 s, index 1 appears after 2 s, index 2 (marked finish) 3
                    // s later, and the round ends 4 s after that.
                    imgNumber++;
                    if (imgNumber > 0) {
                        //从数组下标1开始循环
                        Message message = Message.obtain();
                        message.what = 4;
                        Bundle bundle1 = new Bundle();
                        if (imgNumber == guidesBeans.size() - 1) {
                            bundle1.putInt("duration", guidesBeans.get(imgNumber).getDuration());
                            bundle1.putString("url", guidesBeans.get(imgNumber).getContent());
                            bundle1.putBoolean("finish", true);
                            message.setData(bundle1);
                            mHandler.sendMessageDelayed(message, guidesBeans.get(imgNumber - 1).getDuration() * 1000);
                        } else if (imgNumber < guidesBeans.size() - 1) {
                            bundle1.putInt("duration", guidesBeans.get(imgNumber).getDuration());
                            bundle1.putString("url", guidesBeans.get(imgNumber).getContent());
                            message.setData(bundle1);
                            mHandler.sendMessageDelayed(message, guidesBeans.get(imgNumber - 1).getDuration() * 1000);
                        } else {
                            // Past the last index nothing further is queued, and any pending
                            // message 4 is cancelled.
                            mHandler.removeMessages(4);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Cached files are named by the MD5 of their url plus ".mp4" in the external cache directory,
     * so the same url maps to the same file on each visit. A missing file is fetched by
     * DownloadService, and its completion arrives later as a broadcast tagged by the tag argument.
     * A cached file is used at once: "explain" starts playing, and "video" is kept as the demo
     * path for takes.
     */
    private void downloadFiel(String url, String tag) {
        if (StringUtils.isNullOrEmpty(url)) return;
        String md5Str = MD5Util.getMD5Str(url);
        String fileName = md5Str + ".mp4";
        File file = new File(getExternalCacheDir(), fileName);
        if (!file.exists()) {
            DownloadService.startDownloadVideo(this, url, fileName, tag);
            // Only the demo download opens the cancellable progress dialog; the receiver closes
            // it.
            if (tag.equals("video")) {
                downloadVideo();
            }
            Glide.with(this).load(classBean.getCover_img()).diskCacheStrategy(DiskCacheStrategy.ALL).into(JCVideo.thumbImageView);
        } else {
            String videoPath = file.getPath();
            Glide.with(this).load(classBean.getCover_img()).diskCacheStrategy(DiskCacheStrategy.ALL).into(JCVideo.thumbImageView);
            if (tag.equals("explain")) {
                isExplainCompleted = true;
                // The explanation plays straight away, and the seek bar listener restarts it when
                // progress reaches 100, so it loops.
                JCVideo.setUp(videoPath, 0, "");
                JCVideo.startButton.performClick();
                JCVideo.startButton.setVisibility(View.GONE);
                JCVideo.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (progress >= 100) {
                            JCVideo.startVideo();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            } else if (tag.equals("video")) {
                this.videoPath = videoPath;
                JCVideo.startButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        CourseClassBean data = new Gson().fromJson(result, CourseClassBean.class);
        classBean = data.getData();
        // Concatenating with "" lets the target time parse whether the bean returns a number or a
        // string; a non-numeric value throws here.
        maxDuration = Integer.parseInt(classBean.getTarget_time() + "");
        guidesBeans = classBean.getExplain().getGuides().getRounds();
        roundtime = classBean.getExplain().getGuides().getRoundtime();
        roundcount = classBean.getExplain().getGuides().getRoundcount();
        // The round counter starts at "1/N" and is filled in only when there is more than one
        // round.
        if (roundcount > 1) {
            tv_frequency.setText("1" + "/" + roundcount);
        }
        tv_tips.setText(classBean.getTarget_text());
        // An is_see value of 1 marks the course as viewable. Any other value shows the purchase
        // panel at alpha 230 of 255, so the camera preview behind it stays faintly visible.
        if (classBean.getIs_see() == 1) {
            url = classBean.getVideo_url();
            String minutesVideoUrl = classBean.getTarget_video_url();
            imgsBeans = classBean.getExplain().getImgs();
            // The explanation is requested before the demo video; the receiver waits for both
            // flags before it closes the dialog.
            downloadFiel(url, "explain");
            downloadFiel(minutesVideoUrl, "video");
        } else {
            rl_plain.getBackground().setAlpha(230);
            tv_buy.getBackground().setAlpha(230);
            rl_plain.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void iniView() {
        super.iniView();
        // Turns off the player's saved progress, so every setUp starts at the beginning, which the
        // looping listeners rely on.
        JCVideoPlayerStandard.SAVE_PROGRESS = false;
        dataJson = getIntent().getStringExtra("data");
        Gson gson = new Gson();
        // The receiver is registered before the course request goes out, so download broadcasts
        // from the first onSuccess cannot be missed.
        initBroadCast();
        rl_cloth.getBackground().setAlpha(230);
        mouthExerciseBean = gson.fromJson(dataJson, MouthExerciseBean.class);
        plan_id = mouthExerciseBean.getPlan_id() + "";
        class_id = mouthExerciseBean.getClass_id() + "";
        downloadService = new DownloadService();
        // The player's own start button is disabled and hidden; playback is started from code by
        // performClick or startVideo.
        JCVideo.startButton.setEnabled(false);
        JCVideo.startButton.setVisibility(View.GONE);
        dialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return SchoolUtils.showProgressDialog(RecordVideoAct.this, "", false, false);
            }
        };
        mParamsList = new ArrayList<>();
        // The three values are member id, token and relation id, in the order
        // SchoolParams.VIDEO_COURSE_INFO_PARAMS expects.
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");//参数设置
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mouthExerciseBean.getRelation_id() + "");
        RequestFactory.getRequestManager().pos("fa/Xsvideocourse/video_course_info", new SchoolHttpUtils().setHttpParams(SchoolParams.VIDEO_COURSE_INFO_PARAMS, mParamsList), dialog, this, 0x01);
        // The camera is opened from the texture listener once the TextureView surface exists, not
        // here.
        initTextureViewListener();
        initMediaRecorder();
        compressVideo = new CompressVideo();
        compressVideo.setCallBackVideoUrl(this);
        recordChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // For example "01:05" gives 1 × 60 + 5 = 65 seconds.
                String recordTime = chronometer.getText().toString();
                int minItem = 60;
                String minute = "" + recordTime.split(":")[0];
                String second = "" + recordTime.split(":")[1];
                int totalTime = Integer.parseInt(minute) * minItem + Integer.parseInt(second);
                currentDuration = totalTime + "";
                // Clicking btn_start while isPlay is true goes through btnStrat's stop branch,
                // which ends the take at the target length.
                if (Integer.parseInt(currentDuration) >= maxDuration) {
                    btn_start.performClick();
                }
                if (classBean.getIs_see() == 1) {
                    // The cue list is checked at its head only, and the second must match exactly,
                    // so cues must be ordered by "at".
                    if (imgsBeans.size() > 0) {
                        CourseClassBean.DataBean.ExplainBean.ImgsBean imgsBean = imgsBeans.get(0);
                        if (currentDuration.equals(imgsBean.getAt() + "")) {
                            gifShow(imgsBean.getDuration(), imgsBean.getContent());
                            imgsBeans.remove(0);
                        }
                    }

                }
            }
        });

    }


    @Event({R.id.btn_start, R.id.btn_start1, R.id.btn_restart, R.id.btn_stop, R.id.tv_buy, 2131298530})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                // The button stays disabled for 4 s, the same length as the countdown, so a second
                // tap cannot start another countdown during it.
                btn_start.setEnabled(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btn_start.setEnabled(true);
                    }
                }, 4000L);
                //开始录制|| 暂停录制
                if (!isPlay) {
                    recLen = 4;
                    mHandler.sendEmptyMessage(2);
                    if (Integer.parseInt(currentDuration) > 0) {
                        onRecordStop();
                    }

                } else {
                    // While a take runs, this tap stops it, but btnStrat only does so after at
                    // least 10 s.
                    btnStrat();
                }

                break;
            case R.id.btn_start1:
                // The first start is allowed only for a purchased course; it removes the cover
                // panel and begins the countdown after a one-second delay.
                if (classBean.getIs_see() == 1) {
                    tv_frequency.setVisibility(View.VISIBLE);
                    isFirstPlay = true;
                    rl_cloth.setVisibility(View.GONE);
                    btn_start.setEnabled(false);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btn_start.setEnabled(true);
                        }
                    }, 4000L);
                    Message message = mHandler.obtainMessage(2);
                    mHandler.sendMessageDelayed(message, 1000);
                    btn_start1.setVisibility(View.GONE);
                } else {
                    showToast("请先购买");
                }

                break;
            case R.id.btn_stop:
                btn_stop.setEnabled(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btn_stop.setEnabled(true);
                    }
                }, 2000L);
                //停止录制
                stopRecorder();
                compressVideo.compressVideoResouce(this, saveRecorderFile.getPath());

                break;
            case R.id.btn_restart:
                btn_restart.setEnabled(false);
                //取消或重录
                JCVideoPlayerStandard.releaseAllVideos();
                // Clearing every message also cancels earlier delayed runnables, such as the one
                // that re-enables btn_start, as well as pending guide rounds; the enable runnable
                // for this button is posted after the clear, so it survives.
                mHandler.removeCallbacksAndMessages(null);
                lipGraphCurrentNumber = 1;
                imgNumber = 0;
                currentDuration = "0";
                // Clearing isFirst makes the next btnStrat load the demo video into the player
                // again.
                isFirst = false;
                tv_frequency.setText("");
                JCVideo.setUp(videoPath, 0, "");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btn_restart.setEnabled(true);
                    }
                }, 2000L);

                stopRecorder();
                btn_start.setVisibility(View.VISIBLE);
                btn_restart.setVisibility(View.GONE);
                btn_stop.setVisibility(View.GONE);
                video_img_head.setVisibility(View.VISIBLE);
                video_img_square.setVisibility(View.VISIBLE);
                btn_start.setBackground(getResources().getDrawable(R.drawable.video_start));
                // Resets the chronometer to zero for the next take.
                onRecordStop();
                break;
            case R.id.tv_buy:
                // Opens the purchase page in the web view, with member id and token as query
                // parameters.
                TextPreviewActivity.actionToH5Activity(this, "课程购买", "https://app2.example//apph5/#/TryWatch?mid=" + CDApplication.getIntance().getUserInfo().getMemberId() + "&tk=" + CDApplication.getIntance().getUserInfo().getToken(), TextPreviewActivity.class);
                break;
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        // The player is released only when a course video url was set in onSuccess.
        if (!StringUtils.isNullOrEmpty(url)) {
            JCVideo.release();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Plays the recorded file fullscreen and cancels any pending guide image, so the overlays do
     * not run over the preview.
     */
    private void playVideo() {
        JCVideo.startButton.setEnabled(true);
        JCVideo.setUp(saveRecorderFile.getPath(), 0, "");
        JCVideo.startButton.performClick();
        JCVideo.fullscreenButton.performClick();
        tv_frequency.setVisibility(View.GONE);
        video_img_lip.setVisibility(View.GONE);
        mHandler.removeMessages(4);
        JCVideo.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // On the first playback reaching 100, the player leaves fullscreen and is loaded
                // with the same file again, so the user can replay it. isPreview keeps this from
                // happening twice.
                if (progress == 100 && !isPreview) {
                    JCVideo.fullscreenButton.performClick();
                    JCVideo.startButton.setEnabled(true);
                    JCVideo.resetProgressAndTime();
                    JCVideo.setUp(saveRecorderFile.getPath(), 0, "");
                    isPreview = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Toggles the take. When isPlay is true it stops: chronometer paused, recorder stopped,
     * preview played. Otherwise it starts: countdown label, GIF cues, chronometer, demo loop and
     * recorder.
     */
    private void btnStrat() {
        if (isPlay) {
            // Takes shorter than 10 s cannot be stopped here; a message asks the user to finish
            // the practice first.
            if (Integer.parseInt(currentDuration) >= 10) {
                tv_time_show.setVisibility(View.GONE);
                btn_start.setBackground(getResources().getDrawable(R.drawable.video_start));
                JCVideo.startButton.setVisibility(View.GONE);
                btn_start.setVisibility(View.GONE);
                btn_stop.setVisibility(View.VISIBLE);
                btn_restart.setVisibility(View.VISIBLE);
                isPlay = false;
                onRecordPause();
                stopRecorder();
                playVideo();
            } else {
                Toast.makeText(this, "请练习结束后点击停止录制", Toast.LENGTH_SHORT).show();
            }
        } else {
            /**练习中画面显示倒计时*/
            tv_time_show.setVisibility(View.VISIBLE);
            // The remaining-time label counts down from the target length; message 3 is sent at
            // once and decrements it.
            show_time = maxDuration;
            tv_time_show.setText(show_time + "");
            mHandler.sendEmptyMessage(3);
            isPreview = false;
            if (classBean.getIs_see() == 1) {
                imgsBeans.addAll(classBean.getExplain().getImgs());
            }
            // Resumes the chronometer from recordingTime, which is zero after onRecordStop.
            onRecordStart();
            if (JCVideo != null) {
                JCVideo.setUiWitStateAndScreen(6);
            }

            // The demo is loaded into the player only on the first start after entry or restart;
            // later starts resume the same video.
            if (!isFirst) {
                JCVideo.setUp(videoPath, 0, "");
                isFirst = true;
            }
            JCVideo.startButton.performClick();
            JCVideo.startButton.setVisibility(View.GONE);

            JCVideo.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Restarts the demo whenever it reaches the end, so it loops for the whole
                    // take.
                    if (progress >= 100) {
                        JCVideo.startVideo();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            JCVideo.startButton.setVisibility(View.GONE);
            btn_stop.setVisibility(View.GONE);
            btn_restart.setVisibility(View.GONE);
            btn_start.setBackground(getResources().getDrawable(R.drawable.video_pause));
            // stopRecorder clears isPause, so a normal start records a new file; if a pause is
            // still pending, pauseRecorder turns it back into recording on Android N and later.
            if (!isPause) {
                startRecorder();
            } else {
                pauseRecorder();
            }
            isPlay = true;//控制开始或暂停状态
        }
    }

    /**
     * Cancels any image sequence in flight, then shows the first guide image. The handler
     * schedules the rest from each image's duration, so guidesBeans must not be empty.
     */
    private void guidesShow() {
        if (mHandler != null) {
            mHandler.removeMessages(4);
        }
        bean = guidesBeans.get(0);
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("url", bean.getContent());
        message.setData(bundle);
        message.what = 4;
        mHandler.sendMessage(message);
    }

    /**
     * Shows the GIF from url and hides the view again after duration seconds; the hide is a
     * handler runnable, so btn_restart and onDestroy cancel it too.
     */
    private void gifShow(int duration, String url) {
        gifImageView.setVisibility(View.VISIBLE);
        Glide.with(this).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).into(gifImageView);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gifImageView.setVisibility(View.GONE);
            }
        }, duration * 1000);
    }


    /**
     * The receiver handles the completion and progress actions of both downloads; the other
     * registered actions have no branch in it.
     */
    private void initBroadCast() {
        mBroadCastReceiver = new VideoBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("message_video_completed");
        filter.addAction("message_video_start");
        filter.addAction("message_video_error");
        filter.addAction("message_video_progress");
        filter.addAction("message_expalain_video_progress");
        filter.addAction("message_explain_video_completed");
        registerReceiver(mBroadCastReceiver, filter);
    }

    /**
     * The chronometer counts from its base, so setting the base recordingTime ms before now
     * resumes the count. A pause at 12 s stores 12000, and the next start shows 00:12.
     */
    public void onRecordStart() {
        recordChronometer.setBase(SystemClock.elapsedRealtime() - recordingTime);
        recordChronometer.start();
    }

    public void onRecordPause() {
        recordChronometer.stop();
        recordingTime = SystemClock.elapsedRealtime() - recordChronometer.getBase();
    }

    /**
     * Clears the stored time and moves the base to now, but does not stop the chronometer.
     */
    public void onRecordStop() {
        recordingTime = 0;
        recordChronometer.setBase(SystemClock.elapsedRealtime());
    }

    @Override
    public void callUrl(String videoUrl) {
        Log.e("111111111", "callUrl: " +
                videoUrl);
        Intent intent = new Intent(this, FaBuAct.class);
        intent.putExtra("title", classBean.getTitle());
        intent.putExtra("muse_id", "47");
        intent.putExtra("lrc_text", classBean.getTarget_text());
        intent.putExtra("lrc_sourse", CDApplication.getIntance().getUserInfo().getName());
        intent.putExtra("audio_name", classBean.getTitle());
        intent.putExtra("plan_id", plan_id);
        intent.putExtra(AdapterUtils.CLASS_ID, class_id);
        intent.putExtra(AdapterUtils.CLASS_NAME, "广场口部操班");
        intent.putExtra("task_id", "0");
        intent.putExtra("duration", compressVideo.getDuration());
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("cover_img", classBean.getCover_img());
        intent.putExtra("works_type", "video");
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        startAct(intent);
        finish();
    }

    private void initTextureViewListener() {
        mTextureview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

                // The camera is opened only when the surface exists, because the preview needs the
                // SurfaceTexture and selectPreviewSize reads the view's measured size.
                initCamera();

                initCameraConfig();

                try {
                    mCamera.setPreviewTexture(surface);
                    mCamera.startPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    private void initMediaRecorder() {
        mMediaRecorder = new MediaRecorder();
    }


    /**
     * Returns the index of the first camera facing the requested way, or null when there is no
     * camera or none faces that way.
     */
    private Integer selectCamera(boolean isFront) {
        int cameraNum = Camera.getNumberOfCameras();
        if (cameraNum == 0) {
            return null;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraNum; i++) {
            Camera.getCameraInfo(i, info);
            final int facing = isFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            if (info.facing == facing) {
                return i;
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera released in onPause is opened again when the texture is still available.
        if (mCamera == null && mTextureview.isAvailable()) {
            initCamera();
            initCameraConfig();
            try {
                mCamera.setPreviewTexture(mTextureview.getSurfaceTexture());
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        // The camera is freed on every pause so other apps can use it; onResume reopens it while
        // the texture is still there.
        releaseCamera();
        super.onPause();
    }

    private void releaseCamera() {
        try {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                // A RuntimeException from any of these steps is swallowed, and the finally block
                // still clears mCamera, so onResume can reopen the camera.
                mCamera.unlock();
                mCamera.release();
            }
        } catch (RuntimeException e) {
        } finally {
            mCamera = null;
        }
    }

    private void initCamera() {
        /*初始化相机*/
        // The back camera is opened on a device without a front camera.
        Integer front = selectCamera(true);
        mCamera = Camera.open(front != null ? front : selectCamera(false));
        if (isFocus) {
            isFocus = false;
        }
        // selectPreviewSize uses the TextureView's measured size, so this must run after layout.
        // If no size fits, the camera's current preview size is used.
        mSelectSize = selectPreviewSize(mCamera.getParameters());
        if (mSelectSize == null) {
            mSelectSize = mCamera.getParameters().getPreviewSize();
        }
    }

    private void initCameraConfig() {
        Camera.Parameters parameters = mCamera.getParameters();
        // On one manufacturer, the preview and picture sizes are left at the camera defaults.
        if (!Build.MANUFACTURER.equals("HUAWEI")) {
            parameters.setPreviewSize(mSelectSize.width, mSelectSize.height);
            parameters.setPictureSize(mSelectSize.width, mSelectSize.height);
        }
        parameters.set("orientation", "portrait");
        parameters.set("rotation", 90);  // 镜头角度转90度（默认摄像头是横拍）
        mCamera.setParameters(parameters);
        mCamera.setDisplayOrientation(90); // 预览倒转90度（横屏变成竖屏）
    }

    //找到适合的尺寸
    private Camera.Size selectPreviewSize(Camera.Parameters parameters) {
        // Camera sizes are landscape, so size.height is compared with the screen width and
        // size.width with the view height. The window grows in 5 px steps to ±200 px, and every
        // size inside it is compared, so the result is the in-range size whose width is closest to
        // the view height. For example, with a 1080 px screen width and a 1920 px view height,
        // sizes 1920x1080 and 2160x1080 both qualify, 1280x720 does not, and 1920x1080 wins. The
        // method returns null if no height falls within 200 px.
        List<Camera.Size> list = parameters.getSupportedPreviewSizes();
        if (list.size() == 0) return null;

        //获得屏幕宽度/高度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;

        //获得mTextureview 宽高
        int viewH = mTextureview.getMeasuredHeight();
        int viewW = mTextureview.getMeasuredWidth();
        Camera.Size optSize = null;
        for (int i = 1; i < 41; i++) {//逐步放宽与屏幕宽度的误差范围，选出最接近预览控件高度的尺寸
            for (Camera.Size size : list) {
                if (size.height > screenW - i * 5 && size.height < screenW + i * 5) {
                    if (optSize == null)
                        optSize = size;
                    else if (Math.abs(viewH - size.width) < Math.abs(viewH - optSize.width))
                        optSize = size;
                }
            }
        }
        return optSize;
    }

    /**
     * Sets up the shared MediaRecorder for one take, writing to a single cache file that replaces
     * the previous take.
     */
    private void configMedioRecorder() {
        //视频存储路径 设置文件路径
        saveRecorderFile = new File(getExternalCacheDir(), "CameraRecorder.mp4");
        if (saveRecorderFile.exists()) {
            saveRecorderFile.delete();
        }
        // The camera has to be unlocked before MediaRecorder can use it.
        mCamera.unlock();
        mMediaRecorder.setCamera(mCamera);
        //这两项需要放在setOutputFormat之前
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);

        // 270 pairs with the front camera opened in initCamera, 90 with the back camera it opens
        // on a device without a front one.
        mMediaRecorder.setOrientationHint(selectCamera(true) != null ? 270 : 90);

        // The recorder's own limit is 5 s past the target, so the chronometer stop at the target
        // length comes first.
        mMediaRecorder.setMaxDuration((maxDuration + 5) * 1000);
        // The CIF profile sets output format, encoders and frame size; it needs the sources set
        // above, and the frame rate set after it overrides the profile's value.
        CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_CIF);
        mMediaRecorder.setProfile(mProfile);
        mMediaRecorder.setVideoFrameRate(30);

        // The preview is drawn on the same TextureView surface that the camera preview used.
        Surface surface = new Surface(mTextureview.getSurfaceTexture());
        mMediaRecorder.setPreviewDisplay(surface);
        //设置视频文件输出的路径
        mMediaRecorder.setOutputFile(saveRecorderFile.getAbsolutePath());
        mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                // When the recorder fails, the take is dropped, the recorder is reset for reuse,
                // and the camera preview is restarted.
                mMediaRecorder.stop();
                mMediaRecorder.reset();
                isRecorder = false;
                try {
                    mCamera.setPreviewTexture(mTextureview.getSurfaceTexture());
                    mCamera.startPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void startRecorder() {
        if (!isRecorder) {
            if (mCamera != null) {
                // The preview is stopped before configuring, because MediaRecorder takes over the
                // camera and surface. An IOException from prepare is only printed, and start is
                // still called.
                mCamera.stopPreview();
                configMedioRecorder();
                try {
                    mMediaRecorder.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mMediaRecorder.start();
                isRecorder = true;
            }
        }
    }

    private void pauseRecorder() {
        // MediaRecorder.pause and resume exist only from Android N; on older versions this call
        // does nothing and isPause does not change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!isPause) {
                mMediaRecorder.pause();
                isPause = true;
            } else {
                mMediaRecorder.resume();
                isPause = false;
            }
        }
    }

    /**
     * Only acts while recording. reset lets the same MediaRecorder be configured again by
     * configMedioRecorder for the next take, and clearing isPlay and isPause returns the take
     * state to idle.
     */
    private void stopRecorder() {
        if (isRecorder) {
            mMediaRecorder.stop();
            mMediaRecorder.reset();
            isRecorder = false;
            isPause = false;
            isPlay = false;
            try {
                // The camera preview is restarted on the texture, then refocused, with the focus
                // result ignored.
                mCamera.setPreviewTexture(mTextureview.getSurfaceTexture());
                mCamera.startPreview();
                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera cameraParam) {

                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    private DownloadService downloadService;
    private CommonProgressDialog commonProgressDialog;


    /**
     * Shows a progress dialog whose cancel action pauses downloads tied to mFileDownloadListener.
     * The dialog's progress is driven by the receiver's broadcasts; this listener only logs
     * completion.
     */
    private void downloadVideo() {
        commonProgressDialog = SchoolUtils.showCommonProgressDialog(this, "正在缓存视频", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean isCancel) {
                FileDownloader.getImpl().pause(mFileDownloadListener);
            }
        });
        mFileDownloadListener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Log.e("11111111", "completed: " + task.getPath());
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }


        };
    }

    @Override
    protected void onDestroy() {
        // Ends all playback, recording and pending callbacks so nothing touches views or the
        // camera after destruction.
        super.onDestroy();
        if (mBroadCastReceiver != null) {
            unregisterReceiver(mBroadCastReceiver);
        }

        if (mMediaRecorder != null) {
            // stop is called only during a take; the listeners and preview surface are cleared
            // first, so no callback runs during teardown.
            if (isRecorder) {
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                mMediaRecorder.stop();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (JCVideo != null) {
            JCVideo.progressBar.setProgress(100);
            JCVideo.resetProgressAndTime();
            JCVideoPlayerStandard.releaseAllVideos();
            JCVideo = null;
        }
        // Drops delayed runnables, such as GIF hiding and guide rounds, that would otherwise run
        // after the views are gone.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Tracks the two cache downloads; isExplainCompleted and isVideoCompleted must both be true
     * before the dialog closes.
     */
    public class VideoBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("message_video_completed")) {
                String matchPath = intent.getStringExtra("url");
                videoPath = matchPath;
                isVideoCompleted = true;
                // Once both files are ready, the dialog closes, and a downloaded explanation
                // starts playing unless a take has already loaded the demo.
                if (isExplainCompleted && isVideoCompleted) {
                    CommonProgressDialog.stop(commonProgressDialog);
                    // An explanation downloaded first plays now, unless a take has started.
                    if (explainPath != null && !isFirst) {
                        JCVideo.setUp(explainPath, 0, "");
                        JCVideo.startButton.performClick();
                    }
                    JCVideo.startButton.setVisibility(View.GONE);
                }

            } else if (intent.getAction().equals("message_video_progress")) {//视频下载进度
                videoProgress = intent.getIntExtra("video_download_progress", 0);
                if (commonProgressDialog != null) {
                    // The dialog shows the average of the two downloads; 80 % for the video and 40
                    // % for the explanation shows 60 %.
                    CommonProgressDialog.setProgress(commonProgressDialog, (videoProgress + expalainProgress) / 2);
                }
            } else if (intent.getAction().equals("message_expalain_video_progress")) {//解说视频下载进度
                expalainProgress = intent.getIntExtra("video_expalain_download_progress", 0);
                if (commonProgressDialog != null) {
                    CommonProgressDialog.setProgress(commonProgressDialog, (videoProgress + expalainProgress) / 2);
                }
            } else if (intent.getAction().equals("message_explain_video_completed")) {
                String matchPath = intent.getStringExtra("url");
                isExplainCompleted = true;
                explainPath = matchPath;
                if (isExplainCompleted && isVideoCompleted) {
                    // The explanation plays, looping at progress 100, only while no take has
                    // loaded the demo into the player.
                    if (!isFirst) {
                        CommonProgressDialog.stop(commonProgressDialog);
                        JCVideo.setUp(matchPath, 0, "");
                        JCVideo.startButton.setVisibility(View.GONE);
                        JCVideo.startVideo();
                        JCVideo.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                if (progress == 100) {
                                    JCVideo.startVideo();
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });
                        JCVideo.startButton.setVisibility(View.GONE);

                    }

                }
            }
        }
    }


}
