/*
 * Shows one class session passed in through the intent, lets the user sign in or end the session,
 * lists the session's assigned homework with paging, and starts a video submission for a homework
 * item. iniView reads the intent first, then builds the adapters and lists, then requests the
 * homework list. Responses for the list and for deletion arrive in onSuccess, keyed by request
 * code, while ending, signing and the sign list use RxJava subscriptions from RetrofitManager. The
 * page counter and mData are shared by refresh, load-more, delete and the list response. Video
 * submission runs submitVideo, go, the picker result in onActivityResult, CompressVideo and then
 * callUrl, which relies on nowData and mHomeWorksId set in submitVideo.
 */
package com.zennolia.app.school.modules.classdetail.course;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.selectVideo.activity.PickerActivity;
import com.zennolia.app.school.components.selectVideo.entity.Media;
import com.zennolia.app.school.components.selectVideo.utils.CompressVideo;
import com.zennolia.app.school.modules.classdetail.MemberListActivity;
import com.zennolia.app.school.modules.classdetail.SelectWorks;
import com.zennolia.app.school.modules.classdetail.entity.Course;
import com.zennolia.app.school.modules.classdetail.entity.CourseSignList;
import com.zennolia.app.school.modules.classdetail.entity.CourseStateBean;
import com.zennolia.app.school.modules.classdetail.entity.MemberItemBean;
import com.zennolia.app.school.modules.classdetail.entity.WorksBean;
import com.zennolia.app.school.modules.classdetail.entity.WorksBean2;
import com.zennolia.app.school.modules.homework.view.HomeWorksPop;
import com.zennolia.app.school.modules.record.DraftDetailAct;
import com.zennolia.app.school.modules.record.FaBuAct;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.PermissionUtils;
import com.zennolia.app.school.util.TimeUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * Activity whose layout comes from the xUtils ContentView annotation. It receives homework pop-up
 * actions through HomeWorksPop.OnHomeWorksItemClick and the compressed video's URL through
 * ZSAPI.CallBackVideoUrl.
 */
@ContentView(R.layout.activity_course_details)
public class CourseDetailsActivity extends NewBaseActivity implements HomeWorksPop.OnHomeWorksItemClick, ZSAPI.CallBackVideoUrl {
    @ViewInject(R.id.right)
    private Button mRightBtn;
    @ViewInject(R.id.title)
    private TextView mTitleTv;
    @ViewInject(R.id.course_de_rv)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.course_de_date)
    private TextView mCourseDeDateTv;
    @ViewInject(R.id.course_de_address)
    private TextView mCourseDeAddresTv;
    @ViewInject(R.id.course_de_teacher)
    private TextView mCourseDeTeacherTv;
    @ViewInject(R.id.course_de_content)
    private TextView mCourseDeContentTv;
    @ViewInject(R.id.course_de_name)
    private TextView mCourseDeNameTv;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;

    @ViewInject(R.id.tv_course_over)
    private TextView mCanCourseOverTv;

    @ViewInject(R.id.sign_list_recyclerview)
    private RecyclerView signRv;

    @ViewInject(R.id.tv_sign)
    private TextView signTv;

    @ViewInject(R.id.item_member_data_more)
    private TextView mSignMemberMoreTv;

    /**
     * Filled from the course in setCourseView and sent with the end, sign and member-list
     * requests. It stays null when the intent carries no course.
     */
    private String schedule_id;

    /**
     * Course passed in the intent under "Course". getClassHomeWorksList and the task button read
     * its schedule_id directly, so it has to be present before they run.
     */
    private Course course;

    /**
     * mData is the adapter's backing list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private BaseRecyclerAdapter<WorksBean.DataBean> mAdapter;
    private List<WorksBean.DataBean> mData;

    /**
     * Avatars of signed-in members, shown in a horizontal list and replaced as a whole on each
     * non-empty sign-list response.
     */
    private BaseRecyclerAdapter<MemberItemBean> mSignAdapter;
    private List<MemberItemBean> mSignData;

    private String mCourseName;
    private int mClassId;
    private String mClassName;

    private CompressVideo compressVideo;

    /**
     * Homework id of the item chosen in submitVideo, forwarded to FaBuAct in callUrl.
     */
    private String mHomeWorksId;

    private HomeWorksPop mHomeWorksPop;


    /**
     * Request codes passed to mIRequestManager.pos and switched on in onSuccess, so each value has
     * to be distinct.
     */
    private final int COURSE_DE_CODE = 0;
    private final int DELETE_CODE = 1;
    private final int TASK_LIST_CODE = 2;

    /**
     * One-based page for the homework list. Load-more increments it before the request, and
     * onSuccess steps it back when a later page comes back empty or fails to parse.
     */
    private int page = 1;
    private int pageSize = 20;



    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        compressVideo=new CompressVideo();
        compressVideo.setCallBackVideoUrl(this);
        // The intent is read first because mClassId, mClassName and course are used by the pop-up,
        // the task button and the first list request below.
        initIntentData();

        mTitleTv.setText(mCourseName);

        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText("布置任务");
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(CourseDetailsActivity.this, SelectWorks.class);
                intent.putExtra("TAG", "SELECT_WORK");
                intent.putExtra(AdapterUtils.CLASS_ID,mClassId);
                intent.putExtra("schedule_id",course.schedule_id);

                animStartActivity(intent);
            }
        });

        // The class id is passed as a string, so a missing id becomes "0".
        mHomeWorksPop = new HomeWorksPop(this, mClassId + "", mClassName);
        mHomeWorksPop.setOnHomeWorksItemClick(this);

        // initAdapter has to run before initRecyclerView, which attaches mAdapter and mSignAdapter
        // to their views.
        initAdapter();
        initRecyclerView();

        getCourseDetails();

        mSignMemberMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.putExtra(AdapterUtils.MEMBER_TYPE, "student");
                mIntent.putExtra(AdapterUtils.CLASS_ID, mClassId);
                mIntent.putExtra("TAG","sign_type");
                mIntent.putExtra("schedule_id",schedule_id);
                mIntent.setClass(CourseDetailsActivity.this, MemberListActivity.class);
                animStartActivity(mIntent);
            }
        });
    }

    /**
     * Fills the header from the course and shows the end-class control only when end_state is 1. A
     * null course leaves both the header and schedule_id untouched.
     */
    private void setCourseView(Course course) {
        if (course == null) {
            return;
        }
        this.schedule_id = course.schedule_id;

        mCourseDeNameTv.setText(course.course_name);
        mCourseDeDateTv.setText(SchoolUtils.getTimeOfDate(course.start_time) + "~" + SchoolUtils.getTimeOfDate(course.end_time));
        mCourseDeAddresTv.setText(course.classroom_name);
        mCourseDeTeacherTv.setText(course.teacher_name);
        mCourseDeContentTv.setText(course.content == null ? "暂无" : course.content);

        if (course.end_state == 1) { //可以下课
            mCanCourseOverTv.setVisibility(View.VISIBLE);
            mCanCourseOverTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishCourse();
                }
            });
        } else {
            mCanCourseOverTv.setVisibility(View.GONE);
        }

    }


    /**
     * Ends the session on the server. On success the control is restyled as finished, loses focus
     * and a course-list update event is posted. On failure only the error message is shown and the
     * control keeps its state.
     */
    private void finishCourse() {
        RetrofitManager.getInstance().finishCourse(CDApplication.getIntance().getUserInfo().getMemberId() + ""
                , CDApplication.getIntance().getUserInfo().getToken(),
                schedule_id)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        showToast(s);
                        mCanCourseOverTv.setText("已下课");
                        mCanCourseOverTv.setBackground(getResources().getDrawable(R.drawable.to_class_already_on));
                        mCanCourseOverTv.setFocusable(false);
                        mCanCourseOverTv.setFocusableInTouchMode(false);

                        upDataCourseList();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast(throwable.getMessage());
                    }
                });

    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves 2 pixels below each homework row.
                outRect.bottom = 2;
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented first so the request asks for the next page. If that page comes back
                // empty, onSuccess undoes the step: with page 3 empty, page returns to 2 and the
                // next load-more asks for 3 again.
                page++;
                getCourseDetails();
                // The indicator closes as soon as the request is issued, not when its response
                // arrives.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Clearing here empties the list at once; the page 1 response then refills it.
                mData.clear();
                getCourseDetails();
                refreshLayout.finishRefresh();
            }
        });



        //------------------------------------------签到成员
        RvLinearLayoutManager manager=new RvLinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        signRv.setLayoutManager(manager);
        signRv.setAdapter(mSignAdapter);
    }

    private void initAdapter() {
        mData = new ArrayList<>();
        mAdapter = new BaseRecyclerAdapter<WorksBean.DataBean>(this, mData, R.layout.item_home_works) {
            @Override
            public void convert(BaseRecyclerHolder holder, final WorksBean.DataBean item, int position) {
                if (item.is_read()) {
                    holder.setVisible(R.id.item_matask_is_read, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.item_matask_is_read, View.GONE);
                }
                //班级名称
                holder.setText(R.id.class_name, item.getClass_name() == null ? "未知" : item.getClass_name());
                //阅读总人数
                holder.setText(R.id.class_read_num, item.getClass_read_num() + "");
                //阅读次数
                holder.setText(R.id.read_size, item.getRead_num() + "次");
                //发布时间
                if (item != null) {
                    try {
                        long time;
                        // create_time comes in two forms. A value starting with "20" is parsed as
                        // a formatted date through SchoolUtils.dateToStamp; anything else is
                        // parsed as a numeric timestamp, in seconds when it has at most 10 digits
                        // and in milliseconds otherwise.
                        String s = item.getCreate_time().substring(0, 2);
                        if (s.equals("20")) {
                            time = SchoolUtils.dateToStamp(item.getCreate_time());
                        } else {
                            time = Long.parseLong(item.getCreate_time());
                            // For example, a 10-digit value is multiplied by 1000 to get
                            // milliseconds, while a 13-digit value is used as it is.
                            if (item.getCreate_time().length() <= 10) {
                                time *= 1000L;
                            }
                        }
                        // TimeUtil.isYeaterday formats the parsed moment for display. A
                        // ParseException from a date-form value is caught, and the time text is
                        // then not set for this row.
                        holder.setText(R.id.time, TimeUtil.isYeaterday(new Date(time), null)
                        );
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }


                // getDuration holds a string parsed with Integer.valueOf, so it has to contain a
                // whole number.
                holder.setText(R.id.duration, SchoolUtils.getTime(Integer.valueOf(item.getDuration())));
                holder.setText(R.id.album_name, item.getTask_name());
                //录音按钮
                holder.setOnClick(R.id.k_sing, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the pop-up for this item; its choices come back through toRead and
                        // submitVideo.
                        mHomeWorksPop.showPop(item);
                    }
                });
                holder.setOnClick(R.id.matask_item_deleteBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The deletion result arrives in onSuccess under DELETE_CODE, which
                        // reloads the list from page 1.
                        deleteHomeWork(item.getHomework_id());
                    }
                });
                holder.setOnClick(R.id.matask_item_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DraftDetailAct.actionSchoolAct(CourseDetailsActivity.this,
                                item.getTask_id() + "", mClassId, mClassName, item.getHomework_id());
                    }
                });
            }
        };


        mSignData = new ArrayList<>();

        mSignAdapter = new BaseRecyclerAdapter<MemberItemBean>(this, mSignData, R.layout.item_member_head) {
            @Override
            public void convert(BaseRecyclerHolder holder, MemberItemBean item, int position) {
                // An empty avatar string falls back to the bundled default picture; getAvatar must
                // not return null here.
                if (!item.getAvatar().equals("")) {
                    holder.setImageResource(R.id.item_member_head_civ, item.getAvatar());
                } else {
                    holder.setImage(R.id.item_member_head_civ, R.drawable.user_logo_little);
                }
            }
        };

    }

    private void initIntentData() {
        mCourseName = getIntent().getStringExtra("course_name");
        // Falls back to the default title when the extra is missing or empty.
        if (StringUtils.isNullOrEmpty(mCourseName)) {
            mCourseName = "课程详情";
        }
        // Defaults to 0 when no class id was passed.
        mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
        mClassName = getIntent().getStringExtra(AdapterUtils.CLASS_NAME);
        course = (Course) getIntent().getSerializableExtra("Course");
        setCourseView(course);

        // Requests the signed-in members right away, alongside filling the header.
        getSignList(course);

        // The finished state is checked first, so a course that is both finished and signed shows
        // "已下课".
        if (course.status) {
            signTv.setText("已下课");
            signTv.setBackground(getResources().getDrawable(R.drawable.to_class_already_on));
            signTv.setFocusable(false);
        } else if (course.sign_status) {
            signTv.setText("已签到");
            signTv.setBackground(getResources().getDrawable(R.drawable.class_sign_ok));
            signTv.setFocusable(false);
        }


    }

    /**
     * Only delegates to the homework list request; the course header comes from the intent, not
     * from the server.
     */
    private void getCourseDetails() {
        getClassHomeWorksList();

    }

    @Override
    public void onSuccess(String result, int taskId) {
        super.onSuccess(result, taskId);
        switch (taskId) {
            // A response under this code is only logged.
            case COURSE_DE_CODE:
                try {
                    Log.e("作业列表", result);
                } catch (Exception e) {
                    Log.e("作业列表e", e.getMessage());
                }
                break;

            case DELETE_CODE:
                try {
                    Log.e("删除作业", result);
                    // Any response that parses counts as success here: its message is shown and
                    // the list is reloaded from page 1, so the deleted item disappears.
                    SuccessBean bean = new Gson().fromJson(result, SuccessBean.class);
                    if (bean != null) {
                        SchoolUtils.Toast(this, bean.getMsg());
                        mData.clear();
                        page = 1;
                        getClassHomeWorksList();
                    }
                } catch (Exception e) {
                    Log.e("删除作业e", e.getMessage());
                }
                break;
            case TASK_LIST_CODE:
                try {
                    Log.e("班级作业", result);
                    WorksBean bean = new Gson().fromJson(result, WorksBean.class);
                    // A non-empty page 1 replaces the list, and later non-empty pages append to
                    // it. An empty later page rolls page back by one and appends nothing.
                    if (bean.getData().size() != 0) {
                        if (page == 1) {
                            mData.clear();
                        }
                    } else if (page > 1) {
                        page--;
                    }
                    mData.addAll(bean.getData());
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A parse failure also rolls the page back, so the next load-more retries the
                    // same page.
                    if (page > 1) {
                        page--;
                    }
                    Log.e("班级作业e", e.getMessage());
                }
                break;
        }
    }


    @Override
    public void callUrl(String url) {
        // Runs after CompressVideo finishes. nowData is the item chosen in submitVideo and
        // supplies the title, lyric and task fields.
        if (url!=null){
            Intent mIntent = new Intent(this, FaBuAct.class);
            mIntent.putExtra("title", nowData.getTask_name());
            mIntent.putExtra("music_id", "");
            mIntent.putExtra("muse_id", nowData.getMuse_id());
            mIntent.putExtra("lrc_text", nowData.getLyric_text());
            mIntent.putExtra("lrc_sourse", nowData.getLyric_source());
            mIntent.putExtra("audio_name", nowData.getTask_name());
            // banners defaults to an empty string and is replaced by the cover image only when
            // that is non-empty. A null cover throws into the catch, which keeps the empty
            // default.
            mIntent.putExtra("banners", "");
            mIntent.putExtra("task_id", nowData.getTask_id());

            try {
                if (nowData.getCover_img().length() > 0) {
                    mIntent.putExtra("banners", nowData.getCover_img());
                }
            } catch (Exception e) {
                if (e != null) {
                    Log.e("DraftDetailAct", e.getMessage());
                }
            }
            mIntent.putExtra(AdapterUtils.CLASS_ID,"" + mClassId);
            mIntent.putExtra(AdapterUtils.IS_SIGN, false);
            // The duration is taken from the compressor for the video it just processed.
            mIntent.putExtra("duration",compressVideo.getDuration());
            mIntent.putExtra("video_url",url);
            mIntent.putExtra("works_type", "video");
            mIntent.putExtra(AdapterUtils.CLASS_ID,"" + mClassId);
            mIntent.putExtra(AdapterUtils.CLASS_NAME,mClassName);
            mIntent.putExtra("home_works_id",mHomeWorksId);
            startActForResult(mIntent, 445);
        }
    }

    @Override
    public void toRead(String taskId, String classId, String className, String homeWorksId) {
        // The reading screen opens only when PermissionUtils.isPermission reports that the
        // permissions are granted.
        if (PermissionUtils.isPermission(this)) {
            ReadingAloudDetailAct21.actionActSchool(this, taskId, false, classId, className, homeWorksId);
        }
    }

    private WorksBean.DataBean nowData;
    private ArrayList<Media> select;
    @Override
    public void submitVideo(WorksBean.DataBean dataBean) {
        // Stored before the picker opens because callUrl reads nowData and mHomeWorksId only after
        // compression finishes.
        nowData=dataBean;
        mHomeWorksId = dataBean.getHomework_id();
        if (PermissionUtils.isPermission(this)) {
            go();
        }
    }

    private void go() {
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra("select_mode", 102);//视频模式
        // 1572864000 bytes is 1500 × 1048576, that is 1500 MiB.
        intent.putExtra("max_select_size", 1572864000L);//视频最大所占内存
        intent.putExtra("max_select_count", 1);//最大选择数量
        // Passes the previous selection so the picker can show it; select is null until a first
        // picker result arrives.
        intent.putExtra("default_list", select);//已选数据
        // Request code 200 is matched in onActivityResult.
        startActivityForResult(intent, 200);
    }

    @Override
    public void submitVideo2(WorksBean2.DataBean.TaskListBean taskListBean) {

    }

    public void getClassHomeWorksList() {
        // mParamsList is shared with deleteHomeWork, so it is cleared and refilled in the order
        // member id, token, class id, page, page size, schedule id for setHttpParams with
        // CLASS_HOMEWorks_LIST_PARAMS_2.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mClassId + "");
        mParamsList.add(page+"");
        mParamsList.add(pageSize+"");
        mParamsList.add(course.schedule_id);

        Log.e("已布置作业列表参数", CDApplication.getIntance().getUserInfo().getMemberId() + "," + mClassId);
        // The response is handled in onSuccess under TASK_LIST_CODE.
        mIRequestManager.pos("school/course/homeworklistv2",
                mSchoolHttpUtils.setHttpParams(SchoolParams.CLASS_HOMEWorks_LIST_PARAMS_2, mParamsList),
                dialog, this, TASK_LIST_CODE);
    }


    /**
     * 删除作业
     *
     * @param id
     */
    private void deleteHomeWork(String id) {
        Log.e("删除作业参数", CDApplication.getIntance().getUserInfo().getMemberId() + ","
                + mClassId + "," + id);

        // Same shared list, cleared and refilled with member id, token, class id and homework id
        // for DELETE_HOME_WORK_PARAMS.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mClassId + "");
        mParamsList.add(id);

        mIRequestManager.pos("school/course/deletehomework",
                mSchoolHttpUtils.setHttpParams(SchoolParams.DELETE_HOME_WORK_PARAMS, mParamsList),
                dialog, this, DELETE_CODE);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code together with this exact result code is handled; any
        // other result, including a cancel, is ignored.
        if (requestCode == 200 && resultCode == 19901026) {
            try {
                select = data.getParcelableArrayListExtra("select_result");
                Log.i("select", "select.size" + select.size());
                // max_select_count is 1, so normally one video is compressed. Each selected file
                // is handed to CompressVideo, which reports back through callUrl.
                for (Media s : select) {
                    Log.e("media", "s:" + s.size);
                    Log.e("media", "path:" + s.path);
                    compressVideo.compressVideoResouce(this,s.path);
                }
            } catch (Exception e) {
                if (e != null) {
                    Log.e("", e.getMessage());
                }
            }
        }
    }

    /**
     * Fetches the signed-in members for the course's schedule; a null course skips the request.
     */
    private void getSignList(Course course) {
        if (course == null) {
            return;
        }
        RetrofitManager.getInstance().getSignList(mMemberId, mToken,
                course.schedule_id + "", "1", "3")
                .subscribe(new Action1<CourseSignList>() {
                    @Override
                    public void call(CourseSignList courseSignList) {
                        // A non-empty list shows the total count and replaces the avatars. An
                        // empty one hides the count but leaves any earlier avatars in place.
                        if (courseSignList.list.size() > 0) {
                            mSignMemberMoreTv.setVisibility(View.VISIBLE);
                            mSignMemberMoreTv.setText(courseSignList.count + "人");
                            mSignData.clear();
                            mSignData.addAll(courseSignList.list);
                            mSignAdapter.notifyDataSetChanged();
                        } else {
                            mSignMemberMoreTv.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("签到动态", throwable.getMessage());
                        // The raw error is only logged; the user sees a generic message.
                        showToast("数据异常，请稍后再试！");
                    }
                });


    }

    @Event(R.id.tv_sign)
    private void sign(View view) {
        // sign runs only when Utils.isFastDoubleClick returns true.
        if (Utils.isFastDoubleClick()) {
            sign();
        }

    }

    /**
     * Signs the current user into the session. On success the button becomes unclickable and is
     * restyled, the sign list is reloaded so it includes the user, and a course-list update event
     * is posted. On failure only the error message is shown.
     */
    private void sign() {
        RetrofitManager.getInstance().classSign(CDApplication.getIntance().getUserInfo().getMemberId() + ""
                , CDApplication.getIntance().getUserInfo().getToken(),
                schedule_id)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        showToast(s);
                        signTv.setClickable(false);
                        signTv.setText("已签到");
                        signTv.setBackground(getResources().getDrawable(R.drawable.class_sign_ok));
                        getSignList(course);

                        upDataCourseList();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast(throwable.getMessage());
                    }
                });

    }

    //更新课程列表
    private void upDataCourseList() {
        // Subscribers to CourseStateBean on the default bus receive this event; 1 is the only
        // value posted from this screen.
        EventBus.getDefault().post(new CourseStateBean(1));
    }


}
