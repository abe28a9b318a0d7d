/*
 * Shows a class's student works as a paged list that reloads from the server whenever a filter
 * changes. iniView reads the intent extras into the request fields, builds both adapters and then
 * posts a message whose handler calls call(). call() sets the page back to one, empties mData and
 * sends the list request; onSuccess appends each reply to mData. The filters live in shared string
 * fields, each with a matching chip in mTopLabelData: a chip tap clears its filter, the header
 * image toggles hasComment, and the screen activity's result replaces the filters. Both adapters
 * must exist before call() runs, because it notifies mAdapter.
 */
package com.zennolia.app.school.modules.school.comment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.ScreenCallBack;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.modules.classdetail.ScreenWorkActivityTwo;
import com.zennolia.app.school.modules.classdetail.entity.StudentWorksBean;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.oldcode.CatWorksAdp;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.TimeUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is inflated by the xUtils ContentView annotation, and each ViewInject field below is
 * bound by its view id.
 */
@ContentView(R.layout.activity_works_two)
public class WorksActivityTwo extends NewBaseActivity implements ScreenCallBack {
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter mAdapter;
    /**
     * A raw list that holds StudentWorksBean.DataBean rows; it is shared with mAdapter, so every
     * change is followed by a notify call.
     */
    private List mData;

    /**
     * Only "A_CHILDREN_WORKS" and "CLASS_GROUP_WORKS" change the header in iniView; any other
     * value leaves the title and both right-hand controls as the layout set them.
     */
    private String tag; // 用于区分老师和家长的作品列表
    /**
     * Zero when the extra is absent; it is sent with every request and also decides whether
     * swipe-to-delete is installed.
     */
    private int mClassId; // 班级Id
    private String mStartDate; // 开始日期
    private String mEndDate; // 结束日期
    private String mTaskId; // 任务Id
    private String mTaskName; // 任务名字
    private String studentMemberId; // 学生id

    @ViewInject(R.id.img_right_works_two)
    private ImageView mRightImg; // 已点评显示
    @ViewInject(R.id.work_top_label_rv)
    private RecyclerView mTopLabelRv;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.tv_right_works_two)
    private TextView mRightTv; // 筛选显示
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyTv;

    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;
    /**
     * One-based page index: refresh, call() and a delete reset it to 1, and load-more increments
     * it before it sends the request.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * The row layout comes from the ITEM_LAYOUT_ID extra, so convert() expects that layout to
     * contain every view id it sets.
     */
    private int itemLayoutId; // recyclerview的 条目布局id

    /**
     * 筛选标签用的变量
     */
    private BaseRecyclerAdapter<String> mTopLabelAdapter;
    private List<String> mTopLabelData;

    /**
     * These label arrays are built from string resources and are used to tell which filter a chip
     * text belongs to; a chip that matches none of them is taken as a student name.
     */
    private String[] dateTypeStrings;
    private String[] needCommentStrings;
    private String[] HasCommentStrings;
    /**
     * Filter values sent as request parameters; an empty string means the filter is not applied.
     */
    private String needComment = "";
    private String dateType = "";
    private String hasComment = "";
    private String myComment = "";

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // The arrays must be filled before any chip is tapped or the screen activity is opened,
        // since both look labels up in them.
        dateTypeStrings = new String[]{getString(R.string.today), getString(R.string.this_week),
                getString(R.string.this_month)};
        needCommentStrings = new String[]{getString(R.string.need_comment_true), getString(R.string.need_comment_false)};
        HasCommentStrings = new String[]{getString(R.string.comment_true), getString(R.string.comment_false),
                getString(R.string.my_comment)};

        tag = getIntent().getStringExtra("TAG");
        itemLayoutId = getIntent().getIntExtra("ITEM_LAYOUT_ID", 0);

        mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);

        studentMemberId = getIntent().getStringExtra("SEEK_STUDENT_ID");
        // Every missing string extra is turned into "", so no request parameter is ever null.
        studentMemberId = studentMemberId == null ? "" : studentMemberId;

        mStartDate = getIntent().getStringExtra("start_date");
        mStartDate = mStartDate == null ? "" : mStartDate;
        mEndDate = getIntent().getStringExtra("end_date");
        mEndDate = mEndDate == null ? "" : mEndDate;
        mTaskId = getIntent().getStringExtra("task_id"); // 任务id
        mTaskId = mTaskId == null ? "" : mTaskId;
        mTaskName = getIntent().getStringExtra("task_name"); // 任务名字
        mTaskName = mTaskName == null ? "" : mTaskName;

        mData = new ArrayList();
        initTopLabelView();


        // The empty view stays visible until a reply adds at least one row.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyTv.setText("没有作品哦");

        switch (tag) {
            case "A_CHILDREN_WORKS": // 家长的孩子作品列表
                mTitle.setText("班级作品");
                mRightImg.setVisibility(View.VISIBLE);
                break;
            case "CLASS_GROUP_WORKS": // 老师的班级作品
                mTitle.setText("我的点评");
                mRightTv.setVisibility(View.VISIBLE);
                mRightTv.setText("筛选");
                break;
        }

        // initData must run before the message below is handled, because call() notifies mAdapter.
        initData();

        // The thread only posts a message. handleMessage runs on the looper of the thread that
        // created the handler, the main thread for an activity field, so the first load happens
        // there once iniView returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(new Message());
            }
        }).start();
    }

    private void initTopLabelView() {
        mTopLabelData = new ArrayList<>();
        // Each chip is bound to a click listener that removes that chip and clears the filter it
        // stands for.
        mTopLabelAdapter = new BaseRecyclerAdapter<String>(this, mTopLabelData, R.layout.item_label) {
            @Override
            public void convert(BaseRecyclerHolder holder, String label, int position) {
                holder.setText(R.id.item_label_tv, label);
                holder.setOnClick(R.id.item_label_tv, deleteLabelListener(label));
            }
        };
        // The chips are laid out four to a row.
        GridLayoutManager manager = new GridLayoutManager(this, 4); //  创建布局管理
        mTopLabelRv.setLayoutManager(manager);
        mTopLabelRv.setAdapter(mTopLabelAdapter);
    }

    /**
     * The label is captured per chip, so the listener works on the text the chip showed when it
     * was bound.
     */
    private View.OnClickListener deleteLabelListener(final String label) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contains check makes a second tap on a chip that is already removed do
                // nothing, so it sends no extra request.
                if (mTopLabelData.contains(label)) {
                    mTopLabelData.remove(label);
                    mTopLabelAdapter.notifyDataSetChanged();
                    if (Arrays.asList(dateTypeStrings).contains(label)) { // 时间类型
                        dateType = "";
                    } else if (Arrays.asList(needCommentStrings).contains(label)) { // 需要点评
                        needComment = "";
                    } else if (Arrays.asList(HasCommentStrings).contains(label)) { // 已点评
                        myComment = "";
                        hasComment = "";
                    } else {
                        // Any label that is in none of the arrays is the student chip, so only the
                        // student filter is cleared.
                        studentMemberId = ""; // 用户id
                    }
                    // call() reloads from page 1 with the filters that are left.
                    call();
                }
            }
        };
    }

    private void initData() {
        mAdapter = new BaseRecyclerAdapter<StudentWorksBean.DataBean>(this, mData, itemLayoutId) {

            @Override
            public void convert(final BaseRecyclerHolder holder, final StudentWorksBean.DataBean s, int position) {
                // An empty avatar URL falls back to the default user logo.
                if (s.getAvatar().length() > 0) {
                    holder.setImageResource(R.id.item_works_head, s.getAvatar());
                } else {
                    holder.setImage(R.id.item_works_head, R.drawable.user_logo_little);
                }
                holder.setText(R.id.item_works_name, s.getAuthor_name());

                // Sex 1 shows the male icon and 2 the female icon; any other value sets no image.
                if (s.getSex() == 1) {
                    holder.setImage(R.id.item_works_sex, R.drawable.common_icon_male);
                } else if (s.getSex() == 2) {
                    holder.setImage(R.id.item_works_sex, R.drawable.common_icon_female);
                }
                holder.setText(R.id.item_works_qianming, "自我荐语：" + s.getImpression());
                holder.setText(R.id.item_works_works_name,

                        s.getWorks_name().trim());
                holder.setText(R.id.item_works_author, "文：" + s.getLyric_source().trim());

                holder.setText(R.id.item_works_user_time,
                        CatWorksAdp.getTime(s.getDuration()));

                /**
                 * 每个作品下方显示的  发布，申请，点评时间
                 */
                holder.setText(R.id.item_works_time,

                        s.getCreate_time());


                String timeStr = "";
                String applyTimeStr = "";
                try {
                    if (!StringUtils.isNullOrEmpty(s.getApply_time())) {
                        // A value that starts with "20" is shown as it is, as a date that is
                        // already formatted; otherwise it is read as seconds since the epoch and
                        // multiplied by 1000L to give milliseconds, e.g. "90" becomes 90000 ms
                        // before it is formatted.
                        if (s.getApply_time().substring(0, 2).equals("20")) {
                            applyTimeStr = s.getApply_time();
                        } else {
                            long lcc_time = Long.valueOf(Integer.parseInt(s.getApply_time()) * 1000L);
                            applyTimeStr = TimeUtil.isYeaterday(new Date(lcc_time), null);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    // Comment time follows the same rule as apply time.
                    if (!StringUtils.isNullOrEmpty(s.getComment_time()))
                        if (s.getComment_time().substring(0, 2).equals("20"))
                            timeStr = s.getComment_time();
                        else {
                            long lcc_time = Long.valueOf(Integer.parseInt(s.getComment_time()) * 1000L);
                            timeStr = TimeUtil.isYeaterday(new Date(lcc_time), null);
                        }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A prefix is added only to a time that is not empty, e.g. with no apply time and
                // comment time Y the text is "发布:X" then four tabs then "点评:Y".
                String applyTime = !StringUtils.isNullOrEmpty(applyTimeStr) ? "申请:" + applyTimeStr : applyTimeStr;
                String createTime = !StringUtils.isNullOrEmpty(timeStr) ? "点评:" + timeStr : timeStr;
                String tv = "发布:" + s.getCreate_time() + "\t\t" + applyTime + "\t\t" + createTime;
                holder.setText(R.id.item_works_comment, tv);

                // Only the first teacher comment in the list is shown, and only when it has
                // comment text.
                if (s.getTeacher_comment_list().size() > 0 && s.getTeacher_comment_list().get(0).getTeacher_comment() != null) {
                    holder.setVisible(R.id.item_works_name_layout, View.VISIBLE);
                    holder.setVisible(R.id.item_works_teacher_comment, View.VISIBLE);
                    holder.setText(R.id.techer_comment_name,
                            s.getTeacher_comment_list().get(0).getTeacher_name());
                    holder.setText(R.id.teacher_comment_time, s.getTeacher_comment_list().get(0).getCreate_time());

                    holder.setImageResource(R.id.item_works_teacher_head,
                            s.getTeacher_comment_list().get(0).getTeacher_avatar());
                    holder.setText(R.id.item_works_teacher_comment,
                            s.getTeacher_comment_list().get(0).getTeacher_comment());
                    Log.e("星星", SchoolUtils.getStarsNum(s.getTeacher_comment_list().get(0).getGrade() + "") + "," + s.getTeacher_comment_list().get(0).getGrade());
                    holder.setVisible(R.id.item_works_bar, View.VISIBLE);
                    // The grade is turned into a star count once for the bar and once for the
                    // matching caption.
                    SchoolUtils.setStarsBar(holder.getView(R.id.teacher_comment_starsbar),
                            SchoolUtils.getStarsNum(s.getTeacher_comment_list().get(0).getGrade()));
                    holder.setText(R.id.item_works_score,
                            SchoolUtils.getStarsContent(SchoolUtils.getStarsNum(s.getTeacher_comment_list().get(0).getGrade())));
                } else {
                    // Without a teacher comment the comment area is hidden; the placeholder text
                    // appears only when the work asked for a comment.
                    holder.setVisible(R.id.item_works_name_layout, View.GONE);

                    holder.setVisible(R.id.item_works_bar, View.GONE);
                    holder.setImage(R.id.item_works_teacher_head, R.drawable.user_logo_little);
                    if (s.isNeed_comment()) {
                        holder.setVisible(R.id.item_works_teacher_comment, View.VISIBLE);
                        holder.setText(R.id.item_works_teacher_comment, "期待老师批改");
                    } else {
                        holder.setVisible(R.id.item_works_teacher_comment, View.GONE);
                    }

                }

                if (s.isNeed_comment())
                    holder.setVisible(R.id.img_need_comment, View.VISIBLE); // 申请点评的
                else holder.setVisible(R.id.img_need_comment, View.GONE); // 不需要申请点评的

                holder.setVisible(R.id.item_works_class_name, View.VISIBLE);
                holder.setText(R.id.item_works_class_name, s.getClass_name());
                // Removing a work sends a delete request; its reply, handled under tag 1, reloads
                // the list.
                holder.setOnClick(R.id.item_works_deleteBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { // 删除班级作品 swipe布局
                        deleteClassWorks(s.getWorks_id() + "");
                    }
                });
                holder.setOnClick(R.id.item_user_detail_main_ll, new View.OnClickListener() { // 跳转播放页面
                    @Override
                    public void onClick(View v) {
                        try {
                            // Opens the detail page with the work id, the class and the homework
                            // id; any exception is only logged.
                            WorkDetailAct.actionAty(WorksActivityTwo.this, s.getWorks_id(), mClassId, s.getClass_name(), s.getHomework_id());
                        } catch (Exception e) {
                            Log.e("跳转播放界面", e.getMessage());
                        }
                    }
                });
            }
        };
        // Swipe-to-delete rows are enabled only when a class id was given.
        if (mClassId != 0)
            mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        RvLinearLayoutManager rvLinearLayoutManager = new RvLinearLayoutManager(this, RvLinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(rvLinearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 6 px of space below each row.
                outRect.bottom = 6;
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Pull-down refreshes from page 1; pull-up requests the next page and appends it. Both
        // finish their animation right after the request is sent, before its reply arrives.
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getClassWorksList();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getClassWorksList();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Event({2131298129, 2131296462, 2131298722, 2131297124})
    private void click(View view) {
        // Handles the back button, the filter text and the commented-only image by view id.
        switch (view.getId()) {
            case R.id.back:
                animFinish();
                break;
            case R.id.tv_right_works_two:
                toScreenActivity();
                // The slide animation is applied after the screen activity is started.
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.img_right_works_two:
                // Selecting the image sets hasComment to "true", and deselecting it clears that
                // filter; either way the list reloads from page 1.
                mRecyclerView.removeAllViews();
                if (view.isSelected()) { // 已点评
                    hasComment = "";
                    view.setSelected(false);
                } else {
                    hasComment = "true";
                    view.setSelected(true);
                }
                page = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getClassWorksList();
                break;
        }
    }

    private void toScreenActivity() {
        Intent intent = new Intent();
        intent.putExtra(AdapterUtils.CLASS_ID, mClassId); // 班级id
        intent.setClass(WorksActivityTwo.this, ScreenWorkActivityTwo.class);

        // Each chip is written back as an extra so the screen activity can show the current
        // filters.
        if (mTopLabelData != null && mTopLabelData.size() > 0) {
            for (String item : mTopLabelData) {
                if (Arrays.asList(dateTypeStrings).contains(item)) { // 日期筛选
                    intent.putExtra("date_type", dateType);
                } else if (Arrays.asList(needCommentStrings).contains(item)) { // 点评筛选
                    intent.putExtra("need_comment", needComment);
                } else if (Arrays.asList(HasCommentStrings).contains(item)) { // 是否已点评
                    // For the three literal labels below, the switch overwrites this extra with
                    // "true", "false" or "my_comment".
                    if (item.equals(getString(R.string.my_comment))) {
                        intent.putExtra("has_comment", "my_comment");
                    } else {
                        intent.putExtra("has_comment", item);
                    }
                    switch (item) {
                        case "已点评":
                            intent.putExtra("has_comment", "true");
                            break;
                        case "未点评":
                            intent.putExtra("has_comment", "false");
                            break;
                        case "我点评":
                            intent.putExtra("has_comment", "my_comment");
                            break;
                    }
                } else { // 学生姓名
                    // The student chip's text goes out as the name, and the stored member id goes
                    // with it.
                    intent.putExtra("student_name", item);
                    intent.putExtra("student_member_id", studentMemberId);
                }
            }
        }
        // All filters and chips are cleared before the screen opens, so the result that comes back
        // replaces them entirely rather than merging with them.
        mTopLabelData.clear();
        dateType = "";
        needComment = "";
        hasComment = "";
        myComment = "";
        studentMemberId = "";
        mTopLabelAdapter.notifyDataSetChanged();
        // Request code 0 is the value onActivityResult checks when there is no result data.
        startActForResult(intent, 0);
    }

    /**
     * All list loads go through this wrapper.
     */
    private void getClassWorksList() {
        getClassWorksListNow();
    }

    /**
     * 刪除班級作品
     *
     * @param works_id 作品id
     */
    private void deleteClassWorks(String works_id) {
        // mParamsList is shared with the list request, so it is cleared before the delete
        // parameters are added.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(works_id);
        mParamsList.add(mClassId + "");
        // The reply arrives in onSuccess with tag 1.
        mIRequestManager.pos("school/classwork/deleteclasswork",
                mSchoolHttpUtils.setHttpParams(SchoolParams.DELETE_CLASS_WORKS_PARAMS, mParamsList), dialog,
                this, 1);
    }

    /**
     * 班级作品列表
     */
    private void getClassWorksListNow() {
        // The values are added in this fixed order and handed to setHttpParams together with
        // CLASS_WORKS_LIST_PARAMS_TWO, so keep the order.
        mParamsList.clear();
        mParamsList.add(mMemberId);
        mParamsList.add(mToken);
        mParamsList.add(mClassId + "");
        mParamsList.add(page + "");
        mParamsList.add(pageSize + "");
        mParamsList.add(needComment); // 是否申请点评
        mParamsList.add(dateType); // 日期类型
        mParamsList.add(studentMemberId); // 搜索学生id
        mParamsList.add(hasComment); // 是否已点评筛选
        mParamsList.add(myComment); // 我点评筛选
        mParamsList.add(mStartDate); // 开始时间
        mParamsList.add(mEndDate); // 结束时间
        mParamsList.add(mTaskId); // 任务id
        mParamsList.add(mTaskName); // 任务名字
        Log.e("申请班级作品参数", mMemberId + "," + needComment + "," + dateType + "," + hasComment + "," + myComment);
        // The reply arrives in onSuccess with tag 2 and is appended to the current page data.
        mIRequestManager.pos("school/classwork/classworkslist",
                mSchoolHttpUtils.setHttpParams(SchoolParams.CLASS_WORKS_LIST_PARAMS_TWO, mParamsList), dialog,
                this, 2);
    }

    @Override
    public void onSuccess(String result, int TAG) {
        super.onSuccess(result, TAG);
        // The tag passed with each request selects how its reply is parsed.
        switch (TAG) {
            case 2: // 班级作品列表
                Log.e("作品列表：", result);
                try {
                    StudentWorksBean bean = new Gson().fromJson(result, StudentWorksBean.class);
                    // The empty view is shown only while the list is empty.
                    if (bean != null && bean.getData().size() > 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                    }
                    // Rows are appended, so the caller must clear mData before requesting page 1;
                    // load-more relies on this to add the next page.
                    mData.addAll(bean.getData());
                    // After the append, the empty view follows whether the whole list is empty,
                    // not only the latest page.
                    mEmptyLayout.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("作品列表e：", e.getMessage());
                }
                break;
            case 1: // 删除班级作品
                Log.e("删除班级作品", result);
                try {
                    SuccessBean bean = new Gson().fromJson(result, SuccessBean.class);
                    SchoolUtils.Toast(WorksActivityTwo.this, bean.getMsg());
                    // After a delete the list is rebuilt from page 1, so rows already loaded
                    // beyond that page are dropped.
                    if (bean != null) {
                        page = 1;
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        getClassWorksList();
                    }
                } catch (Exception e) {
                    Log.e("删除班级作品e", e.getMessage());
                }
                break;
            // Parsed the same way as tag 2.
            case 0: // 孩子作品列表
                Log.e("孩子作品列表：", result);
                try {
                    StudentWorksBean bean = new Gson().fromJson(result, StudentWorksBean.class);
                    if (bean != null && bean.getData().size() > 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                    }
                    mData.addAll(bean.getData());
                    mEmptyLayout.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("孩子作品列表e：", e.getMessage());
                }

                break;
        }
    }


    /**
     * Handles the message posted from iniView and from onActivityResult, and in both cases runs
     * call().
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            call();
        }
    };

    @Override
    public void call() {
        page = 1;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        getClassWorksList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("传过来的数据code", "" + resultCode);
        // Result code 0 equals Activity.RESULT_CANCELED, which is what the screen activity is read
        // as returning.
        if (resultCode == 0) { // 筛选跳转回来
            // With no data, only request 0 reloads, using the filters that toScreenActivity
            // already cleared.
            if (data == null) {
                if (requestCode == 0) {
                    call();
                }
                return;
            }
            needComment = data.getStringExtra("need_comment") == null ? "" : data.getStringExtra("need_comment"); // 传过来的点评筛选条件
            dateType = data.getStringExtra("date_type") == null ? "" : data.getStringExtra("date_type"); // 日期筛选
            String hasCommentStr = data.getStringExtra("has_comment") == null ? "" : data.getStringExtra("has_comment"); // 是否已点评筛选
            // "my_comment" sets only myComment and leaves hasComment as it was; any other value
            // changes neither field.
            switch (hasCommentStr) {
                case "true":
                    hasComment = hasCommentStr;
                    break;
                case "false":
                    hasComment = hasCommentStr;
                    break;
                case "my_comment":
                    myComment = "true";
                    break;
            }
            studentMemberId = data.getStringExtra("student_member_id") == null ? ""
                    : data.getStringExtra("student_member_id"); // 学生筛选
            // The chips are replaced only when a non-empty label list comes back; otherwise the
            // cleared chip list stays empty.
            List<String> filter_label = (List<String>) data.getSerializableExtra("label");
            Log.e("传过来的数据", (filter_label == null ? 0 : filter_label.size()) + "");
            // The list is reloaded also when no label came back.
            if (filter_label != null && filter_label.size() > 0) {
                if (filter_label.size() == 0) {
                    mTopLabelData.clear();
                    mTopLabelAdapter.notifyDataSetChanged();
                } else {
                    mTopLabelData.clear();
                    mTopLabelAdapter.notifyDataSetChanged();
                    mTopLabelData.addAll(filter_label);
                    mTopLabelAdapter.notifyDataSetChanged();
                }
            }
            // The reload goes through the handler, so call() runs as a separate message after this
            // callback returns.
            handler.sendMessage(new Message());
        }
    }

}
