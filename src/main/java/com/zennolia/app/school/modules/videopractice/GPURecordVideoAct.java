/*
 * Runs a mouth-exercise practice screen: it loads course data by HTTP request, caches the
 * explanation and target videos through DownloadService, and loops the explanation until the user
 * starts a take. Starting runs a countdown on mHandler, then records CameraRecorder.mp4 with
 * MediaRecorder on the camera bound to mTextureview, plays the target video in JCVideo1, and times
 * guide images (message 4) and GIF cues against the Chronometer. Stopping after at least 10 s
 * replays the take (message 8), and btn_stop compresses it; the CompressVideo callback callUrl
 * opens FaBuAct. The style picker builds a GLmWatermarkFilter for GPUMp4Composer (message 888).
 * The isPlay, isRecorder and isPause flags, the currentDuration string and the handler's queued
 * messages are the state that the click handlers, timers and broadcast receiver share.
 */
package com.zennolia.app.school.modules.videopractice;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daasuu.gpuv.camerarecorder.CameraRecordListener;
import com.daasuu.gpuv.camerarecorder.GPUCameraRecorder;
import com.daasuu.gpuv.camerarecorder.GPUCameraRecorderBuilder;
import com.daasuu.gpuv.camerarecorder.LensFacing;
import com.daasuu.gpuv.composer.FillMode;
import com.daasuu.gpuv.composer.GPUMp4Composer;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.selectVideo.utils.CompressVideo;
import com.zennolia.app.school.modules.bookshare.entity.CourseClassBean;
import com.zennolia.app.school.modules.record.FaBuAct;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.videopractice.entity.GPUStyleBean;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Practice screen: plays the teaching video, counts down, records the front camera (the back one
 * where there is none) with MediaRecorder while showing guide images and GIF overlays, then
 * previews, compresses and hands the take to the publish screen.
 */
@ContentView(R.layout.act_gpurecord_video)
public class GPURecordVideoAct extends NewBaseActivity implements ZSAPI.CallBackVideoUrl, IRequestCallback {
    @ViewInject(R.id.item_gpu_recycerview)
    RecyclerView item_gpu_recycerview;
    @ViewInject(R.id.wrap_view)
    FrameLayout wrap_view;
    @ViewInject(R.id.btn_start)
    ImageView btn_start;
    @ViewInject(R.id.btn_start1)
    ImageView btn_start1;
    @ViewInject(R.id.tv_tips)
    TextView tv_tips;
    @ViewInject(R.id.iv_btn_style)
    ImageView iv_btn_style;
    @ViewInject(R.id.video_img_head)
    ImageView video_img_head;
    @ViewInject(R.id.tv_count_time)
    TextView tv_count_time;
    @ViewInject(R.id.tv_logo)
    TextView tv_logo;
    @ViewInject(R.id.tv_time_show)
    TextView tv_time_show;
    @ViewInject(R.id.tv_frequency)
    TextView tv_frequency;
    @ViewInject(R.id.tv_time)
    Chronometer recordChronometer;
    @ViewInject(R.id.video_img_square)
    ImageView video_img_square;
    @ViewInject(R.id.btn_restart)
    ImageView btn_restart;
    @ViewInject(R.id.video_img_lip)
    ImageView video_img_lip;
    @ViewInject(R.id.btn_stop)
    ImageView btn_stop;
    @ViewInject(R.id.btn_preview)
    ImageView btn_preview;
    @ViewInject(R.id.gif_img)
    GifImageView gifImageView;
    @ViewInject(R.id.iv_style)
    ImageView iv_style;
    @ViewInject(R.id.tv_buy)
    TextView tv_buy;
    @ViewInject(R.id.rl_cloth)
    RelativeLayout rl_cloth;
    @ViewInject(R.id.rl_plain)
    RelativeLayout rl_plain;
    @ViewInject(R.id.video_fm)
    JCVideoPlayerStandard JCVideo;
    @ViewInject(R.id.iv_look_back)
    ImageView iv_look_back;
    @ViewInject(R.id.ll_recycer)
    LinearLayout ll_recycer;
    @ViewInject(R.id.video_fm1)
    JCVideoPlayerStandard JCVideo1;
    /**
     * Shows the camera preview, and its SurfaceTexture also becomes the preview Surface that
     * configMedioRecorder hands to MediaRecorder.
     */
    @ViewInject(R.id.textureview)
    TextureView mTextureview;
    private CompressVideo compressVideo;

    private int select_pos = 0;
    /**
     * Seconds left in the on-screen limit; btnStrat sets it to maxDuration and message 3 lowers it
     * once a second.
     */
    private int show_time;
    /**
     * True from startRecorder until stopRecorder or the recorder's error listener; it keeps the
     * recorder from being started or stopped twice.
     */
    private boolean isRecorder = false;
    /**
     * Toggled only by pauseRecorder; btnStrat reads it to choose between a fresh start and a
     * resume.
     */
    private boolean isPause;
    private boolean isFocus = true;
    /**
     * initMediaRecorder replaces this instance on restart and look-back, so the next take begins
     * with an idle recorder.
     */
    private MediaRecorder mMediaRecorder;
    /**
     * Opened when the texture surface becomes available, and set to null by releaseCamera in
     * onPause.
     */
    private Camera mCamera;
    private Camera.Size mSelectSize;
    /**
     * Remote explanation URL; it stays empty unless the course can be watched, and onStop releases
     * JCVideo only when it is set.
     */
    private String url = "";
    /**
     * Milliseconds already recorded; onRecordPause stores it, onRecordStart moves the chronometer
     * base back by it, and onRecordStop clears it.
     */
    private long recordingTime = 0;
    /**
     * Countdown counter for message 2; callers set it to 4 because the handler decrements before
     * it displays anything.
     */
    private int recLen = 4;
    /**
     * Recorded seconds as a decimal string, written on each chronometer tick and parsed wherever a
     * number is needed; "0" means nothing has been recorded yet.
     */
    private String currentDuration = "0";
    /**
     * Index into guidesBeans of the guide image that message 4 shows next; zeroed before each new
     * round.
     */
    private int imgNumber = 0;
    /**
     * One-based number of the current guide round, compared against roundcount and shown as
     * "n/roundcount".
     */
    private int lipGraphCurrentNumber = 1;
    /**
     * Target recording length in seconds; a tick at or past it clicks btn_start to stop, and the
     * recorder's own limit is two seconds longer.
     */
    private int maxDuration;
    private int roundtime;
    private int roundcount;
    /**
     * Request parameters in this order: member id, token, relation id, paired with
     * SchoolParams.VIDEO_COURSE_INFO_PARAMS.
     */
    private List<String> mParamsList;
    private CourseClassBean.DataBean classBean;
    /**
     * Images for one guide round; each entry gives an image URL (content) and how many seconds it
     * stays on screen (duration).
     */
    private List<CourseClassBean.DataBean.ExplainBean.GuidesBean.RoundsBean> guidesBeans;
    /**
     * GIF cues, each with a start second (at), a duration and a URL; the chronometer tick removes
     * them from the front and btnStrat appends the full list again.
     */
    private List<CourseClassBean.DataBean.ExplainBean.ImgsBean> imgsBeans;
    private IRequestManager requestManager;
    private IProgressDialog dialog;
    private CourseClassBean.DataBean.ExplainBean.GuidesBean.RoundsBean bean;
    private GifDrawable gifDrawable;
    private File gifFiel;
    private VideoBroadCastReceiver mBroadCastReceiver;
    private DownloadService downloadService;
    /**
     * Explanation video that look-back loops: a local path when it was already cached, otherwise
     * the remote URL set in onSuccess.
     */
    private String teachUrl;
    /**
     * Target video played during a take; it holds only the cache file name while downloading,
     * until the completion broadcast replaces it with the URL it carries.
     */
    private String videoPath;
    /**
     * Last download percentages of the target and explanation videos; the receiver shows their
     * average.
     */
    private int videoProgress;
    private int expalainProgress;
    /**
     * Progress dialog shared by the download and the composing steps; each downloadVideo call
     * replaces it with a new one.
     */
    private ProgressDialog dlgHandleVideo;
    private boolean isExplainCompleted;
    private boolean isVideoCompleted;
    private String explainVideoUrl;
    /**
     * Set once a take starts and cleared by restart and look-back; while set, a finished download
     * does not restart the explanation loop.
     */
    private boolean isFirst;
    private boolean isFirstPlay;
    /**
     * Recording output in the external cache; it is deleted before each configuration so every
     * take starts from an empty file.
     */
    private File saveRecorderFile;
    private FileDownloadListener mFileDownloadListener;
    private GPUMp4Composer GPUMp4Composer;
    private boolean isPlay;
    private boolean toggleClick;
    protected LensFacing lensFacing = LensFacing.FRONT;
    private boolean isPreview;
    private String composerPath;
    private GLSurfaceView sampleGLView;
    private GPUCameraRecorder gpuCameraRecorder;
    private String plan_id;
    private String class_id;
    private DisplayMetrics displayMetrics;
    /**
     * Watermark filter for the chosen style; init creates one through setWaterMaker(2), and
     * message 888 composes only when it is set.
     */
    private GLmWatermarkFilter filter;
    private String test;
    private String str;
    private Display display;
    //点击style
    private Bitmap[] bitmaps;
    private AlertDialog hintDialog;
    /**
     * Requested together under request code 321, and checked again in iniView and onResume.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Handler created with the activity on the main thread. Message codes: 1 triggers autofocus, 2
     * counts down before a take, 3 counts the remaining time, 4 steps through guide images, 8
     * plays the take back, and 888 composes with the filter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mCamera != null) {
                        mCamera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {

                            }
                        });
                    }
                    break;
                case 2:
                    // With recLen at 4, successive messages show 3, 2 and 1 a second apart, then
                    // the start text, and on the next tick (-1) the take begins.
                    recLen--;
                    if (recLen > 0) {
                        tv_count_time.setVisibility(View.VISIBLE);
                        tv_count_time.setText(recLen + "");
                        mHandler.obtainMessage(2);
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    } else if (recLen == 0) {
                        tv_count_time.setText("开始");
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        tv_count_time.setVisibility(View.GONE);
                        // The round counter is shown only when there is more than one round.
                        if (roundcount > 1)
                            tv_frequency.setVisibility(View.VISIBLE);
                        // btnStrat starts the take when isPlay is false, and guidesShow then sends
                        // the first guide image of the round.
                        btnStrat();
                        guidesShow();
                        mHandler.removeMessages(2);
                    }
                    break;
                case 3:
                    // btnStrat sends the first message 3 immediately, so with maxDuration 30 the
                    // display drops to 29 at once and is hidden about 29 s later, when it reaches
                    // 0.
                    show_time--;
                    if (show_time > 0) {
                        tv_time_show.setText(show_time + "");
                        mHandler.sendEmptyMessageDelayed(3, 1000);
                    } else if (show_time == 0) {
                        tv_time_show.setVisibility(View.GONE);
                        // 首先根据指令，取消该指令的Handler
                        mHandler.removeMessages(3);
                    }
                    break;
                case 4:
                    // The first message of a round comes from guidesShow with only "url" set, so
                    // duration reads 0 and finish reads false.
                    Bundle data = msg.getData();
                    String imageUrl = data.getString("url");
                    int duration = data.getInt("duration");
                    Boolean finish = data.getBoolean("finish");
                    // finish marks the last image of the round: after that image's duration the
                    // round counter advances and a new round starts.
                    if (finish) {
                        video_img_lip.setVisibility(View.VISIBLE);
                        tv_frequency.setVisibility(View.VISIBLE);
                        Glide.with(GPURecordVideoAct.this).load(imageUrl).skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(video_img_lip);
                        // With roundcount 3, this runs after rounds 1 and 2 and restarts the
                        // sequence at image 0; after round 3 the image and the counter are hidden.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lipGraphCurrentNumber++;
                                //判断是否播放的次数限制
                                if (lipGraphCurrentNumber <= roundcount) {
                                    imgNumber = 0;
                                    guidesShow();
                                    tv_frequency.setText(lipGraphCurrentNumber + "/" + roundcount);
                                } else {
                                    video_img_lip.setVisibility(View.GONE);
                                    tv_frequency.setVisibility(View.GONE);
                                }
                            }
                        }, duration * 1000);


                    } else {
                        video_img_lip.setVisibility(View.VISIBLE);
                        Glide.with(GPURecordVideoAct.this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(video_img_lip);
                    }
                    // Each message schedules the next image after the duration of the image it has
                    // just shown. With three images: 0 shows and image 1 follows after its
                    // duration, 1 shows and image 2 is queued with finish, then the count reaches
                    // 3 and nothing more is queued. With a single image nothing further is
                    // scheduled.
                    imgNumber++;

                    if (imgNumber > 0) {
                        Message message = Message.obtain();
                        message.what = 4;
                        Bundle bundle = new Bundle();
                        if (imgNumber == guidesBeans.size() - 1) {
                            bundle.putInt("duration", guidesBeans.get(imgNumber).getDuration());
                            bundle.putString("url", guidesBeans.get(imgNumber).getContent());
                            bundle.putBoolean("finish", true);
                            message.setData(bundle);
                            mHandler.sendMessageDelayed(message, guidesBeans.get(imgNumber - 1).getDuration() * 1000);
                        } else if (imgNumber < guidesBeans.size() - 1) {
                            bundle.putInt("duration", guidesBeans.get(imgNumber).getDuration());
                            bundle.putString("url", guidesBeans.get(imgNumber).getContent());
                            message.setData(bundle);
                            mHandler.sendMessageDelayed(message, guidesBeans.get(imgNumber - 1).getDuration() * 1000);
                        } else
                            mHandler.removeMessages(4);
                    }
                    break;
                case 8:

                    // Sent after a take stops, by btn_preview and when composing completes; it
                    // plays CameraRecorder.mp4 again.
                    playVideo();
                    break;
                case 888:
                    if (filter != null) {
                        mp4Composer();
                    }

                    break;

            }
        }
    };
    private List<GPUStyleBean> data;
    /**
     * Six style icons. The picker list skips the last one, and the index of a chosen item also
     * selects iv_btn_style's background.
     */
    private int[] styleRescources;
    /**
     * Five overlay images, indexed the same way as the picker positions; position 0 is the
     * logo-only style.
     */
    private int[] styleMaker;
    private BaseRecyclerAdapter<GPUStyleBean> mAdapter;
    private MouthExerciseBean mouthExerciseBean;

    /**
     * Handles request 321: it stops at the first denied permission and, when the system will no
     * longer ask, offers the settings dialog. Only when every permission is granted does it run
     * init. Below API 24 the result is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 321:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // 判断用户是否 点击了不再提醒。(检测该权限是否还可以 申请)
                            boolean b = this.shouldShowRequestPermissionRationale(permissions[i]);
                            if (!b) {
                                // 用户还是想用我的 APP 的
                                // 提示用户去应用设置界面手动开启权限
                                showDialogTipUserGoToAppSettting();
                            }
                            return;
                        }
                    }
                    // 全部授权后只初始化一次
                    init();
                }
                break;
        }
    }

    /**
     * Declining this prompt closes the activity, since the screen cannot record without the
     * permissions.
     */
    private void showDialogTipUserRequestPermission() {

        SchoolUtils.confirmDialog(this, "设置头像需要开启相机权限，存储权限\n否则，您将无法正常使用朗读助手", "必要权限未开启", "立即开启", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm)
                    startRequestPermission();
                else
                    finish();
            }
        });

    }

    private void startRequestPermission() {
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    @Override
    public void showDialogTipUserGoToAppSettting() {

        hintDialog = new AlertDialog.Builder(this)
                .setTitle("必要权限未开启")
                .setMessage("请在-应用设置-权限-中，允朗读助手使用相机权限，存储权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 关闭界面不做任何操作
                    }
                }).setCancelable(false)
                .show();
    }

    /**
     * Looks up the video in the external cache under the MD5 of its URL plus ".mp4". When the file
     * is missing, DownloadService fetches it, and broadcasts received by VideoBroadCastReceiver
     * finish the job. When it is present, the matching completion flag is set at once. An empty
     * URL returns without setting any flag.
     */
    private void downloadFiel(String video_url, String video_type) {
        if (StringUtils.isNullOrEmpty(video_url))
            return;
        String mds = MD5Util.getMD5Str(video_url) + ".mp4";
        File file = new File(getExternalCacheDir(), mds);

        if (!file.exists()) {
            videoPath = mds;
            // 开启服务 异步下载 参数：(上下文 下载地址 文件名 下载类型 如：说明or语音)
            DownloadService.startDownloadVideo(this, video_url, mds, video_type);
            // Only the target video opens the progress dialog; when just the explanation is
            // downloading, no dialog is shown.
            if (video_type.equals("video"))
                downloadVideo("正在缓存视频");
            Glide.with(this).load(classBean.getCover_img()).into(JCVideo.thumbImageView);
        } else {
            String path = file.getPath();
            Glide.with(this).load(classBean.getCover_img()).into(JCVideo.thumbImageView);
            // A cached explanation plays straight away and its seek-bar listener restarts it on
            // reaching 100, so it loops.
            if (video_type.equals("explain")) {
                isExplainCompleted = true;
                teachUrl = path;
                JCVideo.setUp(path, 0, "");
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
            } else if (video_type.equals("video")) {
                isVideoCompleted = true;
                videoPath = path;
                JCVideo.startButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        classBean = new Gson().fromJson(result, CourseClassBean.class).getData();
        maxDuration = Integer.parseInt(classBean.getTarget_time() + "");
        guidesBeans = classBean.getExplain().getGuides().getRounds();
        roundtime = classBean.getExplain().getGuides().getRoundtime();
        roundcount = classBean.getExplain().getGuides().getRoundcount();
        if (roundcount > 1)
            tv_frequency.setText("1/" + roundcount);
        tv_tips.setText(classBean.getTarget_text());
        //设置时间戳
        Calendar ca = Calendar.getInstance();
        tv_logo.setVisibility(View.VISIBLE);
        tv_logo.setText(classBean.getTitle() + "\r\n" + ca.get(Calendar.YEAR) + "年" + (ca.get(Calendar.MONTH) + 1)
                + "月" + ca.get(Calendar.DATE) + "日");
        //判断是否购买了当前课程
        if (classBean.getIs_see() == 1) {
            // The explanation is requested before the target video, so when both are cached no
            // dialog appears and the explanation starts at once.
            url = classBean.getVideo_url();
            teachUrl = url;
            final String target_video_url = classBean.getTarget_video_url();
            imgsBeans = classBean.getExplain().getImgs();
            downloadFiel(url, "explain");
            downloadFiel(target_video_url, "video");
        } else {
            // Alpha 230 out of 255 leaves the purchase overlay slightly see-through.
            rl_plain.getBackground().setAlpha(230);
            tv_buy.getBackground().setAlpha(230);
            rl_plain.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void iniView() {
        super.iniView();
        int hasPermission = 0;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                hasPermission++;
        }
        if (hasPermission != 0)
            showDialogTipUserRequestPermission();
        else
            init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume because permissions can change in settings while the activity
        // is in the background. After onPause released the camera, the listener reopens it once
        // the surface is available, or at once here when the surface stayed available.
        int hasPermission = 0;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                hasPermission++;
        }
        if (hasPermission != 0)
            showDialogTipUserRequestPermission();
        else {
            initTextureViewListener();
            if (mTextureview.isAvailable())
                mTextureview.getSurfaceTextureListener().onSurfaceTextureAvailable(mTextureview.getSurfaceTexture(), mTextureview.getWidth(), mTextureview.getHeight());
        }
    }

    /**
     * One-time setup after permissions are granted. displayMetrics must be filled before
     * setWaterMaker, which reads it for margins. The "data" extra is parsed as MouthExerciseBean,
     * the course request is posted, and the tick listener that drives the time limit and the GIF
     * cues is installed.
     */
    private void init() {
        display = ((WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        JCVideoPlayerStandard.SAVE_PROGRESS = false;
        saveRecorderFile = new File(getExternalCacheDir(), "CameraRecorder.mp4");
        // Removes a take left over from an earlier visit, so preview and compression never see
        // stale video.
        if (saveRecorderFile.exists())
            saveRecorderFile.delete();
        Intent intent = getIntent();
        str = intent.getStringExtra("data");
        Gson gson = new Gson();
        initBroadCast();
        ll_recycer.getBackground().setAlpha(200);
        rl_cloth.getBackground().setAlpha(230);
        mouthExerciseBean = gson.fromJson(str, MouthExerciseBean.class);
        plan_id = mouthExerciseBean.getPlan_id() + "";
        class_id = mouthExerciseBean.getClass_id() + "";
        // The progress dialog shown by the request manager is only created when the request asks
        // for it through getDialog.
        downloadService = new DownloadService();
        JCVideo.startButton.setEnabled(false);
        JCVideo.startButton.setVisibility(View.GONE);
        dialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return SchoolUtils.showProgressDialog(GPURecordVideoAct.this, "正在评测，请稍等...", false, false);
            }
        };


        initTextureViewListener();
        initMediaRecorder();

        mParamsList = new ArrayList<>();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mouthExerciseBean.getRelation_id() + "");
        RequestFactory.getRequestManager().pos("fa/Xsvideocourse/video_course_info"
                , new SchoolHttpUtils().setHttpParams(SchoolParams.VIDEO_COURSE_INFO_PARAMS, mParamsList)
                , dialog, this, 1);
        //compressVideo
        compressVideo = new CompressVideo();
        compressVideo.setCallBackVideoUrl(this);

        recordChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {

                // Expects Chronometer text in MM:SS form, the form it uses below one hour; for
                // example "01:05" gives 60 + 5 = 65 seconds.
                String[] split = chronometer.getText().toString().split(":");
                int minuteSecond = Integer.parseInt(split[0]) * 60;
                int second = Integer.parseInt(split[1]);
                //录制时长的input
                currentDuration = (minuteSecond + second) + "";
                //到达最大时限的限制
                if (Integer.parseInt(currentDuration) >= maxDuration) {
                    btn_start.performClick();
                }
                if (classBean.getIs_see() == 1) {
                    // Only the first cue is examined, and it fires on the tick whose second equals
                    // its at value. Cues must therefore be in ascending order, because one whose
                    // second has already passed stays at the front and holds back those after it.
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
        initAdapter();

        // Style 2 is the default, so a filter exists before the user opens the picker.
        setWaterMaker(2);
    }


    /**
     * Builds the style picker: five items taken from styleRescources, with their overlay bitmaps
     * decoded once into bitmaps.
     */
    private void initAdapter() {
        styleRescources = new int[]{R.drawable.btn_style, R.drawable.style_1, R.drawable.style_2, R.drawable.style_3, R.drawable.style_4, R.drawable.logo};
        styleMaker = new int[]{R.drawable.logo, R.drawable.style_wa, R.drawable.style_shatan, R.drawable.style_xiong, R.drawable.style_qiqiu};
        bitmaps = new Bitmap[5];
        for (int i = 0; i < styleMaker.length; i++) {
            Bitmap imageBitmap = BitmapFactory.decodeResource(GPURecordVideoAct.this.getResources(), styleMaker[i]);
            bitmaps[i] = imageBitmap;
        }
        data = new ArrayList<>();
        for (int i = 0; i < styleRescources.length - 1; i++) {
            GPUStyleBean gpuStyleBean = new GPUStyleBean();
            gpuStyleBean.setResources(styleRescources[i]);
            data.add(gpuStyleBean);

        }
        mAdapter = new BaseRecyclerAdapter<GPUStyleBean>(this, data, R.layout.item_gpu_sytle) {
            @Override
            public void convert(BaseRecyclerHolder holder, GPUStyleBean item, int position) {
                holder.setImage(R.id.item_iv_gpu_icon, item.getResources());
            }
        };
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
        wrapContentLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                select_pos = position;
                // Position 0 hides the preview overlay and builds a filter with no overlay bitmap,
                // leaving only the caption and the logo.
                if (position == 0) {
                    iv_style.setVisibility(View.GONE);
                    filter = new GLmWatermarkFilter(null, tv_logo.getText().toString(), GLmWatermarkFilter.Position.LOGO, bitmaps[0]);
                } else {
                    setWaterMaker(position);

                }
            }


        });

        item_gpu_recycerview.setHasFixedSize(true);
        item_gpu_recycerview.setNestedScrollingEnabled(false);
        item_gpu_recycerview.setLayoutManager(wrapContentLinearLayoutManager);
        item_gpu_recycerview.setAdapter(mAdapter);
        item_gpu_recycerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2 px gap below each picker item.
                outRect.bottom = 2;

            }
        });
    }

    /**
     * Places the preview overlay for styles 1–4 and builds the matching filter; the shown code
     * calls it only with those positions. Styles 1 and 3 centre the image horizontally and sit 80
     * px above the screen's middle. For example, on a 1080×2340 screen with a 400×300 image the
     * margins are left 540-200=340 and top 1170-300-80=790. Before layout the view measures 0, so
     * the left margin is half the screen width.
     */
    private void setWaterMaker(int position) {
        iv_style.setImageResource(styleMaker[position]);
        FrameLayout.LayoutParams layoutParams = null;
        if (position == 1) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(displayMetrics.widthPixels / 2 - iv_style.getWidth() / 2, displayMetrics.heightPixels / 2 - iv_style.getHeight() - 80, 0, 0);
            filter = new GLmWatermarkFilter(bitmaps[position], tv_logo.getText().toString(), GLmWatermarkFilter.Position.STYLE_WA, bitmaps[0]);
        } else if (position == 2) {
            // Styles 2 and 4 fill the frame, keeping 200 px clear at the bottom; style 2 also
            // keeps 30 px at each side.
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(30, 0, 30, 200);
            filter = new GLmWatermarkFilter(bitmaps[position], tv_logo.getText().toString(), GLmWatermarkFilter.Position.STYLE_SHATAN, bitmaps[0]);
        } else if (position == 3) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(displayMetrics.widthPixels / 2 - iv_style.getWidth() / 2, displayMetrics.heightPixels / 2 - iv_style.getHeight() - 80, 0, 0);
            filter = new GLmWatermarkFilter(bitmaps[position], tv_logo.getText().toString(), GLmWatermarkFilter.Position.STYLE_XIONG, bitmaps[0]);
        } else if (position == 4) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 200);
            filter = new GLmWatermarkFilter(bitmaps[position], tv_logo.getText().toString(), GLmWatermarkFilter.Position.STYLE_QIQIU, bitmaps[0]);
        }

        iv_style.setLayoutParams(layoutParams);
        iv_style.setVisibility(View.VISIBLE);
        iv_btn_style.setBackgroundResource(styleRescources[position]);
    }

    /**
     * Each time the preview surface becomes available, the camera is opened, configured and bound
     * to it. Opening must come first, because initCameraConfig and setPreviewTexture both use
     * mCamera.
     */
    private void initTextureViewListener() {
        mTextureview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {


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
                Log.e("11111111", "onSurfaceTextureSizeChanged: " + "width" + width + "," + height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false leaves releasing the SurfaceTexture to the app, so the texture
                // stays usable for the recorder's preview Surface.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * 初始化mediarecorder
     *
     */
    private void initMediaRecorder() {
        mMediaRecorder = new MediaRecorder();
    }

    /**
     * 初始化camera: the front camera, or the back one on a device without a front camera.
     */
    private void initCamera() {
        // selectCamera returns a camera index, or null when no camera faces that way.
        Integer front = selectCamera(true);
        mCamera = Camera.open(front != null ? front : selectCamera(false));
        if (isFocus) {
            isFocus = false;
        }

        Camera.Parameters parameters = mCamera.getParameters();
        // Uses the supported preview sizes to choose mSelectSize; it may be null when none fits.
        mSelectSize = selectPreviewSize(parameters);
    }

    /**
     * true asks for a front-facing camera and false for a back-facing one. It returns the first
     * matching index, or null when there are no cameras or none matches.
     */
    private Integer selectCamera(boolean camera) {
        int cameraCount;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();// 得到摄像头的个数
        if (cameraCount == 0) {
            return null;
        } else {
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == (camera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK)) {
                    return i;
                }
            }
        }
        return null;
    }

    /**
     * 选择高度接近屏幕宽度的预览尺寸
     *
     * @param parameters
     * @return
     */
    private Camera.Size selectPreviewSize(Camera.Parameters parameters) {
        // The tolerance widens in 5 px steps up to ±200 px, and sizes that matched earlier are
        // compared again in later passes. The result is therefore the size whose height is within
        // 200 px of the screen width and whose width is closest to the screen height. On a
        // 1080×2340 screen, 1920×1080 beats 1280×960 because |2340-1920|=420 is less than 1060. A
        // tie keeps the size found first.
        List<Camera.Size> list = parameters.getSupportedPreviewSizes();//获取所有支持的尺寸
        if (list.size() == 0) {
            return null;
        }
        Camera.Size bestSize = null;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        mTextureview.getMeasuredHeight();
        mTextureview.getMeasuredWidth();
        for (int i = 1; i < 41; i++) {
            for (Camera.Size s : list) {
                if (s.height > (screenWidth - i * 5) && s.height < (screenWidth + i * 5)) {
                    if (bestSize == null) {
                        bestSize = s;
                    } else if (Math.abs(screenHeight - s.width) < Math.abs(screenHeight - bestSize.width)) {
                        bestSize = s;
                    }
                }
            }

        }
        return bestSize;
    }

    /**
     * 开始录像
     */
    private void startRecorder() {
        if (!isRecorder) {
            if (mCamera != null) {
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

    /**
     * 暂停录像
     */
    private void pauseRecorder() {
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
     * 停止录制
     */
    private void stopRecorder() {
        if (isRecorder) {

            // MediaRecorder.stop throws if no frames were received, as when look-back is tapped as
            // the take begins; look-back drops the take, so the recorder is reset all the same. From
            // btnStrat it is reached only after at least 10 s of recording. reset() returns the
            // recorder to its initial state, so configMedioRecorder can set it up again.
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
            }
            mMediaRecorder.reset();
            isRecorder = false;
            isPause = false;
            isPlay = false;
            try {
                mCamera.setPreviewTexture(mTextureview.getSurfaceTexture());
                mCamera.startPreview();
                //预览后调用此方法，不需要自动预览
                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {

                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 设置录制的参数
     */
    private void configMedioRecorder() {

        saveRecorderFile = new File(getExternalCacheDir(), "CameraRecorder.mp4");
        if (saveRecorderFile.exists())
            saveRecorderFile.delete();
        //首先确保 Camera处于未Lock状态
        mCamera.unlock();
        mMediaRecorder.setCamera(mCamera);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        // Rotation hint stored in the file for playback; 270 pairs with the front camera opened in
        // initCamera, 90 with the back camera it opens on a device without a front one.
        mMediaRecorder.setOrientationHint(selectCamera(true) != null ? 270 : 90);
        // Two seconds of slack over the chronometer's own cut; for example, maxDuration 30 gives a
        // limit of 32000 ms.
        mMediaRecorder.setMaxDuration((maxDuration + 2) * 1000);
        // Uses the CIF profile, 352×288, of the default camera.
        CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_CIF);
        mMediaRecorder.setProfile(mProfile);
        mMediaRecorder.setVideoFrameRate(30);
        Surface surface = new Surface(mTextureview.getSurfaceTexture());
        mMediaRecorder.setPreviewDisplay(surface);
        mMediaRecorder.setOutputFile(saveRecorderFile.getAbsolutePath());
        // On a recorder error the recorder is reset and the preview restored. stop() may throw
        // there, the recorder being in its error state; reset() leaves that state all the same.
        mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {

                try {
                    mMediaRecorder.stop();
                } catch (RuntimeException e) {
                }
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


    /**
     * For every manufacturer but the one checked through Build.MANUFACTURER, it uses the first
     * supported preview size as both the preview and the picture size. Any exception is swallowed,
     * and because setDisplayOrientation comes after setParameters, a rejected parameter set also
     * skips the 90° display rotation.
     */
    private void initCameraConfig() {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            String manufacturer = Build.MANUFACTURER;
            //设置尺寸
            if (!manufacturer.equals("HUAWEI")) {
                List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
                int width = 0;
                int height = 0;

                if (sizeList.size() > 1) {
                    for (Camera.Size size : sizeList) {
                        if (size.width >= 0 && size.height >= 0) {
                            width = size.width;
                            height = size.height;
                            break;
                        }
                    }
                } else if (sizeList.size() == 1) {
                    Camera.Size size = sizeList.get(0);
                    width = size.width;
                    height = size.height;
                }
                parameters.setPreviewSize(width, height);
                parameters.setPictureSize(width, height);
            }
            parameters.set("orientation", "portrait");//设置方向
            parameters.set("rotation", 90);//顺时针旋转90度
            //控制图像的正确显示方向
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(90);


        } catch (Exception e) {
        }
    }

    @Event({R.id.btn_start, R.id.btn_restart, R.id.tv_buy, R.id.btn_preview, R.id.iv_look_back, R.id.btn_stop, R.id.btn_start1
            , R.id.wrap_view, R.id.iv_btn_style, R.id.ll_recycer
    })
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_stop://压缩视频
                // The button is disabled for 2 s so a double tap cannot start two compressions;
                // the compressed URL comes back through callUrl.
                btn_stop.setEnabled(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btn_stop.setEnabled(true);
                    }
                }, 2000);
                compressVideo.compressVideoResouce(this, saveRecorderFile.getAbsolutePath());
                break;
            case R.id.btn_preview:
                // The player is released and cleared; message 8 takes the layout's one again.
                JCVideo1.release();
                JCVideo1 = null;
                mHandler.sendEmptyMessage(8);
                break;
            case R.id.btn_start:
                // Disabled for 2 s so a double tap cannot both start and stop a take. When not
                // playing, it starts the four-step countdown and first resets a chronometer left
                // over from an earlier take; when playing, it lets btnStrat stop the take.
                iv_look_back.setVisibility(View.VISIBLE);
                JCVideo.setVisibility(View.GONE);
                btn_start.setEnabled(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btn_start.setEnabled(true);
                    }
                }, 2000);
                if (!isPlay) {
                    recLen = 4;
                    mHandler.sendEmptyMessage(2);
                    if (Integer.parseInt(currentDuration) > 0) {
                        onRecordStop();
                    }
                } else {

                    btnStrat();
                }
                break;
            case R.id.btn_restart:
                // Returns the screen to its pre-take state. removeCallbacksAndMessages also drops
                // pending image, countdown and timer work, so the re-enable runnable has to be
                // posted after it, as it is here.
                btn_restart.setEnabled(false);
                JCVideoPlayerStandard.releaseAllVideos();
                mHandler.removeCallbacksAndMessages(null);
                //移除视屏
                video_img_lip.setVisibility(View.GONE);
                initMediaRecorder();
                //数据初始化
                lipGraphCurrentNumber = 1;
                imgNumber = 0;
                currentDuration = "0";
                isFirst = false;
                tv_frequency.setText("");
                JCVideo.setUp(videoPath, 0, "");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btn_restart.setEnabled(true);
                    }
                }, 2000);
                btn_start.setVisibility(View.VISIBLE);
                btn_restart.setVisibility(View.GONE);
                btn_stop.setVisibility(View.GONE);
                video_img_head.setVisibility(View.VISIBLE);
                video_img_square.setVisibility(View.VISIBLE);
                btn_preview.setVisibility(View.GONE);
                btn_start.setBackground(getResources().getDrawable(R.drawable.video_start));
                onRecordStop();
                break;
            case R.id.iv_look_back:
                // Look-back abandons the current take: it stops the chronometer and the recorder
                // if a take is running, clears every pending handler task, resets the guide
                // counters, and loops the explanation video from teachUrl again.
                if (isPlay) {
                    onRecordStop();
                    stopRecorder();
                    isPlay = false;

                }
                initMediaRecorder();
                mHandler.removeCallbacksAndMessages(null);
                JCVideo.setVisibility(View.VISIBLE);
                JCVideo1.setVisibility(View.GONE);
                rl_cloth.setVisibility(View.VISIBLE);
                JCVideoPlayerStandard.releaseAllVideos();
                JCVideo1.startButton.setVisibility(View.GONE);
                JCVideo1.startButton.performClick();
                isFirstPlay = false;
                isFirst = false;
                video_img_lip.setVisibility(View.GONE);
                mHandler.removeMessages(4);
                lipGraphCurrentNumber = 1;
                imgNumber = 0;
                currentDuration = "0";
                tv_frequency.setVisibility(View.GONE);
                tv_frequency.setText("");
                tv_time_show.setVisibility(View.GONE);
                JCVideo.startVideo();
                btn_start.setVisibility(View.VISIBLE);
                btn_restart.setVisibility(View.GONE);
                btn_stop.setVisibility(View.GONE);
                video_img_head.setVisibility(View.VISIBLE);
                video_img_square.setVisibility(View.VISIBLE);
                btn_start.setBackground(getResources().getDrawable(R.drawable.video_start));
                loopTeachVideo(teachUrl);
                btn_start1.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_start1:
                // First start from the explanation screen, allowed only when the course can be
                // watched. The countdown message is delayed 1 s, so 3 appears after about 1 s and
                // recording begins about 5 s after the tap.
                recLen = 4;
                iv_look_back.setVisibility(View.VISIBLE);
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
                    }, 2000);
                    JCVideo.release();
                    Message msg = mHandler.obtainMessage(2);
                    JCVideo.setVisibility(View.GONE);
                    JCVideo1.setVisibility(View.VISIBLE);
                    mHandler.sendMessageDelayed(msg, 1000);
                    btn_start1.setVisibility(View.GONE);
                    initTextureViewListener();
                } else {
                    showToast("请先购买");
                }
                break;
            case R.id.tv_buy:
                // Opens the purchase page in the web activity, passing the member id and token as
                // query parameters.
                TextPreviewActivity.actionToH5Activity(this, "课程购买", "https://app.reading-school.example//apph5/#/TryWatch?mid=" + CDApplication.getIntance().getUserInfo().getMemberId() + "&tk=" + CDApplication.getIntance().getUserInfo().getToken(), TextPreviewActivity.class);
                break;
            case R.id.iv_btn_style:
                // The style panel is opened from the style button and closed by tapping the
                // preview frame or the panel itself.
                ll_recycer.setVisibility(View.VISIBLE);
                break;
            case R.id.wrap_view:
                ll_recycer.setVisibility(View.GONE);
                break;
            case R.id.ll_recycer:
                ll_recycer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!StringUtils.isNullOrEmpty(url))
            JCVideo.release();
        if (JCVideo1 != null && JCVideo1.getResources() != null) {
            JCVideo1.release();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Plays CameraRecorder.mp4 in the layout's player opened fullscreen, and stops the guide images
     * and round label.
     */
    private void playVideo() {
        JCVideo1 = (JCVideoPlayerStandard) findViewById(R.id.video_fm1);
        JCVideo1.setUp(saveRecorderFile.getPath(), 0
                , "");
        JCVideo1.startButton.setEnabled(true);
        JCVideo1.setVisibility(View.VISIBLE);
        JCVideo1.startButton.performClick();
        JCVideo1.startWindowFullscreen();
        tv_frequency.setVisibility(View.GONE);
        video_img_lip.setVisibility(View.GONE);
        mHandler.removeMessages(4);
        btn_preview.setVisibility(View.VISIBLE);
        JCVideo1.fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JCVideo1.startButton.performClick();
            }
        });
        JCVideo1.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // isPreview records that the take was watched to the end; btnStrat clears it for
                // the next take.
                if (progress == 100) {
                    if (!isPreview) {
                        isPreview = true;
                    }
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
     * Composes the take through the watermark filter into a timestamped file in the public Movies
     * folder, reporting progress in the shared dialog. The composing title gets no cancel button.
     * Completion dismisses the dialog and sends message 8; failure only logs the error and
     * dismisses the dialog.
     */
    private void mp4Composer() {
        composerPath = getVideoFilePath();
        GPUMp4Composer = null;
        downloadVideo("正在合成视频");
        Log.e("11111111111111", "mp4Composer: " + composerPath);
        GPUMp4Composer = new GPUMp4Composer(saveRecorderFile.getPath(), composerPath)
                .fillMode(FillMode.PRESERVE_ASPECT_CROP)

                .filter(filter)

                .listener(new GPUMp4Composer.Listener() {
                    @Override
                    public void onProgress(final double progress) {
                        // The composer reports progress from 0 to 1, for example 0.42 becomes 42
                        // on the dialog's 0–100 scale; the update is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SchoolUtils.Log("===" + (int) (progress * 100));
                                dlgHandleVideo.setProgress((int) (progress * 100));

                            }
                        });


                    }

                    @Override
                    public void onCompleted() {
                        Log.e("jw", "onCompleted: ");
                        dlgHandleVideo.dismiss();
                        mHandler.sendEmptyMessage(8);
                    }

                    @Override
                    public void onCanceled() {
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        Log.e("1111111111", "onFailed: " + exception.toString());
                        dlgHandleVideo.dismiss();

                    }
                })
                .start();
    }

    /**
     * Toggles the take. While playing, it stops only after at least 10 recorded seconds; at 8 s,
     * for example, it shows a toast and recording continues. Stopping pauses the chronometer,
     * halts the guide images, stops the recorder and queues playback. Starting shows the remaining
     * time, adds the GIF cues again, resumes the chronometer from recordingTime, plays the target
     * video and starts or resumes the recorder.
     */
    private void btnStrat() {
        if (isPlay) {
            if (Integer.parseInt(currentDuration) >= 10) {
                iv_btn_style.setVisibility(View.VISIBLE);
                tv_time_show.setVisibility(View.GONE);
                btn_start.setBackground(getResources().getDrawable(R.drawable.video_start));
                JCVideo1.startButton.setVisibility(View.GONE);
                JCVideo1.startButton.performClick();
                btn_start.setVisibility(View.GONE);
                btn_stop.setVisibility(View.VISIBLE);
                btn_restart.setVisibility(View.VISIBLE);
                isPlay = false;
                onRecordPause();
                mHandler.removeMessages(4);
                stopRecorder();
                mHandler.sendEmptyMessage(8);
            } else {
                Toast.makeText(this, "请练习结束后点击停止录制", Toast.LENGTH_SHORT).show();
            }


        } else {
            iv_btn_style.setVisibility(View.GONE);
            tv_time_show.setVisibility(View.VISIBLE);
            show_time = maxDuration;
            tv_time_show.setText(show_time + "");
            mHandler.sendEmptyMessage(3);
            isPreview = false;
            if (classBean.getIs_see() == 1) {
                // addAll appends the full cue list to any cues left from an earlier take.
                imgsBeans.addAll(classBean.getExplain().getImgs());
            }
            onRecordStart();
            if (JCVideo1 != null)
                JCVideo1.setUiWitStateAndScreen(6);
            // JCVideo1 must be non-null from here on; btn_preview clears it until message 8 takes
            // the layout's one again.
            JCVideo1.setUp(videoPath, 0, "");
            JCVideo1.startVideo();

            if (!isFirst) {
                isFirst = true;
            }

            JCVideo1.startButton.setVisibility(View.GONE);
            btn_stop.setVisibility(View.GONE);
            btn_restart.setVisibility(View.GONE);
            btn_start.setBackground(getResources().getDrawable(R.drawable.video_pause));
            // stopRecorder clears isPause, so after a stop this path starts a fresh recording
            // rather than resuming.
            if (!isPause) {
                startRecorder();
            } else {
                pauseRecorder();
            }
            isPlay = true;
        }
    }


    /**
     * Removes any pending message 4 so that two image sequences never interleave, then shows guide
     * image 0. It reads imgNumber as callers leave it; the round advance, restart and look-back
     * reset it to zero.
     */
    private void guidesShow() {
        if (mHandler != null)
            mHandler.removeMessages(4);
        bean = guidesBeans.get(0);
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("url", bean.getContent());
        msg.setData(bundle);
        msg.what = 4;
        mHandler.sendMessage(msg);
    }


    /**
     * Shows the GIF for duration seconds, for example 3 gives a 3000 ms delay before it is hidden
     * again.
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
     * 动态注册广播
     */
    private void initBroadCast() {
        // Listens for DownloadService's progress and completion broadcasts; RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts sent from inside this app.
        mBroadCastReceiver = new VideoBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_video_completed");
        intentFilter.addAction("message_video_start");
        intentFilter.addAction("message_video_error");
        intentFilter.addAction("message_video_progress");
        intentFilter.addAction("message_expalain_video_progress");
        intentFilter.addAction("message_explain_video_completed");
        registerReceiver(mBroadCastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
    }

    /**
     * Moving the base back by recordingTime makes the display carry on; for example, 12000 ms
     * already recorded shows 00:12 immediately.
     */
    public void onRecordStart() {
        recordChronometer.setBase(SystemClock.elapsedRealtime() - recordingTime);
        recordChronometer.start();
    }

    /**
     * Saves the elapsed time so that the next onRecordStart continues from it.
     */
    public void onRecordPause() {
        recordChronometer.stop();
        recordingTime = SystemClock.elapsedRealtime() - recordChronometer.getBase();
    }

    /**
     * Resets the display to 00:00 and clears the saved time; it does not stop a chronometer that
     * is running.
     */
    public void onRecordStop() {
        recordingTime = 0;
        recordChronometer.setBase(SystemClock.elapsedRealtime());
    }

    @Override
    public void callUrl(String url) {
        Log.e("111111111", "callUrl: " + url);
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
        intent.putExtra("video_url", url);
        intent.putExtra("cover_img", classBean.getCover_img());
        intent.putExtra("works_type", "video");
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        startAct(intent);
        finish();
    }

    /**
     * Rebuilds the GPU recorder on a fresh GLSurfaceView. On the UI thread, runOnUiThread runs the
     * view swap at once, so the builder receives the new view. onCameraThreadFinish builds it
     * again when toggleClick was set, then clears the flag.
     */
    private void setCamera() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout wrap_view = (FrameLayout) findViewById(R.id.wrap_view);
                wrap_view.removeAllViews();
                sampleGLView = null;
                sampleGLView = new GLSurfaceView(GPURecordVideoAct.this);
                wrap_view.addView(sampleGLView);
            }
        });
        gpuCameraRecorder = new GPUCameraRecorderBuilder(this, sampleGLView)
                .cameraRecordListener(new CameraRecordListener() {
                    @Override
                    public void onGetFlashSupport(boolean flashSupport) {
                    }

                    @Override
                    public void onRecordComplete() {
                    }

                    @Override
                    public void onRecordStart() {

                    }

                    @Override
                    public void onError(Exception exception) {
                    }

                    @Override
                    public void onCameraThreadFinish() {

                        if (toggleClick) {
                            runOnUiThread(() -> setCamera());
                        }
                        toggleClick = false;
                    }


                    @Override
                    public void onVideoFileReady() {

                    }
                })
                .videoSize(720, 720)
                .cameraSize(1280, 720)
                .lensFacing(lensFacing)
                .build();

    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    /**
     * Any RuntimeException raised during release is swallowed, and the finally block still sets
     * mCamera to null, so the next available surface opens a new camera.
     */
    private void releaseCamera() {
        try {
            if (mCamera != null) { // release the camera for other applications
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.unlock();
                mCamera.release();

            }
            if (sampleGLView != null) {
                sampleGLView.onPause();
            }

            if (gpuCameraRecorder != null) {
                gpuCameraRecorder.stop();
                gpuCameraRecorder.release();
                gpuCameraRecorder = null;
            }

            if (sampleGLView != null) {
                ((FrameLayout) findViewById(R.id.wrap_view)).removeView(sampleGLView);
                sampleGLView = null;
            }
        } catch (RuntimeException e) {
        } finally {
            mCamera = null;
        }
    }

    /**
     * Plays the URL in JCVideo and restarts it whenever its progress reaches 100, so the
     * explanation loops until another action releases the player.
     */
    private void loopTeachVideo(String url) {

        JCVideo.setUp(url, 0, "");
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

    /**
     * Builds a 0–100 horizontal progress dialog that cannot be dismissed by tapping outside.
     * Download titles get a cancel button, which pauses FileDownloader tasks bound to
     * mFileDownloadListener; the listener is read when the button is clicked. The listener only
     * logs.
     */
    private void downloadVideo(String title) {
        // 创建ProgressDialog对象
        dlgHandleVideo = new ProgressDialog(this);
        // 设置进度条风格，风格为长形
        dlgHandleVideo.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置ProgressDialog 标题
        dlgHandleVideo.setTitle(title);
        dlgHandleVideo.setCancelable(false);
        dlgHandleVideo.setCanceledOnTouchOutside(false);
        // 设置ProgressDialog 进度条的最大值
        dlgHandleVideo.setMax(100);
        if (!title.equals("正在合成视频")) {
            // 设置ProgressDialog 的一个Button
            dlgHandleVideo.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //停止下载(下载表的)
                    FileDownloader.getImpl().pause(mFileDownloadListener);
                    dialog.dismiss();

                }
            });
        }
        // 让ProgressDialog显示
        dlgHandleVideo.show();
        mFileDownloadListener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Percentage from bytes; for example, 512 of 2048 bytes logs 25.
                SchoolUtils.Log("progress:" + ((soFarBytes * 100) / totalBytes));

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                SchoolUtils.Log("completed");
                Log.e("11111111", "completed: " + task.getPath());
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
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
        super.onDestroy();
        if (JCVideo != null) {
            JCVideo.progressBar.setProgress(100);
            JCVideo.resetProgressAndTime();
            JCVideoPlayerStandard.releaseAllVideos();
            JCVideo = null;

        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mBroadCastReceiver != null)
            unregisterReceiver(mBroadCastReceiver);

    }

    /**
     * The name is year and month, an underscore, the day, a dash, then hours, minutes and seconds,
     * followed by the fixed suffix; two calls within the same second give the same path.
     */
    public static String getVideoFilePath() {
        return getAndroidMoviesFolder().getAbsolutePath() + "/" + new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "GPUCameraRecorder.mp4";
    }

    public static File getAndroidMoviesFolder() {
        return Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES);

    }

    /**
     * Tracks the two downloads; once both are complete, the dialog is dismissed and, if no take
     * has started, the explanation loop begins.
     */
    public class VideoBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("message_video_completed")) {
                String video_url = intent.getStringExtra("url");
                videoPath = video_url;
                isVideoCompleted = true;
                if (isExplainCompleted && isVideoCompleted) {
                    // This dialog was opened when the target video download began, in
                    // downloadFiel.
                    dlgHandleVideo.dismiss();
                    // An explanation downloaded first plays now, unless a take has started.
                    if (explainVideoUrl != null && !isFirst) {
                        loopTeachVideo(explainVideoUrl);
                    }
                    JCVideo.startButton.setVisibility(View.GONE);
                }
            } else if (intent.getAction().equals("message_video_progress")) {
                videoProgress = intent.getIntExtra("video_download_progress", 0);
                if (dlgHandleVideo != null) {
                    SchoolUtils.Log("1进度：" + (videoProgress + expalainProgress) / 2);
                    // The dialog shows the average of the two downloads; for example, target 60
                    // and explanation 20 show 40.
                    dlgHandleVideo.setProgress((videoProgress + expalainProgress) / 2);
                }

            } else if (intent.getAction().equals("message_expalain_video_progress")) {
                expalainProgress = intent.getIntExtra("video_expalain_download_progress", 0);
                if (dlgHandleVideo != null) {
                    SchoolUtils.Log("2进度：" + (videoProgress + expalainProgress) / 2);
                    dlgHandleVideo.setProgress((videoProgress + expalainProgress) / 2);
                }

            } else if (intent.getAction().equals("message_explain_video_completed")) {
                // Stored so that a later target-video completion can start the explanation loop.
                explainVideoUrl = intent.getStringExtra("url");
                isExplainCompleted = true;
                if (isExplainCompleted && isVideoCompleted && !isFirst) {
                    // No dialog was shown when the target video was already cached.
                    if (dlgHandleVideo != null)
                        dlgHandleVideo.dismiss();
                    loopTeachVideo(explainVideoUrl);
                }
            }


        }
    }


}
