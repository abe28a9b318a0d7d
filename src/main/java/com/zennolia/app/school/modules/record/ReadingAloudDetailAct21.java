/*
 * Runs a read-aloud recording screen. It takes a text task from intent extras, a network draft
 * request or a sticky EventBus event, shows it as timed lyrics, pinyin or an image, and gets
 * background music ready by downloading it and decoding it to a local file. The begin button calls
 * playing(), which runs a three-second countdown through mTimerRunable and then starts
 * AudioRecorder on a temp PCM file and AudioTracker on the decoded music. The bytes the tracker
 * plays are copied into a second temp file. timeHandler ticks once a second until maxDuration, and
 * mRecordState decides whether the button starts, pauses or resumes. Finishing hands both paths to
 * ReleaseRecordMusicAct, an example reading plays through MediaPlayer, and finishActivity releases
 * everything.
 */
package com.zennolia.app.school.modules.record;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.CommonDialog;
import com.zennolia.app.school.components.CommonProgressDialog;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.floatView.FloatActionController;
import com.zennolia.app.school.components.media.AudioDecoder;
import com.zennolia.app.school.components.media.AudioRecorder;
import com.zennolia.app.school.components.media.AudioTracker;
import com.zennolia.app.school.components.musicutil.MusicBean;
import com.zennolia.app.school.components.musicutil.MusicUtil;
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.listen.view.ListenFragment;
import com.zennolia.app.school.modules.record.entity.AIEvaluateBean;
import com.zennolia.app.school.modules.record.entity.BGMEntity;
import com.zennolia.app.school.modules.record.entity.LrcBean;
import com.zennolia.app.school.modules.record.entity.RecordEntity;
import com.zennolia.app.school.modules.record.entity.RecordExBean;
import com.zennolia.app.school.modules.record.entity.TaskBackgroundBean;
import com.zennolia.app.school.modules.record.entity.WaveDbInfo;
import com.zennolia.app.school.modules.record.lrcview.LyricAdapter;
import com.zennolia.app.school.modules.record.lrcview.LyricRawBean;
import com.zennolia.app.school.modules.record.lrcview.LyricView;
import com.zennolia.app.school.modules.record.lrcview.LyricWordBean;
import com.zennolia.app.school.modules.record.view.ProgressView;
import com.zennolia.app.school.modules.record.view.SpellTextView;
import com.zennolia.app.school.modules.record.view.ZoomImageView;
import com.zennolia.app.school.modules.record.wave.WaveDBUtils;
import com.zennolia.app.school.modules.record.wave.WaveView;
import com.zennolia.app.school.modules.record.wave.WaveViewModel;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.soe.util.SpeechEvaluatorUtil;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.AppTool;
import com.zennolia.app.school.util.FileUtil;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import q.rorbin.badgeview.QBadgeView;
import rx.functions.Action1;

/**
 * 朗读详情页
 * Description :
 * 读书朗读界面
 * Reading-aloud screen: records the voice with AudioRecorder, plays background music through
 * AudioTracker, and draws the live wave next to a reference wave loaded from a URL. Headset plug
 * changes reach it through call().
 */
@ContentView(R.layout.act_reading_aloud_detail)
public class ReadingAloudDetailAct21 extends NewBaseActivity implements HeadsetPlugReceiver.ReadingCallBack, IRequestCallback {

    //显示 开始 重录 按钮
    @ViewInject(R.id.reading_aloud_begin_tv)
    TextView begin_tv;//开始录音

    //录音工具
    //录音
    /**
     * record
     */
    private AudioRecorder mAudioRecorder;
    // playing elements
    private AudioTracker mAudioTracker;
    //伴奏文件写入流
    /**
     * bgm
     */
    private DataOutputStream mBgMusicDos;
    /**
     * Built by selectMusic and posted as a sticky event. It wraps the current taskDetail object,
     * so the music setters change that same task, and eventBus(DraftBean.DataBean) then reloads
     * the screen with the chosen music.
     */
    private DraftBean.DataBean mDraftBeanTop;
    //返读时，加载数据库保存的波形
    private WaveDbInfo mFanduWaveInfo;
    /**
     * Collects the name, lyric text, cover, volume, duration and both file paths that playEnd
     * passes on to ReleaseRecordMusicAct. Created fresh in iniView before any task data arrives.
     */
    private RecordEntity mRecordEntity;
    /**
     * Start offset into the example wave for the model wave view. It is set to half of
     * mWaveViewModel.getMaxLineCount() each time the example wave is loaded or reloaded. The
     * recorder's volume callback only feeds the model view while this is below mDbData.size() - 1.
     */
    private int modelIndex;
    /**
     * The task currently shown. It stays null until initTaskDetail runs, and playing() refuses to
     * start a recording while it is null.
     */
    private DraftBean.TaskDetail taskDetail;

    // 音量调节
    @ViewInject(R.id.reading_aloud_yinliang)
    TextView yinliang_tv;
    @ViewInject(R.id.txt_set_bg)
    TextView txt_set_bg;

    //返读，播放时显示波形
    @ViewInject(R.id.fandu_wava_layout)
    private RelativeLayout mFanduWaveLyout;
    //波形显示框
    @ViewInject(R.id.read_wave_view)
    private WaveView mWavaView;
    //播放时使用
    @ViewInject(R.id.read_model_wave_view)
    private WaveViewModel mWaveViewModel;
    //录制状态   0表示没录制
    // 录音状态：0 未开始，1 暂停，2 录音中
    // recordState 0:还没有录音 2:录音中
    private int mRecordState;

    @ViewInject(R.id.layout_read_music)
    private LinearLayout layout_read_music;


    //定时器
    /**
     * 定时器定时任务
     */
    private Handler mTimerHandler;
    /**
     * Example player position in milliseconds. The lyric view's play-time listener reads it to
     * follow the reading. textHandler refreshes it every 100 ms while the example button is
     * selected, and the give-up paths reset it to 0.
     */
    public int playTime;

    @ViewInject(R.id.tmr_record_duration)
    TextView tmrRecordDuration;
    /**
     * 定时器倒计时显示
     */
    @ViewInject(R.id.tv_timer_count)
    TextView tvTimerCount;

    /**
     * Pre-record countdown value. It is reset to 3.
     * 定时器递减值
     */
    private int mTimerCount;
    //录音波形记录
    private ArrayList<Integer> recordWavwData = new ArrayList<>();

    /**
     * Decides access to member-only content. When false, a recommended music or a background whose
     * vip flag is 1 leads to the membership dialog instead of being applied.
     */
    private boolean isVIP;

    /**
     * Rebuilt on each membership prompt from the user's member-center URL, with this class's
     * simple name appended as the source parameter.
     */
    private String member_center_url;

    /**
     * Stays null until getTaskBg succeeds. The background button fetches it again while it is null
     * instead of opening the popup.
     */
    private List<TaskBackgroundBean.DataBean.ListBean> taskBgList;
    /**
     * Saved under the key "taskBgImage". An empty value means the built-in default background;
     * setFirstOneDefault writes that empty value back.
     */
    private String taskBgImageUrl;

    /**
     * The lyric text file written by writeLrc. When it is non-null, initTaskDetail reads timed
     * lines from it; otherwise it splits the plain lyric text. writeLrc sets it back to null after
     * a failed write.
     */
    private File file;

    /**
     * 截取前的源文件
     */
    //录音文件路径
    private String mRecordOutPath;

    /**
     * 截取后的文件
     * 修改录音后保存文件路径
     */
    private String mRecordOutPathCut;

    /**
     * 音频是否被裁切过
     * 是否已裁剪
     */
    private boolean isCuted;

    //用于存储剪切后的录音数据 ArrayList
    ArrayList<Integer> cutWavaData;

    //用于存储剪切的录音数据的size
    private int cutWavaDataSize;

    /**
     * Recording clock in seconds, one ahead of the time shown. initTimer and the reset paths set
     * it to 1, and each timeHandler tick shows the value and then increments it. So time > 1 means
     * at least one second was recorded, and the back key, music change and example buttons use
     * that to ask for confirmation first. The give-up paths set it to 0.
     */
    private int time;
    //计时器
    private Handler timeHandler;
    private Handler handler;

    /**
     * Loads the list of text backgrounds and adds a red dot to the background button. It then
     * marks the entry whose image matches the saved background, or the first entry when none
     * matches. The result is only stored in taskBgList, and initPopWindow(2) shows it later.
     */
    private void getTaskBg() {
        XSLog.i("ReadingAloudDetailAct21", "getTaskBg");
        ZSAPI api = new ZSAPI(ReadingAloudDetailAct21.this);
        api.getData("fa/task/background", null,
                false, TaskBackgroundBean.class, new CallBackApi() {
                    @Override
                    public void call(Object obj) {
                        try {
                            XSLog.i("ReadingAloudDetailAct21", "getTaskBg on Call success");
                            // Any cast or null failure in this block falls to the catch below,
                            // which logs it and reports it with code 50009. taskBgList stays as it
                            // was assigned up to that point.
                            TaskBackgroundBean bean = (TaskBackgroundBean) obj;
                            taskBgList = bean.getData().getList();

                            // The badge shows a blank text, so it appears as a small dot with no
                            // shadow rather than a count.
                            QBadgeView qBadgeView = new QBadgeView(ReadingAloudDetailAct21.this);
                            qBadgeView.setBadgeBackgroundColor(getResources().getColor(R.color.red2));
                            qBadgeView.setShowShadow(false);
                            qBadgeView.setBadgeTextSize(2, true);
                            qBadgeView.setBadgeText(" ");
                            qBadgeView.setBadgePadding(3, true);
                            qBadgeView.bindTarget(txt_set_bg);

                            if (taskBgList != null && taskBgList.size() > 0) {
                                XSLog.i("ReadingAloudDetailAct21", "taskBgImageUrl:" + taskBgImageUrl);
                                // The return leaves the whole callback once a match is marked, so
                                // the fallback below only runs when no image matches. That
                                // includes the case where no background was ever saved and
                                // taskBgImageUrl is empty. An empty list marks nothing.
                                for (TaskBackgroundBean.DataBean.ListBean listBean : taskBgList) {
                                    if (listBean.getImage().equals(taskBgImageUrl)) {
                                        listBean.setSelect(true);
                                        return;
                                    }
                                }
                                // 图片未选中，则选中第一个
                                taskBgList.get(0).setSelect(true);
                            }
                        } catch (Exception e) {
                            XSLog.e("ReadingAloudDetailAct21", "getTaskBg e=" + e.toString());
                            XSBugly.reportException(ReadingAloudDetailAct21.this, 50009,
                                    "加载文稿背景图出错", e.getMessage());
                        }
                    }
                });
    }

    /**
     * 选择配乐
     */
    private void selectMusic(DraftBean.TaskDetail.RecommendMusic recommendMusic) {
        // Three outcomes. Member-only music (vip flag 1) for a non-member opens the membership
        // dialog. Free music (flag 0), or member music for a member, is applied. Any other flag
        // value does nothing. For example, flag 1 with isVIP false shows the dialog, and flag 0
        // applies the music.
        try {
            XSLog.i("ReadingAloudDetailAct21", "selectMusic");
            if (!isVIP && recommendMusic.getVip_authority() == 1) {
                SchoolUtils.Log("该功能为会员专享，快快开通会员吧");
                SchoolUtils.confirmDialog(ReadingAloudDetailAct21.this, "该功能为会员专享，快快开通会员吧。", "温馨提示", "立即开通", "",
                        new SchoolUtils.ConfirmResult() {
                            @Override
                            public void confirmResult(boolean result) {
                                if (result) {
                                    // The simple class name is appended as the source so the
                                    // member page can tell where the user came from.
                                    member_center_url = CDApplication.getIntance().getUserInfo().getMember_center_url() + "&source=" + ReadingAloudDetailAct21.this.getClass().getSimpleName();
                                    TextPreviewActivity.actionToH5Activity(ReadingAloudDetailAct21.this, "会员中心", member_center_url, TextPreviewActivity.class);
                                }
                            }
                        });
            } else if ((recommendMusic.getVip_authority() == 1 && isVIP) || recommendMusic.getVip_authority() == 0) {
                // A new DataBean around the existing taskDetail. Because the object is shared,
                // every setter below changes the task the screen already holds.
                mDraftBeanTop = new DraftBean.DataBean();
                mDraftBeanTop.setTaskDetail(taskDetail);
                mDraftBeanTop.getTaskDetail().setMusic_id(recommendMusic.getMusic_id());
                mDraftBeanTop.getTaskDetail().setMusic_name(recommendMusic.getMusic_name());
                mDraftBeanTop.getTaskDetail().setCat_name(recommendMusic.getCat_name());
                mDraftBeanTop.getTaskDetail().setDefault_volume(recommendMusic.getDefault_volume());
                mDraftBeanTop.getTaskDetail().setAndroid_out_volume(recommendMusic.getAndroid_out_volume());
                mDraftBeanTop.getTaskDetail().setFull_url(recommendMusic.getVoice_url());
                mDraftBeanTop.getTaskDetail().setDurationString(recommendMusic.getDuration());

                // The stored voice URL becomes a path relative to the resource host. If the URL
                // starts with the older audio host prefix, that prefix is stripped and the
                // recommend bean's own URL is moved to the resource host. Otherwise the resource
                // host prefix is stripped.
                String musicPath = "";
                if (recommendMusic.getVoice_url().contains("http://app2.audio.example")) {
                    musicPath = recommendMusic.getVoice_url().replace("http://app2.audio.example", "");
                    recommendMusic.setVoice_url(recommendMusic.getVoice_url().replace("http://app2.audio.example", "http://resource.audio.example"));
                } else {
                    musicPath = recommendMusic.getVoice_url().replace("http://resource.audio.example", "");
                }
                mDraftBeanTop.getTaskDetail().setVoice_url(musicPath);
                Log.e("背景音乐地址", musicPath);
                // An empty example URL makes initTaskDetail hide the example wave row and its
                // label when the event is handled.
                mDraftBeanTop.getTaskDetail().setExample_url("");
                // This activity is registered, so the sticky post reaches
                // eventBus(DraftBean.DataBean), which reruns initTaskDetail. That rebuilds
                // mBGMEntity and, through handleBGMusicIfNeed, downloads or decodes the new music.
                EventBus.getDefault().postSticky(mDraftBeanTop);
                // Hides the recommended-music card once its music has been applied.
                layout_read_music.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            XSLog.e("ReadingAloudDetailAct21", "selectMusic error.e=" + e.toString());
            XSBugly.reportException(ReadingAloudDetailAct21.this, 50010, "使用配乐失败", e.getMessage());
            UiUtils.showToast(ReadingAloudDetailAct21.this, "使用配乐失败");
        }
    }

    /**
     * Confirms, then discards the current recording and applies the recommended music. The reset
     * returns every piece of recording state to idle: waves, tracker, BGM stream, countdown,
     * recorder, clock, model wave, countdown value and record state. The same sequence appears in
     * the no-argument variant and in the volume button's dialog, so keep them in step when one
     * changes.
     */
    private void giveUpRecord(final DraftBean.TaskDetail.RecommendMusic recommendMusic) {

        XSLog.i("ReadingAloudDetailAct21", "giveUpRecord recommendMusic");
        SchoolUtils.confirmDialog(ReadingAloudDetailAct21.this,
                "你正在录制作品,修改配乐将会丢弃现有录制结果,确认继续?",
                "温馨提示", "", "",
                new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {
                        if (result) {
                            SchoolUtils.dismissConfirmDialog();
                            // Clears the live wave and the saved wave values together, so the
                            // editor never receives values from the discarded take.
                            if (null != mWavaView) {
                                mWavaView.clear();
                                recordWavwData.clear();
                            }
                            // The tracker stops before mBgMusicDos is closed and nulled, because
                            // onDataPlayed writes every played byte into that stream.
                            mAudioTracker.stop();
                            try {
                                if (null != mBgMusicDos) {
                                    mBgMusicDos.close();
                                    mBgMusicDos = null;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Removes a countdown step that may still be pending, so a countdown
                            // already under way cannot start the recorder after this reset.
                            if (null != mTimerHandler) {
                                mTimerHandler.removeCallbacks(mTimerRunable);
                            }
                            mAudioRecorder.stop();
                            mRecordEntity.setDuration("0");
                            time = 0;
                            tmrRecordDuration.setText("00:00 ");
                            begin_tv.setSelected(true);
                            SchoolUtils.setBottomImage(ReadingAloudDetailAct21.this, R.drawable.playing_end_read, begin_tv);

                            // The example wave row is only visible when an example wave was
                            // loaded. The model view is refilled from mFanduWaveInfo so the next
                            // recording compares against the wave from its start.
                            if (mFanduWaveLyout.getVisibility() == View.VISIBLE) {
                                mWaveViewModel.clear();
                                if (null != mFanduWaveInfo) {
                                    if (null != mFanduWaveInfo.data) {
                                        if (mFanduWaveInfo.data.size() > 0) {
                                            mWaveViewModel.setValuesListDouble(mFanduWaveInfo.data);
                                        }
                                    }
                                }
                                // Restarts the comparison at the view's midpoint. For example, a
                                // max line count of 200 gives an offset of 100.
                                modelIndex = mWaveViewModel.getMaxLineCount() / 2;
                            }
                            // Restores the countdown to 3 and cancels the once-a-second clock, so
                            // the next start begins a fresh three-second countdown.
                            mTimerCount = 3;
                            timeHandler.removeCallbacksAndMessages(null);
                            tvTimerCount.setText(mTimerCount + "");

                            // State 0 means the next begin tap runs playing()'s fresh-start
                            // branch, with a new UUID and new temp files.
                            mRecordState = 0;
                            playTime = 0;
                            handler.removeCallbacksAndMessages(null);
                            begin_tv.setText("开始录音");
                            SchoolUtils.setBottomImage(ReadingAloudDetailAct21.this, R.drawable.playing_start_read, begin_tv);

                            // Clears the example URL on the live task so a later task reload hides
                            // the example wave.
                            if (null != taskDetail)
                                taskDetail.setExample_url("");

                            // selectMusic runs only after the reset has finished, queued on the UI
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    selectMusic(recommendMusic);
                                }
                            });

                            // Flips the volume button's selected state, as the volume button
                            // handler does after opening the music list.
                            if (yinliang_tv.isSelected()) {
                                yinliang_tv.setSelected(false);
                            } else {
                                yinliang_tv.setSelected(true);
                            }

                        }
                    }
                }
        );
    }

    /**
     * Same confirm-and-reset as the overload above, but afterwards it opens FreeReadAct with the
     * current task so the free-read text can be edited. The draft add and update buttons call it
     * while a recording is under way.
     */
    private void giveUpRecord() {
        XSLog.i("ReadingAloudDetailAct21", "giveUpRecord");
        SchoolUtils.confirmDialog(ReadingAloudDetailAct21.this,
                "你正在录制作品,修改配乐将会丢弃现有录制结果,确认继续?",
                "温馨提示", "", "",
                new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {
                        if (result) {
                            SchoolUtils.dismissConfirmDialog();
                            if (null != mWavaView) {
                                mWavaView.clear();
                                recordWavwData.clear();
                            }

                            mAudioTracker.stop();
                            try {
                                if (null != mBgMusicDos) {
                                    mBgMusicDos.close();
                                    mBgMusicDos = null;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (null != mTimerHandler) {
                                mTimerHandler.removeCallbacks(mTimerRunable);
                            }
                            mAudioRecorder.stop();
                            mRecordEntity.setDuration("0");
                            time = 0;
                            tmrRecordDuration.setText("00:00 ");
                            begin_tv.setSelected(true);
                            SchoolUtils.setBottomImage(ReadingAloudDetailAct21.this, R.drawable.playing_end_read, begin_tv);

                            if (mFanduWaveLyout.getVisibility() == View.VISIBLE) {
                                mWaveViewModel.clear();
                                if (null != mFanduWaveInfo) {
                                    if (null != mFanduWaveInfo.data) {
                                        if (mFanduWaveInfo.data.size() > 0) {
                                            mWaveViewModel.setValuesListDouble(mFanduWaveInfo.data);
                                        }
                                    }
                                }
                                modelIndex = mWaveViewModel.getMaxLineCount() / 2;
                            }
                            mTimerCount = 3;
                            timeHandler.removeCallbacksAndMessages(null);
                            tvTimerCount.setText(mTimerCount + "");

                            mRecordState = 0;
                            playTime = 0;
                            handler.removeCallbacksAndMessages(null);
                            begin_tv.setText("开始录音");
                            SchoolUtils.setBottomImage(ReadingAloudDetailAct21.this, R.drawable.playing_start_read, begin_tv);

                            if (null != taskDetail)
                                taskDetail.setExample_url("");
                            // When taskDetail is still null, FreeReadAct opens without task
                            // extras.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Intent intent1 = new Intent(ReadingAloudDetailAct21.this, FreeReadAct.class);
                                    if (null != taskDetail) {
                                        intent1.putExtra("taskDetail", taskDetail);
                                        intent1.putExtra("dur", taskDetail.getDurationString());
                                    }
                                    startAct(intent1);
                                }
                            });
                            if (yinliang_tv.isSelected()) {
                                yinliang_tv.setSelected(false);
                            } else {
                                yinliang_tv.setSelected(true);
                            }
                        }
                    }
                }
        );
    }

    /**
     * 打开朗读详情页
     *
     * @param context
     * @param taskId  任务id
     */
    public static void actionAct(final Context context, String taskId, boolean isFandu) {
        // Each launcher returns early unless the user is logged in. This one posts a PubBean close
        // event before starting and passes the caller's simple class name as "source". initData
        // uses that source only when the record bean supplies none.
        if (!Utils.isLogin(context)) {
            return;
        }
        // The close event goes out before this screen starts. This class only reacts to "over" and
        // "finish", so its own PubBean handler ignores it.
        EventBus.getDefault().post(new PubBean("关闭"));
        // The caller's simple class name becomes the "source" extra.
        String source = context.getClass().getSimpleName();
        final Intent i = new Intent(context, ReadingAloudDetailAct21.class);
        i.putExtra("task_id", taskId);
        i.putExtra("isfandu", isFandu);
        i.putExtra("source", source);
        context.startActivity(i);
        ((Activity) (context)).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Opens the audio editor for the current take. It needs a started recording (state not 0) that
     * is longer than five seconds on the clock. If an earlier edit exists and new audio was
     * recorded since, the new audio is first merged onto the edited file.
     */
    public void audioEdit(View v) {
        XSLog.i("ReadingAloudDetailAct21", "audioEdit");
        if (mRecordState == 0) {
            showToast("您还没有录音，请先进行录音");
            return;
        }
        // Reads the seconds back from the clock text. For example, "01:02" gives 1 * 60 + 2 = 62.
        // "00:05" gives 5, which is refused below.
        String[] str = tmrRecordDuration.getText().toString().split(":");
        int m = (SchoolUtils.str2Int(str[0])) * 60 + SchoolUtils.str2Int(str[1]);
        if (m <= 5) {
            showToast("录制时间不能低于5秒");
            return;
        }

        StatsConfig.getInstance().EventStatistics("xs_audiocut_entry", "录制页收听");

        // 源文件与裁剪后文件长度不同时为true，读取出错时为false
        boolean unCuted = false;
        // A recording in progress is paused first (playing() moves state 2 to 1), so the files
        // stop growing before their lengths are compared.
        if (mRecordState == 2) {
            playing();
        }
        try {
            File f = new File(mRecordOutPath);
            File fc = new File(mRecordOutPathCut);
            // The files differ in length only when audio was recorded after the last edit, because
            // the merge in insertAudio/copyStream leaves both files the same length. The catch
            // covers a null path, and unCuted then stays false.
            unCuted = f.length() != fc.length();
        } catch (Exception e1) {
            Log.e("ReadingAloudDetailAct21", "audioEdit error.e =" + e1.toString());
            XSBugly.reportException(ReadingAloudDetailAct21.this, 50013, "打开录音文件出错", e1.getMessage());
        }

        // Merges only when an edit happened and the source has changed since. In every other case
        // the editor opens directly on the source file.
        if (isCuted && unCuted) {
            XSLog.i("ReadingAloudDetailAct21", "已裁剪 并且 有新录音 ");
            // 裁剪后没有新的波形数据时，重建空的源文件
            if (null != cutWavaData
                    && recordWavwData.size() == cutWavaDataSize) {
                // If recordWavwData has exactly as many values as the editor returned, no wave
                // value arrived after the edit. The source file is emptied before the merge, so
                // insertAudio appends nothing to the edited audio.
                File file = new File(mRecordOutPath);
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    XSLog.e("ReadingAloudDetailAct21", "audioEdit error.e=" + e.toString());
                    XSBugly.reportException(ReadingAloudDetailAct21.this, 50013, "创建临时文件出错", e.getMessage());
                    e.printStackTrace();
                }
            }
            // Appends the source to the cut file and copies the result back over the source. With
            // isPlay false, copyStream then calls trys() to open the editor.
            insertAudio(mRecordOutPath, mRecordOutPathCut, false);
        } else {
            // No merge is needed, so the editor opens on the source file as it is.
            trys();
        }
    }

    @ViewInject(R.id.reading_aloud_detail_title)
    TextView title;

    @ViewInject(R.id.fandu_layout)
    LinearLayout fd_layout;

    @ViewInject(R.id.layout_free_read)
    RelativeLayout layout_free_read;

    @ViewInject(R.id.tv_works_play_duration)
    private TextView tvDuration;

    /**
     * The settings-permission dialog, kept so it exists for the lifetime of the screen.
     */
    private CommonDialog hintDialog;

    /**
     * Stored in SharedPreferences under "isPinyinShow". When true, every pinyin entry is drawn as
     * three spaces instead of the real pinyin.
     */
    private boolean isPinyinHidden;// 拼音显示状态 true:无拼音 false:有拼音

    /**
     * Set from the "freeRead" extra. In free-read mode the screen builds its own task from the
     * title and content extras and hides the example views.
     */
    private boolean freeRead;
    /**
     * Static, so the value set by the latest initData is shared by every instance. It is passed
     * unchanged to ReleaseRecordMusicAct.
     */
    private static int zylz;

    @ViewInject(R.id.img_task_bg)
    ImageView img_task_bg;
    private String freeReadTitle, freeReadContent;
    private String mClassId;
    private String mClassName;
    private String mSource;
    // 文件路径
    private String mBgMusicOutPath;
    /**
     * 0 means no activity. initData and initTaskDetail only replace it with a non-zero value, and
     * playEnd forwards it only when it is non-zero.
     */
    private int activityId;
    private String activityName;
    private String mHomeWorksId;
    /**
     * True unless the hide-edit extra is set. A record bean overrides it. When false, the volume
     * button refuses to change the music.
     */
    private boolean canEdit;
    private boolean isSign;
    private int exerciseId;
    private String taskId;// 课任务ID
    private String plan_id;
    /**
     * Screen density in dpi, read once in iniView and only logged.
     */
    private int density ;
    /**
     * Parsed from the "recordbean" JSON extra. When present, its task, plan, class, tag, source,
     * preview, edit and auto-example values take precedence over plain extras.
     */
    private RecordExBean recordBean;

    private int[] fontSizeList = {16, 18, 22}; // the three stops of the font bar: small, default, large

    /**
     * Text size used by the lyric and pinyin views. It is read from the saved "taskFontSize"
     * value, falls back to 18 (the middle stop) when that is missing or 0, and is rewritten by the
     * font bar.
     */
    private int taskFontSize;

    private SharedPreferences sp;

    /**
     * Set from the record bean. playExample only starts the example by itself when this is true.
     */
    private boolean autoPlayExample;
    private int currentSysVolume;
    private int maxSysVolume;
    /**
     * True once getWaveDb has parsed an example wave. waveStartCallBack and playing() use it to
     * decide whether to show and feed the example wave row.
     */
    private boolean isHaveFanduWave;
    private AudioManager mAudioManager;
    /**
     * The audio mode and voice-call volume from before iniView changed them. onDestroy writes both
     * back.
     */
    private int mAudioModeBefore;
    private int mCallVolumeBefore;
    /**
     * The example wave values from WaveDBUtils.getModelReadingWave. An empty list hides the whole
     * wave area in showModelWave(), and its size bounds modelIndex.
     */
    private List<Integer> mDbData;
    /**
     * Recording limit in seconds. It comes from the task duration, or 30 minutes with no task, or
     * 15 minutes when the task gives 0 or less. timeHandler calls playOver once time reaches it.
     */
    int maxDuration;
    private String fanDuUrl;//范读链接
    /**
     * Free storage as reported by AppTool at start. The begin button warns when it is between 0
     * and 200 and no recording has started.
     */
    private long ROMAvailableSize;
    /**
     * Both permissions are needed. checkPermission asks when either is missing, and
     * startRequestPermission requests them together with code 321.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Polls the shared music player every 200 ms and draws the example wave at its current
     * position. Started by waveStartCallBack.start and stopped by over().
     */
    private Handler waveHandler;

    /**
     * Opens ReadingAudioEditAct with the source path, the BGM path, the clock's seconds and the
     * wave values. The result arrives in onActivityResult with result code 990, where
     * auditEditResult replaces the wave and marks the take as cut.
     */
    private void trys() {
        XSLog.i("ReadingAloudDetailAct21", "trys");
        try {
            // The clock text is converted back to seconds in the same way as in audioEdit. For
            // example, "02:30" gives 150.
            String[] s = tmrRecordDuration.getText().toString().split(":");
            int time = SchoolUtils.str2Int(s[0]) * 60 + SchoolUtils.str2Int(s[1]);
            Intent intent = new Intent(this, ReadingAudioEditAct.class);
            intent.putExtra("path", mRecordOutPath);
            intent.putExtra("bgPath", mBgMusicOutPath);
            intent.putExtra("duration", time);
            intent.putIntegerArrayListExtra("wavaData", recordWavwData);
            // Any exception, such as a clock text without a colon, is caught below and reported
            // with code 50013.
            startActForResult(intent, 990);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception e) {
            XSLog.e("ReadingAloudDetailAct21","trys error.e="+e.toString());
            XSBugly.reportException(this, 50013,"去音频剪辑时出错",e.getMessage());
        }

    }

    /**
     * Puts HIDDEN_EDIT_BTN as true, so initData sets canEdit to false and the volume button
     * refuses music changes.
     */
    public static void actionAct(Context context, String taskId, boolean isFandu, boolean hide_edit_btn) {
        if (Utils.isLogin(context)) {
            EventBus.getDefault().post(new PubBean("关闭"));
            String source = context.getClass().getSimpleName();
            Intent intent = new Intent(context, ReadingAloudDetailAct21.class);
            intent.putExtra("task_id", taskId);
            intent.putExtra("isfandu", isFandu);
            // The value is the constant true and does not depend on hide_edit_btn.
            intent.putExtra(AdapterUtils.HIDDEN_EDIT_BTN, true);
            intent.putExtra("source", source);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
    /**
     * The preview string is read by initData and forwarded to ReleaseRecordMusicAct in playEnd.
     */
    public static void actionAct(Context context, String taskId,String preview, boolean isFandu) {
        if (Utils.isLogin(context)) {
            EventBus.getDefault().post(new PubBean("关闭"));
            String source = context.getClass().getSimpleName();
            Intent intent = new Intent(context, ReadingAloudDetailAct21.class);
            intent.putExtra("task_id", taskId);
            intent.putExtra("isfandu", isFandu);
            intent.putExtra("preview", preview);
            intent.putExtra("source", source);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
    /**
     * Launches from a serialized RecordExBean. The JSON is parsed once here to lift the activity
     * id and name into extras, and the raw string is forwarded so initData can parse it again for
     * the remaining fields. Unlike most launchers, it posts no close event.
     */
    public static void actionAct(Context context, boolean isFandu,String recordbean,boolean hide_edit_btn,boolean onlyModiMusic) {
        if (Utils.isLogin(context)) {
            SchoolUtils.Log("recordbean:"+recordbean);
            String source = context.getClass().getSimpleName();
            Intent intent = new Intent(context, ReadingAloudDetailAct21.class);
            intent.putExtra("isfandu", isFandu);
            // A JSON string that does not describe a RecordExBean makes Gson throw here, before
            // any Intent is started.
            RecordExBean bean =new Gson().fromJson(recordbean,RecordExBean.class);
            intent.putExtra("activity_id",SchoolUtils.str2Int(bean.getActivity_id()));
            intent.putExtra("activity_name",bean.getActivity_name());
            intent.putExtra("recordbean",recordbean);
            intent.putExtra(AdapterUtils.HIDDEN_EDIT_BTN, hide_edit_btn);
            // FLAG_ACTIVITY_NEW_TASK is added only in this launcher. The context is still cast to
            // Activity below for the transition.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AdapterUtils.READ_ONLY_MODI_MUSIC, onlyModiMusic);
            intent.putExtra("source", source);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Carries an explicit example URL that replaces the task's own example URL in initTaskDetail.
     * This overload sets no custom transition.
     */
    public static void actionAct(Context context, String taskId, boolean isfandu, String fanDuUrl) {
        if (Utils.isLogin(context)) {
            EventBus.getDefault().post(new PubBean("关闭"));
            String source = context.getClass().getSimpleName();
            Intent intent = new Intent(context, ReadingAloudDetailAct21.class);
            intent.putExtra("task_id", taskId);
            intent.putExtra("isfandu", isfandu);
            intent.putExtra("fanDuUrl", fanDuUrl);
            intent.putExtra("source", source);
            context.startActivity(intent);
        }
    }

    /**
     * Adds activity id and name. Through the playEnd extras they reach the release screen.
     */
    public static void actionAct(Context context, String taskId, boolean isfandu, int activityId, String activityName) {
        if (Utils.isLogin(context)) {
            EventBus.getDefault().post(new PubBean("关闭"));
            String source = context.getClass().getSimpleName();
            Intent intent = new Intent(context, ReadingAloudDetailAct21.class);
            intent.putExtra("task_id", taskId);
            intent.putExtra("isfandu", isfandu);
            intent.putExtra("activity_id", activityId);
            intent.putExtra("activity_name", activityName);
            intent.putExtra("source", source);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        }
    }


    /**
     * Combines activity id and name with an explicit example URL. No custom transition is set.
     */
    public static void actionAct(Context context, String taskId, boolean fanDu, int activity_id, String activity_name, String fanDuUrl) {
        if (Utils.isLogin(context)) {
            EventBus.getDefault().post(new PubBean("关闭"));
            String source = context.getClass().getSimpleName();
            Intent intent = new Intent(context, ReadingAloudDetailAct21.class);
            intent.putExtra("task_id", taskId);
            intent.putExtra("isfandu", fanDu);
            intent.putExtra("activity_id", activity_id);
            intent.putExtra("activity_name", activity_name);
            intent.putExtra("fanDuUrl", fanDuUrl);
            intent.putExtra("source", source);
            context.startActivity(intent);

        }
    }

    /**
     * Launches for a class homework. The class id, class name and homework id are stored by
     * initData and forwarded by playEnd.
     */
    public static void actionActSchool(Context context, String taskId, boolean isfandu, String class_id, String mClassName, String homeWorksId) {
        if (Utils.isLogin(context)) {
            EventBus.getDefault().post(new PubBean("关闭"));
            String source = context.getClass().getSimpleName();
            Intent intent = new Intent(context, ReadingAloudDetailAct21.class);
            intent.putExtra("task_id", taskId);
            intent.putExtra("isfandu", isfandu);
            intent.putExtra(AdapterUtils.CLASS_ID, class_id);
            intent.putExtra(AdapterUtils.CLASS_NAME, mClassName);
            intent.putExtra("home_works_id", homeWorksId);
            intent.putExtra("source", source);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);


        }
    }


    /**
     * zylz lands in the static field of the same name and is passed to the release screen.
     */
    public static void actionAct(Context context, String taskId, boolean fanDu, int zylz) {
        if (Utils.isLogin(context)) {
            EventBus.getDefault().post(new PubBean("关闭"));
            String source = context.getClass().getSimpleName();
            Intent intent = new Intent(context, ReadingAloudDetailAct21.class);
            intent.putExtra("task_id", taskId);
            intent.putExtra("isfandu", fanDu);
            intent.putExtra("zylz", zylz);
            intent.putExtra("source", source);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Sign-in launch with no task id, so initData falls back to the 30-minute free limit.
     */
    public static void actionActSign(Context context, boolean isfandu, boolean is_sign) {
        if (Utils.isLogin(context)) {
            // Stops the shared ListenFragment player before recording starts, instead of posting a
            // close event.
            ListenFragment.musicUtil.stop();
            String source = context.getClass().getSimpleName();
            Intent intent = new Intent(context, ReadingAloudDetailAct21.class);
            intent.putExtra("isfandu", isfandu);
            intent.putExtra(AdapterUtils.IS_SIGN, is_sign);
            intent.putExtra("source", source);
            SchoolUtils.LogForDebug("打卡标签221", is_sign + "");
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * An empty task id makes initData skip the draft request, clear the title and allow 30
     * minutes.
     */
    public static void actionAct(Context context) {
        if (Utils.isLogin(context)) {
            ListenFragment.musicUtil.stop();
            String source = context.getClass().getSimpleName();
            Intent intent = new Intent(context, ReadingAloudDetailAct21.class);
            intent.putExtra("isfandu", false);
            intent.putExtra("task_id", "");
            intent.putExtra("source", source);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Passes an exercise id, which playEnd forwards as "EXERCISE_ID".
     */
    public static void actionActColckTask(Context context, String taskId, int exerciseId) {
        if (Utils.isLogin(context)) {
            ListenFragment.musicUtil.stop();
            String source = context.getClass().getSimpleName();
            Intent intent = new Intent(context, ReadingAloudDetailAct21.class);
            intent.putExtra("isfandu", false);
            intent.putExtra("task_id", taskId);
            intent.putExtra("EXERCISE_ID", exerciseId);
            intent.putExtra("source", source);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Confirming requests both permissions again. Declining closes the screen, since recording
     * cannot work without them.
     */
    private void showDialogTipUserRequestPermission() {


        SchoolUtils.confirmDialog(this, "示例应用录制作品需要开启录音权限，文件读写权限\n否则，您将无法正常使用示例应用", "必要权限未开启", "立即开启", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {
                if (result) {
                    startRequestPermission();
                } else {
                    finish();
                }
            }
        });

    }

    private void startRequestPermission() {
        // Code 321 is the one onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Handles each permission result in order. Every granted entry calls FileUtil.initFileDir,
        // so two grants call it twice.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//已授予权限
                    FileUtil.initFileDir();
                } else {
                    // shouldShowRequestPermissionRationale returning false after a denial means
                    // the system will not ask again, so only the app settings can grant it. A
                    // plain denial closes the screen.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {//用户选择了拒绝且不再提醒
                        showDialogTipUserGoToAppSettting();
                        return;
                    } else {//选择了拒绝
                        finish();
                        return;
                    }
                }
            }
        }
    }


    @Override
    public void showDialogTipUserGoToAppSettting() {
        hintDialog = SchoolUtils.confirmDialog(this, "请在-应用设置-权限-中，允示例应用使用麦克风权限，文件读写权限", "必要权限未开启", "立即开启", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean result) {
                if (result) {
                    goToAppSetting();
                } else {
                    finish();
                }
            }
        });

    }


    private IProgressDialog iProgressDialog;


    /**
     * Sets up the screen in a fixed order. EventBus registration and the headset receiver come
     * first, then free-read data and the audio mode. initData may start the draft request, then
     * handlers, temp files, tracker and recorder are created. The background list and the wave
     * callback follow, and the permission check comes last.
     */
    @Override
    protected void iniView() {
        super.iniView();
        XSLog.i("ReadingAloudDetailAct21", "iniView");
        // Registration comes before initData and the free-read branch, because those post a sticky
        // DataBean that this activity must receive.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // call(boolean) receives headset changes from now on, and setVolume pauses an active
        // recording when one happens.
        registerHeadsetPlugReceiver();

        // Starts empty so showModelWave hides the wave area until getWaveDb fills it.
        mDbData = new ArrayList<>();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        density = metric.densityDpi;
        XSLog.i("ReadingAloudDetailAct21", "iniView: " + density);
        iProgressDialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return SchoolUtils.showProgressDialog(ReadingAloudDetailAct21.this, "", false, false);
            }
        };
        this.freeRead = getIntent().getBooleanExtra("freeRead", false);
        mRecordEntity = new RecordEntity();
        setTransparent();
        // Free-read mode builds a local task from the extras: a 30-minute limit, no example views,
        // and a sticky DataBean that drives initTaskDetail like a downloaded draft.
        if (freeRead) {
            layout_free_read.setVisibility(View.VISIBLE);
            mFanduWaveLyout.setVisibility(View.GONE);
            fd_layout.setVisibility(View.GONE);
            freeReadTitle = getIntent().getStringExtra("freeReadTitle");
            freeReadContent = getIntent().getStringExtra("freeReadContent");
            mRecordEntity.setAudioName(freeReadTitle);
            mRecordEntity.setLrcText(freeReadContent);
            tvDuration.setText(formatTime(30 * 60 * 1000));

            taskId = "";
            maxDuration = 30 * 60;
            taskDetail = new DraftBean.TaskDetail();
            taskDetail.setTask_name(freeReadTitle);
            taskDetail.setLyric_text(freeReadContent);
            DraftBean.DataBean dataBean = new DraftBean.DataBean();
            dataBean.setTaskDetail(taskDetail);
            // This post is delivered to eventBus on the main thread during iniView. That handler
            // defers initTaskDetail through a Handler post, so the task is applied after iniView
            // has created mAudioTracker and the other handlers.
            EventBus.getDefault().postSticky(dataBean);
        }
        // Measured once, so the low-storage warning reflects free space when the screen opened.
        ROMAvailableSize = AppTool.getAvailableSize(this);
        sp = getSharedPreferences("readSet", MODE_PRIVATE);
        // The value under this key is isPinyinHidden, so the default false shows pinyin.
        isPinyinHidden = sp.getBoolean("isPinyinShow", false);
        taskBgImageUrl = getSharedDataByKey("taskBgImage");
        // A missing or non-numeric saved size comes back as 0 here and falls back to the middle
        // stop, 18.
        taskFontSize = SchoolUtils.str2Int(getSharedDataByKey("taskFontSize"));
        if (taskFontSize == 0) {
            taskFontSize = fontSizeList[1];
        }
        // With no saved background, the layout's own image stays.
        if (!StringUtils.isNullOrEmpty(taskBgImageUrl))
            ImageLoaderUtils.displayAdDefault(this, img_task_bg, taskBgImageUrl, R.drawable.read_bg1);
        // Keeps the display on for the whole session, including long recordings.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Switches to in-call mode with the speakerphone off and the voice-call stream muted. The
        // previous mode and call volume are saved first, and onDestroy restores both.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioModeBefore = mAudioManager.getMode();
        mCallVolumeBefore = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        mAudioManager.setSpeakerphoneOn(false);
        mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, 0);
        mAudioManager.setMode(AudioManager.MODE_IN_CALL);
        // 设备最大音量
        maxSysVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 设备当前音量
        currentSysVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // initData must run before the setup below, since it sets taskId, isFd and the other
        // values those steps and later callbacks read.
        initData();

        initBroadCast();
        initTimer();
        initTempFiles();
        initAudioTracker();
        initAudioRecorder();
        getTaskBg();

        // Callback of the shared music player. On start it clears the live wave and, 400 ms later,
        // starts the example-wave poll when an example wave exists. On over it stops the poll.
        waveStartCallBack = new MusicUtil.WaveStartCallBack() {
            @Override
            public void start() {
                mWavaView.clear();
                recordWavwData.clear();
                // The 400 ms delay gives the player time to start before positions are sampled.
                // After that, waveHandler samples every 200 ms.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isHaveFanduWave) {
                            waveHandler.sendEmptyMessageDelayed(1, 200);
                        }
                    }
                }, 400);

            }

            @Override
            public void over() {
                waveHandler.removeCallbacksAndMessages(null);
            }
        };
        // The shared player keeps this callback. It holds a reference to this activity.
        ListenFragment.musicUtil.setWaveStartCallBack(waveStartCallBack);
        // Runs last, so a missing permission prompts only after the screen is fully set up.
        checkPermission();
    }

    /**
     * Back key: after at least one recorded second, backs() asks for confirmation; otherwise the
     * screen closes at once. It returns true so the key is consumed, and every other key returns
     * false without reaching super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // time > 1 marks that the recording clock has ticked at least once.
            if (time > 1) {
                backs();
            } else {
                doBack();
            }
            return true;
        }
        return false;
    }

    /**
     * Kept in a field so playing() can call over() and stop the example-wave poll before a new
     * recording.
     */
    private MusicUtil.WaveStartCallBack waveStartCallBack;


    /**
     * Parsed from the "AIEvaluate" JSON extra. Its task id and tags override every earlier source.
     */
    private AIEvaluateBean aiEvaluateBean;

    /**
     * Gathers the launch values. Values from a record bean override plain extras, except that
     * activity id, activity name and homework id from extras win when present. An AIEvaluate bean
     * then overrides taskId and tags. Finally it either requests the draft or falls back to a
     * 30-minute free recording.
     */
    private void initData() {
        XSLog.i("ReadingAloudDetailAct21", "initData");
        fanDuUrl = getIntent().getStringExtra("fanDuUrl");
        preview = getIntent().getStringExtra("preview");
        String recordParam = getIntent().getStringExtra("recordbean");
        String AIEvaluate = getIntent().getStringExtra("AIEvaluate");
        activityId = getIntent().getIntExtra("activity_id", 0);
        activityName = getIntent().getStringExtra("activity_name");
        mHomeWorksId = getIntent().getStringExtra("home_works_id");
        // Edit is allowed unless the caller asked to hide the edit button. A record bean can still
        // override this.
        canEdit = !getIntent().getBooleanExtra(AdapterUtils.HIDDEN_EDIT_BTN, false);
        // A record-bean launch reads the task, plan, class, tag, source, preview, edit and
        // auto-example fields from the bean.
        if (!StringUtils.isNullOrEmpty(recordParam)) {
            XSLog.i("ReadingAloudDetailAct21", "initData recordParam="+recordParam);
            recordBean = new Gson().fromJson(recordParam, RecordExBean.class);
            taskId = recordBean.getTask_id() + "";
            plan_id = recordBean.getPlan_id() + "";
            mClassId = recordBean.getClass_id() + "";
            mClassName = recordBean.getClass_name();
            tag_type = recordBean.getTag_type();
            tag_data = recordBean.getTag_data();
            mSource = recordBean.getSource();
            preview = recordBean.getPreview();
            canEdit = recordBean.getCanEdit() ;
            autoPlayExample = recordBean.isIs_example_read();
            // Extras keep priority for the activity id and name and the homework id. The bean only
            // fills them in when the extras left them empty or 0.
            if (activityId == 0)
                activityId = SchoolUtils.str2Int(recordBean.getActivity_id());
            if (StringUtils.isNullOrEmpty(activityName))
                activityName = recordBean.getActivity_name();
            if (StringUtils.isNullOrEmpty(mHomeWorksId))
                mHomeWorksId = recordBean.getHomework_id();
        } else {
            mClassName = getIntent().getStringExtra(AdapterUtils.CLASS_NAME) == null ? "" : getIntent().getStringExtra(AdapterUtils.CLASS_NAME);
            taskId = getIntent().getStringExtra("task_id");
            mClassId = getIntent().getStringExtra(AdapterUtils.CLASS_ID);
        }

        // The AIEvaluate bean is applied after the record bean, so its task id and tags win when
        // both are present.
        if (!StringUtils.isNullOrEmpty(AIEvaluate)) {
            aiEvaluateBean = new Gson().fromJson(AIEvaluate, AIEvaluateBean.class);
            taskId = aiEvaluateBean.getTask_id() + "";
            tag_type = aiEvaluateBean.getTag_type();
            tag_data = aiEvaluateBean.getTag_data();
        }
        isFd = getIntent().getBooleanExtra("isfandu", false);
        isSign = getIntent().getBooleanExtra(AdapterUtils.IS_SIGN, false);
        exerciseId = getIntent().getIntExtra("EXERCISE_ID", 0);
        String s = getIntent().getStringExtra("source");
        // A source from the record bean is kept. The caller's class name from the extra is used
        // only when the bean had none.
        if (mSource == null) {
            mSource = s;
        }
        // Normalized to an empty string so playEnd always forwards a non-null homework id.
        if (StringUtils.isNullOrEmpty(mHomeWorksId)) {
            mHomeWorksId = "";
        }

        zylz = getIntent().getIntExtra("zylz", 0);
        // A null, empty or "0" task id means there is no task to fetch. For example, a record bean
        // with task id 0 yields "0" and falls to the free-recording branch.
        if (taskId != null && !taskId.equals("") && !taskId.equals("0")) {
            getDrafDetail();//获取详情
        } else {
            title.setText("");
            tvDuration.setText(formatTime(30 * 60 * 1000));

            taskId = "";
            maxDuration = 30 * 60;
        }
    }


    /**
     * Set from the "isfandu" extra. When true, handleBGMusicIfNeed and onDecodeBGMDone select the
     * example button once the music is ready, and getWaveDb shows the wave area without filling
     * the model view.
     */
    private boolean isFd;
    /**
     * tag_type and tag_data are forwarded to the release screen only when both are non-null.
     */
    private String tag_type;
    private String tag_data;
    /**
     * Comes from the "preview" extra or the record bean, and is forwarded to the release screen
     * when non-null.
     */
    private String preview;

    @ViewInject(R.id.works_play_seekbar)
    private ProgressView mProgress;

    @ViewInject(R.id.read_wave_tv)
    private TextView mWaveTextView;

    @ViewInject(R.id.txt_music_name)
    private TextView txt_music_name;
    @ViewInject(R.id.txt_music_times)
    private TextView txt_music_times;
    @ViewInject(R.id.txt_use_num)
    private TextView txt_use_num;

    @ViewInject(R.id.txt_music_close)
    private ImageView txt_music_close;
    @ViewInject(R.id.txt_music_select)
    private TextView txt_music_select;

    @ViewInject(R.id.img_zoom)
    ZoomImageView img_zoom;

    //正文
    @ViewInject(R.id.reading_aloud_detail_lrc2)
    LyricView lyricView2;

    @ViewInject(R.id.tv_spell)
    SpellTextView tv_spell;//正文 拼音

    @ViewInject(R.id.ll_pinyin)
    private ScrollView sc_pinyin;

    @ViewInject(R.id.tv_draft_add)
    TextView tv_draft_add;
    @ViewInject(R.id.tv_draft_update)
    TextView tv_draft_update;

    /**
     * Built on the x.task() handler 150 ms after the lyrics are parsed. The font bar reattaches it
     * after a size change.
     */
    LyricAdapter lyricAdapter;
    private BGMEntity mBGMEntity;
    private String text;
    /**
     * The parsed lines. They come either from the timed lyric file or from parse_line's split of
     * the plain text, one word per character.
     */
    List<LyricRawBean> lrc;
    private String mDecodeFileUrl;//参数介绍：音频文件的存放路径

    /**
     * One entry per character of the text, drawn by tv_spell under the pinyin entry of the same
     * index.
     */
    private String[] charArray;
    /**
     * Pinyin from the first paragraph of the task's JSON text. The pinyin toggle swaps it for
     * blanks of the same count.
     */
    private List<String> pinyinArray;

    private boolean isShowPinyin;// 是否可显示拼音文本
    /**
     * The example audio address, always the full URL after initTaskDetail. initMediaPlayer loads
     * it, and the shared player list gets it as the task's MusicBean.
     */
    private String url;

    /**
     * The last DraftBean received from EventBus, kept so the deferred runnable reads the current
     * bean.
     */
    private DraftBean.DataBean mdDraftBean;

    /**
     * Message 1 starts the example (fanduPlaying). The begin and reset paths also send message 0
     * with a 700 ms delay, which this handler ignores.
     */
    private Handler handlerReading;

    /**
     * Sticky, so a DataBean posted before registration is delivered on register. The event stays
     * in EventBus until finishActivity removes it.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void eventBus(DraftBean.DataBean draftBean) {
        XSLog.i("ReadingAloudDetailAct21","eventBus.draftbean received");
        mdDraftBean = draftBean;
        if(draftBean!=null) {
            // Posting defers initTaskDetail until the current main-thread work ends. When the
            // event arrives during iniView, the tracker and handlers then already exist.
            Handler mhandler = new Handler(Looper.myLooper());
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    initTaskDetail(mdDraftBean);
                }
            });
        }
    }

    /**
     * "over" finishes the recording the same way as the finish button, and "finish" closes the
     * screen. Any other PubBean, including this class's own close event, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean pb) {
        if("over".equals(pb.from)) {
            playOver();
        }else if("finish".equals(pb.from)){
            finish();
        }
    }
    /**
     * Applies a task to the screen: activity data, music volume, duration limit, example URL and
     * views, lyrics or free-read text, the shared player entry, mBGMEntity and the decode path.
     * Background music is downloaded or decoded last, then the record entity is filled.
     */
    private void initTaskDetail(DraftBean.DataBean draftBean) {
        XSLog.i("ReadingAloudDetailAct21", "initTaskDetail");
        taskDetail = draftBean.getTaskDetail();

        // Only a non-zero activity id or a non-empty name from the task replaces the values from
        // initData.
        if(taskDetail.getActivity_id()!=0){
            activityId = taskDetail.getActivity_id();
        }

        if (!StringUtils.isNullOrEmpty(taskDetail.getActivity_name())) {
            activityName = taskDetail.getActivity_name();
        }
        try {
            // With a headset the music volume is default_volume / 100, so "80" gives 0.8. Through
            // the speaker it is android_out_volume / 50, so "40" also gives 0.8, and the music
            // stream is set to level 20. A null or non-numeric value throws and is only logged,
            // which leaves the tracker volume unchanged.
            if (CDApplication.getIntance().isHaveHeadset()) {
                mAudioTracker.setVolume(Integer.valueOf(taskDetail.getDefault_volume())/100f);
                XSLog.i("ReadingAloudDetailAct21", "have headset,music volume = "+taskDetail.getDefault_volume());
            } else {
                mAudioTracker.setVolume(Integer.valueOf(taskDetail.getAndroid_out_volume())/50f);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, AudioManager.FLAG_PLAY_SOUND);
                XSLog.i("ReadingAloudDetailAct21", "no headset,music volume = "+taskDetail.getAndroid_out_volume());
            }
        } catch (Exception e) {
            XSLog.e("ReadingAloudDetailAct21", "initTaskDetail error.e=" + e.toString());
        }


        if (taskDetail != null) {
            if (freeRead) {
                if (!taskDetail.isFreeReadIsUpdate()) {
                    tv_draft_add.setVisibility(View.VISIBLE);
                    tv_draft_update.setVisibility(View.GONE);
                } else {
                    tv_draft_add.setVisibility(View.GONE);
                    tv_draft_update.setVisibility(View.VISIBLE);
                }
            }

            // The task duration is in seconds. For example, "300" shows "05:00" and sets the
            // progress total to 300000 ms. A value of 0 or less falls back to 15 minutes.
            if (taskDetail.getDuration() != null) {
                maxDuration = Integer.valueOf(taskDetail.getDuration());
            }
            if (maxDuration > 0) {
                tvDuration.setText(formatTime(1000 * maxDuration));
                mProgress.setTotalTime(1000 * maxDuration);

            } else {
                tvDuration.setText(formatTime(15 * 60 * 1000));
                maxDuration = 15 * 60;
                mProgress.setTotalTime(maxDuration * 1000);
            }

            // The shared player list is emptied here and given exactly one entry (this task's
            // example) further down. finishActivity removes index 0 again.
            ListenFragment.musicUtil.list.clear();

            // A null example URL is treated as empty. An empty URL hides the example wave row and
            // its label.
            String turl = taskDetail.getExample_url()==null?"":taskDetail.getExample_url();

            if (StringUtils.isNullOrEmpty(turl)) {
                mFanduWaveLyout.setVisibility(View.GONE);
                mWaveTextView.setVisibility(View.GONE);
            } else {
                mWaveTextView.setVisibility(View.VISIBLE);
            }
            // A relative example path is prefixed with the media host. An empty path therefore
            // becomes the bare host prefix, which is why later checks compare fanDuUrl with that
            // prefix.
            if(turl.contains("http")) {
                url = taskDetail.getExample_url();
            }
            else {
                url = "http://media.example" + turl;
            }

            // An explicit fanDuUrl from the launch wins and replaces url, after getting the media
            // host prefix if it is relative. Otherwise fanDuUrl takes the task's url, so the two
            // always agree after this block.
            if(!StringUtils.isNullOrEmpty(fanDuUrl)) {
                if (!fanDuUrl.contains("http"))
                    fanDuUrl = "http://media.example" + fanDuUrl;
                url = fanDuUrl;
            }else{
                fanDuUrl = url;
            }

            // The example bar is hidden when there is no example, either as an empty value or as
            // only the host prefix.
            if(StringUtils.isNullOrEmpty(fanDuUrl) || fanDuUrl.equals("http://media.example")){
                fd_layout.setVisibility(View.GONE);
            }else{
                fd_layout.setVisibility(View.VISIBLE);
            }

            // Resizes the zoomable text image to the area above the bottom bars, which depends on
            // whether an example exists.
            refreshZoomImg();

            // A missing or malformed lrc JSON throws, the empty catch swallows it, and writeLrc is
            // skipped.
            LrcBean mLrcBean = null;
            try {
                mLrcBean = new Gson().fromJson(taskDetail.getLrc(),LrcBean.class);
                writeLrc(mLrcBean);
            } catch (Exception e) {
            }


            // A lyric file from writeLrc gives timed lines. Without one, parse_line splits the
            // plain text into lines with one word per character.
            if(file!=null)
            {
                lrc = lyricView2.getLrc(file.getPath());
            }else {
                lrc = parse_line(taskDetail.getLyric_text());
            }


            // Free-read text goes to the spelling view with a three-space pinyin placeholder per
            // character, since free text has no pinyin.
            if(freeRead){
                String des = taskDetail.getLyric_text();

                if(!StringUtils.isNullOrEmpty(des)) {
                    lyricView2.setVisibility(View.GONE);
                    sc_pinyin.setVisibility(View.VISIBLE);
                    tv_spell.setVisibility(View.VISIBLE);

                    List<String> pinyinList = new ArrayList<String>();
                    // Each character becomes its own entry. For example, "ab" gives ["a", "b"] and
                    // two placeholders.
                    charArray = new String[des.toCharArray().length];


                    for (int i = 0; i < des.toCharArray().length; i++) {
                        charArray[i] = des.toCharArray()[i] + "";
                        pinyinList.add("   ");
                    }

                    // falls back to index 1 when the task font size is not in the list
                    int size = 1;
                    for (int i = 0; i < fontSizeList.length; i++) {
                        if (fontSizeList[i] == taskFontSize) {
                            size = i;
                            break;
                        }
                    }

                    // Pinyin is drawn 2 points smaller than the characters. For example, size 22
                    // finds index 2 and gives 20 and 22. A saved size that is not one of the stops
                    // uses index 1, which gives 16 and 18.
                    tv_spell.setFontSize(fontSizeList[size]-2, fontSizeList[size]);
                    tv_spell.setSpellAndChinese(SchoolUtils.list2Array(pinyinList), charArray);
                }
            }else{

                // Only tasks with at least one parsed line get an adapter. The 150 ms delay on
                // x.task() lets the views settle first.
                if(lrc!=null && lrc.size()>0) {

                    // The play-time listener feeds playTime to the lyric view, so lines follow the
                    // example player's clock.
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lyricAdapter = new LyricAdapter(lrc, ReadingAloudDetailAct21.this,taskFontSize);
                            lyricView2.setAdapter(lyricAdapter);
                            lyricView2.setTextSize(taskFontSize);
                            lyricView2.setPlayTimeListener(new LyricView.IPlayTimeListener() {
                                @Override
                                public int callTime() {
                                    return playTime;
                                }
                            });
                            lyricView2.notifyLyric();
                        }
                    },150);
                }
            }


            // The example is registered with the shared player, which drives waveStartCallBack and
            // the example-wave poll.
            ListenFragment.musicUtil.list.add(new MusicBean(taskDetail.getTask_name(), url));

            mBGMEntity = new BGMEntity();
            mBGMEntity.setCatName(taskDetail.getCat_name());
            // A cover on the old app host is moved to the media host on both the task and the
            // record entity. A missing cover becomes an empty string.
            String temp = taskDetail.getCover_img();
            if(StringUtils.isNullOrEmpty(temp))
                temp = "";
            if(temp.contains("http://app.example"))
            {
                temp = temp.replace("http://app.example","http://media.example");
                taskDetail.setCover_img(temp);
            }
            mRecordEntity.setBannerList(temp);
            mBGMEntity.setCoverImg(temp);
            // A relative voice path gets the media host prefix. Without a voice URL, mBGMEntity
            // keeps none, and the music step below is skipped.
            String voiceUrl = taskDetail.getVoice_url();
            if(!StringUtils.isNullOrEmpty(voiceUrl)) {
                if(voiceUrl.contains("http")) {
                    mBGMEntity.setVoiceUrl(voiceUrl);
                }
                else {
                    mBGMEntity.setVoiceUrl("http://media.example" + voiceUrl);
                }
            }

            mBGMEntity.setMusicId(taskDetail.getMusic_id());
            // The BGM duration is stored in milliseconds as text. For example, a 300 s limit gives
            // "300000".
            mBGMEntity.setDuration(maxDuration * 1000 + "");
            mBGMEntity.setDefault_volume(taskDetail.getDefault_volume());
            mRecordEntity.setDefault_volume(taskDetail.getDefault_volume());
            // The decoded music file is named after mBGMEntity's generated file name. If that file
            // exists, the music was decoded before and needs no download.
            mDecodeFileUrl = CDApplication.BACKGROUND_AUDIO_PATH + "/" + "decode-" + mBGMEntity.generateFileName();

            // Only a task with background music reaches the download/decode step.
            if (!StringUtils.isNullOrEmpty(mBGMEntity.getVoiceUrl()))
                handleBGMusicIfNeed();
            mRecordEntity.setAudioName(taskDetail.getTask_name());
            mRecordEntity.setRelativeWorksId(taskDetail.getTask_id());

            mRecordEntity.setLrcText(taskDetail.getLyric_text());
            mRecordEntity.setLrcSource(taskDetail.getLyric_source());

            XSLog.i("ReadingAloudDetailAct21", "initTaskDetail done");
        }
    }

    /**
     * Fetches the task by taskId. On success it applies the task, loads the example wave, shows
     * the recommended-music card when one exists, and picks image, pinyin or lyric display. It
     * then always sets up the pinyin button and the example auto-play. Failures are logged,
     * reported and shown as a toast.
     */
    private void getDrafDetail() {
        XSLog.i("ReadingAloudDetailAct21", "getDrafDetail taskId="+taskId);
        // The first argument is passed as given. The draft arrives as a DataBean in the first
        // action; errors go to the second.
        RetrofitManager.getInstance().getDraftDetail("1", taskId).subscribe(new Action1<DraftBean.DataBean>() {
            @Override
            public void call(final DraftBean.DataBean dataBean) {
                try {
                    XSLog.i("ReadingAloudDetailAct21", "getDrafDetail  success==" + new Gson().toJson(dataBean));
                    // Called directly here, without the post used by eventBus, so the task is
                    // applied in this callback before the wave and music steps.
                    initTaskDetail(dataBean);
                    // A null or empty wave URL only updates the wave area's visibility. Otherwise
                    // the wave is downloaded.
                    getWaveDb(taskDetail.getExample_wave_url());

                    final DraftBean.TaskDetail.RecommendMusic recommendMusic = dataBean.getTaskDetail().getRecommend_music();

                    XSLog.i("ReadingAloudDetailAct21", "推荐配乐：" + new Gson().toJson(recommendMusic));
                    // Gson serializes a bean with every field null as "{}", so such a bean is
                    // treated as no recommendation. A bean without a music id is skipped too.
                    if (recommendMusic != null) {
                        if (!"{}".equals(new Gson().toJson(recommendMusic))) {
                            if (!StringUtils.isNullOrEmpty(recommendMusic.getMusic_id())) {

                                layout_read_music.setVisibility(View.VISIBLE);
                                txt_use_num.setText(recommendMusic.getWorks_num() + "");
                                txt_music_name.setText(recommendMusic.getMusic_name());
                                txt_music_times.setText(SchoolUtils.getTime((SchoolUtils.str2Int(recommendMusic.getDuration()))));

                                // Closing only hides the card; the recommendation is not applied.
                                txt_music_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        layout_read_music.setVisibility(View.GONE);
                                    }
                                });

                                txt_music_select.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Before any recorded second, and while the button does
                                        // not show the recording text, the music is applied at
                                        // once. Otherwise giveUpRecord asks to discard the take
                                        // first.
                                        if (time <= 1 && !"正在录音".equals(begin_tv.getText().toString())) {
                                            selectMusic(recommendMusic);
                                        } else {
                                            giveUpRecord(recommendMusic);
                                        }
                                    }
                                });
                            }
                        }
                    }

                    try {

                        DraftBean.TaskDetail taskDetail1  = dataBean.getTaskDetail();
                        // A lyric image makes the screen show the image only, with lyric and
                        // pinyin views hidden. readDraftIsImage then blocks the font and volume
                        // buttons.
                        String draftImg = taskDetail1.getLyric_img();
                        SchoolUtils.Log("draftImg:"+draftImg);
                        // For image drafts, refreshZoomImg runs again so the image gets the right
                        // bottom margin before the picture loads.
                        if(!StringUtils.isNullOrEmpty(draftImg)){
                            readDraftIsImage = true;
                            lyricView2.setVisibility(View.GONE);
                            sc_pinyin.setVisibility(View.GONE);
                            refreshZoomImg();
                            ImageLoaderUtils.displayAd(ReadingAloudDetailAct21.this,img_zoom, draftImg);
                        }else{
                            readDraftIsImage = false;
                            // read_mode 1 selects pinyin display. Any other value shows the plain
                            // lyric view.
                            if(taskDetail1.getRead_mode()==1){//拼音模式
                                mParamsList.add("1");
                                isShowPinyin = true;
                                mParamsList.add(taskId);
                                lyricView2.setVisibility(View.GONE);
                                showPinyinView(dataBean);
                            }else{
                                isShowPinyin = false;
                                lyricView2.setVisibility(View.VISIBLE);
                                sc_pinyin.setVisibility(View.GONE);
                            }
                        }

                    }catch (Exception e){
                        XSLog.e("ReadingAloudDetailAct21","getDrafDetail e1="+e.toString());
                        XSBugly.reportException(ReadingAloudDetailAct21.this,50008,"获取文稿详成功，更新界面出错1",e.getMessage());
                        isShowPinyin = false;
                        lyricView2.setVisibility(View.VISIBLE);
                        sc_pinyin.setVisibility(View.GONE);
                    }finally {
                        // Runs even when the display step threw, so the pinyin button and example
                        // auto-play are always set up after a successful fetch.
                        initSetPinYin();
                        playExample();
                    }
                }catch (Exception e){
                    XSLog.e("ReadingAloudDetailAct21","getDrafDetail e2="+e.toString());
                    XSBugly.reportException(ReadingAloudDetailAct21.this,50008,"获取文稿详成功，更新界面出错2",e.getMessage());
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                XSLog.e("ReadingAloudDetailAct21","getDrafDetail error.e="+throwable.toString());
                XSBugly.reportException(ReadingAloudDetailAct21.this,50008,"获取文稿详情出错",throwable.getMessage());
                showToast("获取文稿详情失败");
            }
        });
    }


    /**
     * Starts the example by itself only when the launch asked for it and a real example URL
     * exists. The request goes through handlerReading message 1 with a 200 ms delay, which calls
     * fanduPlaying.
     */
    private void playExample() {
        XSLog.i("ReadingAloudDetailAct21", "autoPlayExample");
        if(!autoPlayExample) {
            XSLog.i("ReadingAloudDetailAct21", "autoPlayExample = false,will not auto play example");
            return;
        }
        // An empty example, or one that is only the bare host prefix, does not start.
        if(StringUtils.isNullOrEmpty(fanDuUrl))
            return;
        if(fanDuUrl.equals("http://media.example"))
            return;

        // Message 1 is the only message handlerReading acts on.
        handlerReading.sendEmptyMessageDelayed(1,200);
    }


    /**
     * Set in getDrafDetail when the task has a lyric image. It hides the font, pinyin and
     * background buttons and makes the font bar and volume button refuse with a toast.
     */
    private boolean readDraftIsImage = false;


    /**
     * Draws the first paragraph of the first stag of the task's JSON text with its pinyin. Real
     * pinyin is shown unless isPinyinHidden is set. Font sizes follow taskFontSize, with pinyin 2
     * smaller.
     */
    private void showPinyinView(DraftBean.DataBean entity) {
        try {
            XSLog.i("ReadingAloudDetailAct21", "showPinyinView");
            // Only the first stag and its first paragraph are shown. A missing stag or paragraph
            // throws, which is caught below and reported with code 50014.
            List<DraftBean.TaskDetail.JsonTextBean.StagsBean> stags = entity.getTaskDetail().getJson_text().getStags();
            text = stags.get(0).getP().get(0).getText();
            pinyinArray = entity.getTaskDetail().getJson_text().getStags().get(0).getP().get(0).getPinyin_arr();

            tv_spell.setVisibility(View.VISIBLE);
            // charArray has one entry per UTF-16 char of the text. pinyinArray is expected to line
            // up with it index by index.
            charArray = new String[text.length()];
            for (int i = 0; i < text.length(); i++) {
                charArray[i] = text.charAt(i) + "";
            }

            // When isPinyinHidden is true, the real pinyin is replaced by one blank entry per pinyin
            // item.
            if (!isPinyinHidden) {
                tv_spell.setSpellAndChinese(SchoolUtils.list2Array(pinyinArray), charArray);
            } else {
                List<String> pinyinList = new ArrayList<String>();
                for (String s : pinyinArray) {
                    pinyinList.add("   ");
                }
                tv_spell.setSpellAndChinese(SchoolUtils.list2Array(pinyinList), charArray);
            }
            // getTextSise returns its argument, so this sets pinyin to taskFontSize - 2 and
            // characters to taskFontSize.
            tv_spell.setFontSize(getTextSise(taskFontSize-2), getTextSise(taskFontSize));
            tv_spell.setStringColor(getResources().getColor(R.color.main_gray_color), getResources().getColor(R.color.black000));
            XSLog.i("ReadingAloudDetailAct21","显示拼音完成");
        }catch (Exception e){
            XSLog.e("ReadingAloudDetailAct21","显示拼音出错.e="+e.toString());
            XSBugly.reportException(ReadingAloudDetailAct21.this,50014,"显示拼音出错",e.getMessage());
        }
    }

    @ViewInject(R.id.layout_set_bg)
    FrameLayout layout_set_bg;
    //拼音 字体
    @ViewInject(R.id.img_set_font)
    ImageView img_set_font;
    @ViewInject(R.id.img_set_py)
    ImageView img_set_py;

    @ViewInject(R.id.rl_title)
    LinearLayout rl_title;
    @ViewInject(R.id.rl_bg)
    RelativeLayout rl_bg;

    //是否自动打开伴奏
    @ViewInject(R.id.btn_py_switch)
    private ImageView iv_switch;//拼音切换
    @ViewInject(R.id.fandu_music_play)
    TextView fandu_music_play;//  播放范读音频


    // 变量配置
    private SharedPreferences.Editor editor;

    /**
     * Created lazily by initMediaPlayer and released and nulled by finishActivity. Every use
     * checks it for null first.
     */
    private MediaPlayer mMediaPlayer;
    @ViewInject(R.id.fandu_duration)
    private TextView fandu_duration;
    @ViewInject(R.id.fandu_seekbar)
    private SeekBar fandu_seekbar;
    @ViewInject(R.id.tv_works_play_time)
    private TextView tvPlayTime;// 回放音频时长显示
    private SeekBar mSeekBar;

    private View pupwindow;
    private PopupWindow popupWindow;
    /**
     * True while the user drags the example seek bar. The 50 ms TimerTask skips progress updates
     * during the drag, so the bar does not jump under the finger.
     */
    private boolean isSeekbarChaning;
    /**
     * The background tapped in the current popup, reset to null when the popup opens. onDismiss
     * uses it to tell whether a member-only background was picked.
     */
    private TaskBackgroundBean.DataBean.ListBean curBgBean;
    /**
     * Example length in whole seconds (duration in ms / 1000). The seek listener and the timer
     * treat reaching this second as the end of playback.
     */
    int fanduDuration;
    /**
     * True until doFanduHand has run once. While true, an example tap prepares and starts the
     * player. After that, taps only pause and resume. fanduPlaying sets it back to true after
     * discarding a recording.
     */
    private boolean fdFirst = true;
    /**
     * Set when the example is first started.
     */
    private boolean playFandu;
    /**
     * Reset to 0 when playback or recording starts, and set to 1 by playEnd.
     */
    private int ptime;


    /**
     * 恢复默认背景图片
     */
    private void setFirstOneDefault() {
        // Shows the built-in background, selects the first list entry and clears the saved
        // background. The image is set before the null check, so it resets even before the list
        // has loaded.
        XSLog.i("ReadingAloudDetailAct21", "setFirstOneDefault");
        try {
            ImageLoaderUtils.displayDrawableDefault(this, img_task_bg, R.drawable.read_bg1, R.drawable.read_bg1);
            // Only the first entry is selected and all others are cleared.
            if (taskBgList == null) return;
            int i = 0;
            for (TaskBackgroundBean.DataBean.ListBean listBean : taskBgList) {
                listBean.setSelect(i == 0);
                i++;
            }
            saveSharedDataByKey("taskBgImage", "");
        } catch (Exception e) {
            XSLog.e("ReadingAloudDetailAct21", "setFirstOneDefault on error.e=" + e.toString());
        }

    }

    /**
     * 初始化弹出框
     */
    @SuppressWarnings("deprecation")
    private void initPopWindow(int type) {
        // Opens the settings popup under the title bar. Type 1 shows the font bar, type 2 shows
        // the background list, and any other value shows the popup with neither section.
        XSLog.i("ReadingAloudDetailAct21", "initPopWindow");
        // Cleared so a later dismissal without a tap does not act on the previous pick.
        curBgBean = null;
        // The popup is as wide as the screen and as tall as its content.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        pupwindow = getLayoutInflater().inflate(R.layout.pop_pinyin_set, null);

        popupWindow = new PopupWindow(pupwindow, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty drawable background, together with the focusable and outside-touch settings,
        // lets a tap outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // location[0]:控件的X轴坐标  location[1]:控件的Y轴坐标
        int[] location = new int[2];
        // Places the popup at the top edge of rl_bg in screen coordinates, right under the title
        // area.
        rl_bg.getLocationOnScreen(location);

        // rl_title only supplies the window token. The Y offset taken from rl_bg decides the
        // position.
        popupWindow.showAtLocation((View) findViewById(R.id.rl_title), Gravity.TOP, 0, location[1]);

        LinearLayout layout_bg = (LinearLayout) pupwindow.findViewById(R.id.layout_bg);
        LinearLayout layout_font = (LinearLayout) pupwindow.findViewById(R.id.layout_font);
        // Background mode binds taskBgList into a horizontal list that shows each item's cover,
        // text, member badge and selection mark.
        if (type == 2) {
            layout_bg.setVisibility(View.VISIBLE);
            RecyclerView recylerview_bg = (RecyclerView) pupwindow.findViewById(R.id.recylerview_bg);
            // Items flagged is_vip == 1 show the member badge. Any failure while binding one item
            // is swallowed so the rest still draw.
            BaseRecyclerAdapter dataAdatper = new BaseRecyclerAdapter<TaskBackgroundBean.DataBean.ListBean>(this, taskBgList, R.layout.item_task_bg) {
                @Override
                public void convert(BaseRecyclerHolder holder, final TaskBackgroundBean.DataBean.ListBean item, int position) {
                    try {
                        ImageLoaderUtils.displayAdDefault(ReadingAloudDetailAct21.this, (ImageView) holder.getView(R.id.img_cover), item.getImage(), R.drawable.default_round_logo);

                        holder.setText(R.id.txt_value, item.getText());
                        holder.setVisible(R.id.img_vip, item.getIs_vip() == 1 ? View.VISIBLE : View.GONE);
                        holder.setVisible(R.id.img_select, item.isSelect() ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                    }

                }
            };
            // Picking a background applies and saves it at once, even a member-only one.
            // Membership is only checked when the popup closes.
            dataAdatper.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    try {
                        // Remembered for the membership check in onDismiss.
                        TaskBackgroundBean.DataBean.ListBean listBean = taskBgList.get(position);
                        curBgBean = listBean;
                        // Tapping an unselected item clears all selections, shows its image and
                        // saves its URL. Tapping the selected one shows the built-in image
                        // instead. The line after the branch then flips the tapped item's flag, so
                        // exactly one or no item ends up marked.
                        if (!listBean.isSelect()) {
                            for (TaskBackgroundBean.DataBean.ListBean listBean2 : taskBgList) {
                                listBean2.setSelect(false);
                            }
                            ImageLoaderUtils.displayAdDefault(ReadingAloudDetailAct21.this, img_task_bg, listBean.getImage(), R.color.white);
                            saveSharedDataByKey("taskBgImage", listBean.getImage());
                        } else {
                            // The saved URL is left as it is in this branch.
                            ImageLoaderUtils.displayDrawableDefault(ReadingAloudDetailAct21.this, img_task_bg, R.drawable.read_bg1, R.drawable.read_bg1);
                        }
                        // Flips the tapped item's flag: an unselected item becomes selected and a
                        // selected one becomes unselected.
                        listBean.setSelect(listBean.isSelect() ? false : true);
                        dataAdatper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        XSLog.e("ReadingAloudDetailAct21", "设置页面 onItemClick error.e=" + e.toString());
                    }
                }
            });
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recylerview_bg.setLayoutManager(linearLayoutManager);
            recylerview_bg.setNestedScrollingEnabled(false);
            recylerview_bg.setAdapter(dataAdatper);
            recylerview_bg.setHasFixedSize(true);
            recylerview_bg.setNestedScrollingEnabled(false);
            // Only a member-only pick by a non-member prompts. Declining reverts to the default
            // background through setFirstOneDefault.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (curBgBean == null) return;
                    // curBgBean is null when the popup closed without a tap, so nothing is
                    // checked.
                    if (isVIP == false && curBgBean.getIs_vip() == 1) {

                        SchoolUtils.confirmDialog(ReadingAloudDetailAct21.this, "背景设置功能为会员专享，快快开通会员吧。", "", "立即开通", "", new SchoolUtils.ConfirmResult() {
                            @Override
                            public void confirmResult(boolean confirm) {
                                if (confirm) {
                                    member_center_url = CDApplication.getIntance().getUserInfo().getMember_center_url()
                                            + "&source=" + ReadingAloudDetailAct21.this.getClass().getSimpleName();
                                    TextPreviewActivity.actionToH5Activity(ReadingAloudDetailAct21.this, "会员中心", member_center_url, TextPreviewActivity.class);
                                } else {
                                    setFirstOneDefault();
                                }
                            }
                        });


                    }
                }
            });

        } else if (type == 1) {
            // Font mode: the bar has three stops at 0, 50 and 100 for 16, 18 and 22.
            layout_font.setVisibility(View.VISIBLE);

            SeekBar mSeekBarFont = (SeekBar) pupwindow.findViewById(R.id.mSeekBar);
            // The thumb starts at the stop that matches the current size. Any size that is neither
            // 18 nor 16 starts at 100.
            if (taskFontSize == fontSizeList[1]) {
                mSeekBarFont.setProgress(50);
            } else if (taskFontSize == fontSizeList[0]) {
                mSeekBarFont.setProgress(0);
            } else {
                mSeekBarFont.setProgress(100);
            }

            mSeekBarFont.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (readDraftIsImage) {//图片朗读
                        showToast("该文稿暂不支持");
                        return;
                    }
                    // Snaps the release point to the nearest third. For example, 20 gives 16 at
                    // stop 0, 40 gives 18 at stop 50, and 70 gives 22 at stop 100.
                    if (seekBar.getProgress() < 33) {
                        mSeekBarFont.setProgress(0);
                        taskFontSize = fontSizeList[0];
                    } else if (33 <= seekBar.getProgress() && seekBar.getProgress() < 66) {
                        taskFontSize = fontSizeList[1];
                        mSeekBarFont.setProgress(50);
                    } else {
                        taskFontSize = fontSizeList[2];
                        mSeekBarFont.setProgress(100);
                    }
                    // The saved size is read back in iniView on the next visit.
                    saveSharedDataByKey("taskFontSize", taskFontSize + "");
                    taskFontSize = getTextSise(taskFontSize);
                    // Plain lyrics get the new size and a fresh adapter binding, and free-read
                    // text also resizes its spelling view. Pinyin mode resizes only tv_spell.
                    if (!isShowPinyin) {
                        lyricView2.setTextSize(taskFontSize);
                        lyricView2.setAdapter(lyricAdapter);
                        if (freeRead) {
                            tv_spell.setFontSize((taskFontSize - 2), taskFontSize);
                        }
                    } else {
                        tv_spell.setFontSize((taskFontSize - 2), taskFontSize);
                    }
                }
            });
        }


    }

    /**
     * Image drafts hide the pinyin, font and background buttons. A pinyin draft shows a toggle
     * between real pinyin and blanks, and saves the choice. Other drafts hide only the pinyin
     * button.
     */
    private void initSetPinYin() {
        if (readDraftIsImage) {//文稿是图片
            img_set_py.setVisibility(View.GONE);
            img_set_font.setVisibility(View.GONE);
            layout_set_bg.setVisibility(View.GONE);
        } else {
            // The icon shows the current pinyin state as loaded from preferences.
            if (isShowPinyin) {
                img_set_py.setVisibility(View.VISIBLE);
                if (!isPinyinHidden) {
                    img_set_py.setImageResource(R.drawable.icon_has_pinyin);
                } else {
                    img_set_py.setImageResource(R.drawable.icon_no_pinyin);
                }
                img_set_py.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Hiding keeps one three-space entry per pinyin so characters keep their
                        // spacing. Showing redraws pinyinArray.
                        if (isPinyinHidden) {//无拼音 -> 有拼音
                            img_set_py.setImageResource(R.drawable.icon_has_pinyin);
                            tv_spell.setSpellAndChinese(SchoolUtils.list2Array(pinyinArray), charArray);
                            isPinyinHidden = false;
                        } else {//有拼音 -> 无拼音
                            img_set_py.setImageResource(R.drawable.icon_no_pinyin);
                            List<String> pinyinEmptyList = new ArrayList<String>();
                            for (String str : pinyinArray) {
                                pinyinEmptyList.add("\u0020\u0020\u0020");
                            }
                            tv_spell.setSpellAndChinese(SchoolUtils.list2Array(pinyinEmptyList), charArray);
                            isPinyinHidden = true;
                        }
                        float spellSize = getTextSise(taskFontSize - 2);
                        tv_spell.setFontSize(spellSize, getTextSise(taskFontSize));
                        // commit() writes the preference synchronously, under the key read in
                        // iniView.
                        editor = sp.edit();
                        editor.putBoolean("isPinyinShow", isPinyinHidden);
                        editor.commit();
                    }
                });
            } else {
                img_set_py.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 切换范读音频的播放与暂停
     */
    private void doFandu() {
        // Toggles the example button and either pauses the playing example or resumes it through
        // startFandu. The new thread only posts back to the UI thread. startFandu does nothing
        // while mMediaPlayer is null, so this only resumes a player that doFanduHand created.
        XSLog.i("ReadingAloudDetailAct21", "doFandu");
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The button's selected state is flipped before the player is checked.
                        fandu_music_play.setSelected(!fandu_music_play.isSelected());
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                        } else {
                            startFandu();
                        }
                    }
                });


            }
        }).start();
    }


    /**
     * 开始播放范读音频
     */
    private void doFanduHand() {
        // First start of the example. It shows the playing icon and the wave area, stops the
        // shared player, resets the record state, stops any running recorder and tracker, and
        // wires the seek bar. The player is then prepared and started on a worker thread. The
        // finally block always closes the progress dialog opened by the works_play button and
        // hides the floating player.
        try {
            SchoolUtils.setLeftImage(this, R.drawable.icon_playings_ing, fandu_music_play);
            // Shows the wave area when example wave values exist, hiding the example row and its
            // label.
            showModelWave();

            handler.sendEmptyMessage(1);
            fandu_music_play.setSelected(!fandu_music_play.isSelected());
            //停止正在播放的音乐
            ListenFragment.musicUtil.stop();
            // Playing the example leaves recording idle, so the next begin tap starts a fresh
            // recording.
            mRecordState = 0;
            //有课任务时隐藏拼音切换

            if (!taskId.equals("")) {
                iv_switch.setVisibility(View.GONE);
            }

            // time = 1 means no recorded seconds, so back and music changes no longer ask for
            // confirmation.
            time = 1;
            //初始化录音时间
            tvPlayTime.setVisibility(View.VISIBLE);
            timeHandler.removeCallbacksAndMessages(null);
            // 停止录音
            if (begin_tv.isSelected()) {
                // Stops a recording that is running. The BGM stream is closed before the tracker
                // and recorder stop.
                begin_tv.setSelected(false);
                try {
                    if (mBgMusicDos != null) {
                        mBgMusicDos.close();
                        mBgMusicDos = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mAudioTracker.stop();
                mAudioRecorder.stop();

                //再次判断录音按钮是否被选中
                if (begin_tv.isSelected()) {
                    begin_tv.setText("正在录音");
                    //动画
                    SchoolUtils.setBottomImage(this, R.drawable.playing_start_read, begin_tv);
                    handlerReading.sendEmptyMessageDelayed(0, 700);
                } else {
                    begin_tv.setText("开始录音");
                    SchoolUtils.setBottomImage(this, R.drawable.playing_end_read, begin_tv);
                }
                SchoolUtils.playingAnim(begin_tv, false);
                SchoolUtils.playingAnim(begin_tv, true);
            }

            // Resets ptime for the new example playback.
            ptime = 0;

            handler.sendEmptyMessageDelayed(2, 10 * 1000);

            // The bar works in milliseconds (startFandu sets max to the duration). Labels show
            // whole seconds through generateTime.
            fandu_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mMediaPlayer != null) {
                        int total = mMediaPlayer.getDuration() / 1000;
                        int cur = mMediaPlayer.getCurrentPosition();
                        tvPlayTime.setText(generateTime(cur / 1000));
                        if (total >= 0) {
                            fandu_duration.setText(generateTime(total));
                        }
                        // Progress in seconds equal to the example length means playback reached
                        // its last second, so the icon switches back to play. For example, 95400
                        // ms with fanduDuration 95 matches between 95000 and 95999 ms.
                        if (progress / 1000 == fanduDuration) {
                            SchoolUtils.setLeftImage(ReadingAloudDetailAct21.this, R.drawable.icon_playings, fandu_music_play);
                        }

                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isSeekbarChaning = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isSeekbarChaning = false;
                    if (mMediaPlayer != null) {
                        // Seeks to the released position, which is in milliseconds because of the
                        // bar's max.
                        mMediaPlayer.seekTo(seekBar.getProgress());
                        tvPlayTime.setText(generateTime(mMediaPlayer.getCurrentPosition() / 1000));
                    }
                }
            });

            // The player is prepared off the UI thread, since MediaPlayer.prepare blocks until the
            // source is ready. startFandu then starts it and the progress timer.
            playFandu = true;
            handler.sendEmptyMessageDelayed(0, 100);
            // initMediaPlayer and startFandu run in that order on the same thread, so startFandu
            // sees the prepared player.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initMediaPlayer();
                    startFandu();

                }
            }).start();
            // Later example taps go through doFD's pause/resume branch.
            fdFirst = false;
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
            fdFirst = false;
        } finally {
            // Runs even when setup threw, so the loading dialog never stays open.
            SchoolUtils.stopProgressDialog();
            FloatActionController.getInstance().hide();
        }
    }


    /**
     * Only the example player is paused and its icon reset. The recorder and tracker are not
     * touched here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            SchoolUtils.setLeftImage(this, R.drawable.icon_playings, fandu_music_play);
        }
    }
    /**
     * 定时器弹出框
     */
    @ViewInject(R.id.layout_timer_pop)
    FrameLayout loTimerPop;
    @ViewInject(R.id.ll_record_prompt)
    LinearLayout llRecordPropmt;
    @ViewInject(R.id.tmr_record_duration_line)
    private TextView mLineView;
    /**
     * Set to true when a recording starts, and to false when the music is ready and an example
     * launch selects the example button.
     */
    private boolean isfirst;
    /**
     * Drives the 50 ms example progress updates. startFandu cancels any earlier timer before
     * making a new one, and the task cancels it at the last second.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * One countdown step. It repeats every second while mTimerCount stays above 0, then starts
     * recording and the clock. Built in initTimer.
     */
    private Runnable mTimerRunable;
    /**
     * Created once per recording when playing() starts from state 0, and forwarded to the release
     * screen.
     */
    private String recordUuid;
    /**
     * 裁剪标志
     */
    private boolean isCut;
    /**
     * Refreshes playTime from the example player every 100 ms while the example button is
     * selected.
     */
    private Handler textHandler;

    /**
     * Example button handler. After at least one recorded second, it asks first, discards the take
     * and resets to a first-time start, so doFD prepares the player again. Otherwise doFD runs at
     * once.
     */
    private void fanduPlaying() {
        if (time > 1) {
            SchoolUtils.confirmDialog(this, "\u786E\u5B9A\u8981\u7ED3\u675F\u5F55\u97F3\uFF0C\u64AD\u653E\u8303\u8BFB\u5417\uFF1F","", "", "", new SchoolUtils.ConfirmResult() {
                @Override
                public void confirmResult(boolean yes) {
                    if (yes) {
                        if (mWavaView != null) {
                            mWavaView.clear();
                            recordWavwData.clear();
                        }
                        // Setting fdFirst back makes doFD go through doFanduHand, which stops
                        // recording and prepares the example again.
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
                        mRecordEntity.setDuration("0");
                        // time = 1 marks the take as discarded, so the next back press does not
                        // ask for confirmation.
                        time = 1;
                        tmrRecordDuration.setText("00:00 ");
                        SchoolUtils.setBottomImage(ReadingAloudDetailAct21.this, R.drawable.playing_end_read, begin_tv);
                        begin_tv.setText("\u5F00\u59CB\u5F55\u97F3");
                        SchoolUtils.playingAnim(begin_tv, false);
                        SchoolUtils.playingAnim(begin_tv, true);
                        // Runs after the reset, so the example starts without a recording in
                        // progress.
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
        // Shares the example with the task's share title, URL, text and image. A task without
        // share info only shows a toast.
        XSLog.i(getLogTAG(), "shareExample");
        DraftBean.TaskDetail.ShareInfo  shareInfo= taskDetail.getShare_info();
        // taskDetail must be loaded here, because getShare_info is called on it before this check.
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
        // The first tap prepares and starts the player. Later taps pause a playing example or
        // resume a stopped one, swapping the icon and the button's selected state.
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
            // Selected tracks playing, and textHandler keeps polling only while it is selected.
            fandu_music_play.setSelected(!fandu_music_play.isSelected());
        }
    }

    /**
     * Starts a prepared, non-playing example and replaces any earlier progress timer. The
     * TimerTask runs every 50 ms: it skips while the user drags, moves the seek bar to the current
     * position, and at the last second deselects the button and cancels its own timer. For
     * example, a 95400 ms example has fanduDuration 95 and stops once the position reaches 95000
     * ms.
     */
    private void startFandu() {
        XSLog.i("ReadingAloudDetailAct21", "startFandu");
        // Nothing happens when the player is missing or already playing, so a double call does not
        // restart it.
        if (null != mMediaPlayer && !mMediaPlayer.isPlaying()) {
            // 开始播放

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // MediaPlayer.start runs on a separate thread, while the UI setup below
                    // continues at once.
                    mMediaPlayer.start();
                }
            }).start();
            // Starts the 100 ms lyric clock. textHandler re-posts itself only while the example
            // button is selected.
            textHandler.sendEmptyMessageDelayed(0, 100);
            int duration = mMediaPlayer.getDuration();
            // The seek bar's max is the duration in milliseconds, which is the unit both seek
            // listeners assume.
            fandu_seekbar.setMax(duration);
            try {
                // The old task and timer are cancelled before the new ones are made, so only one
                // progress updater runs.
                if (null != timerTask) {
                    timerTask.cancel();
                    timerTask = null;
                }
                // 定时同步进度条，播放到结尾时停止计时
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // A drag in progress owns the bar, so this tick does nothing.
                            if (isSeekbarChaning) {
                                return;
                            }
                            // Whole-second comparison: the tick that first sees the last second
                            // ends the timer. A length of 0 never matches, and the timer then
                            // keeps running.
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
                // A Timer cannot be reused after cancel, so a new one is made each time.
                if (null != timer) {
                    timer.cancel();
                }
                timer = new Timer();
                // No initial delay and a 50 ms period.
                timer.schedule(timerTask, 0, 50);
            } catch (Exception e) {
                XSLog.e("ReadingAloudDetailAct21", "startFandu Exception2", e);
            }

        }
    }


    /**
     * 初始化MediaPlayer
     */
    private void initMediaPlayer() {

        // Prepares the example from url. The player is created once and reused. prepare() blocks
        // until the source is ready, so doFanduHand calls this on a worker thread. Failures such
        // as a bad URL or a player in the wrong state are logged, and startFandu then finds
        // nothing playable.
        try {
            XSLog.i("ReadingAloudDetailAct21", "initMediaPlayer");
            // Kept between calls, so a second prepare reuses the same player instance.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            SchoolUtils.Log("范读文件：" + url);
            // url was fixed in initTaskDetail and is always a full address, or the bare host
            // prefix when there is no example.
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepare(); // 缓冲

            // Whole seconds. For example, 95400 ms gives 95. Labels are posted to the UI thread
            // because this runs on the worker thread.
            fanduDuration = mMediaPlayer.getDuration() / 1000;
            final int position = mMediaPlayer.getCurrentPosition();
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

    /**
     * True only when rePlaying ran for a cut take. It is reset to false at every fresh start.
     */
    private boolean rePlay;

    /**
     * Begin button handler. State 0 starts a new take: new UUID, example wave reloaded, new temp
     * files and a three-second countdown, with the state set to 2 at once. State 2 pauses recorder
     * and tracker and stops the clock, giving 1. State 1 resumes both and restarts the clock,
     * giving 2. After an edit, rePlaying restarts instead of resuming. An example that is playing
     * is always paused first.
     */
    private void playing() {
        XSLog.i("ReadingAloudDetailAct21", "playing");
        // taskDetail is set by initTaskDetail. Until then there is no task and no duration, so
        // nothing starts.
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
        // The UUID is created only on a fresh start, so pause and resume keep the same id.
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
        ListenFragment.musicUtil.stop();
        XSLog.i("ReadingAloudDetailAct21", "playing mRecordState=" + mRecordState + ",isCut=" + isCut);
        // isCut is set by auditEditResult. An edited take is not resumed in place; rePlaying
        // starts the recorder again with a countdown of zero.
        if (mRecordState == 1) {
            mRecordState = 2;
            begin_tv.setSelected(true);
            // The flag is used once and cleared, so the next pause and resume work normally.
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
            // Stops the clock with the recorder, so the shown time covers only recorded seconds.
            XSLog.i("ReadingAloudDetailAct21", "mAudioTracker.pause mAudioRecorder.pause");
            begin_tv.setSelected(false);
            mAudioTracker.pause();
            mAudioRecorder.pause();
            mRecordState = 1;
            handler.removeCallbacksAndMessages(null);
            timeHandler.removeCallbacksAndMessages(null);
        } else {
            // Stops the example-wave poll and clears both waves, then loads the example wave again
            // so the model view starts from its beginning.
            if (waveStartCallBack != null) {
                waveStartCallBack.over();
                mWaveViewModel.clear();
                mWavaView.clear();
                recordWavwData.clear();

                showModelWave();
                // The boolean overload runs last and decides the final visibility of the example
                // row and label.
                showModelWave(isHaveFanduWave);
                if (mFanduWaveInfo != null){
                    mWaveViewModel.setValuesListDouble(mFanduWaveInfo.data);
                    modelIndex = mWaveViewModel.getMaxLineCount()/2;
                }
            }

            // Each new take gets a new BGM file. The recording path stays RECORD.pcm and is
            // overwritten.
            initTempFiles();
            begin_tv.setSelected(true);
            llRecordPropmt.setVisibility(View.VISIBLE);

            // Three countdown steps of one second each: 3, 2 and 1 are shown, and the step that
            // reaches 0 starts the recorder, about three seconds after the tap.
            mTimerCount = 3;
            tvTimerCount.setText("" + mTimerCount);
            loTimerPop.setVisibility(View.VISIBLE);

            mRecordState = 2;
            XSLog.i("ReadingAloudDetailAct21", "playing start mTimerHandler for new recording...");
            if (mTimerHandler != null) {
                // The state is already 2 during the countdown, so a second tap in that time goes
                // to the pause branch.
                mTimerHandler.postDelayed(mTimerRunable, 1000);
            }
        }

        // The button text and image follow the selected state set above, and the animation is
        // restarted.
        if (begin_tv.isSelected()) {
            begin_tv.setText("正在录音");
            SchoolUtils.setBottomImage(this, R.drawable.playing_start_read, begin_tv);
            handlerReading.sendEmptyMessageDelayed(0, 700);
        } else {
            SchoolUtils.setBottomImage(this, R.drawable.playing_end_read, begin_tv);
            begin_tv.setText("开始录音");
        }
        SchoolUtils.playingAnim(begin_tv, false);
        SchoolUtils.playingAnim(begin_tv, true);
    }

    /**
     * Finishes the take and opens the release screen. Takes of five seconds or less are refused.
     * Otherwise tracker, BGM stream and recorder stop, the record entity gets the duration and
     * both file paths, and ReleaseRecordMusicAct starts with request code 333. The screen then
     * returns to idle; result 333 closes it.
     */
    private void playEnd() {
        XSLog.i("ReadingAloudDetailAct21", "playEnd");
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            // 正在播放则暂停
            mMediaPlayer.pause();
        }
        fandu_music_play.setSelected(false);
        // The clock text is turned back into seconds. For example, "00:06" gives 6, which passes
        // the five-second check.
        String[] mArs = tmrRecordDuration.getText().toString().split(":");
        int time = SchoolUtils.str2Int(mArs[0]) * 60 + SchoolUtils.str2Int(mArs[1]);
        // Exactly 5 seconds is still refused.
        if (time <= 5) {
            showToast("录制时间不能低于5秒");
        } else {
            XSLog.i("ReadingAloudDetailAct21", "stop mAudioTracker");
            // The tracker stops before the BGM stream is closed and nulled, since onDataPlayed
            // writes into that stream.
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

            // The duration is stored as text in seconds, and the paths are the raw voice and BGM
            // files.
            mRecordEntity.setDuration("" + time);
            mRecordEntity.setRecordUrl(mRecordOutPath);
            mRecordEntity.setBgmUrl(mBgMusicOutPath);

            llRecordPropmt.setVisibility(View.GONE);

            // Optional values are added only when they are set, so the release screen can tell
            // "not given" from empty.
            Intent intentR = new Intent(this, ReleaseRecordMusicAct.class);
            intentR.putExtra("record_entity", mRecordEntity);
            intentR.putExtra("record_uuid", recordUuid);
            intentR.putExtra("cover_img", taskDetail.getCover_img());
            intentR.putExtra("language", taskDetail.getLanguage());
            intentR.putExtra("showSoe", taskDetail.getCan_evaluate());
            intentR.putExtra("autoSoe", taskDetail.getAuto_evaluate());
            intentR.putExtra("title", title.getText().toString());
            // 0 means no activity, so neither activity extra is sent.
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
            // Without a task id, a fixed relative image path is used as the cover.
            intentR.putExtra("banners",taskId.equals("") ? "/images/voice/20170729/15013162156034.jpg" : taskDetail.getCover_img());
            intentR.putExtra("zylz", zylz);
            // When the release screen returns result code 333, onActivityResult closes this
            // screen.
            startActForResult(intentR, 333);
            // The screen goes back to idle: state 0, handlers cleared, time 1, and the button
            // shows the start state.
            mRecordState = 0;
            handler.removeCallbacksAndMessages(null);
            timeHandler.removeCallbacksAndMessages(null);
            // this.time is the field; the local time above holds the parsed seconds.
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

    /**
     * Appends the raw recording to the end of the cut file and then copies the cut file back over
     * the recording, so both end up holding edited audio plus new audio. For example, a 100 KB cut
     * file and 40 KB of new audio give 140 KB in both. copyStream runs in finally, so it runs even
     * when the append failed.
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

            // true opens the cut file for appending, keeping the edited audio in front.
            outputStream = new FileOutputStream(cPath, true);

            // 4 KB chunks. A short last read writes only the bytes actually read.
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
            // isPlay true continues to playEnd (finish), false to trys (editor).
            copyStream(cutPath, audioPath, isPlay);
        }
    }

    /**
     * Replaces toCutPath with a byte copy of cutPath, then continues to playEnd or trys. The
     * destination is truncated when it opens. A missing source is reported with code 50004, and
     * the chained step still runs from finally.
     */
    public void copyStream(String cutPath, String toCutPath,
                           boolean isPlay) {
        XSLog.i("ReadingAloudDetailAct21", "copyStream");
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // The destination opens first, so it is emptied even if the source then fails to open.
            outputStream = new FileOutputStream(toCutPath);

            inputStream = new FileInputStream(cutPath);
            int len = 0;
            byte[] buf = new byte[1024];
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
                // Flushes after each 1 KB chunk.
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
            // The next step runs whether or not the copy succeeded.
            if (isPlay) {
                playEnd();
            } else {
                trys();
            }
        }
    }

    /**
     * 重新录音：停止播放和录音，重置状态后开始倒计时录音
     */
    private void reRecord() {
        // Discards the take and starts a new one through the countdown. Waves, tracker, recorder
        // and BGM stream are reset, new temp files are made, the example model wave is reloaded,
        // and state becomes 2. Both cut flags are cleared so no earlier edit is merged later.
        XSLog.i("ReadingAloudDetailAct21", "reRecord");
        if (mWavaView != null) {
            mWavaView.clear();
            recordWavwData.clear();
        }
        handler.sendEmptyMessage(1);

        XSLog.i("ReadingAloudDetailAct21", "stop mAudioTracker,mAudioRecorder...");
        iv_switch.setVisibility(View.GONE);
        mAudioTracker.stop();
        // Both are stopped before the BGM stream is closed and replaced.
        mAudioRecorder.stop();

        tmrRecordDuration.setText("00:00");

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

        // A new BGM file and stream for the new take. The recording path stays the same and is
        // overwritten.
        initTempFiles();

        // time 1 means no recorded seconds yet. The clock starts again when the countdown ends.
        time = 1;
        rePlay = false;
        begin_tv.setSelected(true);
        if (begin_tv.isSelected()) {
            begin_tv.setText("正在录音");
            SchoolUtils.setBottomImage(this, R.drawable.playing_start_read, begin_tv);
            handlerReading.sendEmptyMessageDelayed(0, 700);
        } else {

            begin_tv.setText("开始录音");
            SchoolUtils.setBottomImage(this, R.drawable.playing_end_read, begin_tv);
        }

        //返读
        if (mFanduWaveLyout.getVisibility() == View.VISIBLE) {
            // The model view is refilled only while the example row is shown. Its offset returns
            // to the midpoint.
            mWaveViewModel.clear();
            if (mFanduWaveInfo != null && mFanduWaveInfo.data != null && mFanduWaveInfo.data.size() > 0) {
                mWaveViewModel.setValuesListDouble(mFanduWaveInfo.data);
            }
            modelIndex = mWaveViewModel.getMaxLineCount() / 2;
        }

        /*****************录音************************/
        mTimerCount = 3; //倒计时初始值
        timeHandler.removeCallbacksAndMessages(null);
        tvTimerCount.setText(mTimerCount + "");
        loTimerPop.setVisibility(View.VISIBLE);

        XSLog.i("ReadingAloudDetailAct21", "start timer and recording...");
        // Starts the same three-step countdown as a fresh start in playing().
        if (mTimerHandler != null)
            mTimerHandler.postDelayed(mTimerRunable, 1000); //开始定时器和录音
        mRecordState = 2;

        // Clearing both cut flags keeps playOver and audioEdit from merging the discarded edit.
        isCut = false;
        isCuted = false;

    }

    /**
     * Finish handler. It needs a started take. If the take was edited and more audio was recorded
     * since, it merges through insertAudio and then finishes; otherwise it finishes directly. The
     * same check as in audioEdit applies, but the chain ends in playEnd.
     */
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
            // Different lengths mean audio was recorded after the edit. A missing file reads as
            // length 0.
            if (file.length() != fileCut.length()) {
                isRecorded = true;
            }
        } catch (Exception e) {
            XSLog.e("ReadingAloudDetailAct21", "playOver open file error.error=" + e.toString());
            XSBugly.reportException(this, 50002, "播放结束，打开文件错误", e.getMessage());
        }
        // A take that was edited but has no new audio finishes from the recording file as the edit
        // left it.
        if (isCuted && isRecorded) {

            XSLog.i("ReadingAloudDetailAct21", "playOver,已裁剪 并且 有新录音,进行音频合并...");
            // Equal wave counts mean no new values arrived since the edit, so the recording is
            // emptied and the merge appends nothing.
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
            // isPlay true, so copyStream ends in playEnd.
            insertAudio(mRecordOutPath, mRecordOutPathCut, true);
        } else {
            playEnd();
        }
    }
    /**
     * Toggled by the lyric-move button, and only while an example exists.
     */
    private boolean isMove;

    @ViewInject(R.id.lrc_move_img)
    private ImageView mLrcMoveImg;


    /**
     * Rebuilds the lyric adapter at the current font size after 150 ms on x.task(). A task without
     * parsed lines is left as it is.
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
     * xUtils binds this method as the click handler of the views in the list. The switch below
     * sorts each click by its resource id.
     */
    @Event({2131298579, 2131298581, 2131297129, 2131297588, 2131298712, 2131296873, 2131298057, 2131298060, 2131299066,
            2131298058, 2131298070, 2131298067, 2131298064, 2131297697, 2131296548, 2131299135})
    private void onClick(View v) {
        // Clicks from views with no case here do nothing.
        switch (v.getId()) {
            case R.id.reading_aloud_back:
                backs();
                break;

            case R.id.reading_aloud_over_tv://完成
                StatsConfig.getInstance().EventStatistics("xs_record_completebtn", "录制-完成");
                // The finish, redo, record-edit and begin actions run only when
                // Utils.isFastDoubleClick returns true.
                if (Utils.isFastDoubleClick()) {
                    playOver();
                }
                break;
            case R.id.tv_rep:
                if (Utils.isFastDoubleClick()) {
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
                // Compares with the bare resource host prefix, which is what an empty example path
                // looks like after prefixing.
                if (StringUtils.isNullOrEmpty(fanDuUrl)) {
                    showToast("该文无范读");
                } else {
                    if (fanDuUrl.equals("http://resource.example")) {
                        showToast("该文无范读");
                        return;
                    }
                    // After at least one recorded second, it asks first; on yes the take is
                    // discarded and the example starts through doFandu.
                    if (time > 1) {
                        SchoolUtils.confirmDialog(ReadingAloudDetailAct21.this, "确定要结束录音，播放范读吗？",
                                "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                                    @Override
                                    public void confirmResult(boolean confirm) {
                                        if (confirm) {
                                            if (mWavaView != null) {
                                                mWavaView.clear();
                                                recordWavwData.clear();
                                            }
                                            StatsConfig.getInstance().EventStatistics("xs_record_example_btn", "录制-范读");
                                            mAudioTracker.stop();
                                            try {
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
                    // The progress dialog opened here is closed by doFanduHand's finally block.
                    SchoolUtils.showProgressDialog(this, "加载中……", true, true);
                    doFandu();
                }
                break;
            case R.id.fandu_music_play:
                fanduPlaying();
                break;
            // Music change. Image drafts, tasks without edit rights and a running countdown are
            // refused. The example is paused. During a recording, the take is discarded after
            // confirmation. The task and BGM are then posted as sticky events for
            // ReadMusicListAct, whose pick comes back with result code 9.
            case R.id.reading_aloud_yinliang:
                if (readDraftIsImage) {
                    UiUtils.showToast(ReadingAloudDetailAct21.this, "该文稿暂不支持");
                    return;
                }
                if (!canEdit) {
                    UiUtils.showToast(ReadingAloudDetailAct21.this, "当前朗读任务不支持修改配乐");
                    return;
                }

                // While the countdown popup is visible the tap is ignored, so the take cannot be
                // discarded while recording is about to start.
                if (loTimerPop.getVisibility() == View.VISIBLE) {
                    return;
                }
                StatsConfig.getInstance().EventStatistics("xs_record_editbtn", "录制-编辑");
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
                fandu_music_play.setSelected(false);
                // A recorded second, or a button already showing the recording text (as during the
                // countdown), counts as an active take.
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
                                            mTimerHandler.removeCallbacks(mTimerRunable);
                                        }
                                        mAudioRecorder.stop();
                                        mRecordEntity.setDuration("0");
                                        time = 0;
                                        tmrRecordDuration.setText("00:00 ");
                                        begin_tv.setSelected(true);
                                        SchoolUtils.setBottomImage(ReadingAloudDetailAct21.this, R.drawable.playing_end_read, begin_tv);
                                        if (mFanduWaveLyout.getVisibility() == View.VISIBLE) {
                                            mWaveViewModel.clear();
                                            if (mFanduWaveInfo != null && mFanduWaveInfo.data != null && mFanduWaveInfo.data.size() > 0) {
                                                mWaveViewModel.setValuesListDouble(mFanduWaveInfo.data);
                                            }
                                            modelIndex = mWaveViewModel.getMaxLineCount() / 2;
                                        }
                                        mTimerCount = 3;
                                        timeHandler.removeCallbacksAndMessages(null);
                                        tvTimerCount.setText(mTimerCount + "");
                                        mRecordState = 0;
                                        playTime = 0;
                                        handler.removeCallbacksAndMessages(null);
                                        begin_tv.setText("开始录音");
                                        SchoolUtils.setBottomImage(ReadingAloudDetailAct21.this, R.drawable.playing_start_read, begin_tv);
                                        // The example URL is cleared before the task is posted, so
                                        // the reloaded task shows no example wave.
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
                                    }

                                }
                            });

                    return;
                }

                // Without a task, no list opens and only the volume button's selected state flips.
                if (taskDetail != null) {
                    taskDetail.setExample_url("");
                    EventBus.getDefault().postSticky(taskDetail);
                    EventBus.getDefault().postSticky(mBGMEntity);
                    startAct(new Intent(ReadingAloudDetailAct21.this, ReadMusicListAct.class));
                }
                // The volume button's selected state flips each time the music list is opened.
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
                // The begin action goes ahead only when isFastDoubleClick returns true.
                if (!Utils.isFastDoubleClick()) {
                    return;
                }
                // Before a fresh take with little free storage (0 to 200 as reported by AppTool),
                // it warns and lets the user go on or cancel. A negative size skips the warning.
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
                // Without the list, the tap fetches it again and tells the user to wait. The popup
                // opens on a later tap.
                if (taskBgList == null) {
                    UiUtils.showToast(ReadingAloudDetailAct21.this, "数据加载中，请稍后……");
                    getTaskBg();
                    return;
                }
                StatsConfig.getInstance().EventStatistics("xs_record_settingbtn", "录制-设置-背景图");
                initPopWindow(2);
                break;
            case R.id.lrc_move_img:
                // Toggles isMove and the button state only when an example exists.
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
                // During a recording the draft buttons go through giveUpRecord, which discards the
                // take and then opens FreeReadAct.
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
    /**
     * After at least one recorded second it asks before leaving; otherwise it leaves at once.
     */
    private void backs() {
        XSLog.i("ReadingAloudDetailAct21","backs...");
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

    /**
     * Cancels the clock handlers, releases players and receivers through finishActivity, then
     * closes.
     */
    private void doBack() {
        XSLog.i("ReadingAloudDetailAct21","doBack");
        // Clears pending clock ticks before release, so playOver cannot fire on a released
        // recorder.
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
        // Headset change while this screen is in front and recording: the take is paused (state 1,
        // clock stopped), and the tracker volume is set for the new output. For example, plugging
        // in with default volume "60" gives 0.6. Unplugging with out volume "25" gives 0.5.
        // Nothing happens in any other state.
        XSLog.i("ReadingAloudDetailAct21","setVolume");
        try {
            //前台且录制中时，暂停播放音频
            if (SchoolUtils.isForeground(ReadingAloudDetailAct21.this,"com.zennolia.app.school.newactivity." + ReadingAloudDetailAct21.class.getSimpleName())) {
                // Only an active recording is paused. A paused or idle screen keeps its state.
                if (mRecordState == 2) {//录制中
                    // Deselecting first makes the check below show the start text and image.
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
                    // The same volume rules as initTaskDetail, without the system stream change.
                    if (isHeadset) { //插上耳机
                        mAudioTracker.setVolume(Integer.valueOf(taskDetail.getDefault_volume()) / 100f);
                    } else {    //拔出耳机
                        mAudioTracker.setVolume(Integer.valueOf(taskDetail.getAndroid_out_volume()) / 50f);
                    }
                }//end if mRecordState == 2
            }//end if 前台
        } catch (Exception e) {  //如果调用setVolum时，任务详情为null,会引起异常
            XSLog.e("ReadingAloudDetailAct21","setVolume error,"+e.toString());
        }
    }

    /**
     * Takes the editor's result. A positive duration marks the take as cut for playing() and as
     * needing a merge for audioEdit/playOver, shows the new time, and replaces the wave with the
     * editor's values. A duration of 0 or less leaves everything unchanged.
     */
    private void auditEditResult(Intent intent){
        XSLog.i("ReadingAloudDetailAct21","auditEditResult");
        int duration = intent.getIntExtra("duration", 0);
        if (duration > 0) {
            time = duration;
            isCut = true;
            isCuted = true;
            tmrRecordDuration.setText(generateTime(time));
            cutWavaData = intent.getIntegerArrayListExtra("wavaData");
            // cutWavaDataSize keeps the count at this moment. recordWavwData becomes the same list
            // object below, so a larger size later means wave values were added after the edit.
            cutWavaDataSize = cutWavaData.size();
            mWavaView.clear();
            // Later volume callbacks append to this shared list.
            recordWavwData = cutWavaData;
            mWavaView.setValuesList(recordWavwData);
        }
    }
    @ViewInject(R.id.reading_aloud_back)
    ImageView back;
    @ViewInject(R.id.reading_aloud_over_tv)
    TextView over_tv;
    @ViewInject(R.id.reading_aloud_record_tv)
    TextView record_tv;
    /**
     * Kept so the download-cancel dialog can pause this exact download.
     */
    private FileDownloadListener mFileDownloadListener;
    private HeadsetPlugReceiver headsetPlugReceiver;
    /**
     * These flags make sure each receiver is unregistered only once, since finishActivity can run
     * more than once.
     */
    private boolean isRegistedReceiver;
    private boolean isRegistedBroadCastReceiver;
    private BGMBroadCastReceiver mBroadCastReceiver;
    /**
     * Set to false when the editor returns without an edit.
     */
    private boolean isCutedTemp; //判断是否需要切割录音temp


    /**
     * Branches on resultCode: 9 (music picked), 333 (release screen done) and 990 (editor). After
     * those, it checks requestCode 123.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XSLog.i("ReadingAloudDetailAct21", "onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode);
        // A new BGM replaces mBGMEntity and gets its own decode path, then is downloaded or
        // decoded.
        if (resultCode == 9) { //配乐
            XSLog.i("ReadingAloudDetailAct21", "onActivityResult Constant.REQUEST_BGMUSIC_SELECT");
            mBGMEntity = data.getParcelableExtra("bgmentity");
            if (mBGMEntity != null) {
                mDecodeFileUrl =CDApplication.BACKGROUND_AUDIO_PATH+ "/decode-" + mBGMEntity.generateFileName();
                SchoolUtils.LogForDebug("背景音乐++", mDecodeFileUrl);
                handleBGMusicIfNeed();
            }
        } else if (resultCode == 333) {
            // The release screen is finished with this take, so this screen closes too.
            XSLog.i("ReadingAloudDetailAct21", "onActivityResult resultCode == 333 录制页面 关闭");
            this.finish();
        } else if (resultCode == 990) {
            // The "edit" flag says whether the take was changed. The "clear" flag asks for a full
            // re-record.
            XSLog.i("ReadingAloudDetailAct21", "onActivityResult Constant.AUDIO_EDIT");
            XSLog.i("ReadingAloudDetailAct21", "是否有剪辑：" + data.getBooleanExtra("edit", false));
            // The editor's duration and wave values replace the current ones only when an edit was
            // made.
            if (data.getBooleanExtra("edit", false)) {
                auditEditResult(data);
            } else {
                XSLog.i("ReadingAloudDetailAct21", "设置 isCutedTemp=false");
                isCutedTemp = false;
            }
            // A clear request discards the take and starts a new countdown at once.
            if (data.getBooleanExtra("clear", false)) { //是否清理缓存
                reRecord();
            }
        } else if(requestCode == 123){
            XSLog.i("ReadingAloudDetailAct21", "onActivityResult resultCode == 123");
            // flag counts granted permissions in order and stops at the first denied one, which
            // opens the settings dialog. The success toast needs flag to equal the number of
            // permissions, meaning every entry was granted. For example, if the second is denied,
            // flag stays at 1.
            if (Build.VERSION.SDK_INT >= 23) {//android 6.0以后版本
                int flag = 0;
                for (int i =0; i < permissions.length; i ++){
                    if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        showDialogTipUserGoToAppSettting();
                        break;
                    }
                    flag++;
                }
                if (flag == permissions.length){
                    SchoolUtils.stopProgressDialog();
                    UiUtils.showToast(this, "权限获取成功");

                }
            }
        }
    }

    /**
     * Restarts an edited take. It marks rePlay when the take was cut, stops tracker and recorder,
     * and posts the countdown step after 200 ms with the counter at 0. The first step decrements 0
     * to -1 and so starts recording at once.
     */
    private void rePlaying(){
        XSLog.i("ReadingAloudDetailAct21", "rePlaying");
       // rePlay is set only for cut takes.
       if (isCut){
           rePlay = true;
       }

        mAudioTracker.stop();
        mAudioRecorder.stop();

        // With the counter at 0, the countdown step skips the three-second wait.
        mTimerCount = 0;
        timeHandler.removeCallbacksAndMessages(null);

        if (mTimerHandler != null) {
            // A 200 ms delay instead of the usual 1000 ms.
            mTimerHandler.postDelayed(mTimerRunable, 200);
        }
    }


    /**
     * 录音倒计时动画
     */
    private void initTimer() {
        // Creates the main-thread handlers and the countdown step, resets the clock to 00:00 and
        // time to 1. iniView calls it once, before any recording starts.
        XSLog.i("ReadingAloudDetailAct21", "initTimer");
        tmrRecordDuration.setText("00:00");
        time = 1;
        // Every handler is bound to the current looper, which during iniView is the main thread.
        mTimerHandler = new Handler(Looper.myLooper());
        // The recording clock: one tick a second while recording, up to the text's time limit.
        timeHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Shows time first and then increments it, so 1 s after start the clock shows
                // 00:01. When time reaches maxDuration the take finishes. For example, with a 300
                // s limit the tick showing 05:00 calls playOver.
                tmrRecordDuration.setText(generateTime(time));
                // The comparison uses the value before the increment.
                if (time++ >= maxDuration) {
                    playOver();
                } else {
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        };
        // A plain handler with no message handling of its own.
        handler = new Handler(Looper.myLooper());
        handlerReading = new Handler(Looper.myLooper()) { // message 1 starts the example reading
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) fanduPlaying();
            }
        };
        waveHandler = new Handler(Looper.myLooper()) { // the example's wave as the shared player plays it
            @Override
            public void handleMessage(Message msg) {
                // Draws the example wave value at the shared player's current position, and
                // repeats every 200 ms until waveStartCallBack.over clears it.
                mWavaView.putValue(WaveDBUtils.getTimeSlotWaveDataSkip(mFanduWaveInfo, ListenFragment.musicUtil.getCurrentPositionNow(), 0));
                sendEmptyMessageDelayed(1, 200);
            }
        };
        textHandler = new Handler(Looper.myLooper()) { // the lyric follows the example's clock while it plays
            @Override
            public void handleMessage(Message msg) {
                // Reads the example position for the lyric view. It stops once the example button
                // is deselected.
                playTime = mMediaPlayer.getCurrentPosition();
                if (fandu_music_play.isSelected()) sendEmptyMessageDelayed(0, 100);
            }
        };
        // Countdown step. Each run decrements mTimerCount. While it stays above 0, the step is
        // posted again after 1 s and the controls are disabled. When it reaches 0 or below,
        // recording starts: the recorder opens mRecordOutPath, the tracker plays the decoded
        // music, the controls are enabled, and the clock starts 1 s later.
        mTimerRunable = new Runnable() {
            @Override
            public void run() {
                // Decrement first, so a start value of 3 shows 2 and 1 and starts on the third
                // run. A start value of 0 starts on the first run.
                --mTimerCount;
                if (mTimerCount > 0) { // 倒计时
                    XSLog.i("ReadingAloudDetailAct21", "onTimer timer = " + mTimerCount);

                    // Posts the next step before updating the views.
                    if (mTimerHandler != null) {
                        mTimerHandler.postDelayed(this, 1000);
                    }

                    tvTimerCount.setText("" + mTimerCount);
                    // The controls stay disabled for the countdown, so no action can interrupt it
                    // before the recorder starts.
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
                    // Removes any duplicate step still queued, so recording starts only once.
                    XSLog.i("ReadingAloudDetailAct21", "onTimer start record..." + mRecordOutPath);
                    if (mTimerHandler != null) {
                        mTimerHandler.removeCallbacks(this);
                    }
                    loTimerPop.setVisibility(View.GONE);

                    // mAudioRecorder is null after finishActivity has released it.
                    if (mAudioRecorder == null) {
                        showToast("开始录音失败:播放器未初始化");
                        return;
                    }
                    try {
                        // A start failure is reported with code 50001 and ends the step. The clock
                        // and tracker do not start.
                        mAudioRecorder.start(mRecordOutPath);
                    } catch (Exception ex) {
                        XSLog.e("ReadingAloudDetailAct21", "onTimer start record failed." + "error=" + ex.toString());
                        XSBugly.reportException(ReadingAloudDetailAct21.this, 50001, "开始录音出错", ex.getMessage());
                        showToast("开始录音失败,code=50001");
                        return;
                    }

                    // 播放背景音乐
                    XSLog.i("ReadingAloudDetailAct21", "开始播放背景音乐=" + mDecodeFileUrl);
                    // The tracker plays the decoded music file. Its onDataPlayed copies the played
                    // bytes into the BGM temp file.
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

                    // The clock's first tick comes 1 s after recording starts.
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
        // Listens for the four BGM broadcasts that the download listener sends;
        // BGMBroadCastReceiver handles them. Registered once in iniView, unregistered in
        // finishActivity.
        XSLog.i("ReadingAloudDetailAct21", "initBroadCast");
        mBroadCastReceiver = new BGMBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("message_bgm_completed");
        filter.addAction("message_bgm_start");
        filter.addAction("message_bgm_error");
        filter.addAction("message_bgm_progress");
        // The flag lets finishActivity unregister only a receiver that was registered.
        this.registerReceiver(mBroadCastReceiver, filter);
        isRegistedBroadCastReceiver = true;
    }

    /**
     * Headset plug broadcasts reach call(boolean) through the receiver's callback. onDestroy
     * unregisters it and clears the callback.
     */
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        headsetPlugReceiver.setReadingCallBack(this);
        // The flag guards the unregister in onDestroy.
        registerReceiver(headsetPlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        isRegistedReceiver = true;
    }


    /**
     * 写lrc文件
     */
    private void writeLrc(LrcBean lrcBean) {

        // Writes the timed lyrics to a text file named after the task, but only when an example
        // exists and the lyric bean parsed. An existing file is reused as it is. A failed write
        // deletes the file and nulls the field, so initTaskDetail falls back to plain text.
        if (StringUtils.isNullOrEmpty(fanDuUrl)){
            return;
        }else {
            if (lrcBean == null)
                return;
            // The title line gives each title character "(0,0)". For example, "AB" becomes
            // "A(0,0)B(0,0)".
            String title = "";
            String string = taskDetail.getTask_name().trim();

            for (int i = 0; i < string.trim().length(); i++) {
                title = title + string.substring(i, i + 1) + "(0,0)";
            }
            title += "\r\n";
            // The name is the trimmed task name plus ".txt" in AUDIO_PATH, so tasks with the same
            // name share a file.
            file = new File(CDApplication.AUDIO_PATH, taskDetail.getTask_name().trim() + ".txt");
            // An existing file is not rewritten, so lyrics that change on the server only appear
            // after the file is removed.
            if (!file.exists()) {
                FileOutputStream fos = null;
                boolean written = false;
                try {
                    if (file.exists()) return;
                    File dir = new File(file.getParent());
                    dir.mkdirs();
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    String value = "";
                    // Each sentence becomes "[sentence start,total word time]" followed by every
                    // word as "word(start,time)". For example, a sentence starting at 0 with words
                    // a(0,300) and b(300,200) gives "[0,500]a(0,300)b(300,200)".
                    for (int i = 0; i < lrcBean.getNRCS().size(); i++) {
                        LrcBean.NRCSBean nrcsBean = lrcBean.getNRCS().get(i);
                        int p = 0;
                        String word = "";
                        for (int j = 0; j < nrcsBean.getNRCWord().size(); j++) {
                            LrcBean.NRCSBean.NRCWordBean nrcWordBean = nrcsBean.getNRCWord().get(j);
                            // p sums the word times of the sentence so far.
                            p += nrcWordBean.getP();
                            word = word + nrcWordBean.getW().trim() + "(" + nrcWordBean.getS() + "," + nrcWordBean.getP() + ")";
                            if (j == nrcsBean.getNRCWord().size() - 1) {

                                // The line is added only at the last word, so a sentence with no
                                // words adds no line.
                                value = value + "[" + nrcsBean.getS() + "," + p + "]" + word + "\r\n";
                            }
                        }
                    }

                    // The title line comes first, then the sentence lines.
                    value = title + value;
                    value.replaceAll("\\s*", "");
                    fos.write(value.getBytes());
                    fos.close();
                    written = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Only a write that did not finish closes and removes the file here.
                    if (!written && fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        file.delete();
                        file = null;
                    }
                }
            }
        }
    }

    /**
     * Sets the three temp paths and opens a buffered stream on a new BGM file. The BGM name uses a
     * new UUID on each call; RECORD.pcm and RECORD_CUT have fixed names. If the file cannot be
     * created, the stream field is left unchanged.
     */
    private void initTempFiles() {
        XSLog.i("ReadingAloudDetailAct21", "initTempFiles");
        // A unique name per take.
        mBgMusicOutPath = CDApplication.TEMP_FILE_PATH + "/BGMUSIC-" + AppTool.getUUID();
        // The raw PCM recording is overwritten by every new take.
        mRecordOutPath = CDApplication.TEMP_FILE_PATH + "/RECORD.pcm";
        mRecordOutPathCut = CDApplication.TEMP_FILE_PATH + "/RECORD_CUT";

        // 初始化bgm的pcm文件
        File bgMusicFile = FileUtil.createFile(mBgMusicOutPath);
        try {
            // A buffered DataOutputStream, since onDataPlayed writes one byte per call.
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
        // Gets the background music ready. An empty decode path only sets up the example controls.
        // If the decoded file is missing, the music is downloaded, saved to the database and
        // handed on by broadcast for decoding; with no music entity an empty placeholder file is
        // created instead. If the file already exists, the example controls are set up at once.
        XSLog.i("ReadingAloudDetailAct21", "handleBGMusicIfNeed mDecodeFileUrl=" + mDecodeFileUrl);
        // With no decode path, an example launch selects the example button and shows the play
        // time. The example bar is otherwise hidden.
        if (TextUtils.isEmpty(mDecodeFileUrl)) {
            XSLog.i("ReadingAloudDetailAct21", "mDecodeFileUrl is empty");
            // An example launch with an example URL sends the example request. Without one the
            // example button is deselected.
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
            // If the decoded file exists, the music was decoded before and is used as it is.
            File existFile = new File(mDecodeFileUrl);
            if (!existFile.exists()) { // 下载，并且解码
                XSLog.i("ReadingAloudDetailAct21", "mDecodeFileUrl is not exist");
                //保持原来没有配乐的时候
                if (mBGMEntity == null) {
                    // An empty file at the decode path lets the tracker start on a silent source.
                    try {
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
                        // Cancelling the download dialog pauses the download and closes the
                        // screen, since recording needs the music.
                        FileDownloader.getImpl().pause(mFileDownloadListener);
                        ReadingAloudDetailAct21.this.finish();
                    }
                });
                // Reports progress, completion and errors as broadcasts that BGMBroadCastReceiver
                // handles.
                mFileDownloadListener = new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // An integer percentage. For example, 512000 of 2048000 bytes gives 25.
                        int p = (soFarBytes * 100 / totalBytes);
                        XSLog.d("ReadingAloudDetailAct21", "downloading bgmusic progress=" + p);
                        // 发布进度
                        Intent intent = new Intent("message_bgm_progress");
                        intent.putExtra("bgm_download_progress", p);
                        // BGMBroadCastReceiver passes the percentage to the progress dialog.
                        sendBroadcast(intent);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        XSLog.i("ReadingAloudDetailAct21", "download bg music done.");
                        // 保存到db.配乐保存到本地
                        DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
                        try {
                            XSLog.i("ReadingAloudDetailAct21", "saving bg music");
                            // The local path is the same one setPath gave the download below, and
                            // is stored in the database with the entity.
                            mBGMEntity.setLocalUrl(CDApplication.BACKGROUND_AUDIO_PATH + "/" + mBGMEntity.generateFileName());
                            db.saveOrUpdate(mBGMEntity);
                        } catch (DbException e) {
                            XSLog.e("ReadingAloudDetailAct21", "saving bg music error." + e.toString());
                            XSBugly.reportException(ReadingAloudDetailAct21.this, 50006, "保存配乐出错", e.getMessage());
                        }

                        // 进入到解码过程
                        Intent intent = new Intent("message_bgm_completed");
                        intent.putExtra("bgmentity", mBGMEntity);
                        // The receiver starts DecodeBGMAudioTask with the entity and the current
                        // decode path.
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
                        // The receiver closes the dialog and shows a failure toast. The screen
                        // stays open without music.
                        Intent intent = new Intent("message_bgm_error");
                        sendBroadcast(intent);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                };
                // Downloads into BACKGROUND_AUDIO_PATH under the entity's generated file name.
                FileDownloader.getImpl().create(mBGMEntity.getVoiceUrl()).setPath(CDApplication.BACKGROUND_AUDIO_PATH + File.separator + mBGMEntity.generateFileName()).setListener(mFileDownloadListener).start();
            } else {
                // The decoded music exists. An example launch with an example URL starts the
                // example through doFandu at once.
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
     * Called on the UI thread by DecodeBGMAudioTask after decoding, whatever the result. It closes
     * the download dialog and sets up the example controls the same way as the empty-path case in
     * handleBGMusicIfNeed.
     */
    public void onDecodeBGMDone() {
        // Called both on success and on failure of the decode.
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
     * Unregisters the headset receiver and clears its callback, cancels the example timer and
     * task, restores the audio mode and call volume saved in iniView, closes any download dialog,
     * then releases the rest through finishActivity before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        XSLog.i("ReadingAloudDetailAct21", "onDestroy");
        // Guarded by its flag so it is never unregistered twice.
        if (isRegistedReceiver) { // 注销耳机插拔的广播
            unregisterReceiver(headsetPlugReceiver);
            isRegistedReceiver = false;
            XSLog.i("ReadingAloudDetailAct21", "unregisterReceiver headsetPlugReceiver");
        }
        // The callback is cleared so a late broadcast cannot reach this destroyed activity.
        if (headsetPlugReceiver != null) {
            headsetPlugReceiver.setReadingCallBack(null);
        }
        // Both are cancelled so no progress update runs after the views are gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Restores what iniView changed for recording: the previous mode and the previous
        // voice-call volume.
        if (mAudioManager != null) {
            mAudioManager.setMode(mAudioModeBefore);
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mCallVolumeBefore, 0);
        }
        CommonProgressDialog.stop(commonProgressDialog);
        // finishActivity may already have run from doBack or onBackPressed. Each of its steps
        // checks for null or a flag, and any exception is caught.
        finishActivity();
        super.onDestroy();
    }
    @ViewInject(R.id.layout_temp)
    private LinearLayout layout_temp;
    private float volume;
    private long musicWriteErrorCount;
    @ViewInject(R.id.ll_wave)
    private LinearLayout mAllWaveLayout;
    private long slotTime;
    @ViewInject(R.id.readiing_aloud_detail_botton_ll)
    LinearLayout readiing_aloud_detail_botton_ll;
    @ViewInject(R.id.layout_fd)
    LinearLayout fandu_layout;

    /**
     * Releases everything the session holds. The example player is stopped and released, tracker
     * and recorder are stopped and released, and all handlers are cleared. A close event is
     * posted, the shared player entry removed, the BGM receiver unregistered, the sticky DataBean
     * removed and EventBus unregistered. Exceptions are reported with code 50020.
     */
    private void finishActivity() {
        try {
            XSLog.i("ReadingAloudDetailAct21", "finishActivity");
            // MediaPlayer.stop is only legal while it is playing here, so it is checked first.
            // release then frees it.
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (mAudioTracker != null) {
                mAudioTracker.stop();
            }
            if (mAudioRecorder != null) {
                mAudioRecorder.stop();
            }
            mRecordState = 0;
            timer = null;
            // Clears every handler so no tick, poll or example message runs after release.
            handler.removeCallbacksAndMessages(null);
            timeHandler.removeCallbacksAndMessages(null);
            waveHandler.removeCallbacksAndMessages(null);
            handlerReading.removeCallbacksAndMessages(null);
            textHandler.removeCallbacksAndMessages(null);
            // Stopped above first, then released and nulled, so callbacks that check for null stop
            // using them.
            deinitAudioTracker();
            deinitAudioRecorder();
            // This is the same close event the launchers post.
            EventBus.getDefault().post(new PubBean("关闭"));
            // Removes the example entry that initTaskDetail added at index 0.
            ListenFragment.musicUtil.remove(0);
            if (isRegistedBroadCastReceiver) {
                unregisterReceiver(mBroadCastReceiver);
                isRegistedBroadCastReceiver = false;
            }
            // Removes the sticky task so a later registration does not receive this screen's task.
            if (EventBus.getDefault().getStickyEvent(DraftBean.DataBean.class) != null) {
                EventBus.getDefault().removeStickyEvent(
                        EventBus.getDefault().getStickyEvent(DraftBean.DataBean.class));
            }
            // The last step, after the sticky event is gone.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
            XSLog.e("ReadingAloudDetailAct21", "finishActivity exception.e=", e);
            XSBugly.reportException(this, 50020, "finishActivity exception", e.getMessage());
        }
    }

    /**
     * super finishes the activity. The cleanup and handler clears follow, and finish is called
     * again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
        handler.removeCallbacksAndMessages(null);
        timeHandler.removeCallbacksAndMessages(null);
        waveHandler.removeCallbacksAndMessages(null);
        finish();
    }

    /**
     * Nulled after release so finishActivity's later steps and the recorder callback see it as
     * gone.
     */
    private void deinitAudioTracker() {
        if (mAudioTracker != null) {
            mAudioTracker.release();
            mAudioTracker = null;
        }
    }

    private void deinitAudioRecorder() {
        if (mAudioRecorder != null) {
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
    }

    /**
     * Headset plug callback from HeadsetPlugReceiver. It passes whether a headset is now connected
     * to setVolume.
     */
    @Override
    public void call(boolean isHeadSet) {
        setVolume(isHeadSet);
    }

    /**
     * Creates the tracker. Every played chunk is copied byte by byte into the BGM temp file. At
     * the end of the data, the tracker restarts the decoded file, so the music loops while
     * recording lasts.
     */
    private void initAudioTracker() {
        XSLog.i("ReadingAloudDetailAct21", "initAudioTracker");
        mAudioTracker = new AudioTracker();
        // The copied bytes make up the BGM file that playEnd hands to the release screen, next to
        // the voice recording.
        mAudioTracker.setOnDataPlayedListener(new AudioTracker.OnDataPlayedListener() {
            @Override
            public void onDataPlayed(byte[] data, int length) {
                try {
                    // The play state is checked for each byte before it is written.
                    for (int i = 0; i < length; i++) {
                        // Bytes are only written while the tracker is not in play state 3
                        if (mAudioTracker.getPlayState() != 3) {
                            mBgMusicDos.writeByte(data[i]);
                        }
                    }
                } catch (IOException e) {
                    XSLog.e("ReadingAloudDetailAct21", "BGM onDataPlayed IOException" + e.toString());
                    {
                        // Only the first three write errors are reported. After that they are only
                        // counted and logged, so a failing stream does not flood the reports.
                        if (musicWriteErrorCount < 3L) {
                            XSBugly.reportException(ReadingAloudDetailAct21.this, 50011, "输出背景音乐到本地文件出错", e.getMessage());
                        }
                        musicWriteErrorCount++;
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onDataCompleted() {
                // mAudioTracker is null after release, so a late completion does nothing.
                if (mAudioTracker == null) return;
                // Restarts the same decoded file for another loop.
                if (mAudioTracker.getPlayState() != 3) {
                    mAudioTracker.stop();
                    mAudioTracker.start(mDecodeFileUrl);
                }
            }
        });
    }

    /**
     * Creates the recorder. Each volume callback is moved to the UI thread, where the value is
     * drawn on the live wave and appended to recordWavwData. While the example row is shown, the
     * example value at the same recording time is drawn on the model wave.
     */
    private void initAudioRecorder() {
        XSLog.i("ReadingAloudDetailAct21", "initAudioRecorder");
        mAudioRecorder = new AudioRecorder();
        // db is the volume value. timeNow is compared with mAudioRecorder.startTime to place the
        // value in time.
        mAudioRecorder.setmVolumeCallBack(new AudioRecorder.VolumeCallBack() {
            @Override
            public void callBack(final int db, final long timeNow) {//这里是获取录音音量的地方

                // The views are only touched on the UI thread. The callback may come from the
                // recorder's thread.
                ReadingAloudDetailAct21.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mWavaView != null) {
                            mWavaView.putValue(db);
                            recordWavwData.add(db);
                            // The model wave is fed only while the example row is visible and
                            // modelIndex is inside the example data.
                            if (mFanduWaveLyout.getVisibility() == View.VISIBLE
                                    && modelIndex < mDbData.size() - 1) {
                                if (mAudioRecorder == null) return;
                                // Time since recording started. For example, timeNow 15000 and
                                // startTime 12000 give a slot time of 3000.
                                slotTime = timeNow - mAudioRecorder.startTime;
                                mWaveViewModel.putValue(WaveDBUtils.
                                        getTimeSlotWaveDataSkip(mFanduWaveInfo, (int) slotTime, modelIndex));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Formats seconds as mm:ss, or hh:mm:ss from one hour on. For example, 75 gives "01:15" and
     * 3725 gives "01:02:05".
     */
    public String generateTime(int time) {
        int totalSeconds = time;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Minutes wrap at 60 only when hours are shown.
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Formats milliseconds as mm:ss without wrapping minutes. For example, 1800000 gives "30:00"
     * and 7200000 gives "120:00".
     */
    private String formatTime(int time) {
        return String.format("%02d:%02d", time / 1000 / 60, (time / 1000) % 60);
    }

    /**
     * Splits plain text into lines on "\n" and each line into one LyricWordBean per character,
     * without timing. Null or empty text gives an empty list.
     */
    private List<LyricRawBean> parse_line(String lyric) {
        List<LyricRawBean> lyric_list = new ArrayList<>();
        if (!TextUtils.isEmpty(lyric)) {
            // For example, "ab\ncd" gives two lines with two single-character words each. A "\r"
            // before the newline stays as a character.
            String[] strings = lyric.split("\n");
            for (int i = 0; i < strings.length; i++) {
                LyricRawBean rawBean = new LyricRawBean();
                String linelrc = strings[i];
                rawBean.setLinelrc(linelrc);
                String s = strings[i];
                List<LyricWordBean> words = new ArrayList<>();
                // Each UTF-16 char becomes its own word.
                for (int j = 0; j < s.length(); j++) {
                    LyricWordBean wordBean = new LyricWordBean();
                    String str = "" + s.substring(j, j + 1);
                    wordBean.setWord(str);
                    words.add(wordBean);
                }
                rawBean.setWords(words);
                lyric_list.add(rawBean);
            }
        }
        return lyric_list;
    }

    /**
     * Loads the example wave JSON from url. On success, mFanduWaveInfo and mDbData are set and
     * isHaveFanduWave becomes true. A normal launch fills the model view at its midpoint; an
     * example launch only updates the wave area. An empty url or a failed request leaves no
     * example wave.
     */
    private void getWaveDb(final String url) {
        XSLog.i("ReadingAloudDetailAct21", "getWaveDb ");
        // showModelWave hides the wave area while mDbData is still empty.
        if (StringUtils.isNullOrEmpty(url)) {
            showModelWave();
            isHaveFanduWave = false;
            return;
        }
        XSLog.i("ReadingAloudDetailAct21", "getWaveDb 范读 url=" + url);
        EasyHttp.get(url)
                .execute(new ProgressDialogCallBack<String>(null, true, true) {
                    @Override
                    public void onSuccess(String response) {
                        XSLog.i("ReadingAloudDetailAct21", "getWaveDb onSuccess");
                        try {
                            Gson gson = new Gson();
                            // Gson returns null for an empty body, which hides the example row and
                            // label below.
                            WaveDbInfo waveDbInfo = gson.fromJson(response, WaveDbInfo.class);
                            if (waveDbInfo != null) {
                                mFanduWaveInfo = waveDbInfo;
                                // The values are appended, so a second successful load adds to the
                                // first.
                                List<Integer> datas = WaveDBUtils.getModelReadingWave(waveDbInfo);
                                mDbData.addAll(datas);
                                isHaveFanduWave = true;
                                // An example launch only shows the wave area. The model view is
                                // filled later by playing() or the reset paths.
                                if (!isFd) {
                                    mWaveViewModel.setValuesListDouble(mFanduWaveInfo.data);
                                    modelIndex = mWaveViewModel.getMaxLineCount() / 2;
                                } else {
                                    showModelWave();
                                }

                            } else {
                                mFanduWaveLyout.setVisibility(View.GONE);
                                mWaveTextView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            XSLog.e("ReadingAloudDetailAct21", "getWaveDb error.e=" + e.toString());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        XSLog.e("ReadingAloudDetailAct21", "getWaveDb onError.e=" + e.toString());
                        // A failure after an earlier success keeps the wave that is already
                        // loaded.
                        if (!isHaveFanduWave) {
                            showModelWave();
                            isHaveFanduWave = false;
                        }
                    }
                });
    }

    /**
     * Shows or hides the whole wave area by whether example wave values exist. When it shows the
     * area, it hides the example row and its label.
     */
    private void showModelWave() {
        XSLog.i("ReadingAloudDetailAct21", "showModelWave");
        if (mDbData == null || mDbData.size() == 0) {
            mAllWaveLayout.setVisibility(View.GONE);
        } else {
            mAllWaveLayout.setVisibility(View.VISIBLE);
            mFanduWaveLyout.setVisibility(View.GONE);
            mWaveTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Always shows the wave area and sets the example row and label to the given state.
     */
    private void showModelWave(boolean isTrue) {
        XSLog.i("ReadingAloudDetailAct21", "showModelWave isShow=" + isTrue);
        mAllWaveLayout.setVisibility(View.VISIBLE);
        if (isTrue) {
            mFanduWaveLyout.setVisibility(View.VISIBLE);
            mWaveTextView.setVisibility(View.VISIBLE);
        } else {
            mFanduWaveLyout.setVisibility(View.GONE);
            mWaveTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes one character through SpeechEvaluatorUtil's unicode conversion and back.
     */
    private String dealChar(String s) {
        return SpeechEvaluatorUtil.unicode2String2(SpeechEvaluatorUtil.getUnicode(s));
    }

    /**
     * Pairs each character with the pinyin at the same index, or with a space when pins is empty.
     * pins must have at least one entry per character when it is not empty.
     */
    private List<Pair<String, String>> initPinyinData(String s, List<String> pins) {
        List<Pair<String, String>> lists = new ArrayList<>();
        if (!StringUtils.isNullOrEmpty(s)) {
            for (int i = 0; i < s.length(); i++) {
                // An empty list gives a space for every character.
                if (pins.size() == 0) {
                    lists.add(Pair.create("" + s.charAt(i), " "));
                } else {
                    lists.add(Pair.create(dealChar("" + s.charAt(i)), "" + pins.get(i)));
                }
            }
        }

        return lists;
    }

    /**
     * Shows the zoomable text image with a bottom margin that keeps it above the bottom bar, plus
     * the example bar when an example exists. Without an example, the wave area and example bar
     * are hidden. Rotation is disabled.
     */
    private void refreshZoomImg() {
        img_zoom.setVisibility(View.VISIBLE);
        // Measured heights are 0 before the first layout pass, so an early call gets a margin of
        // 0. For example, bars of 120 and 80 px give a 200 px margin.
        int h1 = readiing_aloud_detail_botton_ll.getMeasuredHeight();
        if (!StringUtils.isNullOrEmpty(fanDuUrl)
                &&!fanDuUrl.equals("http://resource.example"))
        {
            h1 =readiing_aloud_detail_botton_ll.getMeasuredHeight()+layout_temp.getMeasuredHeight();
        }else{
            mAllWaveLayout.setVisibility(View.GONE);
            fandu_layout.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams layutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Only the bottom margin is set; the image fills the rest of its parent.
        layutParams.setMargins(0, 0, 0, h1);
        img_zoom.setLayoutParams(layutParams);
        img_zoom.enable();
        img_zoom.setAllowRotate(false);
    }

    /**
     * Works like initPinyinData, for lyrics: one pair per character, with a space as pinyin when
     * lists is empty. lists must then cover every index.
     */
    private List<Pair<String, String>> string2List(String lyrics, List<String> lists) {
        List<Pair<String, String>> lists2 = new ArrayList<>();
        if (!StringUtils.isNullOrEmpty(lyrics)) {
            for (int i = 0; i < lyrics.length(); i++) {
                if (lists.size() == 0) {
                    lists2.add(Pair.create("" + lyrics.charAt(i), " "));
                } else {
                    lists2.add(Pair.create(dealChar("" + lyrics.charAt(i)), "" + lists.get(i)));
                }
            }
        }
        return lists2;
    }

    /**
     * Counts the missing permissions. Any missing one opens the request dialog; otherwise the file
     * directories are set up at once.
     */
    public void checkPermission() {
        int hasReadExternalStoragePermission = 0;
        for (String s : permissions) {
            if (ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED)
                hasReadExternalStoragePermission++;
        }
        if (hasReadExternalStoragePermission != 0) {
            showDialogTipUserRequestPermission();
        } else {
            FileUtil.initFileDir();
        }
    }

    /**
     * Returns the size unchanged. Callers use it on font sizes.
     */
    private int getTextSise(int mazeLenth) {
        return mazeLenth;
    }

    private void sendFd() {

    }

    /**
     * Runs on the main thread for the download broadcasts: progress updates the dialog, completion
     * starts decoding, and an error closes the dialog with a toast.
     */
    public class BGMBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            SchoolUtils.Log("onReceive:" + intent.getAction());
            // The percentage comes from the download listener's progress callback.
            if ("message_bgm_progress".equals(intent.getAction())) {
                int progress = intent.getIntExtra("bgm_download_progress", 0);
                SchoolUtils.Log("progress:" + progress);
                if (commonProgressDialog != null) {
                    CommonProgressDialog.setProgress(commonProgressDialog, progress);
                }
            } else if ("message_bgm_completed".equals(intent.getAction())) {
                //背景下载完成，开始解码
                mBGMEntity = intent.getParcelableExtra("bgmentity");
                // Decoding uses the current decode path. The download dialog closes now, and
                // onDecodeBGMDone stops it again after decoding.
                new DecodeBGMAudioTask(ReadingAloudDetailAct21.this, mBGMEntity, mDecodeFileUrl).execute();
                CommonProgressDialog.stop(commonProgressDialog);
            } else if ("message_bgm_error".equals(intent.getAction())) {
                //背景下载失败,给出提示
                if (commonProgressDialog != null) {
                    // The screen stays open without background music after a failed download.
                    commonProgressDialog.dismiss();
                }
                showToast("背景音乐下载失败");
            }
        }
    }

    /**
     * Turns the downloaded music into the decoded file the tracker plays, off the main thread. An
     * existing file is accepted as it is. A WMA mime copies the data after a fixed 44-byte header,
     * and anything else goes through AudioDecoder. The result is saved to the database only on the
     * existing-file path.
     */
    static class DecodeBGMAudioTask extends AsyncTask<Void, Double, Boolean> {
        BGMEntity decAudio;
        private String mDecodeFileUrl;
        private String TAG = "DecodeBGMAudioTask";

        //解决内存泄漏问题
        private WeakReference<ReadingAloudDetailAct21> weakContext;

        /**
         * Holds the activity only weakly, so a destroyed screen can be collected while decoding
         * runs.
         */
        DecodeBGMAudioTask(ReadingAloudDetailAct21 context, BGMEntity decAudio, String decodeFileUrl) {
            weakContext = new WeakReference<>(context);
            this.decAudio = decAudio;
            this.mDecodeFileUrl = decodeFileUrl;
        }

        /**
         * Returns true when the decoded file exists, was copied, or was decoded, and false on an
         * empty path or any failure. Failures are reported with code 50012.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            XSLog.i(TAG, "doInBackground" + mDecodeFileUrl);
            if (StringUtils.isNullOrEmpty(mDecodeFileUrl)) {
                return false;
            }
            File out = new File(mDecodeFileUrl);
            // An existing decoded file is taken as finished. The entity gets its decode path saved
            // and progress jumps to 1.
            if (out.exists()) {
                XSLog.i(TAG, "BGM file already exist.");
                //文件已经存在
                publishProgress(1.0);
                decAudio.setDecodeFilePath(mDecodeFileUrl);

                DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
                try {
                    db.saveOrUpdate(decAudio);
                } catch (DbException e) {
                    XSLog.e(TAG, "DecodeBGMAudioTask save error.e=" + e.toString());

                    //上传到server
                    XSBugly.reportException(CDApplication.context, 50012,
                            "解码背景音乐保存数据库错误", e.getMessage());
                }
                return true;
            } else if (null != decAudio.getMime()
                    && decAudio.getMime().contains("x-ms-wma")) {
                // The WMA branch copies the downloaded file as it is after the header, with no
                // real decoding.
                XSLog.i(TAG, "decode file contain x-ms-wma");
                FileInputStream in = null;
                FileOutputStream out1 = null;
                try {
                    File resultFile = new File(decAudio.getLocalUrl());
                    // The file size serves as the base for progress ratios.
                    double fileSize = resultFile.length();
                    byte[] buffer = new byte[1024];
                    double count = 0;
                    int len = -1;
                    in = new FileInputStream(resultFile);
                    out1 = new FileOutputStream(out);
                    //跳过44字节文件头
                    in.read(new byte[44]);
                    count = 44;
                    while ((len = in.read(buffer)) != -1) {
                        out1.write(buffer, 0, len);
                        count += len;
                        // Progress is bytes copied so far over file size. For example, with a
                        // 1048620-byte file the first 1024-byte chunk gives (44 + 1024) / 1048620,
                        // about 0.001.
                        publishProgress(count / fileSize);
                    }
                    // A final 1.0 marks completion.
                    publishProgress(1.0);
                    return true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    XSLog.e(TAG, "DecodeBGMAudioTask FileNotFoundException.e=" + e.toString());

                    //上传到server
                    XSBugly.reportException(CDApplication.context, 50012,
                            "解码背景音乐错误FileNotFoundException", e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    XSLog.e(TAG, "DecodeBGMAudioTask IOException1.e=" + e.toString());

                    //上传到server
                    XSBugly.reportException(CDApplication.context, 50012,
                            "解码背景音乐错误IOException", e.getMessage());
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out1 != null) {
                            out1.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        XSLog.e(TAG, "DecodeBGMAudioTask IOException2.e=" + e.toString());

                        //上传到server
                        XSBugly.reportException(CDApplication.context, 50012,
                                "解码背景音乐错误IOException", e.getMessage());
                    }
                }
            } else {
                XSLog.i(TAG, "decode file with AudioDecoder");
                // 实例化Decoder
                AudioDecoder audioDecoder = AudioDecoder.createDefaultDecoder(decAudio.getLocalUrl());
                try {
                    // The decode path is set on the entity before decoding.
                    decAudio.setDecodeFilePath(mDecodeFileUrl);
                    //解码回调监听
                    audioDecoder.setOnAudioDecoderListener(new AudioDecoder.OnAudioDecoderListener() {
                        @Override
                        public void onDecode(byte[] bytes, double sampleRatio) throws IOException {
                            // sampleRatio is passed on as progress, but onProgressUpdate does not
                            // show it.
                            publishProgress(sampleRatio);
                        }
                    });

                    //解码到文件
                    audioDecoder.decodeToFile(mDecodeFileUrl);
                    // decodeToFile returns once the whole file is written, so true means the
                    // decoded file is complete.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    XSLog.e(TAG, "DecodeBGMAudioTask AudioDecoder eroor .e=" + e.toString());

                    //上传到server
                    XSBugly.reportException(CDApplication.context, 50012,
                            "解码背景音乐错误IOException", e.getMessage());
                }
            }
            // Reached only after a caught failure in the WMA or AudioDecoder branch.
            return false;
        }

        /**
         * Progress values are not shown anywhere.
         */
        @Override
        protected void onProgressUpdate(Double... values) {
            super.onProgressUpdate(values);
        }


        /**
         * Calls back only while the activity is still referenced. The callback runs on the main
         * thread whether decoding succeeded or not.
         */
        @Override
        protected void onPostExecute(Boolean flag) {
            super.onPostExecute(flag);
            if (null == weakContext) {
                return;
            }
            // Null once the activity has been collected, and the callback is then skipped.
            ReadingAloudDetailAct21 context = weakContext.get();
            if (null != context) {
                context.onDecodeBGMDone();
            }
        }
    }

}
