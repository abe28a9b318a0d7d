package com.zennolia.app.school.modules.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.components.media.AudioRecorder;
import com.zennolia.app.school.components.media.AudioTracker;
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.record.entity.RecordEntity;
import com.zennolia.app.school.modules.record.entity.TaskBackgroundBean;
import com.zennolia.app.school.modules.record.entity.WaveDbInfo;
import com.zennolia.app.school.modules.record.wave.WaveView;
import com.zennolia.app.school.modules.record.wave.WaveViewModel;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import q.rorbin.badgeview.QBadgeView;

@ContentView(R.layout.act_reading_aloud_detail)
public class ReadingAloudDetailAct21 extends NewBaseActivity implements HeadsetPlugReceiver.ReadingCallBack, IRequestCallback {

    @ViewInject(R.id.reading_aloud_begin_tv)
    TextView begin_tv;

    //录音工具
    private AudioRecorder mAudioRecorder;
    private AudioTracker mAudioTracker;
    private DataOutputStream mBgMusicDos;
    /**
     * Rebuilt on each music selection and posted as a sticky event.
     */
    private DraftBean.DataBean mDraftBeanTop;
    private WaveDbInfo mFanduWaveInfo;
    private RecordEntity mRecordEntity;
    /**
     * Position in the model wave. It is reset to half of its maximum line count.
     */
    private int modelIndex;
    private DraftBean.TaskDetail taskDetail;

    @ViewInject(R.id.reading_aloud_yinliang)
    TextView yinliang_tv;
    @ViewInject(R.id.txt_set_bg)
    TextView txt_set_bg;

    @ViewInject(R.id.fandu_wava_layout)
    private RelativeLayout mFanduWaveLyout;
    @ViewInject(R.id.read_wave_view)
    private WaveView mWavaView;
    @ViewInject(R.id.read_model_wave_view)
    private WaveViewModel mWaveViewModel;
    //录制状态   0表示没录制
    private int mRecordState;

    @ViewInject(R.id.layout_read_music)
    private LinearLayout layout_read_music;


    //定时器
    private Handler mTimerHandler;
    public int playTime;

    @ViewInject(R.id.tmr_record_duration)
    TextView tmrRecordDuration;
    @ViewInject(R.id.tv_timer_count)
    TextView tvTimerCount;

    /**
     * Pre-record countdown value. It is reset to 3.
     */
    private int mTimerCount;
    private ArrayList<Integer> recordWavwData;

    private boolean isVIP;

    private String member_center_url;

    private List<TaskBackgroundBean.DataBean.ListBean> taskBgList;
    private String taskBgImageUrl;

    private File file;

    /**
     * 截取前的源文件
     */
    private String mRecordOutPath;

    /**
     * 截取后的文件
     */
    private String mRecordOutPathCut;

    /**
     * 音频是否被裁切过
     */
    private boolean isCuted;

    //用于存储剪切后的录音数据 ArrayList
    ArrayList<Integer> cutWavaData;

    //用于存储剪切的录音数据的size
    private int cutWavaDataSize;

    private int time;
    private Handler timeHandler;
    private Handler handler;

    private void getTaskBg() {
        XSLog.i("ReadingAloudDetailAct21", "getTaskBg");
        ZSAPI api = new ZSAPI(ReadingAloudDetailAct21.this);
        api.getData("fa/task/background", null,
                false, TaskBackgroundBean.class, new CallBackApi() {
                    @Override
                    public void call(Object obj) {
                        try {
                            XSLog.i("ReadingAloudDetailAct21", "getTaskBg on Call success");
                            TaskBackgroundBean bean = (TaskBackgroundBean) obj;
                            taskBgList = bean.getData().getList();

                            // The badge holds a single blank space, so it shows as a dot on the
                            // background button.
                            QBadgeView qBadgeView = new QBadgeView(ReadingAloudDetailAct21.this);
                            qBadgeView.setBadgeBackgroundColor(getResources().getColor(R.color.red2));
                            qBadgeView.setShowShadow(false);
                            qBadgeView.setBadgeTextSize(2, true);
                            qBadgeView.setBadgeText(" ");
                            qBadgeView.setBadgePadding(3, true);
                            qBadgeView.bindTarget(txt_set_bg);

                            // A null or empty list leaves nothing selected, but the badge is
                            // already bound.
                            if (taskBgList != null && taskBgList.size() > 0) {
                                XSLog.i("ReadingAloudDetailAct21", "taskBgImageUrl:" + taskBgImageUrl);
                                for (TaskBackgroundBean.DataBean.ListBean listBean : taskBgList) {
                                    // The return leaves the whole callback once a match is marked,
                                    // so the first item is selected only when no image matches. A
                                    // null image throws and falls into the catch below.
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
        try {
            XSLog.i("ReadingAloudDetailAct21", "selectMusic");
            if (!isVIP && recommendMusic.getVip_authority() == 1) {
                SchoolUtils.Log("该功能为会员专享，快快开通会员吧");
                SchoolUtils.confirmDialog(ReadingAloudDetailAct21.this, "该功能为会员专享，快快开通会员吧。", "温馨提示", "立即开通", "",
                        new SchoolUtils.ConfirmResult() {
                            @Override
                            public void confirmResult(boolean result) {
                                if (result) {
                                    member_center_url = CDApplication.getIntance().getUserInfo().getMember_center_url() + "&source=" + ReadingAloudDetailAct21.this.getClass().getSimpleName();
                                    TextPreviewActivity.actionToH5Activity(ReadingAloudDetailAct21.this, "会员中心", member_center_url, TextPreviewActivity.class);
                                }
                            }
                        });
            } else if ((recommendMusic.getVip_authority() == 1 && isVIP) || recommendMusic.getVip_authority() == 0) {
                mDraftBeanTop = new DraftBean.DataBean();
                mDraftBeanTop.setTaskDetail(taskDetail);
                mDraftBeanTop.getTaskDetail().setMusic_id(recommendMusic.getMusic_id());
                mDraftBeanTop.getTaskDetail().setMusic_name(recommendMusic.getMusic_name());
                mDraftBeanTop.getTaskDetail().setCat_name(recommendMusic.getCat_name());
                mDraftBeanTop.getTaskDetail().setDefault_volume(recommendMusic.getDefault_volume());
                mDraftBeanTop.getTaskDetail().setAndroid_out_volume(recommendMusic.getAndroid_out_volume());
                // This runs before the host rewrite below, so full_url keeps the address exactly
                // as received.
                mDraftBeanTop.getTaskDetail().setFull_url(recommendMusic.getVoice_url());
                mDraftBeanTop.getTaskDetail().setDurationString(recommendMusic.getDuration());

                String musicPath = "";
                if (recommendMusic.getVoice_url().contains("http://app2.audio.example")) {
                    musicPath = recommendMusic.getVoice_url().replace("http://app2.audio.example", "");
                    recommendMusic.setVoice_url(recommendMusic.getVoice_url().replace("http://app2.audio.example", "http://resource.audio.example"));
                } else {
                    musicPath = recommendMusic.getVoice_url().replace("http://resource.audio.example", "");
                }
                mDraftBeanTop.getTaskDetail().setVoice_url(musicPath);
                Log.e("背景音乐地址", musicPath);
                mDraftBeanTop.getTaskDetail().setExample_url("");
                // Sticky, so a subscriber that registers after this post still receives the chosen
                // music.
                EventBus.getDefault().postSticky(mDraftBeanTop);
                layout_read_music.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            XSLog.e("ReadingAloudDetailAct21", "selectMusic error.e=" + e.toString());
            XSBugly.reportException(ReadingAloudDetailAct21.this, 50010, "使用配乐失败", e.getMessage());
            UiUtils.showToast(ReadingAloudDetailAct21.this, "使用配乐失败");
        }
    }

    /**
     * After confirmation, all recording state is reset and the new music is applied. Cancelling
     * changes nothing.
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
                            if (null != mWavaView) {
                                mWavaView.clear();
                                // The recorded samples are cleared only when the wave view exists.
                                recordWavwData.clear();
                            }
                            // Playback and the background-music stream are closed before the
                            // recorder stops.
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
                                mTimerHandler.removeCallbacks(() -> initTimer());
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
                                // The model wave restarts from the middle of its line count. For
                                // example, 200 lines gives index 100.
                                modelIndex = mWaveViewModel.getMaxLineCount() / 2;
                            }
                            // Resets the pre-record countdown to 3 and cancels any pending
                            // countdown step.
                            mTimerCount = 3;
                            timeHandler.removeCallbacksAndMessages(null);
                            tvTimerCount.setText(mTimerCount + "");

                            // 0 returns the page to the not-recording state that audioEdit checks.
                            mRecordState = 0;
                            playTime = 0;
                            handler.removeCallbacksAndMessages(null);
                            begin_tv.setText("开始录音");
                            SchoolUtils.setBottomImage(ReadingAloudDetailAct21.this, R.drawable.playing_start_read, begin_tv);

                            if (null != taskDetail)
                                taskDetail.setExample_url("");

                            // Music is applied only after the reset above has finished.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    selectMusic(recommendMusic);
                                }
                            });

                            // Flips the volume button's selected state, whatever it was before.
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
     * Same reset as the overload above, but on confirmation it opens FreeReadAct instead of
     * applying music.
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
                                mTimerHandler.removeCallbacks(() -> initTimer());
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
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Intent intent1 = new Intent(ReadingAloudDetailAct21.this, FreeReadAct.class);
                                    // The task and its duration are passed only when taskDetail is
                                    // set. Otherwise FreeReadAct starts without them.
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
        // Without a login, this returns silently and opens nothing.
        if (!Utils.isLogin(context)) {
            return;
        }
        // Posted before the new page starts, so current listeners see "关闭" first.
        EventBus.getDefault().post(new PubBean("关闭"));
        // The caller's simple class name goes along as "source".
        String source = context.getClass().getSimpleName();
        final Intent i = new Intent(context, ReadingAloudDetailAct21.class);
        i.putExtra("task_id", taskId);
        i.putExtra("isfandu", isFandu);
        i.putExtra("source", source);
        context.startActivity(i);
        ((Activity) (context)).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void audioEdit(View v) {
        XSLog.i("ReadingAloudDetailAct21", "audioEdit");
        // State 0 means nothing has been recorded yet.
        if (mRecordState == 0) {
            showToast("您还没有录音，请先进行录音");
            return;
        }
        // Reads the duration back from the display in the form "mm:ss". For example, "01:02" gives
        // 62 seconds. "00:05" gives 5 and is rejected, so at least 6 seconds are needed.
        String[] str = tmrRecordDuration.getText().toString().split(":");
        int m = (SchoolUtils.str2Int(str[0])) * 60 + SchoolUtils.str2Int(str[1]);
        if (m <= 5) {
            showToast("录制时间不能低于5秒");
            return;
        }

        StatsConfig.getInstance().EventStatistics("xs_audiocut_entry", "录制页收听");

        // 源文件与裁剪后文件长度不同时为true，读取出错时为false
        boolean unCuted = false;
        // State 2 calls playing() first, before the file lengths are compared.
        if (mRecordState == 2) {
            playing();
        }
        try {
            File f = new File(mRecordOutPath);
            File fc = new File(mRecordOutPathCut);
            // File.length returns 0 for a missing file, so two missing files count as uncut. A
            // null path throws here and leaves unCuted false.
            unCuted = f.length() != fc.length();
        } catch (Exception e1) {
            Log.e("ReadingAloudDetailAct21", "audioEdit error.e =" + e1.toString());
            XSBugly.reportException(ReadingAloudDetailAct21.this, 50013, "打开录音文件出错", e1.getMessage());
        }

        // Merges only when a cut exists and the files differ. Every other case goes to trys().
        if (isCuted && unCuted) {
            XSLog.i("ReadingAloudDetailAct21", "已裁剪 并且 有新录音 ");
            // 裁剪后没有新的波形数据时，重建空的源文件
            if (null != cutWavaData
                    && recordWavwData.size() == cutWavaDataSize) {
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
            insertAudio(mRecordOutPath, mRecordOutPathCut, false);
        } else {
            trys();
        }
    }


}
