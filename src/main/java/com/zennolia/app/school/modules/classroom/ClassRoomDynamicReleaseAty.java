/*
 * Runs the screen where a teacher writes or edits a classroom post made of text, a star rating, up
 * to nine images or videos, one audio recording, chosen students and chosen lesson times. A new
 * post (mId 0) is autosaved as a local draft: text, rating, student, time and media changes post
 * mSearchTask on mHandler, and it calls saveBean(-1); on opening, the matching draft is read back
 * from DBUtil on a worker thread. An existing post (mId above 0) is loaded by getRecordData, and
 * later edits only raise hasUpdata, which back() uses to ask before leaving. Picked files arrive
 * as ImgBus events, are copied on a background thread and inserted at the front of
 * resourceFileList, the list shared by the grid adapter and the drag helper. submit() saves the
 * post with isUpload 0, hands it to the upload service or the running ClassRecordUploadManager,
 * and closes the screen.
 */
package com.zennolia.app.school.modules.classroom;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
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
import com.zennolia.app.school.components.Properratingbar;
import com.zennolia.app.school.components.RatingListener;
import com.zennolia.app.school.components.RecordPop;
import com.zennolia.app.school.components.SelectVideoDialog;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.components.pickdialog.ResourceFileBean;
import com.zennolia.app.school.db.DBUtil;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.modules.classdetail.entity.MemberItemBean;
import com.zennolia.app.school.modules.classroom.components.ClassRecordUploadManager;
import com.zennolia.app.school.modules.classroom.components.MediaItemTouchHelper;
import com.zennolia.app.school.modules.classroom.components.MediaOrderTool;
import com.zennolia.app.school.modules.classroom.entity.ClassDynamicQuickCommentBean;
import com.zennolia.app.school.modules.classroom.entity.ClassRoomDynamicBean;
import com.zennolia.app.school.modules.classroom.entity.ClassRoomDynamicInfoBean;
import com.zennolia.app.school.modules.classroom.entity.ClassdynamicsCategoryBean;
import com.zennolia.app.school.modules.classroom.view.ClassDynamicQuickCommentPop;
import com.zennolia.app.school.modules.classroom.view.SelectClassRoomTimesPop;
import com.zennolia.app.school.network.QNTokenBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.service.UploadClassRoomDynamicMultipleService;
import com.zennolia.app.school.util.AppTool;
import com.zennolia.app.school.util.FileUtil;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.MD5Util;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * desc  : 发布课堂动态
 */
@ContentView(R.layout.act_classroom_dynamic_release)
@Route(path = ARouterConstance.RECORD_PUBLISH)
public class ClassRoomDynamicReleaseAty extends NewBaseActivity {

    private String TAG = "ClassRoomDynamicReleaseAty";
    LayoutInflater inflater = null;
    @ViewInject(R.id.main_layout)
    LinearLayout main_layout;

    /**
     * 资源列表
     */
    @ViewInject(R.id.user_album_gv)
    RecyclerView recyclerView;

    /**
     * 提交
     */
    @ViewInject(R.id.tv_submit)
    private TextView tv_submit;

    /**
     * 输入框
     */
    @ViewInject(R.id.edt_content)
    private EditText edt_content;

    /**
     * 标题
     */
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Row that opens the lesson-time picker; it is hidden for audition posts, and the click
     * handler refuses it for lesson posts.
     */
    @ViewInject(R.id.layout_select_times)
    LinearLayout layout_select_times;

    /**
     * Shows the joined names of the selected times, or a gray placeholder when none are selected
     * (see refreshTimes).
     */
    @ViewInject(R.id.tv_select_times)
    private TextView tv_select_times;//选择时间

    /**
     * 阅读评分
     */
    @ViewInject(R.id.comment_lowerratingbar)
    private Properratingbar Properratingbar;

    /**
     * Numeric mirror of the rating bar, rewritten whenever the rating is set or picked.
     */
    @ViewInject(R.id.txt_rat)
    private TextView txt_rat;

    /**
     * 录音播放视图
     */
    @ViewInject(R.id.layout_audio)
    private RelativeLayout layout_audio;

    /**
     * Plays recordBean; it is rebound each time a recording finishes or a draft with audio is
     * reloaded.
     */
    @ViewInject(R.id.audio_playing_layout)
    private AudioPlayingLayout audio_playing_layout;


    /**
     * Opens SelectStudentListActivity; the reply comes back in onActivityResult under request code
     * 8.
     */
    @ViewInject(R.id.layout_select_student)
    LinearLayout layout_select_student;

    @ViewInject(R.id.tv_select_student)
    private TextView tv_select_student;


    /**
     * Opens quickCommentPop; a picked comment is appended to the text box (see
     * initQuickCommentPop).
     */
    @ViewInject(R.id.tv_quick_comment)
    private TextView tv_quick_comment;


    /**
     * Read from the intent in iniView; for lesson posts lesson_id becomes timeIds and the key for
     * finding a draft, and it is passed on to the student picker.
     */
    private String lesson_id, lesson_name;//课程相关


    /**
     * permissionsCurtten is later compared to these arrays with ==, so it must always hold one of
     * these exact array objects, never a copy, or no picker branch will match.
     */
    private String[] permissionsSpeak = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private String[] permissionsVideo = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    private String[] permissionsImage = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private String[] permissionsCurtten;


    /**
     * Backing list of resourceAdatper and of MediaItemTouchHelper, so the grid and drag reordering
     * see the same instance; after each change updateItemOrder is called before the adapter
     * refreshes.
     */
    private List<ResourceFileBean> resourceFileList = new ArrayList<>();

    /**
     * Rebuilt on every cover tap to hold the image paths or URLs shown in the viewer.
     */
    private ArrayList<Object> imageList = new ArrayList<>();


    private BaseRecyclerAdapter<ResourceFileBean> resourceAdatper = null;

    private PicDialog dialog = new PicDialog(this);
    private SelectVideoDialog dialogVideo = null;
    private ZSAPI zsapi = null;

    /**
     * The in-memory post that saveBean persists; iniView swaps it for the stored draft when one is
     * found.
     */
    private ClassRoomDynamicBean classRoomDynamicBean = null;


    /**
     * Parsed from intent strings with SchoolUtils.str2Int; an mId above 0 puts the screen in edit
     * mode, anything else means a new post.
     */
    private int classId = 0;
    private int mId = 0;


    private RecordPop recordPop = null;

    /**
     * Lesson times fetched by getInitData; each item's isSelect flag marks it as chosen, and a
     * selection from the pop replaces the whole list.
     */
    private List<ClassdynamicsCategoryBean.DataBean.ListBean> classRoomTimesBeanList = new ArrayList<>();
    /**
     * Set for audition posts, which also hide the student and time rows.
     */
    private boolean noClassInfo = false;
    /**
     * The single audio attachment; null means none, and the speak button refuses a second
     * recording while it is set.
     */
    private ResourceFileBean recordBean = null;
    /**
     * One of "audition", "class" or "lesson" in the branches below; iniView falls back to "class"
     * when the intent has none, so later pubType.equals calls see a non-null value.
     */
    private String pubType;//发布类型
    private boolean isServiceConnected = false;
    /**
     * Selected lesson names joined with "、" and ids joined with ","; saveBean stores timeIds as
     * the post's lessons.
     */
    private String timeNames = "";
    private String timeIds = "";
    /**
     * Becomes true only in edit mode, via mSearchTask or the listeners added in getRecordData;
     * back() then asks for confirmation.
     */
    private boolean hasUpdata = false;
    /**
     * Cleared while getRecordData is waiting for the server so submit() cannot send a half-loaded
     * post; set again once the reply has been applied.
     */
    private boolean canSubmit = true;
    /**
     * Lessons from the edited post, kept so that whichever of getInitData and getRecordData
     * answers second can apply them to the time list.
     */
    private String recordLessons = null;
    SelectClassRoomTimesPop selectClassRoomTimesPop = null;
    ClassDynamicQuickCommentPop quickCommentPop = null;
    /**
     * Attached in initRecyclerView to allow items in the grid to be dragged into a new order.
     */
    private ItemTouchHelper itemTouchHelper;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    /**
     * Builds the screen: it registers for ImgBus events, wires the recorder, reads the intent,
     * prepares the grid and pops, picks the flow by pubType, and then loads either the server post
     * or the local draft on a worker thread.
     */
    @Override
    protected void iniView() {
        super.iniView();
        XSLog.i(TAG, "iniView");
        setTransparent();
        // 防止已被注册
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // API client used by getRecordData and getInitData.
        zsapi = new ZSAPI(this);
        //录音完成回调
        recordPop = new RecordPop(this);
        // When a recording ends, the audio row is shown and recordBean is rebuilt from the
        // duration, the local path and the URL carried in the token bean.
        recordPop.setAudioFinishRecorderListener(new RecordPop.AudioFinishRecorderListener() {
            @Override
            public void onFinish(int dration, String path, QNTokenBean qnTokenBean) {
                XSLog.i(TAG, "iniView onFinish,dration =" + dration + ",path=" + path);
                if (layout_audio.getVisibility() == View.GONE)
                    layout_audio.setVisibility(View.VISIBLE);
                recordBean = new ResourceFileBean(3, path, dration,qnTokenBean.getUrl());
                audio_playing_layout.setResourceFileBean(recordBean);
                checkBtnStyle();
            }
        });


        // The intent may override the screen title; with no title extra, the layout's own text
        // stays.
        if (!StringUtils.isNullOrEmpty(getIntent().getStringExtra("title"))) {
            tv_title.setText(getIntent().getStringExtra("title"));
        }


        getLayoutInflater();
        inflater = LayoutInflater.from(this);

        // Fresh bean created before intent values are copied into it; the draft loader may still
        // replace it later.
        classRoomDynamicBean = new ClassRoomDynamicBean();


        pubType = getIntent().getStringExtra("pubType");
        if (StringUtils.isNullOrEmpty(pubType)) pubType = "class";

        //课程动态的时候，选择的对象
        stuIds = getIntent().getStringExtra("studentIds");

        lesson_id = getIntent().getStringExtra("lesson_id");
        lesson_name = getIntent().getStringExtra("lesson_name");
        // Students preselected by the caller are written onto the bean; stuIds stays empty or null
        // when the extra is absent.
        if (!StringUtils.isNullOrEmpty(stuIds)) {
            classRoomDynamicBean.setStudentIds(stuIds);

        }
        classId = SchoolUtils.str2Int(getIntent().getStringExtra("classId"));
        mId = SchoolUtils.str2Int(getIntent().getStringExtra("id"));


        // mHandler and mSearchTask must exist before the text watcher and rating listener below,
        // which post mSearchTask on every change.
        mHandler = new Handler();
        mSearchTask = new SearchTask();
        initRecyclerView();
        // With no students chosen, the post targets the whole class, which is the default label.
        setSelectorTvText(tv_select_student, "全班", R.color.main_gray_color3);


        dialogVideo = new SelectVideoDialog(this, 600);

        // Audition posts hide both pickers; class posts fetch the lesson times; lesson posts fix
        // the time to the lesson passed in, which the click handler then refuses to change.
        if ("audition".equals(pubType)) {//公开试听动态
            noClassInfo = true;
            layout_select_student.setVisibility(View.GONE);
            layout_select_times.setVisibility(View.GONE);

        } else {
            if ("class".equals(pubType)) {//班级动态
                getInitData();
            } else if ("lesson".equals(pubType)) {//课程样例动态
                //时间固定为当前课程
                timeNames = lesson_name;
                timeIds = lesson_id;
                setSelectorTvText(tv_select_times, timeNames, R.color.main_gray_color3);
            }


        }


        // The pops are created here and filled later: initTimes gives the time pop its data and
        // initQuickCommentPop sets the comment listener.
        selectClassRoomTimesPop = new SelectClassRoomTimesPop(this);
        quickCommentPop = new ClassDynamicQuickCommentPop(this);
        initQuickCommentPop();


        // Every text change recolors the submit button and schedules mSearchTask 500 ms later;
        // setText calls made while loading also fire this watcher.
        edt_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                checkBtnStyle();
                mHandler.postDelayed(mSearchTask, 500);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        //线程池去加载数据
        this.threadExecute(new CallBack() {
            // Runs on a worker thread, so every view change below is sent through runOnUiThread.
            @Override
            public void call() {
                // Edit mode loads the post from the server; a new post looks for a stored draft
                // (isUpload -1) from the same member.
                if (mId > 0) {//查询动态详情
                    getRecordData();
                } else {
                    //查询是否有本地版本
                    ClassRoomDynamicBean dbBean = null;
                    if ("lesson".equals(pubType)) {
                        // DBUtil gets a comma list of columns with a matching comma list of
                        // values; lesson drafts are keyed by lesson id and the others by classId,
                        // so classId 12 and member 345 query "12,345,-1".
                        dbBean = (ClassRoomDynamicBean) DBUtil.queryObject(ClassRoomDynamicBean.class, "lessons,memberId,isUpload", lesson_id + "," + CDApplication.getIntance().getUserInfo().getMemberId() + ",-1");
                    } else {
                        dbBean = (ClassRoomDynamicBean) DBUtil.queryObject(ClassRoomDynamicBean.class, "classId,memberId,isUpload", classId + "," + CDApplication.getIntance().getUserInfo().getMemberId() + ",-1");
                    }

                    if (dbBean != null) {
                        // The loaded draft replaces the bean, so later saves update that record
                        // with its stored fields.
                        classRoomDynamicBean = dbBean;
                        ClassRoomDynamicBean finalDbBean = dbBean;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // setText fires the text watcher, which schedules an autosave of
                                // the draft just loaded.
                                edt_content.setText(finalDbBean.getContent());
                                Properratingbar.setRating(finalDbBean.getRating());
                                txt_rat.setText("" + Properratingbar.getRating());
                                if (StringUtils.isNullOrEmpty(finalDbBean.getStudentNames())) {
                                    setSelectorTvText(tv_select_student, "全班", R.color.main_gray_color3);
                                } else {
                                    setSelectorTvText(tv_select_student, finalDbBean.getStudentNames(), R.color.main_gray_color3);
                                }

                            }
                        });

                        // Rebuilds the student selection from the stored strings, pairing ids
                        // split on "," with names split on "、" by position; for ids "7,9" and
                        // names "A", member 9 is added without a name.
                        if (!StringUtils.isNullOrEmpty(dbBean.getStudentIds())) {
                            String[] split = SchoolUtils.split(dbBean.getStudentIds(), ",");
                            String[] splitNames = SchoolUtils.split(dbBean.getStudentNames(), "、");
                            if (split != null && split.length > 0) {
                                int i = 0;
                                for (String string : split) {
                                    MemberItemBean memberItemBean = new MemberItemBean();
                                    memberItemBean.setMember_id(string);
                                    if (splitNames != null && i < splitNames.length) {
                                        memberItemBean.setName(splitNames[i]);
                                    }
                                    selectDraftList.add(memberItemBean);
                                    i++;
                                }
                            }
                        }


                        //查询文件列表
                        List<ResourceFileBean> list = DBUtil.queryList(ResourceFileBean.class, "classRoomDynamicId", dbBean.getDynamicId());
                        // Media rows are linked to the draft by its dynamicId; they are added on
                        // the main thread, since the adapter reads resourceFileList.
                        if (list != null && list.size() > 0) {
                            // Drafts that are reloaded get their order recomputed on the main
                            // thread before the grid refreshes.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    resourceFileList.addAll(list);
                                    updateItemOrder();
                                    resourceAdatper.notifyDataSetChanged();
                                    checkBtnStyle();
                                }
                            });
                        }

                        String audioUrl = dbBean.getAudioUrl();
                        if (!StringUtils.isNullOrEmpty(audioUrl)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layout_audio.setVisibility(View.VISIBLE);
                                    // A reloaded recording uses the stored audio key for both
                                    // arguments; no duration is given here, unlike the constructor
                                    // used after a fresh recording.
                                    recordBean = new ResourceFileBean(3, audioUrl, audioUrl);
                                    audio_playing_layout.setResourceFileBean(recordBean);
                                    checkBtnStyle();
                                }
                            });
                        }


                    }


                    // Installed only on the new-post path; in edit mode getRecordData installs its
                    // own listener, which only raises hasUpdata.
                    Properratingbar.setListener(new RatingListener() {
                        @Override
                        public void onRatePicked(Properratingbar ratingBar) {
                            txt_rat.setText("" + ratingBar.getRating());
                            // A new rating schedules an autosave 200 ms later.
                            mHandler.postDelayed(mSearchTask, 200);
                        }
                    });
                }


            }
        });


    }

    /**
     * Lets MediaOrderTool renumber the items in resourceFileList; the adapter shows each item's
     * order as a badge only when it is above 0.
     */
    private void updateItemOrder(){
        MediaOrderTool.updateItemOrder(resourceFileList);
    }

    /**
     * Dims the submit button when there is nothing to post (no media, no audio and only blank
     * text) or when there are more than nine media items; otherwise it uses the active color. For
     * example, text "  " with no files trims to empty, so the button stays dim. submit() repeats
     * the same checks.
     */
    private void checkBtnStyle() {
        if (resourceFileList.size() <= 0 && recordBean == null && StringUtils.isNullOrEmpty(edt_content.getText().toString().trim())) {
            tv_submit.setBackgroundColor(getResources().getColor(R.color.main_blue3));
            return;
        }
        // More than nine images or videos also dims the button.
        if (resourceFileList.size() > 9) {
            tv_submit.setBackgroundColor(getResources().getColor(R.color.main_blue3));
            return;
        }
        if (resourceFileList.size() > 9) {
            tv_submit.setBackgroundColor(getResources().getColor(R.color.main_blue3));
            return;
        }
        tv_submit.setBackgroundColor(getResources().getColor(R.color.main_blue));
    }

    /**
     * On a worker thread, joins every item with isSelect 1 into timeNames and timeIds, stores the
     * ids in shared data, then updates the label on the main thread; for example, items 3 "Mon"
     * and 5 "Tue" give "Mon、Tue" and "3,5".
     */
    private void refreshTimes(final boolean changed) {
        XSLog.i(TAG, "refreshTimes");
        this.threadExecute(new CallBack() {
            @Override
            public void call() {
                timeNames = "";
                timeIds = "";
                for (ClassdynamicsCategoryBean.DataBean.ListBean listBean : classRoomTimesBeanList) {
                    if (listBean.getIsSelect() == 1) {
                        timeNames += listBean.getName() + "、";
                        timeIds += listBean.getId() + ",";
                    }
                }

                // Each selected item adds to both strings, so a non-empty name string means both
                // have one trailing separator to cut.
                if (!StringUtils.isNullOrEmpty(timeNames)) {
                    timeNames = timeNames.substring(0, timeNames.length() - 1);
                    timeIds = timeIds.substring(0, timeIds.length() - 1);
                }


                // The stored ids are read back by initTimes to preselect the same times for the
                // next new post.
                saveSharedDataByKey(ClassRoomDynamicReleaseAty.class.getName() + "times", timeIds);
                // Only user-driven changes schedule an autosave; restoring a saved selection in
                // edit mode passes false, so it does not raise hasUpdata.
                if (changed) mHandler.postDelayed(mSearchTask, 100);


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // With no time selected, the placeholder is shown in the lighter gray.
                        if (StringUtils.isNullOrEmpty(timeNames)) {
                            setSelectorTvText(tv_select_times, "请选择", R.color.main_gray_color2);
                        } else {
                            setSelectorTvText(tv_select_times, timeNames, R.color.main_gray_color3);

                        }

                    }
                });
            }
        });


    }


    /**
     * 保存草稿信息
     *
     * @param isUpload
     */
    public void saveBean(int isUpload) {
        // isUpload is stored as given: mSearchTask passes -1, which the draft lookup in iniView
        // searches for, and submit passes 0. Any exception is logged and reported but not
        // rethrown, so submit carries on after a failed save.
        try {

            XSLog.i(TAG, "saveBean");

            XSLog.i(TAG,"saveBean, isUpload="+isUpload);
            classRoomDynamicBean.setClassId(classId);
            // For a new post, every call stamps a new dynamicId from the current time and re-links
            // every file to it below; in edit mode the id set by getRecordData is kept.
            if (mId == 0) {
                classRoomDynamicBean.setSaveModel(0);//0草稿、1修改
                classRoomDynamicBean.setDynamicId(System.currentTimeMillis() + "");//草稿箱
            } else {
                classRoomDynamicBean.setSaveModel(1);
            }


            classRoomDynamicBean.setMemberId(CDApplication.getIntance().getUserInfo().getMemberId());
            classRoomDynamicBean.setContent(edt_content.getText().toString().trim());
            classRoomDynamicBean.setRating(Properratingbar.getRating());
            // For lesson posts this is lesson_id, which is also the key iniView uses to find a
            // lesson draft.
            classRoomDynamicBean.setLessons(timeIds);


            classRoomDynamicBean.setIsUpload(isUpload);

            if (!StringUtils.isNullOrEmpty(pubType)) {
                classRoomDynamicBean.setPubType(pubType);
            }


            // Only the audio's URL key is stored; the draft reload rebuilds recordBean from it.
            if (recordBean != null) {
                classRoomDynamicBean.setAudioUrl(recordBean.getUrlKey());

            } else {
                classRoomDynamicBean.setAudioUrl(null);
            }


            // Each file is saved with the current dynamicId before the post itself, so a later
            // DBUtil.queryList on classRoomDynamicId finds the full set.
            for (ResourceFileBean rBean : resourceFileList) {
                rBean.setClassRoomDynamicId(classRoomDynamicBean.getDynamicId());
                DBUtil.saveOrUpdate(rBean);
            }

            classRoomDynamicBean.setFiles(resourceFileList);
            XSLog.i(TAG, "classRoomDynamicBean==" + new Gson().toJson(classRoomDynamicBean));
            DBUtil.saveOrUpdate(classRoomDynamicBean);
        } catch (Exception e) {
            e.printStackTrace();
            XSLog.e(TAG, "saveBean exception.e=" + e.toString());
            XSBugly.reportException(this, 130001, "saveBean exception", e.getMessage());
        }

    }


    /**
     * Checks the guards, saves the post with isUpload 0 and passes it to the background uploader,
     * then closes without waiting for the upload to finish.
     */
    private void submit() {


        try {
            XSLog.i(TAG, "submit");

            // Blocked while getRecordData has not yet applied the server copy.
            if (!canSubmit) return;
            // Goes on only when Utils.isFastDoubleClick() returns true.
            if (!Utils.isFastDoubleClick()) return;


            // Same rules as checkBtnStyle: there must be text, audio or media, and at most nine
            // media items.
            if (resourceFileList.size() <= 0 && recordBean == null && StringUtils.isNullOrEmpty(edt_content.getText().toString().trim())) {
                UiUtils.showToast(this, "请填写课堂动态，或上传图片、视频、音频");
                return;
            }
            if (resourceFileList.size() > 9) {
                UiUtils.showToast(this, "图片或视频数量不能多于9个");
                return;
            }
            if (resourceFileList.size() > 9) {
                UiUtils.showToast(this, "图片或视频数量不能多于9个");
                return;
            }
            SchoolUtils.showProgressDialog(this);

            // A pending autosave would otherwise run after this save and write the post back with
            // isUpload -1 (and, for a new post, a new dynamicId).
            mHandler.removeCallbacks(mSearchTask);
            saveBean(0);

            // When ClassRecordUploadManager is idle, the service is started with
            // ACTION_UPLOAD_ALL; when it is already running, the post is queued on it directly.
            if (!ClassRecordUploadManager.getInstance().isRunning()) {
                Intent downloadIntent = new Intent(this, UploadClassRoomDynamicMultipleService.class);
                downloadIntent.putExtra("action", "ACTION_UPLOAD_ALL");
                startService(downloadIntent);
            } else {
                ClassRecordUploadManager.getInstance().addTask(classRoomDynamicBean);
            }
            UiUtils.showToast(this, "已进入后台发布");
            SchoolUtils.stopProgressDialog();
            animFinish();


        } catch (Exception e) {
            showToast("数据异常，请重试");
            XSLog.e(TAG, "submit exception2.e=" + e.toString());
            XSBugly.reportException(this, 130001, "submit exception2", e.getMessage());

        }


    }


    /**
     * Loads the post to edit using class_id and id. The reply fills the bean, text, rating,
     * students and media, then enables submit and adds listeners that only raise hasUpdata.
     */
    private void getRecordData() {
        XSLog.i(TAG, "getRecordData");
        canSubmit = false;
        HttpParams params = new HttpParams();
        params.put("class_id", "" + classId);
        params.put("id", "" + mId);

        zsapi.getData("fa/Classdynamics/dynamics_info", params, false, ClassRoomDynamicInfoBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                XSLog.i(TAG, "getRecordData call success");
                ClassRoomDynamicInfoBean bean = (ClassRoomDynamicInfoBean) obj;

                ClassRoomDynamicInfoBean.DataBean.DetailBean data = bean.getData().getDetail();
                //初始化所有数据
                classRoomDynamicBean.setCategoryId(data.getCategory_id());
                classRoomDynamicBean.setContent(data.getContent());
                classRoomDynamicBean.setDynamicId(data.getId() + "");

                // setText fires the first text watcher, which posts mSearchTask; removing it at
                // once keeps the load itself from counting as an edit.
                edt_content.setText(data.getContent());
                mHandler.removeCallbacks(mSearchTask);
                // The score string is parsed as a float and truncated, so "4.5" shows as 4.
                Properratingbar.setRating((int) SchoolUtils.str2Float(data.getScore()));
                txt_rat.setText("" + Properratingbar.getRating());

                // Builds the joined id and name strings from the post's members and trims one
                // trailing separator; members 7 "A" and 9 "B" give "7,9" and "A、B".
                // selectDraftList is appended to, not cleared.
                stuIds = "";
                stuNames = "";
                if (data.getDynamics_member() != null && data.getDynamics_member().size() > 0) {
                    for (ClassRoomDynamicInfoBean.DataBean.DetailBean.DynamicsMemberBean item : data.getDynamics_member()) {
                        MemberItemBean memberItemBean = new MemberItemBean();
                        memberItemBean.setName(item.getMember_name());
                        memberItemBean.setMember_id(item.getMember_id() + "");
                        selectDraftList.add(memberItemBean);
                        stuIds += item.getMember_id() + ",";
                        stuNames += item.getMember_name() + "、";
                    }

                    stuIds = stuIds.substring(0, stuIds.length() - 1);
                    stuNames = stuNames.substring(0, stuNames.length() - 1);
                }


                classRoomDynamicBean.setStudentIds(stuIds);
                classRoomDynamicBean.setStudentNames(stuNames);

                if (StringUtils.isNullOrEmpty(stuNames)) {
                    setSelectorTvText(tv_select_student, "全班", R.color.main_gray_color3);
                } else {
                    setSelectorTvText(tv_select_student, stuNames, R.color.main_gray_color3);
                }


                // Server media has only a URL, so the adapter and viewer fall back from the empty
                // path to it; videos are listed before images.
                List<ResourceFileBean> list = new ArrayList<>();


                if (data.getVideos() != null && data.getVideos().size() > 0) {
                    for (String video : data.getVideos()) {
                        ResourceFileBean resourceFileBean = new ResourceFileBean();
                        resourceFileBean.setUrl(video);
                        resourceFileBean.setFileType(ResourceFileBean.FILETYPE_VIDEO);
                        list.add(resourceFileBean);
                    }
                }

                if (data.getImages() != null && data.getImages().size() > 0) {
                    for (String image : data.getImages()) {
                        ResourceFileBean resourceFileBean = new ResourceFileBean();
                        resourceFileBean.setUrl(image);
                        resourceFileBean.setFileType(ResourceFileBean.FILETYPE_IMAGE);
                        list.add(resourceFileBean);
                    }
                }

                // The new items are numbered through updateItemOrder before the grid refreshes.
                resourceFileList.addAll(list);
                updateItemOrder();
                resourceAdatper.notifyDataSetChanged();


                canSubmit = true;
                // Added next to the first watcher, which stays active; in edit mode both end up
                // setting hasUpdata.
                edt_content.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                        hasUpdata = true;
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                Properratingbar.setListener(new RatingListener() {
                    @Override
                    public void onRatePicked(Properratingbar ratingBar) {
                        hasUpdata = true;
                        txt_rat.setText("" + ratingBar.getRating());
                    }
                });
                //初始化选择时间
                if (!"lesson".equals(pubType)) {
                    // Lesson posts keep their fixed time; for the others, the server's lessons are
                    // applied now only if getInitData has already filled the list, and otherwise
                    // initTimes applies them when it arrives.
                    recordLessons = data.getLessons();
                    if (classRoomTimesBeanList.size() > 0) {
                        setDefaultTimes(recordLessons);
                    }
                }


            }
        });

    }


    /**
     * Fetches the lesson times for classId, appends them to classRoomTimesBeanList and calls
     * initTimes.
     */
    private void getInitData() {
        XSLog.i(TAG, "getInitData");

        XSLog.i(TAG, "class_id=" + classId);

        HttpParams params = new HttpParams();
        params.put("class_id", "" + classId);

        zsapi.getData("fa/edu/lesson/index", params, false, ClassdynamicsCategoryBean.class, new CallBackApi() {


            @Override
            public void call(Object obj) {
                XSLog.i(TAG, "getInitData call success");

                ClassdynamicsCategoryBean classdynamicsCategoryBean = (ClassdynamicsCategoryBean) obj;
                classRoomTimesBeanList.addAll(classdynamicsCategoryBean.getData().getList());


                //初始化时间
                initTimes();

            }
        });


    }

    /**
     * 初始化时间
     */
    private void initTimes() {
        // Any failure while preselecting or wiring the pop is logged and reported, leaving the
        // time row on its current text.
        try {
            XSLog.i(TAG, "initTimes");
            String times = getSharedDataByKey(ClassRoomDynamicReleaseAty.class.getName() + "times");
            // The selection saved by refreshTimes is only pre-applied for new dynamics. In edit
            // mode the server's lessons from getRecordData are applied once both replies are in.
            if (mId <= 0) {
                setDefaultTimes(times);
            } else if (recordLessons != null) {
                setDefaultTimes(recordLessons);
            }
            // The pop is given the same list instance that setDefaultTimes just flagged, so it
            // opens with those items selected.
            selectClassRoomTimesPop.setDatalist(classRoomTimesBeanList);
            selectClassRoomTimesPop.setSelectListener(new SelectClassRoomTimesPop.SelectListener() {
                @Override
                public void selectObj(List<ClassdynamicsCategoryBean.DataBean.ListBean> bean) {
                    // The pop's selection is copied into a new list that replaces the old one,
                    // then refreshTimes(true) rebuilds the label and schedules an autosave.
                    classRoomTimesBeanList = new ArrayList<>();
                    classRoomTimesBeanList.addAll(bean);
                    refreshTimes(true);
                }
            });
        } catch (Exception e) {
            XSLog.e(TAG, "initTimes Exception.e=" + e.toString());
            XSBugly.reportException(this, 130001, "initTimes", e.getMessage());

        }
    }

    /**
     * 初始化评语
     */
    private void initQuickCommentPop() {
        // A chosen quick comment is appended to the current text; the setText call fires the text
        // watcher like a typed change.
        XSLog.i(TAG, "initQuickCommentPop");
        quickCommentPop.setSelectListener(new ClassDynamicQuickCommentPop.SelectListener() {
            @Override
            public void selectObj(ClassDynamicQuickCommentBean.DataBean.ListBean bean) {

                Log.i(TAG, "user select quick comment:" + bean.getId() + ",content=" + bean.getContent());
                String content = edt_content.getText().toString();
                edt_content.setText(content + bean.getContent());
            }
        });
    }

    /**
     * Sets isSelect to 1 on every item whose id appears in the comma list and never clears
     * existing flags; "3,5" marks items 3 and 5, while an empty or null string marks nothing. It
     * then calls refreshTimes, asking for an autosave only for new posts.
     */
    private void setDefaultTimes(String times) {
        XSLog.i(TAG, "setDefaultTimes");
        List<String> strings = new ArrayList<>();
        if (!StringUtils.isNullOrEmpty(times)) {
            strings = SchoolUtils.array2List(SchoolUtils.split(times, ","));
        }
        for (ClassdynamicsCategoryBean.DataBean.ListBean bean : classRoomTimesBeanList) {
            // Ids are compared as strings, so the numeric id is turned into text first.
            if (strings.contains(bean.getId() + "")) {
                bean.setIsSelect(1);
            }
        }

        refreshTimes(mId <= 0);
    }

    /**
     * 设置Tv文字和颜色
     */
    private void setSelectorTvText(TextView tv, String res, int colorId) {
        XSLog.i(TAG, "setSelectorTvText");
        tv.setText(res);
        tv.setTextColor(getResources().getColor(colorId));
    }

    /**
     * Unregisters from EventBus to undo the registration made in iniView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        XSLog.i(TAG, "onDestroy");
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }


    /**
     * xUtils routes clicks on all of the listed ids to this method.
     */
    @Event({R.id.tv_submit, R.id.img_delete_voice, R.id.img_speak, R.id.img_video, R.id.img_image, R.id.layout_select_student, R.id.layout_select_times, R.id.tv_quick_comment})
    private void onCick(View view) {
        switch (view.getId()) {

            case R.id.tv_submit://提交
                submit();
                break;

            case R.id.tv_quick_comment://快评
                // The full screen height in pixels is passed to the quick-comment pop.
                int screenHeight = getAndroiodScreenHeight();
                if (quickCommentPop != null)
                    quickCommentPop.showPop(screenHeight);
                break;

            case R.id.layout_select_times://选择时机
                if (selectClassRoomTimesPop != null) {
                    if (!pubType.equals("lesson")) {//其他时机才可选择时间
                        selectClassRoomTimesPop.showPop();
                    } else {
                        toast("当前不可用");
                    }
                }
                break;

            case R.id.layout_select_student://选择学生
                // The picker receives the current selection and the class; a lesson id is added
                // only for lesson posts that have one, and the result returns under request code
                // 8.
                boolean isFromLesson = "lesson".equals(pubType);

                Intent intent = new Intent();
                intent.setClass(this, SelectStudentListActivity.class);
                intent.putExtra("officialDraftList", selectDraftList);
                intent.putExtra("classId", classId);
                intent.putExtra("isFromLesson", isFromLesson);
                if (isFromLesson && !StringUtils.isNullOrEmpty(lesson_id)) {
                    intent.putExtra("lessonId", lesson_id);
                }
                startActivityForResult(intent, 8);
                break;
            case R.id.img_image://图片
                // Each media button stores its array before asking for permissions;
                // onRequestPermissionsResult and onActivityResult use it to pick the matching
                // picker.
                permissionsCurtten = permissionsImage;
                startRequestPermission(permissionsCurtten);
                break;
            case R.id.img_video://视频
                permissionsCurtten = permissionsVideo;
                startRequestPermission(permissionsCurtten);
                break;
            case R.id.img_speak://音频
                // Only one recording is allowed; it must be deleted before a new one can be made.
                if (recordBean != null) {
                    toast("只能上传1个音频哦~");
                    return;
                }
                permissionsCurtten = permissionsSpeak;
                startRequestPermission(permissionsCurtten);
                break;

            case R.id.img_delete_voice://删除录音

                // After confirmation, the audio is dropped, the row is hidden, playback is stopped
                // and the button color is rechecked.
                SchoolUtils.confirmDialog(this, "您确定要删除录音吗？", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {
                        if (result) {
                            recordBean = null;
                            layout_audio.setVisibility(View.GONE);
                            audio_playing_layout.stopPlaying();
                            checkBtnStyle();
                        }
                    }
                });

                break;


        }

    }


    /**
     * 初始化资源列表
     */
    private void initRecyclerView() {
        // Holders are recycled, so each bind resets the duration, icon and order badge before
        // filling in the item.
        resourceAdatper = new BaseRecyclerAdapter<ResourceFileBean>(this, resourceFileList, R.layout.item_resource_file) {
            @Override
            public void convert(BaseRecyclerHolder holder, ResourceFileBean item, int position) {
                // Local items have a path; items from the server only have a URL, which is used
                // instead.
                String path = item.getPath();
                holder.setVisible(R.id.tv_duration, View.GONE);
                holder.setImage(R.id.img_icon, R.drawable.icon_videos);
                holder.setText(R.id.xs_class_room_item_order_tv,item.getOrder()+"");
                if(item.getOrder()>0){
                    holder.setVisible(R.id.xs_class_room_item_order_tv, View.VISIBLE);
                }else{//不显示
                    holder.setVisible(R.id.xs_class_room_item_order_tv, View.INVISIBLE);
                }
                if (StringUtils.isNullOrEmpty(path)) {
                    path = item.getUrl();
                }

                // Type 1 shows the file as a still image; the delete button is tagged with the
                // item so later handlers can find it.
                if (item.getFileType() == 1) {
                    holder.setVisible(R.id.layout_video, View.GONE);
                    holder.setVisible(R.id.img_delete, View.VISIBLE);
                    holder.setTag(R.id.img_delete, item);

                    ImageLoaderUtils.displayAd(ClassRoomDynamicReleaseAty.this, (ImageView) holder.getView(R.id.img_cover), path);
                } else if (item.getFileType() == 2) {

                    // Type 2 shows the video overlay and duration; its cover frame is made on a
                    // worker thread and placed on the main thread.
                    holder.setVisible(R.id.layout_video, View.VISIBLE);
                    holder.setVisible(R.id.img_delete, View.VISIBLE);
                    holder.setTag(R.id.img_delete, item);

                    holder.setText(R.id.tv_duration, SchoolUtils.getDuration(item.getDuration()));


                    String url1 = path;//视频地址

                    ClassRoomDynamicReleaseAty.this.threadExecute(new CallBack() {
                        @Override
                        public void call() {

                            Bitmap bitmap = null;
                            // The source is chosen by whether the item has a local path, not by
                            // the resolved string: local files use getVideoBitmap and URLs use
                            // getNetVideoBitmap.
                            if (!StringUtils.isNullOrEmpty(item.getPath())) {
                                bitmap = SchoolUtils.getVideoBitmap(url1 + "");
                            } else {
                                bitmap = SchoolUtils.getNetVideoBitmap(url1 + "");
                            }
                            if (bitmap != null) {
                                Bitmap finalBitmap = bitmap;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The holder may show another item by the time the frame is ready.
                                        if (holder.getView(R.id.img_delete).getTag() != item) return;
                                        ((ImageView) holder.getView(R.id.img_cover)).setImageBitmap(finalBitmap);
                                    }
                                });
                            }

                        }
                    });

                }
                // The position captured at bind time can be out of date after drags or deletions,
                // so the tagged item is looked up in resourceFileList to get its current index.
                holder.setOnClick(R.id.img_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SchoolUtils.confirmDialog(ClassRoomDynamicReleaseAty.this, "您确定要删除吗？", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                            @Override
                            public void confirmResult(boolean result) {
                                if (result) {

                                    Log.i(TAG, "img_delete touch position = " + position);

                                    ResourceFileBean tag = (ResourceFileBean) v.getTag();
                                    int realPosition = resourceFileList.indexOf(tag);

                                    Log.i(TAG, "img_delete touch realPosition = " + realPosition);
                                    resourceAdatper.delete(realPosition);
                                    checkBtnStyle();
                                }
                            }
                        });

                    }
                });

                // Tapping an image opens the full-screen viewer at that image; tapping a video
                // routes to the video browser with its path or URL.
                holder.setOnClick(R.id.img_cover, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String path_url = item.getPath();

                        if (StringUtils.isNullOrEmpty(path_url)) {
                            path_url = item.getUrl();
                        }

                        if (item.getFileType() == 1) {//图片
                            //获取图片url集合
                            int initIndex = 0;
                            // Only image items are collected, so initIndex counts images only;
                            // with [video, imgA, imgB], tapping imgB gives imageList [A, B] and
                            // initIndex 1. Entries are matched by equal path strings, so for
                            // duplicates the last match wins.
                            imageList.clear();

                            int index = 0;
                            for (ResourceFileBean remoteResource : resourceFileList) {
                                if (remoteResource.getFileType() == ResourceFileBean.FILETYPE_IMAGE) {
                                    if (StringUtils.isNullOrEmpty(remoteResource.getPath())) {
                                        imageList.add(remoteResource.getUrl());
                                    } else {
                                        imageList.add(remoteResource.getPath());
                                    }
                                    if (imageList.get(index).equals(path_url)) {
                                        initIndex = index;
                                    }
                                    index++;
                                }

                            }


                            // XPopup's viewer uses the tapped view as its source and loads each
                            // entry with Glide; getImageFile returns null.
                            basePopupView = new XPopup.Builder(ClassRoomDynamicReleaseAty.this).asImageViewer((ImageView) v, initIndex, imageList, new OnSrcViewUpdateListener() {

                                @Override
                                public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {

                                }
                            }, new XPopupImageLoader() {
                                @Override
                                public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
                                    Glide.with(ClassRoomDynamicReleaseAty.this).load(uri).into(imageView);
                                }

                                @Override
                                public File getImageFile(@NonNull Context context, @NonNull Object uri) {
                                    return null;
                                }
                            });
                            // Turns off the viewer's saved view state.
                            basePopupView.setSaveFromParentEnabled(false);
                            basePopupView.setSaveEnabled(false);
                            basePopupView.show();

                        } else if (item.getFileType() == 2) {
                            Router.jump("/video/browser", new RouterParam("url", path_url));
                        }


                    }
                });
            }
        };
        // Five-column grid with nested scrolling off and 20 px below each cell.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 20;
            }
        });
        recyclerView.setAdapter(resourceAdatper);




        // The drag callback gets the same list and adapter, so moves change resourceFileList
        // directly.
        ItemTouchHelper.Callback callback = new MediaItemTouchHelper(resourceFileList,resourceAdatper);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    /**
     * Set while the image viewer is open; back() closes it first instead of leaving the screen.
     */
    private BasePopupView basePopupView = null;


    /**
     * Handles only request code 321, going by the first result. If it is denied and no rationale
     * is to be shown, a dialog points the user to app settings, with a microphone or camera
     * message chosen by permissionsCurtten. If it is granted, the image picker, the video picker
     * or the recorder opens, again chosen by identity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            XSLog.i(TAG, "onRequestPermissionsResult");
            if (requestCode == 321 && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        // 用户拒绝了权限
                    } else {
                        String permissionTip = "请在-应用设置-权限-中，允许寻声朗读使用存储权限、麦克风权限";
                        if (permissionsCurtten == permissionsSpeak) {
                            permissionTip = "请在-应用设置-权限-中，允许寻声朗读使用存储权限、麦克风权限";
                        } else {
                            permissionTip = "请在-应用设置-权限-中，允许寻声朗读使用存储权限、相机权限";
                        }
                        showDialogTipUserGoToAppSettting(permissionTip);
                    }
                } else {
                    // 用户同意了
                    if (permissionsCurtten == permissionsImage) {
                        dialog.pic(9, false);
                    } else if (permissionsCurtten == permissionsVideo) {
                        dialogVideo.pic(9, false);
                    } else {
                        recordPop.showCommentPop(300);
                    }
                }
            }
        } catch (Exception e) {
            XSLog.e(TAG, "onRequestPermissionsResult.e=" + e.toString());
            XSBugly.reportException(this, 130001, "onRequestPermissionsResult exception", e.getMessage());
        }
    }

    /**
     * Current student selection sent to the picker; as a field initializer it already exists when
     * iniView and the draft loader append to it.
     */
    private ArrayList<MemberItemBean> selectDraftList = new ArrayList<>();//选择的学生列表

    /**
     * Request 8 carries the student picker's reply. Every other result goes to the image or video
     * dialog whose array is held in permissionsCurtten; after an audio request, nothing receives
     * it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XSLog.i(TAG, "onActivityResult");
        if (resultCode == RESULT_OK && requestCode == 8) {//人员选择
            try {
                ArrayList<MemberItemBean> officialDraftList = (ArrayList<MemberItemBean>) data.getSerializableExtra("officialDraftList");
                //加载所有选择人数
                selectDraftList.clear();
                stuIds = "";
                stuNames = "";
                // Joins the picked members as in getRecordData; an empty or absent list clears
                // both strings, so the label goes back to the whole-class default.
                if (officialDraftList != null && officialDraftList.size() > 0) {//选择人员
                    for (MemberItemBean bean : officialDraftList) {
                        selectDraftList.add(bean);
                        stuIds += bean.getMember_id() + ",";
                        stuNames += bean.getName() + "、";
                    }
                    stuIds = stuIds.substring(0, stuIds.length() - 1);
                    stuNames = stuNames.substring(0, stuNames.length() - 1);
                } else {
                    stuIds = "";
                    stuNames = "";
                }

                classRoomDynamicBean.setStudentIds(stuIds);
                classRoomDynamicBean.setStudentNames(stuNames);

                // A changed selection schedules an autosave, or raises hasUpdata in edit mode.
                mHandler.postDelayed(mSearchTask, 100);


                if (StringUtils.isNullOrEmpty(classRoomDynamicBean.getStudentNames())) {
                    setSelectorTvText(tv_select_student, "全班", R.color.main_gray_color3);
                } else {
                    setSelectorTvText(tv_select_student, classRoomDynamicBean.getStudentNames(), R.color.main_gray_color3);
                }
            } catch (Exception e) {

                XSLog.e(TAG, "onActivityResult Exception.e=" + e.toString());
                XSBugly.reportException(this, 130001, "onActivityResult Exception", e.getMessage());
            }

        } else {//图片
            String fileUri = null;
            if (permissionsCurtten == permissionsImage) {
                dialog.onAtyResult(resultCode, requestCode, data, null);
            } else if (permissionsCurtten == permissionsVideo) {
                dialogVideo.onAtyResult(resultCode, requestCode, data, fileUri);
            }
        }

    }

    /**
     * Selected student ids joined with "," and names joined with "、", copied onto the bean
     * whenever the selection changes.
     */
    private String stuIds = "", stuNames = "";


    /**
     * Runs on an EventBus background thread, so the file copies do not block the UI. The progress
     * dialog is posted to mHandler, which was created in iniView. The final refresh is queued
     * after every insert made by setListItem, so the grid redraws once all items are in.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void eventBus(ImgBus event) {

        try {
            XSLog.i(TAG, "eventBus ImgBus");
            ClassRoomDynamicReleaseAty ctx = this;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    SchoolUtils.showProgressDialog((Context) ctx, "拷贝文件...");
                }
            });

            List<String> listImg = event.listImg;
            if (listImg != null && listImg.size() > 0) {
                for (String img_url : listImg) {
                    setListItem(img_url, event.type);
                }
            }
            // The single img_url is handled after the list; setListItem skips it when empty.
            setListItem(event.img_url, event.type);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XSLog.i(TAG, "eventBus begin copy file complete");
                    mHandler.postDelayed(mSearchTask, 100);

                    resourceAdatper.notifyDataSetChanged();
                    checkBtnStyle();
                    SchoolUtils.stopProgressDialog();
                }
            });
        } catch (Exception e) {
            XSLog.e(TAG, "eventBus ImgBus.exception.e=" + e.toString());
            XSBugly.reportException(this, 130001, "eventBus ImgBus.exception", e.getMessage());
            e.printStackTrace();
            // On failure, the dialog is still closed on the handler's thread so it is not left on
            // screen.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    SchoolUtils.stopProgressDialog();
                }
            });
        }


    }

    /**
     * Builds a unique file name in RECORD_AUDIO_PATH from a UUID, the current milliseconds and the
     * given suffix; "mp4" gives "<dir>/<uuid><millis>.mp4".
     */
    private String getDesPath(String endName) {
        return CDApplication.RECORD_AUDIO_PATH + "/" + AppTool.getUUID() + System.currentTimeMillis() + "." + endName;
    }

    /**
     * Copies a picked file into the app's folder and records its type and an MD5 made by MD5Util
     * from the given path string. When the copy fails, the original path is kept. The item is
     * inserted at index 0 on the main thread, so the newest picks appear first, and then the list
     * is renumbered.
     */
    private void setListItem(String img_url, String type) {
        XSLog.i(TAG, "setListItem");
        if (StringUtils.isNullOrEmpty(img_url)) return;
        SchoolUtils.Log("path:" + img_url);

        String originalFileMd5 = MD5Util.getMD5Str(img_url);

        String desPath = getDesPath(SchoolUtils.getFileSuffix(img_url));
        boolean copyImg = FileUtil.copyFile(img_url, desPath);
        ResourceFileBean fileBean = new ResourceFileBean();
        fileBean.setFileType(SchoolUtils.str2Int(type));
        fileBean.setPath(copyImg ? desPath : img_url);
        fileBean.setOriginalFileMd5(originalFileMd5);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resourceFileList.add(0, fileBean);
                updateItemOrder();
                resourceAdatper.notifyDataSetChanged();
            }
        });
    }

    /**
     * The open image viewer is closed first. In edit mode with changes, leaving needs
     * confirmation. A new post finishes at once, since its edits go to the draft through
     * mSearchTask.
     */
    @Override
    public void back(View view) {
        XSLog.i(TAG, "back");

        if (basePopupView != null && basePopupView.isShow()) {
            basePopupView.dismiss();
            return;
        }

        if (mId > 0 && hasUpdata) {
            SchoolUtils.confirmDialog(this, "您确定要返回并放弃当前编辑内容吗？", "系统提示", "", "", new SchoolUtils.ConfirmResult() {
                @Override
                public void confirmResult(boolean result) {
                    XSLog.i(TAG, "back confirmResult=" + result);
                    if (result) {
                        finish();
                    }
                }
            });
            return;
        }
        finish();

    }


    /**
     * The hardware back key goes through back() and is consumed; any other key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        XSLog.i(TAG, "onKeyDown");

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back(null);
                return true;
        }
        return false;
    }

    /**
     * Returns the display height in pixels from DisplayMetrics; the dp width and height are only
     * computed for the log.
     */
    public int getAndroiodScreenHeight() {
        XSLog.i(TAG, "getAndroiodScreenHeight");
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();

        display.getMetrics(dm);

// 屏幕宽度（像素）
        int width = dm.widthPixels;
// 屏幕高度（像素）
        int height = dm.heightPixels;
// 屏幕密度（0.75 / 1.0 / 1.5）
        float density = dm.density;
// 屏幕密度dpi（120 / 160 / 240）
        int densityDPI = dm.densityDpi;

        Log.d("h_bl", "屏幕宽度（像素）：" + width);
        Log.d("h_bl", "屏幕高度（像素）：" + height);
        Log.d("h_bl", "屏幕密度（0.75 / 1.0 / 1.5）：" + density);
        Log.d("h_bl", "屏幕密度dpi（120 / 160 / 240）：" + densityDPI);

// 屏幕宽度算法:屏幕宽度（像素）/屏幕密度
        int screenWidth = (int) (width / density);// 屏幕宽度(dp)
        int screenHeight = (int) (height / density);// 屏幕高度(dp)

        Log.d("h_bl", "屏幕宽度（dp）：" + screenWidth);
        Log.d("h_bl", "屏幕高度（dp）：" + screenHeight);
        return height;
    }


    /**
     * Set up in iniView; every autosave request is a postDelayed of mSearchTask on this handler.
     */
    public Handler mHandler;
    public SearchTask mSearchTask;

    /**
     * For a new post, each run saves the draft with isUpload -1; in edit mode it only marks the
     * post as changed, so nothing is written locally.
     */
    class SearchTask implements Runnable {
        @Override
        public void run() {

            if (mId == 0) {//当新动态创建的时候，更新草稿箱
                saveBean(-1);//草稿中
            } else {
                hasUpdata = true;
            }


        }
    }


}
