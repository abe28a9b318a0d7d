/*
 * Shows one class's activity page: a web view whose URL comes from a class summary request, a
 * header card for the class's current task, and a paged list of student works that can be
 * filtered. The five filter strings (needComment, dateType, hasComment, myComment,
 * studentMemberId) are sent with page and pageSize on every list request. The labels in
 * mTopLabelData mirror those filters. The filters are set from ScreenWorkActivity's result in
 * onActivityResult and cleared one at a time by tapping a label, which then reloads through
 * call(). Delete and summary requests answer through onSuccess, keyed by request index. Submitting
 * a video goes popup, submitVideo, media picker, CompressVideo, callUrl, FaBuAct.
 */
package com.zennolia.app.school.modules.classdetail;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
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
import com.zennolia.app.school.base.callback.ScreenCallBack;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.components.selectVideo.activity.PickerActivity;
import com.zennolia.app.school.components.selectVideo.entity.Media;
import com.zennolia.app.school.components.selectVideo.utils.CompressVideo;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.classdetail.entity.StudentWorksBean;
import com.zennolia.app.school.modules.classdetail.entity.TopWorksInfo;
import com.zennolia.app.school.modules.homework.view.HomeWorksPopTwo;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.oldcode.CatWorksAdp;
import com.zennolia.app.school.modules.record.FaBuAct;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.webview.BaseH5Activity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.PermissionUtils;
import com.zennolia.app.school.util.TimeUtil;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * Besides the page itself, the activity is the callback for the screen page (call), the task popup
 * (toRead, submitVideo) and video compression (callUrl).
 */
@ContentView(R.layout.activity_class_dynamics)
public class ClassDynamicsActivity extends BaseH5Activity implements ScreenCallBack, HomeWorksPopTwo.OnHomeWorksItemClick,
                                                                     ZSAPI.CallBackVideoUrl {

    /**
     * 动态班级
     */
    @ViewInject(R.id.user_info_webview)
    private BridgeWebView mWebView;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;

    /**
     * Row adapter over mData, built once in initData; call() and the refresh listener rely on it
     * existing.
     */
    private BaseRecyclerAdapter mAdapter;
    /**
     * Shared backing list for mAdapter. Refresh, call() and a successful delete clear it, and each
     * non-empty list response appends to it.
     */
    private List<StudentWorksBean.DataBean> mData;
    private String mClassName;
    private int mClassId = 0;
    /**
     * One-based page number. onLoadMore increments it; refresh and delete reset it to 1; call()
     * leaves it unchanged.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * In all five filter fields an empty string means no filter, and the value is sent to the list
     * request as it is.
     */
    private String needComment = "";//是否需要点评
    private String dateType = "";//时间类型
    /**
     * Holds "true" or "false" when set from a screen result; the "my comment" choice goes to
     * myComment instead.
     */
    private String hasComment = "";//是否已点评
    private String myComment = "";//我点评的
    private String studentMemberId = "";//学生id

    /**
     * Built from string resources in iniView and used only to work out which filter field a label
     * text belongs to; any label found in none of the three arrays is treated as a student name.
     */
    private String[] dateTypeStrings;
    private String[] needCommentStrings;
    private String[] HasCommentStrings;
    @ViewInject(R.id.work_top_label_rv)
    private RecyclerView mTopLabelRv;//头部选中标签
    /**
     * Label texts returned by the screen page under "label"; a label is removed when its chip is
     * tapped.
     */
    private List<String> mTopLabelData;
    private BaseRecyclerAdapter<String> mTopLabelAdapter;

    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyTv;

    @ViewInject(R.id.ll_top_works)
    private LinearLayout topWorksLl;
    @ViewInject(R.id.tv_top_works_num)
    private TextView topWorksNumTv;
    @ViewInject(R.id.img_top_task)
    private ImageView topCompleteImg;
    @ViewInject(R.id.tv_top_task_name)
    private TextView topTaskNameTv;
    @ViewInject(R.id.tv_top_task_time)
    private TextView topTaskDurationTv;
    @ViewInject(R.id.tv_top_task_num)
    private TextView topTaskNumTv;
    @ViewInject(R.id.tv_top_complete_task_num)
    private TextView topCompleteNumTv;
    @ViewInject(R.id.btn_top_task_to_read)
    private Button toReadingBtn;
    @ViewInject(R.id.tv_top_task_to_list)
    private TextView toTaskListTv;
    @ViewInject(R.id.tv_top_works_count_duration)
    private TextView topCountDurationTv;
    private HomeWorksPopTwo mHomeWorksPop;
    /**
     * Request index passed to getclasstrend, so onSuccess can route the response to
     * setTopInfoView.
     */
    private final int GET_TOP_INFO_CODE = 3;
    /**
     * Stays null until the summary response is parsed. The read button checks it for null, but
     * callUrl reads it without a check.
     */
    private TopWorksInfo.TopWorks topWorks;
    /**
     * Passed to PublishFriendsAct as "rule".
     */
    private String rule; //规则书

    private CompressVideo compressVideo;
    /**
     * Last picker selection; it is also sent back to the picker as the default list on the next
     * pick.
     */
    private ArrayList<Media> select;
    /**
     * Homework id of the task being submitted, set in submitVideo and forwarded to FaBuAct as
     * "home_works_id".
     */
    private String mHomeWorksId; //任务id


    /**
     * Sets up views and state in order. The class id and name are read before the popup and the
     * summary request use them. initData creates mAdapter before the first load is queued.
     */
    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        initWebView(mWebView);
        // The guard stops a second registration if iniView runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        dateTypeStrings = new String[]{
                getString(R.string.today),
                getString(R.string.this_week),
                getString(R.string.this_month)
        };
        needCommentStrings = new String[]{
                getString(R.string.need_comment_true),
                getString(R.string.need_comment_false)
        };
        HasCommentStrings = new String[]{
                getString(R.string.comment_true),
                getString(R.string.comment_false),
                getString(R.string.my_comment)
        };
        // A class id of 0 means no class was passed. It blocks the group-page links and skips the
        // swipe-to-delete listener.
        mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
        mClassName = getIntent().getStringExtra(AdapterUtils.CLASS_NAME);
        studentMemberId = getIntent().getStringExtra("SEEK_STUDENT_ID");
        // A missing student id becomes "", so the list request sends no student filter.
        studentMemberId = studentMemberId == null ? "" : studentMemberId;
        mData = new ArrayList<StudentWorksBean.DataBean>();
        initTopLabelView();
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyTv.setText("没有作品哦");
        mTitle.setText("班级动态");
        initData();
        // The first list load is posted through handler rather than called directly. handleMessage
        // runs call() on the handler's main-thread looper after iniView has returned, when
        // mAdapter exists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(new Message());
            }
        }).start();
        // The popup gets the class id as a string and the class name; its clicks come back to
        // toRead and submitVideo.
        mHomeWorksPop = new HomeWorksPopTwo(this, mClassId + "", mClassName);
        mHomeWorksPop.setOnHomeWorksItemClick(this);
        initTopWorksView();
        getTopWorks();
        compressVideo = new CompressVideo();
        // With this listener set, CompressVideo hands the compressed video URL back to callUrl.
        compressVideo.setCallBackVideoUrl(this);
    }

    /**
     * Opens the class group page; this duplicates the R.id.more branch of click, including the
     * class-id-0 guard.
     */
    @Event(value = {
            R.id.tv_right_skip
    })
    private void toClassGroup(View view) {
        Intent i = new Intent();
        if (mClassId == 0) {
            showToast("数据异常，请稍后再试！");
            return;
        }
        i.putExtra(AdapterUtils.CLASS_ID, mClassId);
        i.setClass(ClassDynamicsActivity.this, ClassGroupDataActivity.class);
        animStartActivity(i);
    }

    /**
     * Unregisters before super.onDestroy so no UpdateBean is delivered to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Runs on the main thread. An "class_group_exit" event whose first object parses to this
     * page's class id closes the page. Any failure, such as an empty objects array, is only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateBean updateBean) {
        try {
            if ("class_group_exit".equals(updateBean.type)) {
                int classId = SchoolUtils.str2Int(updateBean.objects[0] + "");
                if (mClassId == classId) {
                    finish();
                }
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * Only calls through to the superclass; nothing reloads on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Lays out the filter labels in a four-column grid. Tapping a label removes it through
     * deleteLabelListener.
     */
    private void initTopLabelView() {
        mTopLabelData = new ArrayList<>();
        mTopLabelAdapter = new BaseRecyclerAdapter<String>(this, mTopLabelData, R.layout.item_label) {
            @Override
            public void convert(BaseRecyclerHolder holder, String item, int position) {
                holder.setText(R.id.item_label_tv, item);
                holder.setOnClick(R.id.item_label_tv, deleteLabelListener(item));
            }
        };
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mTopLabelRv.setLayoutManager(manager);
        mTopLabelRv.setAdapter(mTopLabelAdapter);
    }

    /**
     * Clears the filter that a label stands for, checking date, then need-comment, then
     * comment-state labels; anything else is the student label. For example, tapping the "today"
     * label empties dateType and reloads. The contains check makes a second tap on a label that is
     * already removed do nothing.
     */
    private View.OnClickListener deleteLabelListener(final String str) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTopLabelData.contains(str)) {
                    mTopLabelData.remove(str);
                    mTopLabelAdapter.notifyDataSetChanged();
                    if (Arrays.asList(dateTypeStrings).contains(str)) {
                        dateType = "";
                    } else if (Arrays.asList(needCommentStrings).contains(str)) {
                        needComment = "";

                    } else if (Arrays.asList(HasCommentStrings).contains(str)) {
                        // One comment-state label covers both fields, so both are cleared whether
                        // it set hasComment or myComment.
                        myComment = "";
                        hasComment = "";
                    } else {
                        studentMemberId = "";
                    }
                    call();
                }
            }
        };
    }

    /**
     * Builds the works adapter and list, then wires pull-to-refresh and load-more to page-based
     * requests into mData.
     */
    private void initData() {
        mAdapter = new BaseRecyclerAdapter<StudentWorksBean.DataBean>(this, mData, R.layout.item_works) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final StudentWorksBean.DataBean item, int position) {
                // Empty avatar text falls back to the bundled default head image.
                if (item.getAvatar().length() > 0) {
                    holder.setImageResource(R.id.item_works_head, item.getAvatar());
                } else {
                    holder.setImage(R.id.item_works_head, R.drawable.user_logo_little);
                }

                holder.setText(R.id.item_works_name, item.getAuthor_name());
                // Sex 1 shows the male icon and 2 the female icon; other values leave the recycled
                // holder's image unchanged.
                if (item.getSex() == 1) {
                    holder.setImage(R.id.item_works_sex, R.drawable.common_icon_male);
                } else if (item.getSex() == 2) {
                    holder.setImage(R.id.item_works_sex, R.drawable.common_icon_female);
                }
                Log.e("1111111111", "convert: " + item.getIs_vip());
                // Hidden first because holders are recycled; it is shown again only when is_vip is
                // exactly "1".
                holder.setVisible(R.id.img_vip_logo, View.GONE);
                if(!StringUtils.isNullOrEmpty(item.getIs_vip())){
                    if(item.getIs_vip().equals("1")){
                        holder.setVisible(R.id.img_vip_logo,View.VISIBLE);
                        holder.setImage(R.id.img_vip_logo,R.drawable.vip_1);
                    }
                }
                holder.setText(R.id.item_works_qianming, "自我荐语：" + item.getImpression());
                holder.setText(R.id.item_works_works_name, item.getWorks_name().trim());
                holder.setText(R.id.item_works_author, "文：" + item.getLyric_source().trim());
                holder.setText(R.id.item_works_user_time, CatWorksAdp.getTime(item.getDuration()));
                holder.setText(R.id.item_works_time, item.getCreate_time());
                String apply_time = "";
                try {
                    // A value starting with "20" is taken as already formatted text. Otherwise it
                    // is read as seconds and multiplied by 1000L, so 90 becomes 90000 ms, before
                    // TimeUtil formats it. The long literal keeps the product from overflowing
                    // int.
                    if (!StringUtils.isNullOrEmpty(item.getApply_time())) {
                        if (item.getApply_time().substring(0, 2).equals("20")) {
                            apply_time = item.getApply_time();
                        } else {
                            long l = Integer.parseInt(item.getApply_time()) * 1000L;
                            apply_time = TimeUtil.isYeaterday(new Date(l), null);

                        }

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String comment_time = "";
                try {
                    // Same rule as apply_time: text starting with "20" is used as is, and anything
                    // else is seconds converted to milliseconds and formatted.
                    if (!StringUtils.isNullOrEmpty(item.getComment_time())) {
                        if (item.getComment_time().substring(0, 2).equals("20")) {
                            comment_time = item.getComment_time();
                        } else {
                            long l = Integer.parseInt(item.getComment_time()) * 1000L;
                            comment_time = TimeUtil.isYeaterday(new Date(l), null);
                        }

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The labels are added only to non-empty times, so a missing time leaves just
                // blank space between the tab separators.
                if (!StringUtils.isNullOrEmpty(apply_time)) {
                    apply_time = "申请:" + apply_time;
                }
                if (!StringUtils.isNullOrEmpty(comment_time)) {
                    comment_time = "点评:" + comment_time;
                }
                holder.setText(R.id.item_works_comment, "发布:" + item.getCreate_time() + "\t\t" + apply_time + "\t\t" + comment_time);

                // Only the first teacher comment is shown, and only when its text is non-null; the
                // grade goes through getStarsNum for both the star bar and the score text.
                if (item.getTeacher_comment_list().size() > 0 && item.getTeacher_comment_list().get(0).getTeacher_comment() != null) {
                    holder.setVisible(R.id.item_works_name_layout, View.VISIBLE);
                    holder.setVisible(R.id.item_works_teacher_comment, View.VISIBLE);
                    holder.setText(R.id.techer_comment_name, item.getTeacher_comment_list().get(0).getTeacher_name());
                    holder.setText(R.id.teacher_comment_time, item.getTeacher_comment_list().get(0).getCreate_time());
                    holder.setImageResource(R.id.item_works_teacher_head, item.getTeacher_comment_list().get(0).getTeacher_avatar());
                    holder.setText(R.id.item_works_teacher_comment, item.getTeacher_comment_list().get(0).getTeacher_comment());
                    Log.e("星星", SchoolUtils.getStarsNum(item.getTeacher_comment_list().get(0).getGrade() + "") + "," + item.getTeacher_comment_list().get(0).getGrade());
                    holder.setVisible(R.id.item_works_bar, View.VISIBLE);
                    SchoolUtils.setStarsBar(holder.getView(R.id.teacher_comment_starsbar), SchoolUtils.getStarsNum(item.getTeacher_comment_list().get(0).getGrade()));
                    holder.setText(R.id.item_works_score, SchoolUtils.getStarsContent(SchoolUtils.getStarsNum(item.getTeacher_comment_list().get(0).getGrade())));

                } else {
                    // With no comment, the teacher block is hidden. A works that needs review
                    // shows a waiting-for-teacher hint in the comment text view instead.
                    holder.setVisible(R.id.item_works_name_layout, View.GONE);
                    holder.setVisible(R.id.item_works_bar, View.GONE);
                    holder.setImage(R.id.item_works_teacher_head, R.drawable.user_logo_little);
                    if (item.isNeed_comment()) {
                        holder.setVisible(R.id.item_works_teacher_comment, View.VISIBLE);
                        holder.setText(R.id.item_works_teacher_comment, "期待老师批改");
                    } else {
                        holder.setVisible(R.id.item_works_teacher_comment, View.GONE);
                    }
                }

                if (item.isNeed_comment()) {
                    holder.setVisible(R.id.img_need_comment, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.img_need_comment, View.GONE);
                }
                holder.setVisible(R.id.item_works_class_name, View.VISIBLE);
                holder.setText(R.id.item_works_class_name, item.getClass_name());
                // The delete button sits under the swipeable row and sends works_id to
                // deleteClassWorks.
                holder.setOnClick(R.id.item_works_deleteBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteClassWorks(item.getWorks_id() + "");
                    }
                });
                // Opens the work detail with the works, class and homework ids; a failed launch is
                // only logged.
                holder.setOnClick(R.id.item_user_detail_main_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            WorkDetailAct.actionAty(ClassDynamicsActivity.this, item.getWorks_id(), mClassId, item.getClass_name(), item.getHomework_id());
                        } catch (Exception e) {
                            Log.e("跳转播放界面", e.getMessage());
                        }
                    }
                });
            }

        };
        // Swipe-to-reveal delete is enabled only when a class id was passed.
        if(mClassId!=0){
            mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(ClassDynamicsActivity.this));
        }
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(ClassDynamicsActivity.this, OrientationHelper.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 6 pixels below each row as a separator.
                outRect.bottom = 6;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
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

    /**
     * right opens the filter page, more opens the class group page, and iv_publish_add records a
     * stats event and opens the publish page with request 666, whose result reloads the web view.
     */
    @Event(value = {
            R.id.right,
            R.id.more,
            R.id.iv_publish_add
    })
    private void click(View v) {
        switch (v.getId()) {
            case R.id.right:
                toScreenActivity();
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.more:
                Intent i = new Intent();
                if (mClassId == 0) {
                    showToast("数据异常，请稍后再试！");
                    return;
                }
                i.putExtra(AdapterUtils.CLASS_ID, mClassId);
                i.setClass(ClassDynamicsActivity.this, ClassGroupDataActivity.class);
                animStartActivity(i);
                break;
            case R.id.iv_publish_add:
                StatsConfig.getInstance().EventStatistics("xs_school_class_timeline_entrybtn","班级动态，发布入口点击");
                Intent intent = new Intent(this, PublishFriendsAct.class);
                intent.putExtra("rule", rule);
                intent.putExtra("class_id", mClassId + "");
                startActForResult(intent, 666);

                break;
        }
    }

    /**
     * 跳转筛选
     */
    private void toScreenActivity() {
        // Sends only the filters that have a visible label, then clears every filter and label
        // before launching with request 0. The filters come back only through onActivityResult.
        Intent i = new Intent();
        i.putExtra(AdapterUtils.CLASS_ID, mClassId);
        i.setClass(ClassDynamicsActivity.this, ScreenWorkActivity.class);
        if (mTopLabelData != null && mTopLabelData.size() > 0) {
            for (String str : mTopLabelData) {
                if (Arrays.asList(dateTypeStrings).contains(str)) {//日期类型
                    i.putExtra("date_type", dateType);
                } else if (Arrays.asList(needCommentStrings).contains(str)) {
                    i.putExtra("need_comment", needComment);
                } else if (Arrays.asList(HasCommentStrings).contains(str)) {
                    // has_comment is first set from the label text and then overwritten for the
                    // three known texts: "已点评" becomes "true", "我点评" becomes "my_comment", and
                    // "未点评" becomes "false". Any other text stays as put.
                    if (str.equals(getString(R.string.my_comment))) {
                        i.putExtra("has_comment", "my_comment");
                    } else {
                        i.putExtra("has_comment", str);
                    }
                    switch (str) {
                        case "已点评":
                            i.putExtra("has_comment", "true");
                            break;
                        case "我点评":
                            i.putExtra("has_comment", "my_comment");
                            break;
                        case "未点评":
                            i.putExtra("has_comment", "false");
                            break;
                        default:
                            break;
                    }
                } else {
                    // A label not found in any filter array is taken as the chosen student's name
                    // and goes out with the current student id.
                    i.putExtra("student_name", str);
                    i.putExtra("student_member_id", studentMemberId);
                }
            }
        }
        if (mTopLabelData != null) {
            mTopLabelData.clear();
        }
        dateType = "";
        needComment = "";
        hasComment = "";
        myComment = "";
        studentMemberId = "";
        mTopLabelAdapter.notifyDataSetChanged();
        startActForResult(i, 0);

    }

    /**
     * Indirection kept so every caller goes through the same list loader.
     */
    private void getClassWorksList() {
        getClassWorksListNow();
    }

    //删除班级作品
    private void deleteClassWorks(String works_id) {
        // mParamsList is shared with getTopWorks, so it is cleared first. Its order (member id,
        // token, works id, class id) must match DELETE_CLASS_WORKS_PARAMS. Index 1 routes the
        // reply to onSuccess.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(works_id);
        mParamsList.add(mClassId + "");
        mIRequestManager.pos("school/classwork/deleteclasswork", mSchoolHttpUtils.setHttpParams(SchoolParams.DELETE_CLASS_WORKS_PARAMS, mParamsList), dialog, this, 1);
    }

    /**
     * 作品列表
     */
    private void getClassWorksListNow() {
        // Requests one page for the class with all five filters. A non-empty result is appended to
        // mData and hides the empty view. An empty result shows the empty view only on page 1, so
        // an empty later page keeps what was already loaded. Errors go to dealHttpError.
        RetrofitManager.getInstance().classWorksList(
                CDApplication.getIntance().getUserInfo().getMemberId() + "",
                CDApplication.getIntance().getUserInfo().getToken(),
                mClassId + "",
                page + "",
                pageSize + "",
                needComment,
                dateType,
                studentMemberId,
                hasComment,
                myComment
        )
                .subscribe(new Action1<List<StudentWorksBean.DataBean>>() {
                               @Override
                               public void call(List<StudentWorksBean.DataBean> dataBeans) {
                                   try {
                                       if (dataBeans != null && dataBeans.size() > 0) {
                                           mEmptyLayout.setVisibility(View.GONE);
                                           mData.addAll(dataBeans);

                                       } else {
                                           if (page == 1) {
                                               mEmptyLayout.setVisibility(View.VISIBLE);
                                           }

                                       }
                                       mAdapter.notifyDataSetChanged();
                                   } catch (Exception ex) {
                                       Log.e("作品列表e：", ex.getMessage());
                                   }
                               }

                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                SchoolUtils.dealHttpError(ClassDynamicsActivity.this, throwable);
                            }
                        });
    }

    /**
     * Index 1 is the delete reply: it shows the server message and reloads from page 1.
     * GET_TOP_INFO_CODE is the summary reply.
     */
    @Override
    public void onSuccess(String s, int index) {
        super.onSuccess(s, index);
        switch (index) {
            case 1:
                Log.e("删除班级作品", s);
                try {
                    SuccessBean successBean = new Gson().fromJson(s, SuccessBean.class);
                    SchoolUtils.Toast(this, successBean.getMsg());
                    page = 1;
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    getClassWorksList();
                } catch (Exception e) {
                    Log.e("删除班级作品e", e.getMessage());
                }
                break;
            case GET_TOP_INFO_CODE:
                setTopInfoView(s);
                break;
        }
    }

    /**
     * Handler created with the activity on the main thread, so call() runs on the main thread even
     * when the message comes from the worker thread in iniView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            call();
        }
    };

    /**
     * Result code 0 is the filter-return branch. Without data, request 0 reloads with the filters
     * that toScreenActivity just cleared. With data, each filter is read with null turned into "".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("传过来的数据code", resultCode + "");
        if (resultCode == 0) {
            if (data == null) {
                if (requestCode == 0) {
                    call();
                }
                return;
            }
            //刷新数据
            needComment = data.getStringExtra("need_comment") == null ? "" : data.getStringExtra("need_comment");
            dateType = data.getStringExtra("date_type") == null ? "" : data.getStringExtra("date_type");
            String hasCommentStr = data.getStringExtra("has_comment") == null ? "" : data.getStringExtra("has_comment");
            // Only "true" or "false" go into hasComment, and "my_comment" sets myComment to
            // "true". Any other value leaves both empty, as toScreenActivity left them.
            switch (hasCommentStr) {
                case "true":
                case "false":
                    hasComment = hasCommentStr;
                    break;
                case "my_comment":
                    myComment = "true";
                    break;
                default:
                    break;
            }
            studentMemberId = data.getStringExtra("student_member_id") == null ? "" : data.getStringExtra("student_member_id");
            // The labels arrive as a serializable list and replace the chips only when the list is
            // non-empty.
            List<String> subjectStageList = (List<String>) data.getSerializableExtra("label");
            Log.e("传过来的数据", (subjectStageList == null ? 0 : subjectStageList.size()) + "");
            if (subjectStageList != null && subjectStageList.size() > 0) {
                if (subjectStageList.size() == 0) {
                    mTopLabelData.clear();
                    mTopLabelAdapter.notifyDataSetChanged();
                } else {
                    mTopLabelData.clear();
                    mTopLabelData.addAll(subjectStageList);
                    mTopLabelAdapter.notifyDataSetChanged();
                }
            }
            // The list is reloaded with the returned filters, also when no label came back.
            handler.sendMessage(new Message());
        }
        // For picker request 200 with the picker's success code, each selected media path is
        // compressed; CompressVideo answers through callUrl.
        if (requestCode == 200) { //返回媒体列表库数据
            if (resultCode == 19901026) {
                try {
                    select = data.getParcelableArrayListExtra("select_result");
                    Log.i("select", "select.size" + select.size());
                    for (Media media : select) {
                        Log.e("media", "s:" + media.size);
                        Log.e("media", "path:" + media.path);
                        compressVideo.compressVideoResouce(this, media.path);
                    }
                } catch (Exception e) {
                    if (e != null)
                        Log.e("", e.getMessage());
                }

            }
        }
        // A publish that returns 666 reloads the web view so the new post appears.
        if (requestCode == 666 && resultCode == 666) {
            mWebView.reload();
        }
    }

    /**
     * ScreenCallBack entry point, also used by the handler and label removal. It empties the list
     * and requests the current page value with the current filters.
     */
    @Override
    public void call() {
        mData.clear();
        mAdapter.notifyDataSetChanged();
        getClassWorksList();
    }


    /**
     * Sends member id, token and class id in the order GET_CLASS_DYNAMICS_TOP_PARAMS expects. The
     * reply comes back to onSuccess under GET_TOP_INFO_CODE.
     */
    private void getTopWorks() {
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mClassId + "");
        try {
            mIRequestManager.pos("school/class/getclasstrend", mSchoolHttpUtils.setHttpParams(SchoolParams.GET_CLASS_DYNAMICS_TOP_PARAMS, mParamsList), dialog,
                    this, GET_TOP_INFO_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The web view URL and rule are set whenever data is present, even with no task. task_id 0, or
     * missing data, hides the task card. is_read can only make the done image visible. A parse
     * failure shows a toast and leaves the card as it was.
     */
    private void setTopInfoView(String s) {
        try {
            TopWorksInfo topWorksInfo = new Gson().fromJson(s, TopWorksInfo.class);
            if (topWorksInfo != null) {
                topWorks = topWorksInfo.data;
                if (topWorks != null) {
                    setWebViewUrl(topWorks.dynamic_url);
                    rule = topWorks.dynamic_rule;
                    if (topWorks.task_id != 0) {
                        if (topWorks.is_read) {
                            topCompleteImg.setVisibility(View.VISIBLE);
                        }
                        topTaskNameTv.setText(topWorks.task_name);
                        topTaskDurationTv.setText(SchoolUtils.getTime(topWorks.duration));
                        topTaskNumTv.setText(topWorks.homework_num + "");
                        topCompleteNumTv.setText(topWorks.complete_work_num + "");
                        topWorksNumTv.setText(topWorks.work_num + "");
                        topCountDurationTv.setText(SchoolUtils.getTime(topWorks.count_duration));
                    } else {
                        topWorksLl.setVisibility(View.GONE);
                    }
                } else {
                    topWorksLl.setVisibility(View.GONE);
                }
            } else {
                topWorksLl.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            showToast("动态班级数据异常！");
        }
    }


    /**
     * The list link opens ClassHomeWorks for this class. The read button opens the popup only
     * after a summary with a task has arrived.
     */
    private void initTopWorksView() {
        toTaskListTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ITEM_LAYOUT_ID", R.layout.matask_item);
                intent.putExtra("TAG", "");
                intent.putExtra(AdapterUtils.CLASS_ID, mClassId);
                intent.putExtra(AdapterUtils.CLASS_NAME, mClassName);
                intent.setClass(ClassDynamicsActivity.this, ClassHomeWorks.class);
                animStartActivity(intent);
            }
        });

        toReadingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topWorks != null && topWorks.task_id != 0) {
                    mHomeWorksPop.showPop(topWorks);
                }
            }
        });
    }


    /**
     * Called by the popup. Reading opens only when PermissionUtils reports the permission granted.
     */
    @Override
    public void toRead(String taskId, String classId, String className, String homeWorksId) {
        if (PermissionUtils.isPermission(ClassDynamicsActivity.this)) {
            ReadingAloudDetailAct21.actionActSchool(this, taskId, false, classId, className, homeWorksId);
        }

    }

    /**
     * Called by the popup after the permission check. It keeps the homework id for callUrl and
     * opens the picker.
     */
    @Override
    public void submitVideo(TopWorksInfo.TopWorks topWorks) {
        if (PermissionUtils.isPermission(ClassDynamicsActivity.this)) {
            mHomeWorksId = topWorks.homework_id;
            go();
        }

    }

    /**
     * 提交视频任务
     */
    private void go() {
        // Opens the picker in mode 102 for a single item with the given size cap, preselecting the
        // last choice. Its result returns under request 200.
        Intent intent1 = new Intent(this, PickerActivity.class);
        intent1.putExtra("select_mode", 102);
        long maxSize = 1572864000L;
        intent1.putExtra("max_select_size", maxSize);
        intent1.putExtra("max_select_count", 1);
        intent1.putExtra("default_list", select);
        startActivityForResult(intent1, 200);
        overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    /**
     * Called by CompressVideo with the compressed video URL. It opens FaBuAct with topWorks' task
     * data, the clip duration and this class. A null URL does nothing.
     */
    @Override
    public void callUrl(String url) {
        if (url != null) {
            Intent i = new Intent(this, FaBuAct.class);
            i.putExtra("title", topWorks.task_name);
            i.putExtra("music_id", "");
            i.putExtra("muse_id", topWorks.muse_id);
            i.putExtra("lrc_text", topWorks.lyric_text);
            i.putExtra("lrc_sourse", topWorks.lyric_source);
            i.putExtra("audio_name", topWorks.task_name);
            i.putExtra("banners", "");
            i.putExtra("task_id", topWorks.task_id);
            // banners is already set to "" and is replaced only by a non-empty cover image. A
            // failure reading cover_img is logged and leaves "".
            try {
                if (topWorks.cover_img.length() > 0) {
                    i.putExtra("banners", topWorks.cover_img);
                }
            } catch (Exception e) {
                Log.e("DraftDetailAct", e.getMessage());
            }
            i.putExtra(AdapterUtils.CLASS_ID, mClassId + "");
            i.putExtra(AdapterUtils.IS_SIGN, false);
            i.putExtra("duration", compressVideo.getDuration());
            i.putExtra("video_url", url);
            i.putExtra("works_type", "video");
            i.putExtra(AdapterUtils.CLASS_NAME, mClassName);
            i.putExtra("home_works_id", mHomeWorksId);
            startActForResult(i, 445);
            overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
        }
    }
}
