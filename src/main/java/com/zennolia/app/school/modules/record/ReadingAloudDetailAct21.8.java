package com.zennolia.app.school.modules.record;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.CommonProgressDialog;
import com.zennolia.app.school.components.media.AudioRecorder;
import com.zennolia.app.school.components.media.AudioTracker;
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.app.school.modules.record.entity.BGMEntity;
import com.zennolia.app.school.modules.record.entity.LrcBean;
import com.zennolia.app.school.modules.record.view.ProgressView;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.util.AppTool;
import com.zennolia.app.school.util.FileUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.act_reading_aloud_detail)
public class ReadingAloudDetailAct21 extends NewBaseActivity implements HeadsetPlugReceiver.ReadingCallBack, IRequestCallback {
    @ViewInject(R.id.btn_py_switch)
    private ImageView iv_switch;
    @ViewInject(R.id.works_play_seekbar)
    private ProgressView mProgress;
    @ViewInject(R.id.tv_works_play_time)
    private TextView tvPlayTime;
    @ViewInject(R.id.layout_timer_pop)
    FrameLayout loTimerPop;
    @ViewInject(R.id.tmr_record_duration)
    TextView tmrRecordDuration;
    @ViewInject(R.id.tv_timer_count)
    TextView tvTimerCount;
    @ViewInject(R.id.reading_aloud_back)
    ImageView back;
    @ViewInject(R.id.reading_aloud_begin_tv)
    TextView begin_tv;
    @ViewInject(R.id.reading_aloud_over_tv)
    TextView over_tv;
    @ViewInject(R.id.reading_aloud_record_tv)
    TextView record_tv;

    // 音量调节
    @ViewInject(R.id.reading_aloud_yinliang)
    TextView yinliang_tv;

    @ViewInject(R.id.fandu_music_play)
    TextView fandu_music_play;

    private DraftBean.TaskDetail taskDetail;
    private BGMEntity mBGMEntity;
    private boolean isFd;
    private Timer timer;
    private TimerTask timerTask;
    private int mTimerCount;
    private Handler mTimerHandler;
    private Runnable mTimerRunable;
    private FileDownloadListener mFileDownloadListener;
    private HeadsetPlugReceiver headsetPlugReceiver;
    private boolean isRegistedReceiver;
    private boolean isRegistedBroadCastReceiver;
    private BGMBroadCastReceiver mBroadCastReceiver;

    private DataOutputStream mBgMusicDos;
    private AudioRecorder mAudioRecorder;
    private AudioTracker mAudioTracker;
    private int time;
    private Handler timeHandler;
    private Handler handler;

    // 文件路径
    private String mBgMusicOutPath;
    private String mRecordOutPath;
    private String mRecordOutPathCut;
    /**
     * Set to false when the edit page returns without an edit.
     */
    private boolean isCutedTemp; //判断是否需要切割录音temp
    private String mDecodeFileUrl;

    private boolean isCut;
    private boolean rePlay;
    private String fanDuUrl;
    private boolean isfirst;
    private String[] permissions;

    private File file;


    /**
     * Result codes 9, 333 and 990 are checked first; requestCode 123 is looked at only when none
     * of them match. The 9 and 990 branches read extras from data, so those results must come back
     * with an Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XSLog.i("ReadingAloudDetailAct21", "onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode);
        if (resultCode == 9) { //配乐
            XSLog.i("ReadingAloudDetailAct21", "onActivityResult Constant.REQUEST_BGMUSIC_SELECT");
            mBGMEntity = data.getParcelableExtra("bgmentity");
            if (mBGMEntity != null) {
                // The decoded copy uses the entity's file name with a "decode-" prefix. Whether
                // this file exists decides between download and reuse.
                mDecodeFileUrl =CDApplication.BACKGROUND_AUDIO_PATH+ "/decode-" + mBGMEntity.generateFileName();
                SchoolUtils.LogForDebug("背景音乐++", mDecodeFileUrl);
                handleBGMusicIfNeed();
            }
        } else if (resultCode == 333) {
            XSLog.i("ReadingAloudDetailAct21", "onActivityResult resultCode == 333 录制页面 关闭");
            this.finish();
        } else if (resultCode == 990) {
            XSLog.i("ReadingAloudDetailAct21", "onActivityResult Constant.AUDIO_EDIT");
            XSLog.i("ReadingAloudDetailAct21", "是否有剪辑：" + data.getBooleanExtra("edit", false));
            if (data.getBooleanExtra("edit", false)) {
                auditEditResult(data);
            } else {
                XSLog.i("ReadingAloudDetailAct21", "设置 isCutedTemp=false");
                isCutedTemp = false;
            }
            if (data.getBooleanExtra("clear", false)) { //是否清理缓存
                // "clear" is read after the edit result is handled, so one result can apply an
                // edit and then re-record.
                reRecord();
            }
        } else if(requestCode == 123){
            XSLog.i("ReadingAloudDetailAct21", "onActivityResult resultCode == 123");
            // flag counts granted permissions in order and stops at the first denied one, which
            // opens the settings dialog. The success toast needs flag == 3, meaning the first
            // three entries were all granted. For example, if the second is denied, flag stays at
            // 1.
            if (Build.VERSION.SDK_INT >= 23) {//android 6.0以后版本
                String[] permissions = this.permissions;
                int flag = 0;
                for (int i =0; i < permissions.length; i ++){
                    if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        showDialogTipUserGoToAppSettting();
                        break;
                    }
                    flag++;
                }
                if (flag == 3){
                    SchoolUtils.stopProgressDialog();
                    UiUtils.showToast(this, "权限获取成功");

                }
            }
        }
    }

    /**
     * Stops playback and recording, then restarts the countdown with mTimerCount at 0. The
     * runnable decrements first, so 0 becomes -1 and recording starts on its first run, about 200
     * ms later, with no visible countdown. rePlay is set only while isCut is true.
     */
    private void rePlaying(){
        XSLog.i("ReadingAloudDetailAct21", "rePlaying");
       if (isCut){
           rePlay = true;
       }

        mAudioTracker.stop();
        mAudioRecorder.stop();

        mTimerCount = 0;
        timeHandler.removeCallbacksAndMessages(null);

        if (mTimerHandler != null) {
            mTimerHandler.postDelayed(mTimerRunable, 200);
        }
    }


    /**
     * 录音倒计时动画
     */
    private void initTimer() {
        XSLog.i("ReadingAloudDetailAct21", "initTimer");
        tmrRecordDuration.setText("00:00");
        time = 1;
        mTimerHandler = new Handler(Looper.myLooper());
        mTimerRunable = new Runnable() {
            @Override
            public void run() {
                --mTimerCount;
                if (mTimerCount > 0) { // 倒计时
                    XSLog.i("ReadingAloudDetailAct21", "onTimer timer = " + mTimerCount);

                    if (mTimerHandler != null) {
                        mTimerHandler.postDelayed(this, 1000);
                    }

                    tvTimerCount.setText("" + mTimerCount);
                    fandu_music_play.setEnabled(false);
                    yinliang_tv.setEnabled(false);
                    begin_tv.setEnabled(false);
                    if (begin_tv.isSelected()){
                        begin_tv.setText("正在录音");
                    }
                    record_tv.setEnabled(false);
                    over_tv.setEnabled(false);
                    iv_switch.setEnabled(false);
                    back.setEnabled(false);


                } else { // 开启录音
                    XSLog.i("ReadingAloudDetailAct21", "onTimer start record..." + mRecordOutPath);
                    if (mTimerHandler != null) {
                        mTimerHandler.removeCallbacks(this);
                    }
                    loTimerPop.setVisibility(View.GONE);

                    if (mAudioRecorder == null) {
                        showToast("开始录音失败:播放器未初始化");
                        return;
                    }
                    try {
                        // Recording is started before the background music, so the music never
                        // plays ahead of the recording.
                        mAudioRecorder.start(mRecordOutPath);
                    } catch (Exception ex) {
                        XSLog.e("ReadingAloudDetailAct21", "onTimer start record failed." + "error=" + ex.toString());
                        XSBugly.reportException(ReadingAloudDetailAct21.this, 50001, "开始录音出错", ex.getMessage());
                        showToast("开始录音失败,code=50001");
                        return;
                    }

                    // 播放背景音乐
                    XSLog.i("ReadingAloudDetailAct21", "开始播放背景音乐=" + mDecodeFileUrl);
                    mAudioTracker.start(mDecodeFileUrl);
                    fandu_music_play.setEnabled(true);
                    yinliang_tv.setEnabled(true);
                    begin_tv.setEnabled(true);
                    if (begin_tv.isSelected()){
                        begin_tv.setText("正在录音");
                    }else {
                        begin_tv.setText("开始录音");
                    }
                    record_tv.setEnabled(true);
                    over_tv.setEnabled(true);
                    iv_switch.setEnabled(true);
                    back.setEnabled(true);

                    // These delayed messages start the periodic updates; rePlaying clears
                    // timeHandler's queue so a restart does not stack a second timer chain.
                    handler.sendEmptyMessageDelayed(0, 100);
                    timeHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        };
    }

    /**
     * 广播初始化
     */
    private void initBroadCast() {
        XSLog.i("ReadingAloudDetailAct21", "initBroadCast");
        mBroadCastReceiver = new BGMBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("message_bgm_completed");
        filter.addAction("message_bgm_start");
        filter.addAction("message_bgm_error");
        filter.addAction("message_bgm_progress");
        this.registerReceiver(mBroadCastReceiver, filter);
        isRegistedBroadCastReceiver = true;
    }


    /**
     * 写lrc文件
     */
    private void writeLrc(LrcBean lrcBean) {

        if (StringUtils.isNullOrEmpty(fanDuUrl)){
            return;
        }else {
            if (lrcBean == null)
                return;
            String title = "";
            String string = taskDetail.getTask_name().trim();

            for (int i = 0; i < string.trim().length(); i++) {
                title = title + string.substring(i, i + 1) + "(0,0)";
            }
            title += "\r\n";
            file = new File(CDApplication.AUDIO_PATH, taskDetail.getTask_name().trim() + ".txt");
            if (!file.exists()) {
                try {
                    if (file.exists()) return;
                    File dir = new File(file.getParent());
                    dir.mkdirs();
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    String value = "";
                    for (int i = 0; i < lrcBean.getNRCS().size(); i++) {
                        LrcBean.NRCSBean nrcsBean = lrcBean.getNRCS().get(i);
                        int p = 0;
                        String word = "";
                        for (int j = 0; j < nrcsBean.getNRCWord().size(); j++) {
                            LrcBean.NRCSBean.NRCWordBean nrcWordBean = nrcsBean.getNRCWord().get(j);
                            p += nrcWordBean.getP();
                            word = word + nrcWordBean.getW().trim() + "(" + nrcWordBean.getS() + "," + nrcWordBean.getP() + ")";
                            // The line is appended only at the last word, so a sentence with no
                            // words produces no line.
                            if (j == nrcsBean.getNRCWord().size() - 1) {

                                value = value + "[" + nrcsBean.getS() + "," + p + "]" + word + "\r\n";
                            }
                        }
                    }

                    value = title + value;
                    value.replaceAll("\\s*", "");
                    fos.write(value.getBytes());
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The BGM path gets a fresh UUID on each call, but both record paths are fixed, so every call
     * reuses the same RECORD.pcm. If createFile returns null, mBgMusicDos keeps its previous
     * value. Errors are only logged.
     */
    private void initTempFiles() {
        XSLog.i("ReadingAloudDetailAct21", "initTempFiles");
        mBgMusicOutPath = CDApplication.TEMP_FILE_PATH + "/BGMUSIC-" + AppTool.getUUID();
        mRecordOutPath = CDApplication.TEMP_FILE_PATH + "/RECORD.pcm";
        mRecordOutPathCut = CDApplication.TEMP_FILE_PATH + "/RECORD_CUT";

        // 初始化bgm的pcm文件
        File bgMusicFile = FileUtil.createFile(mBgMusicOutPath);
        try {
            if (bgMusicFile != null) {
                mBgMusicDos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(bgMusicFile)));
            }
            XSLog.i("ReadingAloudDetailAct21", "initTempFiles success");
        } catch (Throwable e) {
            XSLog.e("ReadingAloudDetailAct21", "initTempFiles failed,error=" + e.toString());
            e.printStackTrace();
        }


    }

    /**
     * 处理配乐，1.本地配乐音频就直接giao，2.非本地音频就先下载后解码
     */
    private void handleBGMusicIfNeed() {
        XSLog.i("ReadingAloudDetailAct21", "handleBGMusicIfNeed mDecodeFileUrl=" + mDecodeFileUrl);
        if (TextUtils.isEmpty(mDecodeFileUrl)) {
            XSLog.i("ReadingAloudDetailAct21", "mDecodeFileUrl is empty");
            if (isFd){
                fandu_music_play.setSelected(true);
                if (fanDuUrl != null && !fanDuUrl.isEmpty()){
                    isfirst = false;
                    fandu_music_play.setSelected(true);
                    tvPlayTime.setVisibility(View.VISIBLE);
                    sendFd();
                }else {

                    fandu_music_play.setSelected(false);
                    mProgress.setVisibility(View.GONE);
                }
            }else {
                tvPlayTime.setVisibility(View.GONE);
                fandu_music_play.setSelected(false);
                mProgress.setVisibility(View.GONE);
            }
        } else {
            File existFile = new File(mDecodeFileUrl);
            if (!existFile.exists()) { // 下载，并且解码
                XSLog.i("ReadingAloudDetailAct21", "mDecodeFileUrl is not exist");
                //保持原来没有配乐的时候
                if (mBGMEntity == null) {
                    try {
                        // The empty placeholder makes the next call take the existing-file branch
                        // instead of trying to download.
                        existFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // 弹窗提示用户正在下载音频文件
                commonProgressDialog = SchoolUtils.showCommonProgressDialog(ReadingAloudDetailAct21.this, "正在缓存背景音乐", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {
                        XSLog.i("ReadingAloudDetailAct21", "it was canceled to download the bgmusic file");
                        FileDownloader.getImpl().pause(mFileDownloadListener);
                        ReadingAloudDetailAct21.this.finish();
                    }
                });
                mFileDownloadListener = new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Integer percentage, e.g. 512000 of 2048000 bytes gives 25. The product
                        // is computed in int, so it holds only while soFarBytes * 100 fits in an
                        // int, about 21 MB.
                        int p = (soFarBytes * 100 / totalBytes);
                        XSLog.d("ReadingAloudDetailAct21", "downloading bgmusic progress=" + p);
                        // 发布进度
                        Intent intent = new Intent("message_bgm_progress");
                        intent.putExtra("bgm_download_progress", p);
                        sendBroadcast(intent);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        XSLog.i("ReadingAloudDetailAct21", "download bg music done.");
                        // 保存到db.配乐保存到本地
                        DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
                        try {
                            XSLog.i("ReadingAloudDetailAct21", "saving bg music");
                            mBGMEntity.setLocalUrl(CDApplication.BACKGROUND_AUDIO_PATH + "/" + mBGMEntity.generateFileName());
                            db.saveOrUpdate(mBGMEntity);
                        } catch (DbException e) {
                            XSLog.e("ReadingAloudDetailAct21", "saving bg music error." + e.toString());
                            XSBugly.reportException(ReadingAloudDetailAct21.this, 50006, "保存配乐出错", e.getMessage());
                        }

                        // 进入到解码过程
                        Intent intent = new Intent("message_bgm_completed");
                        intent.putExtra("bgmentity", mBGMEntity);
                        sendBroadcast(intent);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        XSLog.e("ReadingAloudDetailAct21", "downloading bg music error.task =" + task.getUrl());
                        XSLog.e("ReadingAloudDetailAct21", "downloading bg music error." + e.toString());
                        XSBugly.reportException(ReadingAloudDetailAct21.this, 50007, "下载配乐出错", e.getMessage());
                        // The error broadcast carries no extras.
                        Intent intent = new Intent("message_bgm_error");
                        sendBroadcast(intent);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                };
                // This path must match the localUrl saved in completed.
                FileDownloader.getImpl().create(mBGMEntity.getVoiceUrl()).setPath(CDApplication.BACKGROUND_AUDIO_PATH + File.separator + mBGMEntity.generateFileName()).setListener(mFileDownloadListener).start();
            } else {
                if (isFd){
                    fandu_music_play.setSelected(true);
                    if (fanDuUrl !=null && !fanDuUrl.isEmpty()){
                        isfirst = false;
                        fandu_music_play.setSelected(true);
                        tvPlayTime.setVisibility(View.VISIBLE);
                        doFandu();
                    }else {

                        fandu_music_play.setSelected(false);
                        mProgress.setVisibility(View.GONE);
                    }
                }else {
                    fandu_music_play.setSelected(false);
                    mProgress.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Closes the caching dialog and applies the same fandu rules as the empty-path branch,
     * including sendFd.
     */
    public void onDecodeBGMDone() {
        CommonProgressDialog.stop(commonProgressDialog);
        if (isFd){
            fandu_music_play.setSelected(true);
            if (fanDuUrl !=null && !fanDuUrl.isEmpty()){
                isfirst = false;
                fandu_music_play.setSelected(true);
                tvPlayTime.setVisibility(View.VISIBLE);
                sendFd();
            }else {

                fandu_music_play.setSelected(false);
                mProgress.setVisibility(View.GONE);
            }
        }else {
            fandu_music_play.setSelected(false);
            mProgress.setVisibility(View.GONE);
        }

    }


    /**
     * The flag keeps the headset receiver from being unregistered twice, and clearing its callback
     * leaves it no reference into this activity. The timer and task are cancelled and nulled.
     * finishActivity runs before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        XSLog.i("ReadingAloudDetailAct21", "onDestroy");
        if (isRegistedReceiver) { // 注销耳机插拔的广播
            unregisterReceiver(headsetPlugReceiver);
            isRegistedReceiver = false;
            XSLog.i("ReadingAloudDetailAct21", "unregisterReceiver headsetPlugReceiver");
        }
        if (headsetPlugReceiver != null) {
            headsetPlugReceiver.setReadingCallBack(null);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        CommonProgressDialog.stop(commonProgressDialog);
        finishActivity();
        super.onDestroy();
    }
}
