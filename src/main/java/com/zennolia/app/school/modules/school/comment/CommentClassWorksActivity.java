/*
 * Lists one class's students with their work and comment counts, filtered by teacher scope, a date
 * range, and either a chosen homework task or a typed task name, twenty rows per page. Every
 * filter change resets page to 1 and calls getClassStudents, which reads the dates from their
 * labels, builds the parameter list and posts it; onSuccess then replaces or appends rows
 * depending on page. taskId and taskName are kept apart: typing or searching clears taskId, while
 * a task arriving over EventBus clears taskName. The activity registers on EventBus in iniView and
 * unregisters in onDestroy, and tapping a row opens that student's works.
 */
package com.zennolia.app.school.modules.school.comment;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.modules.classdetail.ClassHomeWorks;
import com.zennolia.app.school.modules.classdetail.entity.WorksBean;
import com.zennolia.app.school.modules.oldcode.CatWorksAdp;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.ZSAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 班级学生作品点评列表
 */
@ContentView(R.layout.activity_comment_class_works)
public class CommentClassWorksActivity extends NewBaseActivity implements OnRefreshLoadMoreListener {
    //view
    @ViewInject(R.id.title)
    private TextView mTitleTex;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    @ViewInject(R.id.tv_select_teacher)
    private TextView mSelectTeacherTv;
    @ViewInject(R.id.et_edit_works_name)
    private EditText mEditWorksName;
    @ViewInject(R.id.tv_select_start_date)
    private TextView mStartDateTv;
    @ViewInject(R.id.tv_select_end_date)
    private TextView mEndDateTv;
    @ViewInject(R.id.et_select_works_name_clear)
    private ImageView mClearImg;
    @ViewInject(R.id.tv_select_works)
    private TextView mSelectWorksTv;
    @ViewInject(R.id.img_seek_works)
    private ImageView mSeekImg;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;

    //data
    private List<ClassStudentBean.ClassStudentData> mData;
    private BaseRecyclerAdapter<ClassStudentBean.ClassStudentData> mAdapter;
    private static final int GET_STUDENT_LIST_CODE = 0;
    public String mClassName;
    public int mClassId;
    public String startDate;//开始时间
    public String endDate;//结束时间

    /**
     * type=1，表示我自己
     * type=2，表示所有老师
     */
    public static final String TYPE_OWN_1 = "1";
    public static final String TYPE_ALL_TEACHER = "2";
    /**
     * Teacher scope sent with every request, either TYPE_OWN_1 or TYPE_ALL_TEACHER; it starts as
     * own.
     */
    private String type = TYPE_OWN_1;
    /**
     * Non-empty only after a task arrives through eventBus; cleared again as soon as the name box
     * is edited or searched.
     */
    private String taskId = "";//作品id
    private String taskName = "";//作品名称
    /**
     * 1-based page index; onLoadMore moves it forward, and it is moved back when a later page
     * comes back empty or the request fails, so the next load-more asks for the same page again.
     */
    private int page = 1;
    private int pageSize = 20;
    private TeacherPop teacherPop;

    @Override
    protected void iniView() {
        super.iniView();
        // Guarded so a second iniView call cannot register twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTransparent();
        initIntentData();
        // The empty view stays visible until the first non-empty page arrives.
        mEmptyLayout.setVisibility(View.VISIBLE);
        // getSelectDate later parses these labels, so they must hold the yyyy年MM月dd日 form.
        mStartDateTv.setText(SchoolUtils.getTodayAgoDate(7));
        mEndDateTv.setText(SchoolUtils.getTodayDate());
        //初始化数据、适配器和布局管理器
        initAdapter();
        initRecyclerView();
        initPop();
        mEditWorksName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Any typed text drops a previously picked task id, so the typed name becomes the
                // filter; the clear button shows only while text is present.
                if (charSequence.length() > 0) {
                    taskId = "";
                    mClearImg.setVisibility(View.VISIBLE);
                } else {
                    mClearImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEditWorksName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Search runs on the send or done IME action, or on an Enter key-down from a
                // hardware keyboard; returning false leaves the event to default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    String trim = mEditWorksName.getText().toString().trim();
                    if (!StringUtils.isNullOrEmpty(taskId)) {
                        taskId = "";
                    }
                    taskName = trim;
                    page = 1;
                    //调用获取点评学生列表的方法
                    getClassStudents();
                    SchoolUtils.hideInput(CommentClassWorksActivity.this);
                }
                return false;
            }
        });
        mClearImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the box only hides the clear button through the watcher; it does not
                // reload the list.
                mEditWorksName.setText("");
            }
        });
        //数据初始化时，直接调用获取点评学生列表的方法
        getClassStudents();
    }

    //初始化recyclerView数据与布局管理器的方法
    private void initRecyclerView() {
        //新建LinearLayoutManager，并从上到下排列
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        //关闭嵌套滑动
        mRecyclerView.setNestedScrollingEnabled(false);
        //RecyclerView分隔线的设置
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A 2 px gap under each row serves as the divider.
                outRect.bottom = 2;
            }
        });
        //给recyclerView设置适配器
        mRecyclerView.setAdapter(mAdapter);
        //刷新加载
        SRL.setOnRefreshLoadMoreListener(this);
    }

    //初始化列表数据与适配器的方法
    private void initAdapter() {
        mData = new ArrayList<>();
        (mAdapter = new BaseRecyclerAdapter<ClassStudentBean.ClassStudentData>(this, mData, R.layout.item_comment_class_works) {
            @Override
            public void convert(BaseRecyclerHolder helper, ClassStudentBean.ClassStudentData item, int position) {
                // A missing avatar falls back to a bundled default image.
                if (StringUtils.isNullOrEmpty(item.avatar)) {
                    helper.setImage(R.id.item_works_head, R.drawable.user_logo_little);
                } else {
                    helper.setImageResource(R.id.item_works_head, item.avatar);
                }
                helper.setText(R.id.tv_item_student_name, item.name);
                // Sex "1" shows the male icon and every other value the female icon.
                if ((item.sex).equals("1")) {
                    helper.setImage(R.id.img_item_sex, R.drawable.common_icon_male);
                } else {
                    helper.setImage(R.id.img_item_sex, R.drawable.common_icon_female);
                }
                helper.setText(R.id.tv_works_num, item.works_num + "");
                helper.setText(R.id.tv_item_duration, CatWorksAdp.getTime(item.duration_num));
                // Shown as completed/total, so works_complete_num 3 with homework_num 5 reads
                // "3/5"; the next line pairs need_comment_num with comment_num the same way.
                helper.setText(R.id.tv_home_works_num, item.works_complete_num + "/" + item.homework_num);
                helper.setText(R.id.tv_need_comment_num, item.need_comment_num + "/" + item.comment_num);
                helper.setText(R.id.tv_comment_num, item.work_comment_num + "");
            }
        }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("ITEM_LAYOUT_ID", R.layout.item_works);
                intent.putExtra("TAG", "A_CHILDREN_WORKS");
                intent.putExtra(AdapterUtils.CLASS_ID, mClassId);
                intent.putExtra(AdapterUtils.CLASS_NAME, mClassName);
                // Passes the tapped student's member_id so WorksActivityTwo can show that
                // student's works.
                intent.putExtra("SEEK_STUDENT_ID", mData.get(position).member_id);
                intent.setClass(CommentClassWorksActivity.this, WorksActivityTwo.class);
                animStartActivity(intent);
            }
        });
    }

    /**
     * 接受传来的数据
     */
    private void initIntentData() {
        Intent intent = getIntent();
        mClassName = intent.getStringExtra(AdapterUtils.CLASS_NAME);
        mClassId = intent.getIntExtra(AdapterUtils.CLASS_ID, 0);
        // The title falls back to generic text when no class name was passed.
        if (StringUtils.isNullOrEmpty(mClassName)) {
            mTitleTex.setText("点评任务");
        } else {
            mTitleTex.setText("点评" + mClassName + "任务");
        }
    }

    /**
     * 选择老师类型的pop
     */
    private void initPop() {
        teacherPop = new TeacherPop(this);
        teacherPop.setCallBackVideoUrl(new ZSAPI.CallBackVideoUrl() {
            @Override
            public void callUrl(String url) {
                // The pop reports the chosen scope through this url-named callback; the value
                // becomes type and the label changes, and it takes effect on the next request from
                // a search, date change, refresh or load-more.
                type = url;
                switch (url) {
                    case TYPE_OWN_1:
                        mSelectTeacherTv.setText("我自己");
                        break;
                    case TYPE_ALL_TEACHER:
                        mSelectTeacherTv.setText("所有老师");
                        break;
                }
            }
        });
    }

    @Event(R.id.tv_select_start_date)
    private void selectStartDate(View view) {
        Calendar calendar = Calendar.getInstance();
        SelectDate date = getSelectDate(mStartDateTv.getText().toString().trim());
        // Calendar months are zero-based while the label holds 1 to 12, hence month - 1.
        calendar.set(date.year, date.month - 1, date.day);
        selectDatePop(mStartDateTv, calendar);
    }

    @Event(R.id.tv_select_end_date)
    private void selectEndDate(View view) {
        Calendar calendar = Calendar.getInstance();
        SelectDate date = getSelectDate(mEndDateTv.getText().toString().trim());
        calendar.set(date.year, date.month - 1, date.day);
        selectDatePop(mEndDateTv, calendar);
    }

    private void selectDatePop(final TextView view, Calendar calendar) {

        TimePickerView pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                    String format = simpleDateFormat.format(date);
                    // When a task was picked, the typed name is dropped so only taskId filters the
                    // reload.
                    if (!StringUtils.isNullOrEmpty(taskId)) {
                        taskName = "";
                    }
                    if (view.getId() == R.id.tv_select_start_date) {
                        // A new start is accepted only if the current end is not earlier than it;
                        // a rejected pick leaves the label and the list unchanged.
                        if (isSetDate(getSelectDate(mEndDateTv.getText().toString().trim()), getSelectDate(format))) {
                            view.setText(format);
                            page = 1;
                            //调用获取点评学生列表的方法
                            getClassStudents();
                        } else {
                            showToast("开始日期不能大于结束时间");
                        }
                    }
                    if (view.getId() == R.id.tv_select_end_date) {
                        // A new end is accepted only if it is not earlier than the current start,
                        // with the same toast-and-keep behaviour on rejection.
                        if (isSetDate(getSelectDate(format), getSelectDate(mStartDateTv.getText().toString().trim()))) {
                            view.setText(format);
                            page = 1;
                            //调用获取点评学生列表的方法
                            getClassStudents();
                        } else {
                            showToast("结束日期不能小于开始时间");
                        }
                    }
                } catch (Exception e) {
                    Log.e("selectDatePop", e.getMessage());
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setCancelText("取消").setSubmitText("确定")
                .setDate(calendar).isCenterLabel(false).build();
        pvCustomTime.show();
    }

    private String getDateString(TextView view) {
        String s = view.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(s)) {
            return "";
        } else {
            try {
                // Turns the label's yyyy年MM月dd日 form into yyyy-MM-dd by dropping 日 and replacing 年
                // and 月 with hyphens; an empty label yields an empty string.
                s = s.replace("日", "");
                s = s.replace("年", "-");
                s = s.replace("月", "-");
                return s;
            } catch (Exception e) {

            }
            return s;
        }
    }

    public SelectDate getSelectDate(String s) {
        SelectDate selectDate = new SelectDate();
        // Returns null for empty text; otherwise the text must hold numbers separated by 年, 月 and
        // 日 in that order, or parsing throws.
        if (StringUtils.isNullOrEmpty(s)) {
            return selectDate = null;
        }
        String[] split = s.split("年");
        selectDate.setYear(Integer.valueOf(split[0]));
        String[] m = split[1].split("月");
        selectDate.setMonth(Integer.valueOf(m[0]));
        selectDate.setDay(Integer.valueOf(m[1].split("日")[0]));
        return selectDate;
    }

    //start不早于end时返回true
    public boolean isSetDate(SelectDate start, SelectDate end) {
        // Compares year, then month, then day, returning at the first field that differs: start
        // month 5 day 1 against end month 4 day 30 in the same year returns true at the month
        // test, and equal dates return true.
        if (start.year != end.year) {
            return start.year > end.year;
        }
        if (start.month != end.month) {
            return start.month > end.month;
        }
        return start.day >= end.day;
    }

    /**
     * Mutable holder for the three numbers parsed from a date label; each setter returns this so
     * calls can be chained.
     */
    private class SelectDate {
        private int year;
        private int month;
        private int day;

        private SelectDate setYear(int year) {
            this.year = year;
            return this;
        }

        private SelectDate setMonth(int month) {
            this.month = month;
            return this;
        }

        private SelectDate setDay(int day) {
            this.day = day;
            return this;
        }
    }

    @Event(R.id.img_seek_works)
    private void seekWorks(View view) {
        String trim = mEditWorksName.getText().toString().trim();
        // A search by typed name replaces any picked task id.
        if (!StringUtils.isNullOrEmpty(taskId)) {
            taskId = "";
        }
        taskName = trim;
        page = 1;
        //点击查找，调用获取点评学生列表的方法
        getClassStudents();
    }

    /**
     * 获取点评学生列表
     */
    private void getClassStudents() {
        // Dates are re-read from the labels on every request, so the labels alone hold the date
        // range.
        startDate = getDateString(mStartDateTv);
        endDate = getDateString(mEndDateTv);
        // mParamsList is shared through the base class and cleared first; values are appended in a
        // fixed order and handed with SchoolParams.GET_COMMENT_WORK_2_PARAMS to build the request.
        mParamsList.clear();
        mParamsList.add(mMemberId);
        mParamsList.add(mToken);
        mParamsList.add(startDate);
        mParamsList.add(endDate);
        mParamsList.add(String.valueOf(mClassId));
        mParamsList.add(type);
        mParamsList.add(taskId);
        mParamsList.add(taskName);
        mParamsList.add(String.valueOf(page));
        mParamsList.add(String.valueOf(pageSize));
        mIRequestManager.pos("school/classwork/getcommentworkv2",
                mSchoolHttpUtils.setHttpParams(SchoolParams.GET_COMMENT_WORK_2_PARAMS, mParamsList), dialog, this, GET_STUDENT_LIST_CODE);

    }

    @Override
    public void onSuccess(String result, int serviceCode) {
        super.onSuccess(result, serviceCode);
        if(serviceCode==GET_STUDENT_LIST_CODE){
            try {
                ClassStudentBean bean = new Gson().fromJson(result,ClassStudentBean.class);
                if(bean!=null){
                    List<ClassStudentBean.ClassStudentData> data = bean.data;
                    // A non-empty page replaces the list when page is 1 and is appended otherwise;
                    // an empty page 1 empties the list and shows the empty view, while an empty
                    // later page steps page back.
                    if(data.size()!=0){
                        if(page==1){
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        mEmptyLayout.setVisibility(View.GONE);
                        mData.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        if(page==1){
                            //暂无点评学生作品信息
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            page--;
                        }
                    }
                }
            }catch (Exception e){
                Log.e("getClassStudents",e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Throwable ex) {
        super.onFailure(ex);
        // A failed load-more rolls back its page increment; page is never lowered below 1.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        getClassStudents();
        // The loading indicator is closed right away, before the reply arrives.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        // The list is emptied before the request so stale rows are not shown while page 1 loads.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        getClassStudents();
        refreshLayout.finishRefresh();
    }

    /**
     * 打开作业列表选择作品
     */
    @Event(R.id.tv_select_works)
    private void selectWorks(View view) {
        Intent intent = new Intent();
        // Started without a request code; this screen only learns of a chosen task through the
        // eventBus subscriber.
        intent.putExtra("ITEM_LAYOUT_ID", R.layout.matask_item);
        intent.putExtra("TAG", "SELECT_HOMW_WORKS");
        intent.putExtra(AdapterUtils.CLASS_ID, mClassId);
        intent.putExtra(AdapterUtils.CLASS_NAME, mClassName);
        intent.setClass(this, ClassHomeWorks.class);
        animStartActivity(intent);
    }

    /**
     * 根据eventBus带过来的值，设置点击后的提示值，并设置全局变量taskId为传回来的值，
     * 并在回调中调用获取点评学生列表数据的方法，并设置全局变量taskName为空字符串
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(WorksBean.DataBean childBean) {
        if (childBean != null) {
            // The task name goes into the hint rather than the text, so the text watcher does not
            // fire and the new taskId is kept.
            mEditWorksName.setHint(childBean.getTask_name());
            taskId = String.valueOf(childBean.getTask_id());
        }
        // Even a null event clears the name filter and reloads page 1.
        taskName = "";
        page = 1;
        //调用获取点评学生列表的方法
        getClassStudents();
    }

    /**
     * 选择老师类型，点击后弹出pop
     */
    @Event(R.id.tv_select_teacher)
    private void selectTeacher(View view) {
        teacherPop.showPop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in iniView, so the destroyed activity receives no further
        // events.
        EventBus.getDefault().unregister(this);
    }
}
