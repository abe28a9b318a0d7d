package com.zennolia.app.school.modules.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.CommonDialog;
import com.zennolia.app.school.components.musicutil.MusicUtil;
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.listen.view.ListenFragment;
import com.zennolia.app.school.modules.record.entity.AIEvaluateBean;
import com.zennolia.app.school.modules.record.entity.RecordEntity;
import com.zennolia.app.school.modules.record.entity.RecordExBean;
import com.zennolia.app.school.modules.record.wave.WaveView;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.util.AppTool;
import com.zennolia.app.school.util.FileUtil;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zhouyou.http.subsciber.IProgressDialog;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_reading_aloud_detail)
public class ReadingAloudDetailAct21 extends NewBaseActivity implements HeadsetPlugReceiver.ReadingCallBack, IRequestCallback {

    @ViewInject(R.id.reading_aloud_detail_title)
    TextView title;

    @ViewInject(R.id.fandu_layout)
    LinearLayout fd_layout;

    @ViewInject(R.id.tmr_record_duration)
    TextView tmrRecordDuration;

    @ViewInject(R.id.layout_free_read)
    RelativeLayout layout_free_read;

    @ViewInject(R.id.tv_works_play_duration)
    private TextView tvDuration;

    @ViewInject(R.id.read_wave_view)
    private WaveView mWavaView;

    private CommonDialog hintDialog;

    private boolean isPinyin, freeRead;
    private static int zylz;

    @ViewInject(R.id.img_task_bg)
    ImageView img_task_bg;
    private String freeReadTitle, freeReadContent;
    private String mClassId, mClassName;
    private String mSource, mRecordOutPath, mBgMusicOutPath;
    private int activityId;
    private String activityName;
    private String mHomeWorksId;

    private DraftBean.TaskDetail taskDetail;
    private boolean canEdit, isSign;
    private int exerciseId;
    private String taskId, plan_id;
    private int density ;
    private RecordExBean recordBean;

    private int[] fontSizeList;

    private int taskFontSize;

    private SharedPreferences sp;

    private boolean autoPlayExample;
    private int currentSysVolume;
    private int maxSysVolume;
    private boolean isHaveFanduWave;
    private AudioManager mAudioManager;
    private List<Integer> mDbData;
    private RecordEntity mRecordEntity;
    int maxDuration;
    private String fanDuUrl;
    private long ROMAvailableSize;
    private ArrayList<Integer> recordWavwData;
    private String[] permissions;
    private Handler waveHandler;

    private void trys() {
        XSLog.i("ReadingAloudDetailAct21", "trys");
        try {
            String[] s = tmrRecordDuration.getText().toString().split(":");
            // The duration label is read as "mm:ss" and turned into seconds, e.g. "02:15" gives 2
            // * 60 + 15 = 135. Text without a colon or with a bad field throws here, lands in the
            // catch, and the editor is not opened.
            int time = SchoolUtils.str2Int(s[0]) * 60 + SchoolUtils.str2Int(s[1]);
            Intent intent = new Intent(this, ReadingAudioEditAct.class);
            intent.putExtra("path", mRecordOutPath);
            intent.putExtra("bgPath", mBgMusicOutPath);
            intent.putExtra("duration", time);
            intent.putIntegerArrayListExtra("wavaData", recordWavwData);
            startActForResult(intent, 990);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception e) {
            XSLog.e("ReadingAloudDetailAct21","trys error.e="+e.toString());
            // Failures are logged and reported, and the user stays on this screen.
            XSBugly.reportException(this, 50013,"去音频剪辑时出错",e.getMessage());
        }

    }

    public static void actionAct(Context context, String taskId, boolean isFandu, boolean hide_edit_btn) {
        if (Utils.isLogin(context)) {
            // Entry points with a task id post this event before starting. The sign, bare and
            // clock-task entry points stop the shared player instead.
            EventBus.getDefault().post(new PubBean("关闭"));
            String source = context.getClass().getSimpleName();
            Intent intent = new Intent(context, ReadingAloudDetailAct21.class);
            intent.putExtra("task_id", taskId);
            intent.putExtra("isfandu", isFandu);
            intent.putExtra(AdapterUtils.HIDDEN_EDIT_BTN, true);
            intent.putExtra("source", source);
            // The context must be an Activity, because it is cast right after starting to apply
            // the slide transition.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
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
    public static void actionAct(Context context, boolean isFandu,String recordbean,boolean hide_edit_btn,boolean onlyModiMusic) {
        if (Utils.isLogin(context)) {
            SchoolUtils.Log("recordbean:"+recordbean);
            String source = context.getClass().getSimpleName();
            Intent intent = new Intent(context, ReadingAloudDetailAct21.class);
            intent.putExtra("isfandu", isFandu);
            // recordbean must be valid JSON. Gson returns null for a null or empty string, and the
            // next line would then throw.
            RecordExBean bean =new Gson().fromJson(recordbean,RecordExBean.class);
            intent.putExtra("activity_id",SchoolUtils.str2Int(bean.getActivity_id()));
            intent.putExtra("activity_name",bean.getActivity_name());
            intent.putExtra("recordbean",recordbean);
            intent.putExtra(AdapterUtils.HIDDEN_EDIT_BTN, hide_edit_btn);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AdapterUtils.READ_ONLY_MODI_MUSIC, onlyModiMusic);
            intent.putExtra("source", source);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * There is no transition override here, so any Context can start the screen.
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

    public static void actionActSign(Context context, boolean isfandu, boolean is_sign) {
        if (Utils.isLogin(context)) {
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
     * An empty task_id sends initData down the free-length branch.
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
     * The exercise id is read back under "EXERCISE_ID" and defaults to 0 when absent.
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
        // Request code 321 must match the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // shouldShowRequestPermissionRationale only exists from API 23, hence the version check.
        // If grantResults is empty, as with an interrupted request, nothing happens.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stops at the first denied permission, so later results are not looked at.
            // initFileDir runs once for each granted entry seen before that.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//已授予权限
                    FileUtil.initFileDir();
                } else {
                    // After a denial, a false rationale means the user chose not to be asked
                    // again, so only the settings screen can grant it.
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




    @Override
    protected void iniView() {
        super.iniView();
        XSLog.i("ReadingAloudDetailAct21", "iniView");
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already done.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        registerHeadsetPlugReceiver();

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
        if (freeRead) {
            layout_free_read.setVisibility(View.VISIBLE);
            mFanduWaveLyout.setVisibility(View.GONE);
            fd_layout.setVisibility(View.GONE);
            freeReadTitle = getIntent().getStringExtra("freeReadTitle");
            freeReadContent = getIntent().getStringExtra("freeReadContent");
            mRecordEntity.setAudioName(freeReadTitle);
            mRecordEntity.setLrcText(freeReadContent);
            // formatTime takes milliseconds while maxDuration is in seconds: 30 * 60 * 1000 =
            // 1,800,000 ms here and 30 * 60 = 1800 s below.
            tvDuration.setText(formatTime(30 * 60 * 1000));

            taskId = "";
            maxDuration = 30 * 60;
            taskDetail = new DraftBean.TaskDetail();
            taskDetail.setTask_name(freeReadTitle);
            taskDetail.setLyric_text(freeReadContent);
            DraftBean.DataBean dataBean = new DraftBean.DataBean();
            dataBean.setTaskDetail(taskDetail);
            // Posted sticky so subscribers that register after this point still receive the task
            // detail.
            EventBus.getDefault().postSticky(dataBean);
        }
        ROMAvailableSize = AppTool.getAvailableSize(this);
        sp = getSharedPreferences("readSet", MODE_PRIVATE);
        isPinyin = sp.getBoolean("isPinyinShow", false);
        taskBgImageUrl = getSharedDataByKey("taskBgImage");
        taskFontSize = SchoolUtils.str2Int(getSharedDataByKey("taskFontSize"));
        // A stored size of 0 falls back to the second entry of fontSizeList, so that array must
        // hold at least two entries by this point.
        if (taskFontSize == 0) {
            taskFontSize = fontSizeList[1];
        }
        if (!StringUtils.isNullOrEmpty(taskBgImageUrl))
            ImageLoaderUtils.displayAdDefault(this, img_task_bg, taskBgImageUrl, R.drawable.read_bg1);
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setSpeakerphoneOn(false);
        mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, 0);
        mAudioManager.setMode(AudioManager.MODE_IN_CALL);
        // 设备最大音量
        maxSysVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 设备当前音量
        currentSysVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // initData runs after the free-read setup and reassigns taskId and maxDuration. With no
        // task id in the intent, both end up at the same 30-minute defaults.
        initData();

        initBroadCast();
        initTimer();
        initTempFiles();
        initAudioTracker();
        initAudioRecorder();
        getTaskBg();

        // The first wave tick comes 600 ms after playback starts: 400 ms on this handler, then
        // message 1 on waveHandler after a further 200 ms. Ticks are queued only when
        // isHaveFanduWave is set.
        waveStartCallBack = new MusicUtil.WaveStartCallBack() {
            @Override
            public void start() {
                mWavaView.clear();
                // recordWavwData must already be non-null when the player fires start(), or this
                // throws.
                recordWavwData.clear();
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
                // Removes every pending message and callback on waveHandler, not only message 1.
                waveHandler.removeCallbacksAndMessages(null);
            }
        };
        // The player is a shared static, so this replaces whatever callback another screen set on
        // it.
        ListenFragment.musicUtil.setWaveStartCallBack(waveStartCallBack);
        // Permissions are checked last, after every recorder and player has been set up.
        checkPermission();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When time exceeds 1, the back key goes through backs() instead of doBack(). In both
            // cases the key is consumed.
            if (time > 1) {
                backs();
            } else {
                doBack();
            }
            return true;
        }
        // Other keys return false without calling super, so the base class never sees them.
        return false;
    }

    private MusicUtil.WaveStartCallBack waveStartCallBack;

    private int time;
    private String taskBgImageUrl;

    @ViewInject(R.id.fandu_wava_layout)
    private RelativeLayout mFanduWaveLyout;


    private AIEvaluateBean aiEvaluateBean;

    private void initData() {
        XSLog.i("ReadingAloudDetailAct21", "initData");
        fanDuUrl = getIntent().getStringExtra("fanDuUrl");
        preview = getIntent().getStringExtra("preview");
        String recordParam = getIntent().getStringExtra("recordbean");
        String AIEvaluate = getIntent().getStringExtra("AIEvaluate");
        activityId = getIntent().getIntExtra("activity_id", 0);
        activityName = getIntent().getStringExtra("activity_name");
        mHomeWorksId = getIntent().getStringExtra("home_works_id");
        canEdit = !getIntent().getBooleanExtra(AdapterUtils.HIDDEN_EDIT_BTN, false);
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
            // Values from the record bean replace the intent's edit flag and preview, even when
            // the intent set them.
            canEdit = recordBean.getCanEdit() ;
            autoPlayExample = recordBean.isIs_example_read();
            // An intent activity_id wins over the bean's. Zero counts as absent.
            if (activityId == 0)
                activityId = SchoolUtils.str2Int(recordBean.getActivity_id());
            if (StringUtils.isNullOrEmpty(activityName))
                activityName = recordBean.getActivity_name();
            if (StringUtils.isNullOrEmpty(mHomeWorksId))
                mHomeWorksId = recordBean.getHomework_id();
        } else {
            // The class name is normalised to "" when the extra is missing.
            mClassName = getIntent().getStringExtra(AdapterUtils.CLASS_NAME) == null ? "" : getIntent().getStringExtra(AdapterUtils.CLASS_NAME);
            taskId = getIntent().getStringExtra("task_id");
            mClassId = getIntent().getStringExtra(AdapterUtils.CLASS_ID);
        }

        // AI evaluation data is applied last, so its task id and tags override those from the
        // record bean.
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
        // A source carried by the bean wins. Only null falls back to the launcher's class name, so
        // an empty bean source is kept.
        if (mSource == null) {
            mSource = s;
        }
        // From here on mHomeWorksId is never null.
        if (StringUtils.isNullOrEmpty(mHomeWorksId)) {
            mHomeWorksId = "";
        }

        // Static field: the value from the most recently opened instance is the one every instance
        // sees.
        zylz = getIntent().getIntExtra("zylz", 0);
        // An empty id or "0" counts as no task. The screen then records freely for up to 30
        // minutes with an empty title.
        if (taskId != null && !taskId.equals("") && !taskId.equals("0")) {
            getDrafDetail();//获取详情
        } else {
            title.setText("");
            tvDuration.setText(formatTime(30 * 60 * 1000));

            taskId = "";
            maxDuration = 30 * 60;
        }
    }


    private boolean isFd;
    private String tag_type, tag_data;
    private String preview;


}
