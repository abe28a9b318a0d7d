/*
 * Shows a teacher's list of class works and their teacher reviews, filtered by class, student and
 * a start and end date, with paging, pull-to-refresh and swipe-to-delete. On start it fetches the
 * teacher's classes, takes the first one and loads page 1 of works. Later filter changes come in
 * three ways: a class event on the EventBus, a student result from StudentListActivity, or a date
 * picker. Each of these checks the filters with isParamsEmpty and reloads from page 1. All
 * requests share the inherited mParamsList and report back through onSuccess, where the request
 * tag decides how the JSON is parsed.
 */
package com.zennolia.app.school.modules.school.comment;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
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
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.modules.classdetail.StudentListActivity;
import com.zennolia.app.school.modules.classdetail.WorksActivity;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.oldcode.CatWorksAdp;
import com.zennolia.app.school.modules.school.SelectClassTwoActivity;
import com.zennolia.app.school.modules.school.comment.entity.MineCommentBean;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.SchoolHttpUtils;
import com.zennolia.app.school.network.entity.SuccessBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的点评
 **/
@ContentView(R.layout.activity_mine_comment)
public class MineCommentActivity extends NewBaseActivity {

    @ViewInject(R.id.title)
    private TextView mTitleTv;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyTv;
    @ViewInject(R.id.tv_select_student)
    private TextView mSelectStudentTv;
    @ViewInject(R.id.tv_select_end_date)
    private TextView mSelectEndDateTv;
    @ViewInject(R.id.tv_select_start_date)
    private TextView mSelectStartDateTv;
    @ViewInject(R.id.tv_select_class)
    private TextView mSelectClassTv;
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;

    /**
     * Adapter bound to mData; every load, refresh and delete changes mData in place and then calls
     * notifyDataSetChanged on this adapter.
     */
    private BaseRecyclerAdapter<MineCommentBean.MineCommentData> mAdapter;
    private List<MineCommentBean.MineCommentData> mData;
    private Intent mIntent;
    /**
     * Sent as the start-date filter in yyyy-MM-dd form; it is refreshed from the start-date text
     * view only inside isParamsEmpty, and starts out empty.
     */
    private String mStratDate = "";//开始日期
    private String mEndDate = "";//结束日期
    private String mClassName = "";//班级名称
    /**
     * Zero means no class has been chosen yet; isParamsEmpty refuses to load while it is zero.
     */
    private int mClassId;//班级ID
    /**
     * Empty means no student filter; it is cleared whenever a different class is picked.
     */
    private String mStudentMemberId = "";//学生ID
    private String mStudentName;//选择学生名字
    /**
     * One-based page number: load-more adds one, and a refresh or any filter change sets it back
     * to 1.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * Request tags passed to pos and read back in onSuccess to choose how the response is parsed.
     */
    private static final int CLASS_LIST_CODE = 1;//班级列表
    private static final int DELECT_CLASS_WORKS = 2;//删除班级作品
    private static final int WORKS_LIST_CODE = 3;//作品列表

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        /*
         * 选择班级后返回，设置订阅监听
         * */
        if (!EventBus.getDefault().isRegistered(this)) {
            // The register is guarded because registering a subscriber that is already registered
            // makes EventBus throw.
            EventBus.getDefault().register(this);
        }
        mTitleTv.setText("我的点评");
        mIntent = new Intent();

        // Both dates are filled before initData, so the first filter check already finds a
        // seven-day range to turn into request dates.
        mSelectStartDateTv.setText(SchoolUtils.getTodayAgoDate(7));//默认日期为当前日期的前七天
        mSelectEndDateTv.setText(SchoolUtils.getTodayDate());//默认日期为当前日期

        initData();//初始化数据
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mData = new ArrayList<>();
//作品列表适配器item_mine_comment

        mAdapter = new BaseRecyclerAdapter<MineCommentBean.MineCommentData>(this, mData, R.layout.item_mine_comment) {
            @Override
            public void convert(BaseRecyclerHolder holder, final MineCommentBean.MineCommentData item, int position) {
                if (!StringUtils.isNullOrEmpty(item.getUser_avatar())) {
                    holder.setImageResource(R.id.item_works_head, item.getUser_avatar());//头像
                } else {
                    holder.setImage(R.id.item_works_head, R.drawable.user_logo_little);//默认头像
                }
                holder.setText(R.id.item_works_name, item.getUser_name());//名字
                // Only "1" gives the male icon; any other value gets the female icon.
                if (item.getUser_sex().equals("1")) {
                    holder.setImage(R.id.item_works_sex, R.drawable.common_icon_male);//男
                } else {
                    holder.setImage(R.id.item_works_sex, R.drawable.common_icon_female);//女
                }
                holder.setText(R.id.item_works_class_name, item.getClass_name());//班级名
                holder.setText(R.id.item_works_qianming, "自我荐语：" + item.getImpression());//荐语
                holder.setText(R.id.item_works_works_name, item.getWorks_name().trim());//作品名称
                holder.setText(R.id.item_works_author, "文：" + item.getAuthor());//作者
                holder.setText(R.id.item_works_user_time, CatWorksAdp.getTime(item.getDuration()));//作品时长
                holder.setText(R.id.item_works_time, SchoolUtils.getCreateDate(item.getCreate_time()));//时间戳
                holder.setText(R.id.item_works_comment, "收听 " + item.getListen_num() + "\t\t评论 " + item.getComment_num() + "\t\t点赞 " + item.getLike_num());
                // If the teacher name or the comment count is empty, the item counts as not
                // reviewed: the teacher block and star bar are hidden, and the comment line shows
                // a waiting note only when a review is still needed.
                if (StringUtils.isNullOrEmpty(item.getName()) || StringUtils.isNullOrEmpty(item.getComment_num())) {
                    holder.setVisible(R.id.item_works_name_layout, View.GONE);
                    holder.setVisible(R.id.item_works_bar, View.GONE);
                    holder.setImage(R.id.item_works_teacher_head, R.drawable.user_logo_little);//默认头像
                    if (item.isNeed_comment()) {
                        holder.setVisible(R.id.item_works_teacher_comment, View.VISIBLE);
                        holder.setText(R.id.item_works_teacher_comment, "期待老师批改");
                    } else {
                        holder.setVisible(R.id.item_works_teacher_comment, View.GONE);
                    }
                } else {
                    holder.setVisible(R.id.item_works_name_layout, View.VISIBLE);
                    holder.setVisible(R.id.item_works_teacher_comment, View.VISIBLE);
                    holder.setText(R.id.techer_comment_name, item.getName());//老师名字
                    holder.setText(R.id.teacher_comment_time, item.getComment_time());//时间
                    holder.setImageResource(R.id.item_works_teacher_head, item.getAvatar());//头像
                    holder.setText(R.id.item_works_teacher_comment, item.getComment());//老师评论
                    holder.setVisible(R.id.item_works_bar, View.VISIBLE);
                    // The grade is turned into a star count once for the star bar and again for
                    // the text rating, so the two always agree.
                    SchoolUtils.setStarsBar(holder.getView(R.id.teacher_comment_starsbar), SchoolUtils.getStarsNum(item.getGrade()));//等级评分
                    holder.setText(R.id.item_works_score, SchoolUtils.getStarsContent(SchoolUtils.getStarsNum(item.getGrade())));
                }
                if (item.isNeed_comment()) {
                    holder.setVisible(R.id.need_comment_tv, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.need_comment_tv, View.GONE);
                }

                holder.setOnClick(R.id.item_works_deleteBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id goes to the server as a string; the list is only rebuilt after
                        // the DELECT_CLASS_WORKS response arrives.
                        deleteClassWorks("" + item.getWorks_id());//删除班级作品
                    }
                });

                holder.setOnClick(R.id.item_user_detail_main_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The open is wrapped so that a failure while building the detail screen
                        // is only logged and the list stays usable.
                        try {
                            WorkDetailAct.actionAty(MineCommentActivity.this, item.getWorks_id(), mClassId, item.getClass_name());
                        } catch (Exception e) {
                            Log.e("跳转播放界面", e.getMessage());
                        }
                    }
                });

            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // A plain row tap opens that student's works in WorksActivity, using the current
                // class and the row's member id.
                mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_works);//item布局文件ID
                mIntent.putExtra("TAG", "A_CHILDREN_WORKS");//标签
                mIntent.putExtra(AdapterUtils.CLASS_ID, mClassId);//班级ID
                mIntent.putExtra(AdapterUtils.CLASS_NAME, mClassName);//班级名
                mIntent.putExtra("SEEK_STUDENT_ID", mData.get(position).getMember_id());//学生ID
                mIntent.setClass(MineCommentActivity.this, WorksActivity.class);
                startActivity(mIntent);
            }
        });

        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));

        mRecyclerView.setNestedScrollingEnabled(false);
        // Leaves a 2-pixel gap under every row as a divider.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 2;
            }
        });

        // Passes touch events to SwipeItemLayout so that row swipe gestures are handled.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        mRecyclerView.setAdapter(mAdapter);
        // Starts the load chain: the CLASS_LIST_CODE response picks the first class and then asks
        // for its works.
        getClassList(page, pageSize);//获取老师班级列表

        //上拉下拉刷新监听
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载
                page++;
                // The load-more indicator is closed at once instead of when the response comes
                // back; the added page shows up later through onSuccess.
                getWorksList();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                page = 1;
                // The list is cleared before the request so old rows are not shown while page 1
                // loads.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getWorksList();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void back(View v) {
        animFinish();
    }

    @Event({R.id.tv_select_class, R.id.tv_select_student, R.id.ly_select_start_date, R.id.ly_select_end_date})
    private void onClick(View view) {
        switch (view.getId()) {
            // The chosen class comes back through the eventBus subscriber, not through
            // onActivityResult.
            case R.id.tv_select_class://选择班级
                mIntent.setClass(this, SelectClassTwoActivity.class);
                mIntent.putExtra("TAG", "teacher");
                startActivity(mIntent);
                break;
            case R.id.tv_select_student://选择学生
                Intent intent = new Intent();//跳转到选择学生界面
                intent.setClass(MineCommentActivity.this, StudentListActivity.class);
                intent.putExtra(AdapterUtils.CLASS_ID, mClassId);//班级ID
                // StudentListActivity sends its answer as result code 202, and onActivityResult
                // checks for that code.
                startActForResult(intent, 202);//选择学生
                break;
            case R.id.ly_select_start_date://开始日期
                selectDatePop(mSelectStartDateTv);
                break;
            case R.id.ly_select_end_date://结束日期
                selectDatePop(mSelectEndDateTv);
                break;
        }
    }

    /**
     * 选择班级后返回
     * 订阅者
     *
     * @param dataBean 班级信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ClassInfoBean.DataBean dataBean) {
        // A new class resets the student filter, because the old student may not be in that class,
        // and it also empties the list.
        if (dataBean != null) {
            mClassName = dataBean.getClass_name();//班级名
            mSelectClassTv.setText(mClassName);
            mClassId = dataBean.getClass_id();//班级ID
            //重置学生信息
            mStudentMemberId = "";
            mStudentName = "";
            mSelectStudentTv.setText("请选择学生");
            if (mData.size() > 0) {
                mData.clear();
                mRecyclerView.removeAllViews();
                mAdapter.notifyDataSetChanged();
            }
        }
        // Runs even when dataBean is null; with no class chosen yet it only shows the "choose a
        // class" toast.
        if (isParamsEmpty()) {//如果参数不为空
            page = 1;//当前页码：1
            getWorksList();//获取作品列表
        }
    }

    /**
     * 获取作品列表
     */
    private void getWorksList() {
        // mParamsList is shared with the class-list and delete requests, so it is cleared before
        // this request's values are added in order.
        mParamsList.clear();
        mParamsList.add(mMemberId);
        mParamsList.add(mToken);
        mParamsList.add(String.valueOf(mClassId));
        mParamsList.add(mStudentMemberId);
        mParamsList.add(String.valueOf(page));
        mParamsList.add(String.valueOf(pageSize));
        // Dates are read from the fields and not from the text views, so they hold whatever
        // isParamsEmpty last set.
        mParamsList.add(mStratDate);
        mParamsList.add(mEndDate);
        mIRequestManager
                .pos("school/classwork/getcomment", mSchoolHttpUtils.
                        setHttpParams(SchoolParams.MINE_COMMENT_PARAMS, mParamsList), dialog, this, WORKS_LIST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked rather than the request code. A result without an id or a
        // name leaves the current filter as it is.
        if (resultCode == 202) {//选择学生
            String istudentId = data.getStringExtra("SEEK_STUDENT_ID");
            String studentName = data.getStringExtra("SEEK_STUDENT_NAME");
            Log.e("选择学生", "ID：" + istudentId + ",NAME：" + studentName);
            if (istudentId == null || studentName == null) {
                return;
            }
            mStudentMemberId = istudentId;
            mStudentName = studentName;
            mSelectStudentTv.setText(mStudentName);
            if (isParamsEmpty()) {//如果参数不为空
                page = 1;//当前页码：1
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getWorksList();//获取作品列表
            }
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        super.onSuccess(result, tag);
        switch (tag) {
            // Only the first class in the reply is used; an empty list leaves mClassId at zero, so
            // nothing loads until a class is chosen.
            case CLASS_LIST_CODE:
                try {
                    ClassInfoBean mClassInfoBean = null;
                    mClassInfoBean = new Gson().fromJson(result, ClassInfoBean.class);
                    if (mClassInfoBean != null) {
                        List<ClassInfoBean.DataBean> dataList = mClassInfoBean.getData();
                        if (dataList.size() > 0) {
                            ClassInfoBean.DataBean itemData = dataList.get(0);
                            mClassId = itemData.getClass_id();
                            mClassName = itemData.getClass_name();
                            mSelectClassTv.setText(mClassName);
                            // Called directly, without isParamsEmpty, so the dates sent are
                            // whatever the date fields hold at that point.
                            getWorksList();
                        }
                    }
                } catch (Exception e) {
                    showToast("数据异常，请稍后再试！");
                }

                break;

            case DELECT_CLASS_WORKS:
                try {
                    SuccessBean deleteBean = new Gson().fromJson(result, SuccessBean.class);
                    // The server message is shown first; the list is then rebuilt from page 1 so
                    // the deleted work disappears.
                    SchoolUtils.Toast(MineCommentActivity.this, deleteBean.getMsg());
                    if (deleteBean != null) {
                        page = 1;
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        if (isParamsEmpty()) {//如果参数不为空
                            getWorksList();//获取作品列表
                        }
                    }

                } catch (Exception e) {
                    showToast("数据异常，请稍后再试！");
                    Log.e("删除班级作品e", e.getMessage());
                }
                break;

            case WORKS_LIST_CODE:
                Log.e("作品列表：", result);
                try {
                    MineCommentBean mineCommentBean = new Gson().fromJson(result, MineCommentBean.class);
                    if (mineCommentBean != null) {
                        // On page 1 the old rows are cleared whether or not the reply has data; on
                        // a later page an empty reply only shows "no more data" and page keeps its
                        // increased value.
                        if (mineCommentBean.getData().size() > 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                            if (page == 1) {
                                mData.clear();
                            }
                        } else {
                            if (page == 1) {
                                mData.clear();
                                showToast("没有数据");
                                mEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                showToast("没有更多数据了");
                            }
                        }
                        // Adds the page's items at the end; on page 1 the earlier clear makes this
                        // a full replacement.
                        mData.addAll(mineCommentBean.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e("作品列表e：", e.getMessage());
                }
                break;
        }
    }

    @Override
    public void onFailure(Throwable err) {
        super.onFailure(err);
        // Any failed request, including a delete, shows the empty view without clearing the rows
        // already in mData.
        mEmptyLayout.setVisibility(View.VISIBLE);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        /*
         * 避免粘性事件残留
         * */
        if (EventBus.getDefault().getStickyEvent(ClassInfoBean.DataBean.class) != null) {
            EventBus.getDefault().removeStickyEvent((Object) EventBus.getDefault().getStickyEvent(ClassInfoBean.DataBean.class));
        }
        EventBus.getDefault().unregister(this);                  //解绑事件总线
    }

    /**
     * 将“yyyy年MM月dd日”格式的日期文本转换为“yyyy-MM-dd”
     */
    private String getDateString(TextView tv) {
        // Removing 日 first and then turning 年 and 月 into hyphens changes yyyy年MM月dd日 into
        // yyyy-MM-dd; empty text gives "", which isParamsEmpty reports as a missing date.
        String balanceTime = tv.getText().toString().trim();//时间
        if (StringUtils.isNullOrEmpty(balanceTime)) {
            return "";
        } else {
            try {
                balanceTime = balanceTime.replace("日", "");
                balanceTime = balanceTime.replace("年", "-");
                balanceTime = balanceTime.replace("月", "-");
            } catch (Exception E) {
            }
            return balanceTime;
        }
    }

    /**
     * 时间选择器
     */
    private void selectDatePop(final TextView view) {
        new TimePickerBuilder(MineCommentActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                try {
                    // Writes the date in the same yyyy年MM月dd日 form that getDateString expects when
                    // it reads the text view back.
                    SimpleDateFormat simpleDateFormatT = new SimpleDateFormat("yyyy年MM月dd日");
                    String balanceTimeT = simpleDateFormatT.format(date);
                    view.setText(balanceTimeT);
                    //获取作品列表
                    if (isParamsEmpty()) {//如果参数不为空
                        // Not clearing mData here is fine, because the page-1 branch in onSuccess
                        // clears it before adding the new rows.
                        page = 1;//当前页码：1
                        getWorksList();//获取作品列表
                    }

                } catch (Exception e) {
                    Log.e("selectDatePop", e.getMessage());
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .isCenterLabel(false).build().show();
    }

    /**
     * 获取班级列表
     */
    private void getClassList(int page, int pageSize) {
        // Sends page, page size and the "teacher" role flag; the reply is handled under
        // CLASS_LIST_CODE.
        if (mParamsList != null) {
            mParamsList.clear();
            mParamsList.add(mMemberId);
            mParamsList.add(mToken);
            mParamsList.add("" + page);//当前页码
            mParamsList.add("" + pageSize);//每页面显示条目
            mParamsList.add("teacher");//教师角色判断标志
            mIRequestManager
                    .pos("school/class/signclasslist", new SchoolHttpUtils().
                            setHttpParams(SchoolParams.MY_CLASS_LIST_PARAMS, mParamsList), dialog, this, CLASS_LIST_CODE);
        }
    }

    /**
     * 判断各参数不为空
     */
    private boolean isParamsEmpty() {
        if (mClassId == 0) {
            showToast("请选择班级");
            return false;
        } else {
            // This is the only place where mStratDate and mEndDate are refreshed from the text
            // views, so getWorksList depends on this having run.
            mStratDate = getDateString(mSelectStartDateTv);//开始时间
            if (StringUtils.isNullOrEmpty(mStratDate)) {
                showToast("请选择开始日期");
                return false;
            } else {
                mEndDate = getDateString(mSelectEndDateTv);//结束时间
                if (StringUtils.isNullOrEmpty(mEndDate)) {
                    showToast("请选择结束日期");
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * 删除班级作品
     */
    private void deleteClassWorks(String works_id) {
        mParamsList.clear();
        // The member id and token come from the application's user info instead of the inherited
        // mMemberId and mToken fields.
        mParamsList.add("" + CDApplication.getIntance().getUserInfo().getMemberId());
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(works_id);
        mParamsList.add("" + mClassId);
        mIRequestManager.pos("school/classwork/deleteclasswork", mSchoolHttpUtils.setHttpParams(SchoolParams.DELETE_CLASS_WORKS_PARAMS,
                mParamsList), dialog, this, DELECT_CLASS_WORKS);
    }
}
