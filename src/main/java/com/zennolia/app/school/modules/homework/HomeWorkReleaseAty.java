/*
 * Collects the fields of a homework or check-in task and submits it with the
 * "fa/Assignment/Homework" call. On start, iniView requests the form settings, class list and
 * frequency list from "fa/Assignment/get_class"; only after a 200 reply are the views, pickers and
 * selection lists built. Choices of classes, content drafts, plan days, check-in frequency and
 * attachments are kept in fields shared by the click handler, the popup listeners and the EventBus
 * and upload callbacks. A check-in task (isRepeat) derives its last day and a per-day task split
 * from those fields on a worker thread. Attachments go through compression, an upload-token
 * request and callUrl before their returned keys count toward submission.
 */
package com.zennolia.app.school.modules.homework;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kyleduo.switchbutton.SwitchButton;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.route.RouterParam;
import com.zennolia.app.school.components.AudioPlayingLayout;
import com.zennolia.app.school.components.RecordPop;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.SelectVideoDialog;
import com.zennolia.app.school.components.ffmpeg.FFmpegCompress;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.components.pickdialog.ResourceFileBean;
import com.zennolia.app.school.components.selectlistpop.PopSelectListBean;
import com.zennolia.app.school.components.selectlistpop.SelectListPop;
import com.zennolia.app.school.components.timepicker.bean.DateType;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.RefreshDataBean;
import com.zennolia.app.school.modules.homework.entity.HomeWorkPlanInfo;
import com.zennolia.app.school.modules.homework.entity.HomeWorkReleaseInitBean;
import com.zennolia.app.school.modules.homework.entity.HomeWorkTaskBean;
import com.zennolia.app.school.modules.homework.view.SelectSubmitOptionListPop;
import com.zennolia.app.school.modules.homework.view.SelectTwoListPop;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.modules.webview.BaseH5Activity;
import com.zennolia.app.school.network.QNTokenBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.third.cling.Utils.FileUtil;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.TimeUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@ContentView(R.layout.act_homework_release)
public class HomeWorkReleaseAty extends NewBaseActivity implements ZSAPI.CallBackVideoObject,ZSAPI.ErrorCallBack{


    @ViewInject(R.id.recyclerView_class)
    private RecyclerView recyclerView_class;

    @ViewInject(R.id.edt_name)
    EditText edt_name;

    @ViewInject(R.id.edt_content)
    EditText edt_content;

    @ViewInject(R.id.type_name)
    TextView type_name;

    @ViewInject(R.id.layout_content_line)
    private LinearLayout layout_content_line;

    @ViewInject(R.id.txt_content_line)
    TextView txt_content_line;

    @ViewInject(R.id.txt_content_line_num)
    TextView txt_content_line_num;

    @ViewInject(R.id.recyclerView_content)
    private RecyclerView recyclerView_content;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.title)
    TextView title;

    @ViewInject(R.id.tv_class_empty)
    private TextView tv_class_empty;

    @ViewInject(R.id.tv_content_empty)
    private TextView tv_content_empty;

    @ViewInject(R.id.switch_show_flower)
    private SwitchButton switch_show_flower;

    @ViewInject(R.id.layout_edt_name)
    private LinearLayout layout_edt_name;

    @ViewInject(R.id.layout_flower1)
    private LinearLayout layout_flower1;

    @ViewInject(R.id.layout_flower2)
    private LinearLayout layout_flower2;

    @ViewInject(R.id.layout_plan_time)
    private LinearLayout layout_plan_time;

    @ViewInject(R.id.layout_start_time)
    private LinearLayout layout_start_time;

    @ViewInject(R.id.layout_set_time)
    private LinearLayout layout_set_time;

    @ViewInject(R.id.layout_end_time)
    private LinearLayout layout_end_time;

    @ViewInject(R.id.layout_select_content)
    private LinearLayout layout_select_content;

    @ViewInject(R.id.txt_task_tip)
    private TextView txt_task_tip;

    @ViewInject(R.id.edt_flower_num)
    private EditText edt_flower_num;

    @ViewInject(R.id.switch_flower_auto)
    private SwitchButton switch_flower_auto;

    @ViewInject(R.id.tv_right_arrow)
    private TextView tv_right_arrow;

    @ViewInject(R.id.tv_remind)
    private TextView tv_remind;

    @ViewInject(R.id.scr)
    NestedScrollView scr;

    @ViewInject(R.id.btn_sure)
    Button btn_sure;

    @ViewInject(R.id.switch_allow_add)
    private SwitchButton switch_allow_add;

    @ViewInject(R.id.switch_set_time)
    private SwitchButton switch_set_time;

    @ViewInject(R.id.audio_playing_layout)
    private AudioPlayingLayout audio_playing_layout;

    @ViewInject(R.id.layout_audio)
    private RelativeLayout layout_audio;



    @ViewInject(R.id.tv_repeat)
    private TextView tv_repeat;


    @ViewInject(R.id.tv_show_plan)
    private TextView tv_show_plan;

    @ViewInject(R.id.tv_start_time)
    private TextView mStartTimeView;//开始时间

    @ViewInject(R.id.tv_end_time)
    private TextView mEndTimeView;//结束时间

    @ViewInject(R.id.tv_days)
    private TextView tv_days;

    @ViewInject(R.id.tv_plan_start_time)
    private TextView tv_plan_start_time;

    @ViewInject(R.id.tv_plan_end_time)
    private TextView tv_plan_end_time;

    @ViewInject(R.id.tv_work_type)
    TextView tv_work_type;

   @ViewInject(R.id.layout_work_type)
    private LinearLayout layout_work_type;

    @ViewInject(R.id.main_layout)
    private LinearLayout main_layout;

    /**
     * The class passed in the launch intent; when set, the screen is locked to that one class. It
     * is also forwarded to the draft picker.
     */
    private String classId;
    private String className;
    /**
     * Student total kept as text: it comes from the intent, or is the sum of the chosen classes'
     * counts. It multiplies the per-student flower reward when the deduction is checked against
     * flowerCount.
     */
    private String studentCount;

    @ViewInject(R.id.img_help)
    ImageView img_help;

    /**
     * Read back from the work-type popup after each selection. It picks "和" or "或" as the label
     * joiner and is sent as stint_mode: "0" when true, "1" when false.
     */
    private boolean isAndMode;//是否是多个同时交

    /**
     * Requested before showing the recorder. The settings hint in onRequestPermissionsResult also
     * checks for this array to choose between its microphone and camera wording.
     */
    private String[]  permissionsSpeak = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private String[] permissionsImage = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private String[] permissionsVideo = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static String[] permissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO
    };

    /**
     * Holds whichever permission array was last requested. Permission results, picker results,
     * picked files and upload URLs are routed by comparing this field against the arrays by
     * reference, so it must be set before each picker flow starts.
     */
    private String[] permissionsCurtten;

    /**
     * Local previews of uploaded images (type 1) and the video (type 2), shown in the five-column
     * grid. The audio recording is kept separately in recordBean.
     */
    private List<ResourceFileBean> resourceFileList = new ArrayList<>();//可以添加的资源文件类型：1,图片，2视频,3音频
    private BaseRecyclerAdapter<ResourceFileBean> resourceAdatper = null;
    /**
     * Both pickers are built during field initialisation with this activity as their context. They
     * are opened from onRequestPermissionsResult and receive activity results in onActivityResult.
     */
    private PicDialog dialog = new PicDialog(this);
    private SelectVideoDialog dialogVideo = new SelectVideoDialog(this);
    /**
     * Created in iniView. Its finish listener stores the uploaded recording in recordBean.
     */
    private RecordPop recordPop = null;


    private ZSAPI zsapi = null;
    /**
     * Default screen title; a non-empty "title" extra replaces it in initViews.
     */
    private String titleStr = "布置任务";
    /**
     * Start and end in the picker date-time format without seconds; submit appends ":59" when
     * sending them. For check-in tasks, countEndTime overwrites mEndTime.
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * Check-in start date string. It is set in TimeUtil.dateFormat by initViews, but in
     * TimeUtil.dateFormatYMD after the user picks a start day. countEndTime does nothing while it
     * is empty.
     */
    private String planStartTime;

    /**
     * Read from the "draftType" extra and sent unchanged as task_type.
     */
    private int draftType = 0;
    private int workType = 0;


    /**
     * Sent as plan_mode. When "1", maxPlanDays stops following the content count, every plan day
     * gets all content, plan is forced to "0", and end_time is left out.
     */
    private String planMode = "0";
    /**
     * True when the "isRepeat" extra is "1". It switches between the check-in layout (plan start
     * day, day count, computed end) and the one-off layout (optional release time and a deadline).
     */
    private boolean isRepeat = true;
    /**
     * When true, no content drafts are picked: submission needs no task_ids or plan_task, and a
     * work-type selector is shown instead.
     */
    private boolean isCustom = false;//是否是自定义的内容：true 自定义，false 官方
    private String nameTip = "任务名称";

    /**
     * Last reply from get_class. The class and frequency popups are built from it, so they exist
     * only after a successful reply.
     */
    private HomeWorkReleaseInitBean homeWorkReleaseInitBean = null;

    /**
     * Flowers still available to spend, from get_class. The reward watcher rejects any per-student
     * reward whose total exceeds it.
     */
    private int flowerCount = 0;
    /**
     * Number of classes in the init data. Zero makes a tap on the class row re-request get_class
     * instead of opening the picker.
     */
    private int allClassSize = 0;//班级总数量
    /**
     * Comma-joined ids of the chosen classes. Being empty blocks submission. The delete handler
     * rebuilds it with a trailing comma, so "3,7," is a possible value.
     */
    private String selectClassIDs = "";
    private List<PopSelectListBean> selectClassList = new ArrayList<>();
    private BaseRecyclerAdapter<PopSelectListBean> selectClassAdatper = null;


    private List<HomeWorkTaskBean> selectContentList = new ArrayList<>();

    private BaseRecyclerAdapter<HomeWorkTaskBean> selectContentAdatper = null;

    /**
     * Size of the frequency list from get_class. Zero makes a tap on the frequency row re-request
     * the data.
     */
    private int repeatSize = 0;
    /**
     * Comma-joined frequency values currently chosen, in sort order. checkDayOfWeek looks for
     * weekday digits in it, so countEndTime cannot run while it is empty.
     */
    private String remindIds = "";
    private List<PopSelectListBean> selectRemindList = new ArrayList<>();

    private List<PopSelectListBean> selectWorkTypeList = new ArrayList<>();

    private List<PopSelectListBean> selectPlanDayList = new ArrayList<>();

    /**
     * Number of check-in days chosen, sent as plan_days. countEndTime uses it as the count of
     * matching weekdays, and countPlan uses it as the number of buckets.
     */
    private int planDays = 1;

    /**
     * Upper bound for the plan-day picker. Outside plan mode "1" it follows the number of selected
     * content items. initSelectPlanDayListPop raises it to at least 1, or replaces it with
     * systemMaxPlanDays for custom tasks and plan mode "1".
     */
    private int maxPlanDays = 1;//最大计划天数

    private int systemMaxPlanDays = 1;

    /**
     * The uploaded recording, if any. It counts as content for checkContent and supplies audio and
     * audio_duration to submit.
     */
    private ResourceFileBean recordBean = null;

    private SelectSubmitOptionListPop selectWorkTypeListPop = null;

    private SelectListPop selectClassListPop = null;

    private SelectListPop selectPlanDayListPop = null;

    private SelectListPop selectClassListClassPop = null;

    /**
     * Dates backing the pickers: startDate and endDate for one-off tasks, planStartDate for
     * check-ins. Each picker opens on the matching date.
     */
    private Date endDate = null;
    private Date startDate = null;
    private Date planStartDate = null;

    /**
     * JSON array of per-day task-id strings built by countPlan. Submit refuses a non-custom
     * check-in while it is empty.
     */
    private String plan_task = "";

    /**
     * Per-day breakdown from countPlan, handed to PlanTaskActivity when the plan preview is
     * tapped.
     */
    private List<HomeWorkPlanInfo> planList = new ArrayList<>();

    /**
     * False once a class is fixed by the intent. This hides each row's delete icon and stops the
     * class picker from opening.
     */
    private boolean allowSelectClass = true;



    /**
     * The image viewer currently or last shown; back() closes it before leaving the screen.
     */
    private BasePopupView basePopupView = null;

    /**
     * Registers for EventBus events (guarded so a repeat call does not register twice) and reads
     * the launch flags. It then prepares the recorder and API callbacks and starts the get_class
     * request, which builds the rest of the screen. An absent or empty planMode extra falls back
     * to "0".
     */
    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();

        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        isRepeat = "1".equals(getIntent().getStringExtra("isRepeat"));
        isCustom = "1".equals(getIntent().getStringExtra("isCustom"));
        planMode = getIntent().getStringExtra("planMode");
        if(StringUtils.isNullOrEmpty(planMode)){
            planMode = "0";
        }
        recordPop = new RecordPop(this);
        // After a recording is uploaded, shows the audio row and stores the recording with type 3,
        // its length in seconds and the returned URL. It then re-evaluates the submit button,
        // because a recording alone satisfies checkContent.
        recordPop.setAudioFinishRecorderListener(new RecordPop.AudioFinishRecorderListener() {
            @Override
            public void onFinish(int second, String path, QNTokenBean qnTokenBean) {
                if(layout_audio.getVisibility() == View.GONE) {
                    layout_audio.setVisibility(View.VISIBLE);
                }
                recordBean = new ResourceFileBean(3, path, second, qnTokenBean.getUrl());
                audio_playing_layout.setResourceFileBean(recordBean);
                checkBtnStyle();
            }
        });
        // This ZSAPI instance serves every request on the screen: init data, submit and upload
        // tokens. Upload results come back to callUrl and errorCall on this activity.
        zsapi = new ZSAPI(this);
        zsapi.setCallBackVideoObject(this);
        zsapi.setErrorCallBack(this);


        getInitData();
    }

    /**
     * Moves a date to 23:59 of the same day; seconds and milliseconds are left as they were. For
     * example, a 10:15 time becomes 23:59 on that day. If the calendar step throws, the input date
     * is returned unchanged.
     */
    private Date dealEndDate(Date date){
        try{
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            calendar.set(calendar.HOUR_OF_DAY, 23);
            calendar.set(calendar.MINUTE, 59);
            return calendar.getTime();
        }catch (Exception e){
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Builds the form once get_class has succeeded. The order matters: the class adapter must
     * exist before initSelectClass notifies it, and the content adapter must exist before
     * initSelectDraft fills it. The check-in branch seeds the plan start date before
     * initSelectDraft reaches countEndTime through maxDayChanged.
     */
    private void initViews(){
        initRecyclerView();
        initView();
        // Turning the flower switch off hides the reward rows and clears the count, so submit
        // sends a reward of 0.
        switch_show_flower.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    layout_flower1.setVisibility(View.VISIBLE);
                    layout_flower2.setVisibility(View.VISIBLE);
                    txt_task_tip.setVisibility(View.VISIBLE);
                }else{
                    layout_flower1.setVisibility(View.GONE);
                    layout_flower2.setVisibility(View.GONE);
                    txt_task_tip.setVisibility(View.GONE);
                    edt_flower_num.setText("");
                }
            }
        });

        draftType = getIntent().getIntExtra("draftType",0);

        initSelectClassRecyclerView();

        initSelectClass();

        if(!StringUtils.isNullOrEmpty(getIntent().getStringExtra("title"))) {
            titleStr = getIntent().getStringExtra("title");
        }
        title.setText(titleStr);
        // Check-in tasks replace the start and end pickers with a plan start day (today) and a day
        // count. The one-off branch defaults to a start of now and a deadline of 23:59 on the
        // following day.
        if(isRepeat){
            nameTip = "打卡任务";
            layout_plan_time.setVisibility(View.VISIBLE);
            layout_end_time.setVisibility(View.GONE);
            layout_set_time.setVisibility(View.GONE);
            layout_start_time.setVisibility(View.GONE);
            initSelectPlanDayListPop();
            planStartDate = TimeUtil.getNextDate(0);
            planStartTime = TimeUtil.getStringByFormat(planStartDate,TimeUtil.dateFormat);
            tv_plan_start_time.setText(TimeUtil.dealToday(planStartDate));
        }else {
            startDate = TimeUtil.getNextDate(0);
            endDate = dealEndDate(TimeUtil.getNextDate(1));
            mStartTime =  TimeUtil.getStringByFormat( startDate,TimeUtil.dateFormat);
            mStartTimeView.setText(TimeUtil.dealTodayHour(startDate));
            mEndTime =  TimeUtil.getStringByFormat(endDate,TimeUtil.dateFormat);
            mEndTimeView.setText(TimeUtil.dealTodayHour(endDate));
            // The custom release time row appears only while this switch is on. The scroll waits
            // for a post so it runs after the row is laid out. Submit sends start_time only when
            // the switch is on.
            switch_set_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        layout_start_time.setVisibility(View.VISIBLE);
                        scr.post(new Runnable() {
                            @Override
                            public void run() {
                                scr.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    }else{
                        layout_start_time.setVisibility(View.GONE);
                    }
                }
            });
            switch_set_time.setChecked(false);
        }

        type_name.setText(nameTip);
        edt_name.setHint("请输入"+nameTip);

        // Custom tasks show the submission-type selector and hide the plan preview. Drafted tasks
        // show the content list, loaded from the "officialDraftList" extra.
        if(isCustom){
            layout_work_type.setVisibility(View.VISIBLE);
            tv_show_plan.setVisibility(View.GONE);
            initWorkTypeListPop();
        }else{
            layout_select_content.setVisibility(View.VISIBLE);
            initSelectContentRecyclerView();
            initSelectDraft(getIntent());
        }

        // Any earlier compressor is destroyed before a new one is made. Both its error and success
        // callbacks upload whatever path they return, so a failed compression still uploads a file
        // and reaches callUrl.
        if(fFmpegCompress != null){
            fFmpegCompress.destory();
        }
        fFmpegCompress = new FFmpegCompress(this, new FFmpegCompress.CompressCallBack() {
            @Override
            public void compressProgress(float percent) {
            }
            @Override
            public void compressError(String path, int duration) {
                uploadPath = path;
                zsapi.uploadtoken(FileUtil.getFileSuffix(uploadPath),uploadPath,1);
            }

            @Override
            public void compressSuccess(String path, int duration) {
                uploadPath = path;
                zsapi.uploadtoken(FileUtil.getFileSuffix(uploadPath),uploadPath,1);
            }
        });
        // Tells other screens listening on EventBus that draft-type selection can close, now that
        // this form is built.
        EventBus.getDefault().post(new PubBean("closeSelectDraftType"));
    }


    /**
     * Turns text such as "8时30分" into "8:30" for display. Any exception, including a null
     * argument, is ignored.
     */
    public void setRemind(String area) {
        try {
            tv_remind.setText( area.replace("时",":").replace("分",""));
        } catch (Exception e) {
        }
    }

    /**
     * One watcher serves both the name and description fields, so an edit to either re-evaluates
     * the submit button.
     */
    private void initView() {

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                checkBtnStyle();
            }
        };
        edt_content.addTextChangedListener(textWatcher);
        edt_name.addTextChangedListener(textWatcher);
    }

    /**
     * The checks run through threadExecute, and only the button background is changed, on the UI
     * thread, through enabledBtn. The rules mirror the first checks in submit: a non-blank name,
     * at least one class, content items unless custom, and some description or attachment. Any
     * exception leaves the button style as it was. The button stays clickable either way, and
     * submit repeats these checks with messages.
     */
    private void checkBtnStyle() {
         threadExecute(new CallBack() {
             @Override
             public void call() {
                 try {
                     if (StringUtils.isNullOrEmpty(edt_name.getText().toString().trim())) {
                         enabledBtn(false);
                         return;
                     }
                     if (StringUtils.isNullOrEmpty(selectClassIDs)) {
                         enabledBtn(false);
                         return;
                     }
                     if(!isCustom && selectContentList.size()<=0){
                         enabledBtn(false);
                         return;
                     }
                     if (!checkContent()) {
                         enabledBtn(false);
                         return;
                     }
                     enabledBtn(true);
                 } catch (Exception e) {
                 }
             }
         });
    }

    private void enabledBtn(final boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    btn_sure.setBackgroundResource(R.drawable.round_bg_blue_10);
                } else {
                    btn_sure.setBackgroundResource(R.drawable.round_bg_blue_grey_10);
                }
            }
        });
    }

    /**
     * Keeps planDays within maxPlanDays after the content count changes. When it is too high, it
     * drops to max(maxPlanDays, 1) and the picker selection is reset to that single day. The
     * bean's sort is day minus one, to match the sort initSelectPlanDayListPop gives. Example:
     * planDays 5 and three items left gives "3天" with sort 2. The end date, the plan split and the
     * picker are then rebuilt from the new values.
     */
    private void maxDayChanged(){
        if(planDays > maxPlanDays){
            planDays = Math.max(maxPlanDays, 1);
            tv_days.setText(planDays+"天");

            PopSelectListBean selectListBean = new PopSelectListBean();
            selectListBean.setId(""+planDays);
            selectListBean.setName(planDays+"天");
            selectListBean.setSort(planDays-1);  //从0开始
            selectPlanDayList.clear();
            selectPlanDayList.add(selectListBean);
        }
        countEndTime();
        countPlan();
        initSelectPlanDayListPop();
    }

    /**
     * Takes the selected drafts from either the launch intent or a picker result. For check-ins it
     * shows a one-line summary with the count; otherwise it shows the list. With an empty or
     * missing list, the check-in branch keeps the current selection and only shows a prompt, while
     * the one-off branch shows the empty hint. Either way it finishes with maxDayChanged, so the
     * plan day count and split follow the new content.
     */
    private void initSelectDraft(Intent data){
        try{
            ArrayList<HomeWorkTaskBean> tmpList = (ArrayList<HomeWorkTaskBean>) data.getSerializableExtra("officialDraftList");
            if(isRepeat){
                layout_content_line.setVisibility(View.VISIBLE);
                String area = "";
                if(tmpList != null && tmpList.size()>0){
                    selectContentList.clear();
                    tv_content_empty.setVisibility(View.GONE);

                    selectContentList.addAll(tmpList);
                    if(!"1".equals(planMode)) {
                        maxPlanDays = tmpList.size();
                    }

                    txt_content_line_num.setText(Html.fromHtml("&nbsp;&nbsp;共<font color='#25a6ff'><strong>"+tmpList.size()+"</strong></font>篇"));
                    // Each name is prefixed with "、" and the first separator is stripped: names A
                    // and B build "、A、B", which becomes "A、B".
                    for (HomeWorkTaskBean bean:tmpList  ){
                        area+="、"+bean.getTask_name();
                    }
                    area = area.substring(1);
                }else{
                    area = "请选择作业内容";
                }

                txt_content_line.setText(area);
            }else{
                if(tmpList != null && tmpList.size()>0){
                    if(!"1".equals(planMode)) {
                        maxPlanDays = tmpList.size();
                    }
                    recyclerView_content.setVisibility(View.VISIBLE);
                    tv_content_empty.setVisibility(View.GONE);
                    selectContentList.clear();
                    selectContentList.addAll(tmpList);
                    selectContentAdatper.notifyDataSetChanged();
                }else{
                    recyclerView_content.setVisibility(View.GONE);
                    tv_content_empty.setVisibility(View.VISIBLE);
                }
            }
            maxDayChanged();
        }catch (Exception e){
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * When the intent carries a classId, that class becomes the only selection and cannot be
     * changed. The arrow drawable is removed and allowSelectClass is cleared, which hides the
     * delete icons and blocks the picker. A non-positive or unparsable student count gives an
     * empty subtitle.
     */
    private void initSelectClass(){
        try{
            classId = getIntent().getStringExtra("classId");
            if(StringUtils.isNullOrEmpty(classId)) {
                return;
            }
            className = getIntent().getStringExtra("className");
            studentCount = getIntent().getStringExtra("studentCount");
            List<PopSelectListBean> tmpList = new ArrayList<>();
            PopSelectListBean bean = new PopSelectListBean();
            bean.setId(classId);
            bean.setName(className);
            bean.setCount(SchoolUtils.str2Int(studentCount));
            if(SchoolUtils.str2Int(studentCount)>0) {
                bean.setTitle("(生："+studentCount+"人)");
            }else{
                bean.setTitle("");
            }
            tmpList.add(bean);
            selectClassIDs = bean.getId();
            if(tmpList.size()>0){
                allowSelectClass = false;
                tv_right_arrow.setCompoundDrawables(null,null,null,null);
                recyclerView_class.setVisibility(View.VISIBLE);
                tv_class_empty.setVisibility(View.GONE);
                selectClassList.clear();
                selectClassList.addAll(tmpList);
                selectClassAdatper.notifyDataSetChanged();
            }else{
                allowSelectClass = true;
                recyclerView_class.setVisibility(View.GONE);
                tv_class_empty.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            SchoolUtils.Log(e.getMessage());
        }
    }



    //true 验证通过
    private boolean checkContent(){
        if(StringUtils.isNullOrEmpty(edt_content.getText().toString().trim()) && recordBean==null
                && imageKeyList.size()<=0 && StringUtils.isNullOrEmpty(videoKey)){
            return false;
        }
        return true;

    }


    /**
     * Checks run in the same order as checkBtnStyle, each showing its own message. Non-custom
     * check-ins also need a generated plan_task. The method continues only when
     * Utils.isFastDoubleClick returns true. Any exception while building the request shows a
     * generic retry message.
     */
    private void submit(){
        try{
            if(!Utils.isFastDoubleClick()){
                return;
            }
            if(StringUtils.isNullOrEmpty(edt_name.getText().toString().trim())){
                showToast("请输入"+nameTip);
                return;
            }
            if (StringUtils.isNullOrEmpty(selectClassIDs)) {
                showToast("请选择布置班级");
                return;
            }
            if(!isCustom && selectContentList.size()<=0){
                showToast("请选择作业内容");
                return;
            }
            if (!checkContent()) {
                showToast("请输入作业说明或选择视频图片或者录音");
                return;
            }
            if(isRepeat && !isCustom) {
                if (StringUtils.isNullOrEmpty(plan_task)) {
                    showToast("打卡计划生成失败，请重试！");
                    return;
                }
            }
            HttpParams params = new HttpParams();

            params.put("class_ids",selectClassIDs);
            params.put("title",edt_name.getText().toString().trim());
            params.put("content",edt_content.getText().toString().trim());
            params.put("video",videoKey);
            params.put("works_type",""+workType);
            params.put("video_duration",""+videoDuration);
            // Image keys are sent as one comma-joined string; with no images this is whatever
            // list2Str gives for an empty list.
            params.put("image",SchoolUtils.list2Str(imageKeyList,","));

            if(recordBean != null){//录音
                params.put("audio",recordBean.getUrlKey());
                params.put("audio_duration",""+recordBean.getDuration());
            }

            // The repeat flag is "1" whenever any frequency option is selected, which the initial
            // all-options selection in initSelectListPop makes the default.
            params.put("repeat",selectRemindList.size()>0?"1":"0");
            params.put("repeat_time",remindIds);
            params.put("patch",switch_allow_add.isChecked()?"1":"0");

            // Task ids are joined in reverse list order, and the leading comma is removed: items
            // with ids 4, 9 and 2 are sent as "2,9,4".
            if(!isCustom) {
                StringBuffer buffer = new StringBuffer();
                for(int i=selectContentList.size()-1;i>=0;i-- ){
                    HomeWorkTaskBean bean = selectContentList.get(i);
                    buffer.append(",");
                    buffer.append(bean.getTask_id());
                }
                params.put("task_ids", buffer.toString().substring(1));
            }
            params.put("task_type",""+draftType);

            // Check-ins send planStartTime as it stands, with no seconds appended. One-off tasks
            // send a start time only when the custom release time is on, with ":59" appended.
            if(isRepeat){
                params.put("clocking","1");
                params.put("plan_days",""+planDays);
                params.put("plan","1");
                params.put("start_time",planStartTime);
                if(!StringUtils.isNullOrEmpty(plan_task)) {
                    params.put("plan_task", plan_task);
                }
            }else {
                params.put("clocking", "0");
                params.put("plan", "0");
                if (switch_set_time.isChecked()) {
                    params.put("start_time", mStartTime + ":59");
                }
            }

            // Plan mode "1" overrides any earlier plan value with "0" and sends no end_time. Every
            // other mode sends the deadline with ":59" appended; for check-ins, that deadline is
            // the one countEndTime computed.
            if("1".equals(planMode) ){//不安排计划
                params.put("plan", "0");
            }else{
                params.put("end_time", mEndTime + ":59");
            }
            params.put("plan_mode",planMode);

            // A blank or unparsable flower count is sent through str2Int, which with the flower
            // switch off means the field was cleared.
            params.put("reward", ""+SchoolUtils.str2Int(edt_flower_num.getText().toString()));
            params.put("withholding",switch_flower_auto.isChecked()?"1":"0");

            // Work types are joined in reverse of the sorted selection order. Nothing is sent when
            // none are chosen, which the label shows as "不限制". stint_mode is "0" for all-required
            // and "1" for any-one.
            if(selectWorkTypeList != null && selectWorkTypeList.size()>0) {
                StringBuffer buffer = new StringBuffer();
                for(int i=selectWorkTypeList.size()-1;i>=0;i-- ){
                    PopSelectListBean bean = selectWorkTypeList.get(i);
                    buffer.append(",");
                    buffer.append(bean.getId());
                }
                params.put("stint", buffer.toString().substring(1));
                params.put("stint_mode",isAndMode?"0":"1");
            }

            zsapi.getData("fa/Assignment/Homework", params, true, DefaultBean.class, new CallBackApi() {
                @Override
                public void call(Object obj) {
                    try{
                        final DefaultBean defaultBean = (DefaultBean) obj;
                        // On success, listeners are told to refresh: two EventBus events, a
                        // REFRESH_WEBVIEW broadcast carrying a JavaScript call, and an H5 bridge
                        // response. The result screen opens after a one-second delay, with the
                        // reply data, and this screen closes.
                        if (defaultBean.isSuccess()) {
                            UiUtils.showToast(HomeWorkReleaseAty.this,defaultBean.getMsg());
                            EventBus.getDefault().post(new RefreshDataBean("xs_broadcast","plan"));
                            EventBus.getDefault().post(new RefreshDataBean("xs_broadcast","assignment"));

                            Intent intent=new Intent("REFRESH_WEBVIEW");
                            intent.putExtra("url","javascript:onPublishTask()");
                            sendBroadcast(intent);

                            BaseH5Activity.activityBridgeResponse(HomeWorkReleaseAty.this,"release_homework",null);

                            x.task().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent2new = new Intent(HomeWorkReleaseAty.this, ReleaseResultAty.class);
                                    intent2new.putExtra("data",defaultBean.getData());
                                    startAct(intent2new);
                                    animFinish();
                                }
                            },1000);
                        }
                        else{
                            UiUtils.showToast(HomeWorkReleaseAty.this,defaultBean.getMsg());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e){
            showToast("数据异常，请重试");
        }
    }

    /**
     * Everything else on the screen depends on this reply. Only code 200 applies the form
     * settings, plan-day cap and flower balance, and then builds the views and popups. Any other
     * code shows the server message and leaves the popups unbuilt. The class and frequency rows
     * call this again when their lists are empty, which repeats the whole setup.
     */
    private void getInitData(){
        zsapi.getData("fa/Assignment/get_class", null, true, HomeWorkReleaseInitBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                try {
                    homeWorkReleaseInitBean = (HomeWorkReleaseInitBean) obj;

                    if(homeWorkReleaseInitBean.getCode()==200){
                        HomeWorkReleaseInitBean.DataBean.FormBean formBean = homeWorkReleaseInitBean.getData().getForm();
                        systemMaxPlanDays = homeWorkReleaseInitBean.getData().getMax_planned_days();
                        img_help.setVisibility(View.VISIBLE);
                        flowerCount = homeWorkReleaseInitBean.getData().getSmall_flower();
                        // When show is 1, the name field is visible and prefilled with the
                        // check-in default or the one-off default, whichever applies and is
                        // non-empty. Otherwise it is hidden and cleared.
                        if(formBean.getShow()==1){
                            layout_edt_name.setVisibility(View.VISIBLE);
                            if(isRepeat) {
                                if(!StringUtils.isNullOrEmpty(formBean.getPlanDefaultStr()))
                                    edt_name.setText(formBean.getPlanDefaultStr());
                            }else{
                                if(!StringUtils.isNullOrEmpty(formBean.getDefaultStr()))
                                edt_name.setText(formBean.getDefaultStr());
                            }
                        }else{
                            layout_edt_name.setVisibility(View.GONE);
                            edt_name.setText("");
                        }
                        // Recalculates the flower deduction on every edit, as student total ×
                        // per-student reward. Example: 30 students at 2 flowers needs 60; with 50
                        // left, a toast appears and the field is cleared, which triggers this
                        // watcher again with 0. The tip text is only refreshed when the student
                        // total is above zero.
                        edt_flower_num.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                int studentTotal = SchoolUtils.str2Int(studentCount);
                                int spagTotal = SchoolUtils.str2Int(s.toString());
                                if(studentTotal>0) {
                                    txt_task_tip.setText( Html.fromHtml("您还剩余<font color='#F3270C'>" + flowerCount +
                                            "</font>小花可用，本次任务将预先扣除<font color='#F3270C'>" + studentTotal * spagTotal+ "</font>朵小花"));
                                }
                                if (studentTotal * spagTotal > flowerCount) {
                                    UiUtils.showToast(HomeWorkReleaseAty.this, "小花数量不足");
                                    edt_flower_num.setText("");
                                }
                            }
                        });
                        txt_task_tip.setText( Html.fromHtml("您还剩余<font color='#F3270C'>" + flowerCount +
                                "</font>小花可用，本次任务将预先扣除<font color='#F3270C'>" + 0+ "</font>朵小花"));
                        // The setup is handed to threadExecute and then back to the UI thread, so
                        // it runs after this callback returns. initViews must come before
                        // initSelectListPop: that call fills remindIds, without which the
                        // countEndTime reached inside initViews returns early. The explicit
                        // countEndTime and countPlan afterwards use the filled value.
                        threadExecute(new CallBack() {
                            @Override
                            public void call() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initViews();
                                        initSelectListPop();
                                        initSelectListClassPop();
                                        checkBtnStyle();
                                        if(isRepeat) {
                                            countEndTime();
                                            countPlan();
                                        }
                                    }
                                });
                            }
                        });

                    }else{
                        UiUtils.showToast(HomeWorkReleaseAty.this,homeWorkReleaseInitBean.getMsg());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    SchoolUtils.Log("get_class "+e.getMessage());
                }
            }
        });
    }

    /**
     * Builds the single-choice class picker from the init data's class list. It returns before
     * setting a listener or allClassSize when the list is empty, which leaves the class row in its
     * re-request state.
     */
    private void initSelectListClassPop(){
        try {
            selectClassListClassPop = new SelectListPop(this);
            selectClassListClassPop.setTitle("布置班级");
            selectClassListClassPop.setSingle(true);
            selectClassListClassPop.setSelectIconRight(false);
            List<PopSelectListBean> dataList = new ArrayList<>();
            List<HomeWorkReleaseInitBean.DataBean.ClassListBean> classList = homeWorkReleaseInitBean.getData().getClass_list();
            if (classList.isEmpty()) {
                return;
            }
            allClassSize = classList.size();
            for (HomeWorkReleaseInitBean.DataBean.ClassListBean dayBean : classList) {
                PopSelectListBean bean = new PopSelectListBean();
                bean.setId("" + dayBean.getClass_id());
                bean.setName(dayBean.getClass_name());
                bean.setCount(dayBean.getStudent_count());
                if(dayBean.getStudent_count()>0){
                    bean.setTitle("(生："+dayBean.getStudent_count()+"人)");
                }else{
                    bean.setTitle("");
                }
                dataList.add(bean);
            }
            selectClassListClassPop.setDatalist(dataList);
            // select records the chosen id; selectObj replaces the shown list. studentCount
            // becomes the sum of the chosen counts, and the reward is cleared so its deduction is
            // recalculated against the new total.
            selectClassListClassPop.setSelectListener(new SelectListPop.SelectListener() {
                @Override
                public void select(String id, String name) {
                    selectClassIDs = id;
                }

                @Override
                public void selectObj(List<PopSelectListBean> beans) {
                    if(beans.size()>0){
                        recyclerView_class.setVisibility(View.VISIBLE);
                        tv_class_empty.setVisibility(View.GONE);
                    }
                    int studentNum = 0;
                    for (PopSelectListBean item : beans) {
                        studentNum +=item.getCount();
                    }
                    studentCount = ""+studentNum;
                    edt_flower_num.setText("");
                    selectClassList.clear();
                    selectClassList.addAll(beans);
                    selectClassAdatper.notifyDataSetChanged();
                    checkBtnStyle();
                }
            });
        }catch (Exception e){}
    }

    /**
     * Shows the chosen classes. Delete icons appear only while allowSelectClass is true.
     */
    private void initSelectClassRecyclerView(){
        try {
            selectClassAdatper = new BaseRecyclerAdapter<PopSelectListBean>(this, selectClassList, R.layout.item_hw_select_class) {
                @SuppressLint("SetTextI18n")
                @Override
                public void convert(BaseRecyclerHolder holder, final PopSelectListBean item, int position) {
                    holder.setText(R.id.tv_name, item.getName());
                    holder.setText(R.id.tv_title, item.getTitle());
                    if(allowSelectClass) {
                        holder.setVisible(R.id.img_del, View.VISIBLE);
                    }else{
                        holder.setVisible(R.id.img_del, View.INVISIBLE);
                    }
                    holder.setOnClick(R.id.img_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchoolUtils.confirmDialog(HomeWorkReleaseAty.this, "您确定要删除吗？", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                                @Override
                                public void confirmResult(boolean isConfirm) {
                                    // On confirm, the matching row is removed, and selectClassIDs
                                    // is rebuilt from the remaining rows with a comma after each
                                    // id. Removing the only class empties it, which shows the
                                    // empty hint and disables the submit style.
                                    if (isConfirm) {
                                        selectClassIDs = "";
                                        Iterator<PopSelectListBean> iterator = selectClassList.iterator();
                                        while (iterator.hasNext()) {
                                            PopSelectListBean bean = iterator.next();
                                            if(item.getId().equals(bean.getId())){
                                                iterator.remove();
                                            }else{
                                                selectClassIDs +=bean.getId()+",";
                                            }
                                        }
                                        checkBtnStyle();
                                        selectClassAdatper.notifyDataSetChanged();
                                        if(selectClassList.size()==0){
                                            recyclerView_class.setVisibility(View.GONE);
                                            tv_class_empty.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            };
            // Tapping a class row reopens the picker with the current selection, unless the class
            // came from the intent.
            selectClassAdatper.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                        if (allowSelectClass){
                            selectClassListClassPop.setSelectedDatalist(selectClassList);
                            selectClassListClassPop.showPop();
                        }
                }
            });

            recyclerView_class.setLayoutManager(new RvLinearLayoutManager(this));
            recyclerView_class.setNestedScrollingEnabled(false);
            recyclerView_class.setAdapter(selectClassAdatper);
        }catch (Exception e){}
    }



    /**
     * Lists the picked content drafts, using the class row layout: the task name, with the
     * formatted duration where the class row shows its subtitle.
     */
    private void initSelectContentRecyclerView(){
        try {
            selectContentAdatper = new BaseRecyclerAdapter<HomeWorkTaskBean>(this, selectContentList, R.layout.item_hw_select_class) {
                @SuppressLint("SetTextI18n")
                @Override
                public void convert(BaseRecyclerHolder holder, final HomeWorkTaskBean item, final int position) {
                    holder.setText(R.id.tv_name, item.getTask_name());
                    holder.setText(R.id.tv_title, SchoolUtils.getTime(item.getDuration()));

                    holder.setOnClick(R.id.img_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchoolUtils.confirmDialog(HomeWorkReleaseAty.this, "您确定要删除吗？", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                                @Override
                                public void confirmResult(boolean isConfirm) {
                                    // Removes the item at the position this row was bound with.
                                    // The content count then drives maxPlanDays (except in plan
                                    // mode "1"), and maxDayChanged clamps planDays and rebuilds
                                    // the end date and plan split.
                                    if (isConfirm) {
                                        selectContentList.remove(position);
                                        selectContentAdatper.notifyDataSetChanged();
                                        if(selectContentList.size()==0){
                                            recyclerView_content.setVisibility(View.GONE);
                                            tv_content_empty.setVisibility(View.VISIBLE);
                                        }
                                        if(!"1".equals(planMode)) {
                                            maxPlanDays = selectContentList.size();
                                        }
                                        maxDayChanged();
                                        checkBtnStyle();

                                    }
                                }
                            });
                        }
                    });
                }
            };
            selectContentAdatper.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {

                }
            });

            recyclerView_content.setLayoutManager(new RvLinearLayoutManager(this));
            recyclerView_content.setNestedScrollingEnabled(false);
            // Opens the reading detail screen for the tapped draft's task id.
            selectContentAdatper.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    ReadingAloudDetailAct21.actionAct(HomeWorkReleaseAty.this,""+selectContentList.get(position).getTask_id(),true);
                }
            });
            recyclerView_content.setAdapter(selectContentAdatper);
        }catch (Exception e){}
    }


    /**
     * Rebuilds the plan-day picker with options "1天" to N, where N is maxPlanDays clamped to at
     * least 1. Custom tasks and plan mode "1" use the server's systemMaxPlanDays instead. Example:
     * N of 3 gives ids "1" to "3" with sorts 0 to 2. Day 1 is preselected only when nothing is
     * selected yet.
     */
    private void initSelectPlanDayListPop() {
        try {
            selectPlanDayListPop = new SelectListPop(this);
            selectPlanDayListPop.setTitle("计划天数");
            selectPlanDayListPop.setSelectIconRight(true);
            selectPlanDayListPop.setSingle(true);
            List<PopSelectListBean> dataList = new ArrayList<>();
            if (maxPlanDays <= 0) {
                maxPlanDays = 1;
            }
            if(isCustom || "1".equals(planMode)){//不安排计划
                maxPlanDays = systemMaxPlanDays;
            }
            for (int i = 0; i < maxPlanDays; i++) {
                PopSelectListBean bean = new PopSelectListBean();
                bean.setId("" + (i + 1));
                bean.setName((i + 1) + "天");
                bean.setSort(i);
                dataList.add(bean);

                if(i == 0 && selectPlanDayList.size()==0){
                    selectPlanDayList.add(bean);
                }
            }
            selectPlanDayListPop.setDatalist(dataList);
            // Choosing a day count updates planDays and its label, then recomputes the end date
            // and the per-day split.
            selectPlanDayListPop.setSelectListener(new SelectListPop.SelectListener() {
                @Override
                public void select(String id, String name) {
                    planDays = SchoolUtils.str2Int(id);
                    tv_days.setText(name);
                    countEndTime();
                    countPlan();
                }

                @Override
                public void selectObj(List<PopSelectListBean> beans) {
                    selectPlanDayList.clear();
                    selectPlanDayList.addAll(beans);
                }
            });
        }catch (Exception e){}
    }

    /**
     * Builds the multi-choice frequency picker from the init data's day list. Every option starts
     * selected, with remindIds holding all values and the label "每天". An empty list returns early
     * and leaves repeatSize at 0.
     */
    private void initSelectListPop() {
        try {
            selectClassListPop = new SelectListPop(this);
            selectClassListPop.setTitle("打卡频次");
            selectClassListPop.setSelectIconRight(true);
            selectClassListPop.setSingle(false);
            List<PopSelectListBean> dataList = new ArrayList<>();
            List<HomeWorkReleaseInitBean.DataBean.DayBean> list = homeWorkReleaseInitBean.getData().getDay();
            if (list.isEmpty()) {
                return;
            }
            repeatSize = list.size();
            remindIds = "";
            selectRemindList.clear();
            for (HomeWorkReleaseInitBean.DataBean.DayBean dayBean : list) {
                PopSelectListBean bean = new PopSelectListBean();
                bean.setId("" + dayBean.getValue());
                bean.setName(dayBean.getTitle());
                bean.setSort(dayBean.getSort());

                remindIds+=","+dayBean.getValue();
                dataList.add(bean);
                selectRemindList.add(bean);
            }
            if(remindIds.length()>0){
                remindIds = remindIds.substring(1);
            }
            tv_repeat.setText("每天");
            selectClassListPop.setDatalist(dataList);
            selectClassListPop.setSelectListener(new SelectListPop.SelectListener() {
                @Override
                public void select(String id, String name) {

                }

                @Override
                public void selectObj(List<PopSelectListBean> beans) {
                    // Sorts the chosen options' sort values, then rebuilds the selection, the
                    // remindIds values and the "、"-joined label in that order. Example: options
                    // with sorts 3 and 1 come out as sort 1 then sort 3. The label reads "每天"
                    // again when every option is chosen. Only the end date is recomputed, because
                    // the per-day split does not depend on frequency.
                    try {
                        selectRemindList.clear();
                        int index = 0;
                        int[] sequence = new int[beans.size()];
                        for (PopSelectListBean item : beans) {
                            sequence[index] = item.getSort();
                            index++;
                        }
                        //冒泡排序
                        for (int i = 0; i < sequence.length - 1; i++) {
                            for (int j = 0; j < sequence.length - 1 - i; j++) {
                                if (sequence[j] > sequence[j + 1]) {
                                    int temp = sequence[j];
                                    sequence[j] = sequence[j + 1];
                                    sequence[j + 1] = temp;
                                }
                            }
                        }
                        int[] tempInt = sequence;
                        String area = "";
                        String code = "";

                        String tips = "、";
                        for(int k=0;k<tempInt.length;k++){
                            for(int i=0;i<beans.size();i++){
                                if(beans.get(i).getSort() == tempInt[k]){
                                    selectRemindList.add(beans.get(i));
                                    area += tips+beans.get(i).getName();
                                    code +=","+beans.get(i).getId();
                                }
                            }
                        }
                        if(code.length()>0){
                            code = code.substring(1);
                        }
                        remindIds = code;

                        if(area.length()>0){
                            area = area.substring(1);
                        }

                        if (list.size() == beans.size()) {
                            tv_repeat.setText("每天");
                        } else {
                            tv_repeat.setText(area);
                        }
                        countEndTime();
                    }catch (Exception e){}
                }
            });

        }catch (Exception e){}
    }

    /**
     * Three fixed submission types, with sort values 0 for audio, 1 for video and 2 for image.
     * Selecting none is allowed.
     */
    private void initWorkTypeListPop() {
        try {
            selectWorkTypeListPop = new SelectSubmitOptionListPop(this);
            selectWorkTypeListPop.setTitle("提交时需包含");
            selectWorkTypeListPop.setSelectIconRight(true);
            selectWorkTypeListPop.setSingle(false);
            selectWorkTypeListPop.setMust(false);
            selectWorkTypeListPop.setAndMode(isAndMode);
            List<PopSelectListBean> dataList = new ArrayList<>();
            PopSelectListBean bean = new PopSelectListBean();
            bean.setId("audio");
            bean.setName("音频");
            bean.setSort(0);
            dataList.add(bean);

            bean = new PopSelectListBean();
            bean.setId("video");
            bean.setName("视频");
            bean.setSort(1);
            dataList.add(bean);

            bean = new PopSelectListBean();
            bean.setId("image");
            bean.setName("图片");
            bean.setSort(2);
            dataList.add(bean);


            selectWorkTypeListPop.setDatalist(dataList);
            selectWorkTypeListPop.setSelectListener(new SelectSubmitOptionListPop.SelectListener() {
                @Override
                public void select(String id, String name) {

                }

                @Override
                public void selectObj(List<PopSelectListBean> beans) {
                    // Sorts the choices and joins their names with "和" in all-required mode or "或"
                    // otherwise. Example: image and audio in all-required mode give "音频和图片". An
                    // empty choice leaves selectWorkTypeList empty and shows "不限制".
                    try {
                        selectWorkTypeList.clear();
                        isAndMode = selectWorkTypeListPop.isAndMode();
                        if(beans == null || beans.size()<=0){
                            tv_work_type.setText("不限制");
                            return;
                        }
                        int index = 0;
                        int[] sequence = new int[beans.size()];
                        for (PopSelectListBean item : beans) {
                            sequence[index] = item.getSort();
                            index++;
                        }
                        //冒泡排序
                        for (int i = 0; i < sequence.length - 1; i++) {
                            for (int j = 0; j < sequence.length - 1 - i; j++) {
                                if (sequence[j] > sequence[j + 1]) {
                                    int temp = sequence[j];
                                    sequence[j] = sequence[j + 1];
                                    sequence[j + 1] = temp;
                                }
                            }
                        }
                        int[] tempInt = sequence;
                        String area = "";

                        String tips = isAndMode?"和":"或";
                        for(int k=0;k<tempInt.length;k++){
                            for(int i=0;i<beans.size();i++){
                                if(beans.get(i).getSort() == tempInt[k]){
                                    selectWorkTypeList.add(beans.get(i));
                                    area += tips+beans.get(i).getName();
                                }
                            }
                        }
                        if(area.length()>0){
                            area = area.substring(1);
                        }
                        tv_work_type.setText(area);
                    }catch (Exception e){

                    }
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Video compressor; initViews replaces it each time it runs. ImgBus events for videos start
     * it, and its callbacks start the upload.
     */
    private FFmpegCompress fFmpegCompress = null;
    /**
     * Releases the compressor and unregisters from EventBus, so neither the compressor nor pending
     * events outlive the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(fFmpegCompress != null)
        fFmpegCompress.destory();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). The code subtracts 1 and looks
     * for that digit anywhere in the remindIds text. Example: a Wednesday gives 4 - 1 = 3, so
     * "1,3,5" matches.
     */
    private boolean checkDayOfWeek(Date date){
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);

        int i = cal.get(Calendar.DAY_OF_WEEK);
        if(remindIds.indexOf(""+(i-1))>=0){
            return true;
        }
        return false;
    }

    /**
     * Finds the check-in end by walking forward from planStartDate through at most 366 days and
     * counting days that checkDayOfWeek accepts. When the count reaches planDays, that day at
     * 23:59 becomes mEndTime and the label. Example: a Monday start, with remindIds "1,3,5" and 3
     * days, ends on Friday. If the count is never reached, or a step throws, mEndTime keeps its
     * previous value. It runs on a worker thread.
     */
    private void countEndTime(){
        if(StringUtils.isNullOrEmpty(planStartTime))
        {
            return;
        }
        if(StringUtils.isNullOrEmpty(remindIds)){
            return;
        }
        threadExecute(new CallBack() {
            @Override
            public void call() {
                int count = 0;
                for(int i=0;i<=365;i++){
                    try {
                        Date tmpDate = TimeUtil.getNextDateByDate(planStartDate,i);
                        if (checkDayOfWeek(tmpDate)){
                            count++;
                        }
                        if(count==planDays){
                            tmpDate = dealEndDate(tmpDate);
                            // Stored in the same date-time form the one-off start and end
                            // pickers store, so submit can append the seconds.
                            mEndTime = TimeUtil.getStringByFormat(tmpDate,TimeUtil.dateFormat);
                            final String endTimes = TimeUtil.dealToday2(tmpDate);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_plan_end_time.setText("打卡截止："+endTimes);
                                }
                            });

                            break;
                        }
                    }catch (Exception e){
                        SchoolUtils.Log("countEndTime "+e.getMessage());
                        break;
                    }
                }
            }
        });
    }

    /**
     * Splits the selected content across planDays and stores the per-day task ids as JSON in
     * plan_task, with planList as the preview. It does nothing for custom tasks or an empty
     * selection. It runs on a worker thread, so plan_task may briefly hold the previous split.
     */
    private void countPlan(){
        if(isCustom){
            return;
        }
        if(selectContentList == null || selectContentList.size()<=0){
            return;
        }
        threadExecute(new CallBack() {
            @Override
            public void call() {
                try {

                    planList.clear();
                    int size = selectContentList.size();
                    String [] tasks = new String[planDays];
                    // In this branch every day gets every item. Each day's ids carry a trailing
                    // comma: items 4 and 9 give "4,9," for each day.
                    if(planDays == 1 || "1".equals(planMode) ){//每天都包含全部内容
                        String tskId = "";
                        for(int i=0;i<planDays;i++){
                            tskId = "";
                            HomeWorkPlanInfo planInfo = new HomeWorkPlanInfo();
                            planInfo.setItemList(new ArrayList<>());
                            for(int k=0;k<size;k++){
                                List<HomeWorkPlanInfo.TaskBean> itemList2 = planInfo.getItemList();
                                HomeWorkPlanInfo.TaskBean taskBean = new HomeWorkPlanInfo.TaskBean();
                                taskBean.setDuration(selectContentList.get(k).getDuration());
                                taskBean.setTitle(selectContentList.get(k).getTask_name());
                                taskBean.setTaskId(selectContentList.get(k).getTask_id()+"");

                                itemList2.add(taskBean);
                                tskId +=taskBean.getTaskId()+",";
                            }
                            planList.add(planInfo);
                            tasks[i] = tskId;
                        }
                    }else {
                        //内容平均分配到每一天，余数从前往后各多分一个
                        int perCount = size / planDays;
                        // Example: 7 items over 3 days gives perCount 2 and flag 1, so the days
                        // get 3, 2 and 2 items, taken in list order.
                        int flag = size % planDays;
                        int index = 0;
                        int con = 0;
                        for (int i = 0; i < planDays; i++) {
                            HomeWorkPlanInfo planInfo = new HomeWorkPlanInfo();
                            List<HomeWorkPlanInfo.TaskBean> itemList = new ArrayList<>();
                            planInfo.setItemList(itemList);
                            //计算每天的作业任务多少
                            int dayCount = i < flag ? perCount + 1 : perCount;
                            String tskId = "";
                            for (int k = 0; k < dayCount; k++) {
                                HomeWorkPlanInfo.TaskBean taskBean = new HomeWorkPlanInfo.TaskBean();
                                taskBean.setDuration(selectContentList.get(index).getDuration());
                                taskBean.setTitle(selectContentList.get(index).getTask_name());
                                taskBean.setTaskId(selectContentList.get(index).getTask_id()+"");
                                tskId +=taskBean.getTaskId()+",";
                                itemList.add(taskBean);
                                index++;
                            }
                            planList.add(planInfo);
                            tasks[con] = tskId;
                            con++;
                        }
                    }
                    // The tasks array has one slot per plan day, so the JSON has exactly planDays
                    // strings.
                    plan_task = BuildGson.build().toJson(tasks);
                }catch (Exception e){
                    SchoolUtils.Log("countPlan "+e.getMessage());
                }
            }
        });
    }

    @Event(value = {R.id.layout_select_class,R.id.layout_repeat,R.id.tv_days,R.id.tv_show_plan,R.id.tv_plan_start_time,
                    R.id.layout_start_time,R.id.layout_end_time, R.id.layout_plan_start_time,R.id.btn_sure,R.id.img_delete_voice,R.id.layout_select_content,R.id.img_video, R.id.img_speak, R.id.img_image,R.id.img_help,R.id.layout_work_type,R.id.layout_remind})
    private void onCick(View view) {
        switch (view.getId()){
            // Opens the reminder-time popup at the bottom of the window; its click listener does
            // nothing here.
            case R.id.layout_remind:
                SchoolUtils.hideInput(HomeWorkReleaseAty.this);
                SelectTwoListPop selectTwoListPop = new SelectTwoListPop(HomeWorkReleaseAty.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                selectTwoListPop.showAtLocation(title.getRootView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.img_help:
                SchoolUtils.IKnow(this,"开启允许补交后，在持续周期内，学生可对未完成的任务进行补做");
                break;
            case R.id.layout_start_time://发布时间
                SchoolUtils.hideInput(this);
                // The release time must not be earlier than now or later than the current
                // deadline, both compared as formatted date-time strings. A rejected pick leaves
                // the previous value.
                showDatePickDialog(startDate,DateType.TYPE_ALL,"发布时间",new CallBackApi(){
                    @Override
                    public void call(Object obj) {
                        Date date1 = (Date) obj;
                        if(TimeUtil.compare_date2(TimeUtil.getStringByFormat(date1,TimeUtil.dateFormat),TimeUtil.getCurrentDate(TimeUtil.dateFormat)) == -1){
                            UiUtils.showToast(HomeWorkReleaseAty.this,"发布时间不能小于当前时间");
                            return;
                        }
                        if(TimeUtil.compare_date2(TimeUtil.getStringByFormat(date1,TimeUtil.dateFormat),mEndTime) == 1){
                            UiUtils.showToast(HomeWorkReleaseAty.this,"发布时间不能大于截止时间");
                            return;
                        }
                        startDate = date1;
                        mStartTime =  TimeUtil.getStringByFormat(startDate,TimeUtil.dateFormat);
                        mStartTimeView.setText(TimeUtil.dealTodayHour(startDate));
                    }
                });
                break;
            case R.id.layout_plan_start_time://打卡开始时间
                SchoolUtils.hideInput(this);
                // The chosen day at 23:59 is compared with today at 23:00, so any day from today
                // on is accepted and earlier days are rejected. From here on, planStartTime holds
                // only the date. Only the end date is recomputed, since the per-day split does not
                // depend on the start.
                showDatePickDialog(planStartDate,DateType.TYPE_YMD,"打卡开始时间",new CallBackApi(){
                    @Override
                    public void call(Object obj) {
                        Date date1 = (Date) obj;
                        if(TimeUtil.compare_date2(TimeUtil.getStringByFormat(date1,TimeUtil.dateFormatYMD)+" 23:59",TimeUtil.getCurrentDate(TimeUtil.dateFormatYMD)+" 23:00") == -1){
                            UiUtils.showToast(HomeWorkReleaseAty.this,"打卡开始时间不能小于当前时间");
                            return;
                        }
                        planStartDate = date1;
                        planStartTime = TimeUtil.getStringByFormat(planStartDate,TimeUtil.dateFormatYMD);
                        tv_plan_start_time.setText(TimeUtil.dealTodayWeek(planStartDate));
                        countEndTime();
                    }
                });
                break;
            // Opens the plan-day picker with the current day choice marked.
            case R.id.tv_days:
                selectPlanDayListPop.setSelectedDatalist(selectPlanDayList);
                selectPlanDayListPop.showPop();
                break;
            // With no frequency data yet, the row asks for get_class again instead of opening the
            // picker.
            case R.id.layout_repeat:
                if (repeatSize == 0) {
                    toast("暂无数据~");
                    getInitData();
                    return;
                }
                selectClassListPop.setSelectedDatalist(selectRemindList);
                selectClassListPop.showPop();
                break;
            // Without class data, the row asks for get_class again. When a class is fixed by the
            // intent, the tap does nothing.
            case R.id.layout_select_class://切换班级
                SchoolUtils.hideInput(this);
                if (allClassSize == 0) {
                    toast("暂无班级数据~");
                    getInitData();
                    return;
                }
                SchoolUtils.Log("selectClassList=="+selectClassList.size());
                if(allowSelectClass){
                    selectClassListClassPop.setSelectedDatalist(selectClassList);
                    selectClassListClassPop.showPop();
                }
                break;
            case R.id.layout_select_content://选择作业内容
                // The "isNotCustom" extra chooses between the official and custom draft pickers.
                // The current selection and class details are passed in, and the picker's reply
                // returns through onActivityResult with request code 8.
                Intent intent = new Intent();
                if (getIntent().getBooleanExtra("isNotCustom", false)) {
                    //isNotCustom 为 true 时跳转官方草稿的内容
                    intent.setClass(this, SelectOfficialDraftAty.class);
                } else {
                    intent.setClass(this, SelectCustomDraftActivity.class);
                }
                intent.putExtra("officialDraftList",(Serializable) selectContentList);
                intent.putExtra("catID",getIntent().getStringExtra("catID"));
                intent.putExtra("catName",getIntent().getStringExtra("catName"));
                intent.putExtra("fromReleaseUI",true);
                intent.putExtra("classId",classId);
                intent.putExtra("className",className);
                intent.putExtra("studentCount",studentCount);
                startActivityForResult(intent, 8);
                break;
            case R.id.layout_end_time://截止时间
                SchoolUtils.hideInput(this);
                // The deadline must not be earlier than now, or earlier than the release time
                // while the custom release time is on.
                showDatePickDialog(endDate,DateType.TYPE_ALL,"截止时间",new CallBackApi(){
                    @Override
                    public void call(Object obj) {
                        Date date1 = (Date) obj;
                        if(TimeUtil.compare_date2(TimeUtil.getStringByFormat(date1,TimeUtil.dateFormat),TimeUtil.getCurrentDate(TimeUtil.dateFormat)) == -1){
                            UiUtils.showToast(HomeWorkReleaseAty.this,"截止时间不能小于当前时间");
                            return;
                        }
                        if(switch_set_time.isChecked() && TimeUtil.compare_date2(TimeUtil.getStringByFormat(date1,TimeUtil.dateFormat),mStartTime) == -1){
                            UiUtils.showToast(HomeWorkReleaseAty.this,"截止时间不能小于开始时间");
                            return;
                        }
                        endDate = date1;
                        mEndTime =  TimeUtil.getStringByFormat(endDate,TimeUtil.dateFormat);
                        mEndTimeView.setText(TimeUtil.dealTodayHour(endDate));
                    }
                });

                break;
            // Shows the per-day split from the last countPlan run.
            case R.id.tv_show_plan:
                Intent intent1new = new Intent(this, PlanTaskActivity.class);
                intent1new.putExtra("planList",(Serializable) planList);
                startAct(intent1new);
                break;

            // Opens the submission-type picker with the current choices marked.
            case R.id.layout_work_type:
                selectWorkTypeListPop.setSelectedDatalist(selectWorkTypeList);
                selectWorkTypeListPop.showPop();
                break;
            case R.id.btn_sure:
                submit();
                break;
            case R.id.img_delete_voice:
                SchoolUtils.confirmDialog(HomeWorkReleaseAty.this, "您确定要删除录音吗？", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean isConfirm) {
                        // Clearing the recording also stops playback and re-evaluates the submit
                        // button.
                        if (isConfirm) {
                            recordBean = null;
                            layout_audio.setVisibility(View.GONE);
                            audio_playing_layout.stopPlaying();
                            checkBtnStyle();
                        }
                    }
                });
                break;
            // Only one video may be attached and at most nine images. Recording has no count
            // check. Assigning permissionsCurtten here decides how later permission, picker and
            // upload results are handled.
            case R.id.img_video:
                if(!StringUtils.isNullOrEmpty(videoKey)){
                    toast("只能上传1个视频哦~");
                    return;
                }
                startRequestPermission(permissionsCurtten= permissionsVideo );
                break;
            case R.id.img_speak:
                startRequestPermission(permissionsCurtten= permissionsSpeak );
                break;
            case R.id.img_image:
                if(imageKeyList.size()>=9){
                    toast("最多只能上传9张图片哦~");
                    return;
                }
                startRequestPermission(permissionsCurtten= permissionsImage );
                break;
        }
    }

    /**
     * Shows uploaded attachments in a five-column grid with 20 px below each cell. Images load
     * from their local path. Videos show their duration and a frame taken from the local file,
     * when one can be read.
     */
    private void initRecyclerView(){
        resourceAdatper = new BaseRecyclerAdapter<ResourceFileBean>(this, resourceFileList, R.layout.item_resource_file) {
            @SuppressLint("SetTextI18n")
            @Override
            public void convert(BaseRecyclerHolder holder, final ResourceFileBean item, int position) {
                if(item.getFileType() ==1){//图片
                    holder.setVisible(R.id.layout_video,View.GONE);
                    ImageLoaderUtils.displayAd(HomeWorkReleaseAty.this, (ImageView) holder.getView(R.id.img_cover), item.getPath());
                }else if(item.getFileType() ==2 ){//视频
                    holder.setVisible(R.id.layout_video,View.VISIBLE);
                    holder.setText(R.id.tv_duration, SchoolUtils.getDuration(item.getDuration()));
                    Bitmap bitmap = SchoolUtils.getVideoBitmap(item.getPath());
                    if(bitmap != null) {
                        ((ImageView) holder.getView(R.id.img_cover)).setImageBitmap(bitmap);
                    }
                }
                holder.setOnClick(R.id.img_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchoolUtils.confirmDialog(HomeWorkReleaseAty.this, "您确定要删除吗？", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                            @Override
                            public void confirmResult(boolean isConfirm) {
                                // Deleting a tile also drops its upload record: the video key and
                                // duration for a video, or the image key for an image. Either way,
                                // checkContent sees the change.
                                if (isConfirm) {
                                    resourceFileList.remove(position);
                                    resourceAdatper.notifyDataSetChanged();
                                    if(item.getFileType() == 2){
                                        videoKey = "";
                                        videoDuration = 0;
                                    }else if(item.getFileType() ==1){
                                        imageKeyList.remove(item.getUrlKey());
                                    }
                                    checkBtnStyle();
                                }
                            }
                        });
                    }
                });
                holder.setOnClick(R.id.img_cover, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Images open in an XPopup viewer; anything else opens the video browser
                        // route with the local path.
                        if(item.getFileType() ==1){
                            basePopupView = new XPopup.Builder(HomeWorkReleaseAty.this)
                                    .asImageViewer((ImageView)v, item.getPath(), new XPopupImageLoader() {
                                        @Override
                                        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
                                            Glide.with(HomeWorkReleaseAty.this).load(uri).into(imageView);
                                        }

                                        @Override
                                        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
                                            return null;
                                        }
                                    });
                            basePopupView.setSaveFromParentEnabled(false);
                            basePopupView.setSaveEnabled(false);
                            // The viewer's save button is found by its text when the popup shows,
                            // and made invisible.
                            basePopupView.popupInfo.xPopupCallback = new XPopupCallback(){
                                @Override
                                public void onShow() {
                                    //隐藏大图预览中的保存按钮
                                    ArrayList<View> saveview = new ArrayList<>();
                                    basePopupView.findViewsWithText(saveview,"保存",View.FIND_VIEWS_WITH_TEXT);
                                    Log.i("TAG", "saveview child count="+saveview.size());
                                    if (saveview.size()>0){
                                        saveview.get(0).setVisibility(View.INVISIBLE);
                                    }
                                }

                                @Override
                                public void onDismiss() {

                                }
                            };
                            basePopupView.show();

                        }else{
                            Router.jump("/video/browser", new RouterParam("url",item.getPath()));
                        }
                    }
                });
            }
        };
        // Tapping a tile outside its buttons shows the tile position as a toast.
        resourceAdatper.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                try{
                    SchoolUtils.Log("postion="+position);
                    resourceFileList.get(position).getFileType();
                    UiUtils.showToast(HomeWorkReleaseAty.this,position+"==");

                }catch (Exception e){}
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(this,5));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 20;
            }
        });
        recyclerView.setAdapter(resourceAdatper);
    }


    /**
     * Refreshes the grid and hides it when there are no attachments.
     */
    private void refreshResourceList(){
        try {
            resourceAdatper.notifyDataSetChanged();
            if (resourceFileList.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);

            }
        }catch (Exception e){

        }
    }

    /**
     * Only request code 321 is handled here, and only the first grant result decides the outcome.
     * When granted, it opens the image picker, the video picker, or the recorder (with 300 passed
     * to showCommentPop), depending on which array was requested. When denied with the rationale
     * no longer offered, it shows a hint to open app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 321) {
            try {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if(permissionsCurtten == permissionsImage){
                            dialog.pic();
                        }else if(permissionsCurtten == permissionsVideo){
                            dialogVideo.pic();
                        }else {
                            recordPop.showCommentPop(300);
                        }
                    } else {
                        if (!shouldShowRequestPermissionRationale(permissions[0])) {
                            //权限不再提示时的展示对话框
                            showDialogTipUserGoToAppSettting(permissionsCurtten==permissionsSpeak?"请在-应用设置-权限-中，允许寻声朗读使用存储权限、麦克风权限":"请在-应用设置-权限-中，允许寻声朗读使用存储权限、相机权限");
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * A result code of -1 (RESULT_OK) on request 8 is the draft picker's reply. Every other result
     * goes to the image or video picker dialog last used.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (responseCode ==  -1 && requestCode == 8) {
            initSelectDraft(intent);
        }else{
            if(permissionsCurtten == permissionsImage){
                dialog.onAtyResult(responseCode, requestCode, intent, null);
            }else if(permissionsCurtten == permissionsVideo){
                dialogVideo.onAtyResult(responseCode, requestCode, intent, null);
            }

        }
    }

    /**
     * Receives the file path a picker chose: images are compressed with Luban and videos with
     * FFmpeg. Both paths end by requesting an upload token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ImgBus imgBus) {
        try {
            if(permissionsCurtten == permissionsImage){
                compressImg(imgBus.img_url);
            }else if(permissionsCurtten == permissionsVideo){
                fFmpegCompress.startCompress(imgBus.img_url);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Local path of the file being uploaded. callUrl pairs it with the returned URL, so only one
     * upload at a time is tracked.
     */
    private String uploadPath = "";

    /**
     * Luban writes into the app's temp directory and, through ignoreBy(100), leaves files of about
     * 100 KB or less uncompressed. If compression fails, the original file is uploaded under its
     * own suffix.
     */
    private void compressImg(final String oldPath) {
        Luban.with(this).load(oldPath).setTargetDir(CDApplication.TEMP_FILE_PATH).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                SchoolUtils.showProgressDialog(HomeWorkReleaseAty.this, "图片压缩中，请稍候……");
            }

            @Override
            public void onSuccess(File file) {
                SchoolUtils.stopProgressDialog();
                uploadPath = file.getPath();
                zsapi.uploadtoken("jpeg",file.getPath(),1);
            }

            @Override
            public void onError(Throwable e) {
                SchoolUtils.stopProgressDialog();
                uploadPath = oldPath;
                zsapi.uploadtoken(SchoolUtils.getFileSuffix(oldPath),oldPath,1);
            }
        }).launch();
    }

    /**
     * Keys of the uploaded images and video that submit sends. Deleting a tile removes its key.
     */
    private List<String> imageKeyList = new ArrayList<>();
    private String videoKey= "";
    private int videoDuration = 0;//秒
    /**
     * Upload finished: the returned URL is recorded according to which picker started the flow. A
     * video's duration is converted from milliseconds to whole seconds: 65 400 ms gives 65.
     */
    @Override
    public void callUrl(QNTokenBean obj) {
        if(permissionsCurtten == permissionsImage){
            resourceFileList.add(new ResourceFileBean(1,uploadPath,obj.getUrl()));
            imageKeyList.add(obj.getUrl());
        }else if(permissionsCurtten == permissionsVideo){
            videoDuration = SchoolUtils.getLocalVideoDuration(uploadPath)/1000;
            resourceFileList.add(new ResourceFileBean(2,uploadPath,videoDuration,obj.getUrl()));
            videoKey = obj.getUrl();
        }
        refreshResourceList();
        checkBtnStyle();
    }

    /**
     * Only a message is shown, and no attachment is added.
     */
    @Override
    public void errorCall() {
        toast("文件上传失败，请重试");
    }

    /**
     * First closes an open image viewer. If a name, class, description, recording, image or video
     * has been entered, it asks for confirmation before closing; otherwise it closes at once.
     */
    @Override
    public void back(View v) {
        if(basePopupView != null && basePopupView.isShow()){
            basePopupView.dismiss();
            return;
        }
        if( (!StringUtils.isNullOrEmpty(edt_name.getText().toString())) //任务名称
                || (!StringUtils.isNullOrEmpty(selectClassIDs))//布置班级
                || !StringUtils.isNullOrEmpty(edt_content.getText().toString())//作业说明
                || recordBean != null
                || imageKeyList.size()>0
                || !StringUtils.isNullOrEmpty(videoKey)
            ) {
            SchoolUtils.confirmDialog(this, "您确定要返回并放弃当前编辑内容吗？", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                @Override
                public void confirmResult(boolean isConfirm) {
                    if (isConfirm) {
                        finish();
                    }
                }
            });
        }else {
            finish();
        }
    }

    /**
     * Back is consumed and routed through back(). Other keys return false without calling the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return false;
    }
    /**
     * Another screen can close this one by posting "closeHomeWorkRelease".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean event) {
        if("closeHomeWorkRelease".equals(event.from)){
            finish();
        }
    }
}
