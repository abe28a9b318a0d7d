/*
 * Shows the students of one class for a date range and an optional task, split into a completed
 * and a not-completed list, with each student's review count. On start it asks for the member's
 * class list with role "teacher" and preselects the first class. The review list is requested only
 * after a date pick or a class or task selection event, and only once isParamsEmpty confirms a
 * class and both dates. Each reply refills two cached lists, and the radio group copies one of
 * them into mData, the list the adapter draws. mParamsList and mIntent are shared by every request
 * and launch, so each use clears or overwrites what it needs.
 */
package com.zennolia.app.school.modules.school.comment;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.classdetail.ClassHomeWorks;
import com.zennolia.app.school.modules.classdetail.WorksActivity;
import com.zennolia.app.school.modules.classdetail.entity.WorksBean;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.school.SelectClassTwoActivity;
import com.zennolia.app.school.modules.school.comment.entity.CommentWorskBean;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.SchoolHttpUtils;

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
 * Description:点评任务
 */
@ContentView(R.layout.activity_comment_works)
public class CommentWorksActivity extends NewBaseActivity {
    //RecyclerView刷新Layout
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;
    //已完成、未完成切换Rg
    @ViewInject(R.id.rg_comment_works)
    private RadioGroup mRadioGroup;
    //已完成Rb
    @ViewInject(R.id.rb_comment_complete)
    private RadioButton mCompleteRb;
    //未完成Rb
    @ViewInject(R.id.rb_comment_undone)
    private RadioButton mUndoneRb;
    //作业RecyclerView
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    //无数据提示Layout
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;
    //无数据提示文字
    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyTv;
    //选择班级文字
    @ViewInject(R.id.tv_select_class)
    private TextView mSelectClassTv;
    //结束日期文字
    @ViewInject(R.id.tv_select_end_date)
    private TextView mSelectEndDateTv;
    //开始日期文字
    @ViewInject(R.id.tv_select_start_date)
    private TextView mSelectStartDateTv;
    //选择作业文字
    @ViewInject(R.id.tv_select_works)
    private TextView mSelectWorksTv;
    //标题文字
    @ViewInject(R.id.title)
    private TextView mTitleTv;
    //当前显示的列表数据
    private List<CommentWorskBean.CommentWorks> mData;
    //Adapter
    private BaseRecyclerAdapter<CommentWorskBean.CommentWorks> mAdapter;
    //Intent
    private Intent mIntent;
    //请求点评作业列表ReqCode
    private static final int COMMENT_WORKS_CODE = 0;
    //请求班级列表ReqCode
    private static final int CLASS_LIST_CODE = 1;
    //当前选中的RadioButton
    private int mCheckedId;
    //已完成列表数据
    private List<CommentWorskBean.CommentWorks> completeData;
    //未完成列表数据
    private List<CommentWorskBean.CommentWorks> undoneData;
    //开始日期
    private String mStratDate = "";
    //结束日期
    private String mEndDate = "";
    //班级ID
    private int mClassId;
    //班级名称
    private String mClassName = "";
    //作业ID
    private String mTaskId = "";
    /**
     * Both values are sent only with the single class-list request made from initData. Nothing
     * here changes them, so only page 1 with ten classes is asked for.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // The check keeps a repeated call from registering twice. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTitleTv.setText("点评任务");
        mIntent = new Intent();
        // The empty hint starts visible because no list has been loaded yet.
        mEmptyLayout.setVisibility(View.VISIBLE);
        //初始化数据
        initData();
        //Rg点击切换监听
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Switching tabs only copies from the cached completeData or undoneData, so no request
            // is sent. mCheckedId starts at 0, so the first change always passes this guard.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //判断点击的RadioButton是否为当前选中的类型
                if (mCheckedId == checkedId) {
                    return;
                }
                //清空数据
                mData.clear();
                // Drops the current child views before the adapter rebinds from the refilled
                // mData.
                mRecyclerView.removeAllViews();
                // An id that matches neither button leaves mData empty, so the empty hint is shown
                // below.
                switch (checkedId) {
                    case R.id.rb_comment_complete:
                        //已完成
                        mData.addAll(completeData);
                        break;
                    case R.id.rb_comment_undone:
                        //未完成
                        mData.addAll(undoneData);
                        break;
                }
                if (mData.size() > 0) {
                    mEmptyLayout.setVisibility(View.GONE);
                } else {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
                //设置更新后的Rb类型
                mCheckedId = checkedId;
                //刷新列表
                mAdapter.notifyDataSetChanged();
            }
        });
        //初始化开始时间
        mSelectStartDateTv.setText(SchoolUtils.getTodayAgoDate(7));
        //初始化结束日期
        mSelectEndDateTv.setText(SchoolUtils.getTodayDate());
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter is built over mData, and all later code refills this same list in place
        // rather than assigning a new one. The change listener and onSuccess also rely on the two
        // caches created here.
        mData = new ArrayList<>();
        completeData = new ArrayList<>();
        undoneData = new ArrayList<>();
        (mAdapter = new BaseRecyclerAdapter<CommentWorskBean.CommentWorks>(this, mData, R.layout.item_comment_layout) {
            @Override
            public void convert(BaseRecyclerHolder holder, final CommentWorskBean.CommentWorks item, int position) {
                // A null or empty avatar falls back to the bundled user logo; otherwise the avatar
                // string is passed to setImageResource.
                if (StringUtils.isNullOrEmpty(item.getAvatar())) {
                    holder.setImage(R.id.item_comment_works_head, R.drawable.user_logo_little);
                } else {
                    holder.setImageResource(R.id.item_comment_works_head, item.getAvatar());
                }
                // Tapping the avatar opens that student's detail page by member id.
                holder.setOnClick(R.id.item_comment_works_head, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetailActivity.actionAct(CommentWorksActivity.this,item.getMember_id());
                    }
                });
                holder.setText(R.id.item_comment_works_name,item.getUsername());
                // Only sex values 1 and 2 set an icon; any other value clears the view.
                if(item.getSex()==1) {
                    holder.setImage(R.id.item_comment_works_sex, R.drawable.common_icon_male);
                }else if(item.getSex()==2) {
                    holder.setImageResource(R.id.item_comment_works_sex, R.drawable.common_icon_female);
                }else {
                    holder.setImage(R.id.item_comment_works_sex, 0);
                }
                holder.setText(R.id.item_comment_works_sign, item.getSign());
                // For example, a count of 3 gives "已点评3次".
                holder.setText(R.id.item_comment_works_size, "已点评" + item.getCount() + "次");
            }
        }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // mIntent is reused, so extras set by earlier launches stay unless overwritten
                // here. The dates are the ones last stored by isParamsEmpty, which are the range
                // of the latest request. The position indexes mData, which is the list the adapter
                // draws.
                mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_works);
                mIntent.putExtra("TAG", "A_CHILDREN_WORKS");
                mIntent.putExtra(AdapterUtils.CLASS_ID, mClassId);
                mIntent.putExtra(AdapterUtils.CLASS_NAME, mClassName);
                mIntent.putExtra("start_date", mStratDate);
                mIntent.putExtra("end_date", mEndDate);
                mIntent.putExtra("SEEK_STUDENT_ID", mData.get(position).getMember_id());
                mIntent.setClass(CommentWorksActivity.this, WorksActivity.class);
                animStartActivity(mIntent);
            }
        });
        //设置RecyclerView Item 间隔
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves 2 pixels below every row as the separator between items.
                outRect.bottom = 2;
            }
        });
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        mRecyclerView.setAdapter(mAdapter);
        // The class list is fetched once, after the adapter is attached. Its reply only preselects
        // a class and does not load the review list.
        getClassList(page, pageSize);
    }

    @Override
    public void back(View view) {
        animFinish();
    }

    /**
     * The two date rows open the picker for their own TextView. The class and task texts open
     * selection screens, and the choices come back as events handled by the two eventBus methods.
     */
    @Event({R.id.ly_select_end_date, R.id.ly_select_start_date, R.id.tv_select_works, R.id.tv_select_class})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_select_end_date:
                //选择结束日期
                selectDatePop(mSelectEndDateTv);
                break;
            case R.id.ly_select_start_date:
                //选择开始日期
                selectDatePop(mSelectStartDateTv);
                break;
            case R.id.tv_select_class:
                //选择班级
                mIntent.setClass(this,SelectClassTwoActivity.class);
                mIntent.putExtra("TAG", "teacher");
                animStartActivity(mIntent);
                break;
            case R.id.tv_select_works:
                //选择作业
                if (StringUtils.isNullOrEmpty(mClassName)) {
                    showToast("请先选择班级");
                    return;
                }
                mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.matask_item);
                mIntent.putExtra("TAG", "SELECT_HOMW_WORKS");
                mIntent.putExtra(AdapterUtils.CLASS_ID, mClassId);
                mIntent.putExtra(AdapterUtils.CLASS_NAME, mClassName);
                mIntent.setClass(this, ClassHomeWorks.class);
                animStartActivity(mIntent);
                break;
        }
    }

    /**
     * 选择作业结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(WorksBean.DataBean mData) {
        // The parameter shadows the mData field. A null event skips the update, but it still tries
        // a request with the current class and dates.
        if (mData != null) {
            //选择的作业对象不为空，设置数据
            mSelectWorksTv.setText(mData.getTask_name());
            mTaskId = String.valueOf(mData.getTask_id());
        }
        if (isParamsEmpty()) {
            //开始日期、结束日期、班级ID不为空，请求点评作业列表
            getCommentWorksList();
        }
    }

    /**
     * 选择班级结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ClassInfoBean.DataBean mData) {
        // The parameter shadows the mData field, the same as in the task handler.
        if (mData != null) {
            //选择的班级对象不为空，设置数据
            mSelectClassTv.setText(mClassName = mData.getClass_name());
            mClassId = mData.getClass_id();
            // A class change resets the task filter to the empty id and the "所有任务" label.
            mTaskId = "";
            mSelectWorksTv.setText("所有任务");
        }
        if (isParamsEmpty()) {
            //开始日期、结束日期、班级ID不为空，请求点评作业列表
            getCommentWorksList();
        }
    }

    /**
     * 请求点评作业列表
     */
    private void getCommentWorksList() {
        // mParamsList is also filled by getClassList, so it is cleared first. Six values follow in
        // this order: member id, token, start date, end date, class id as text, and task id (empty
        // when no task is chosen).
        mParamsList.clear();
        Log.e("请求参数getCommentWorksList", mMemberId + "," + mStratDate + "," + mEndDate + "," + mClassId + "," + mTaskId);
        mParamsList.add(mMemberId);
        mParamsList.add(mToken);
        mParamsList.add(mStratDate);
        mParamsList.add(mEndDate);
        mParamsList.add(String.valueOf(mClassId));
        mParamsList.add(mTaskId);
        // The reply comes back through onSuccess with COMMENT_WORKS_CODE, and a failure goes to
        // onFailure.
        mIRequestManager.pos("school/classwork/getcommentwork", mSchoolHttpUtils.setHttpParams(SchoolParams.COMMENT_WORKS_PARAMS, mParamsList), dialog, this, COMMENT_WORKS_CODE);
    }

    @Override
    public void onSuccess(String response, int code) {
        super.onSuccess(response, code);
        switch (code) {
            case COMMENT_WORKS_CODE:
                //点评作业列表结果
                try {
                    // A parse error or a null array throws inside this try and ends in the hint
                    // and toast below. Otherwise both caches are replaced even when an array is
                    // empty, so rows from an earlier class or range do not remain.
                    CommentWorskBean bean = new Gson().fromJson(response, CommentWorskBean.class);
                    if (bean != null) {
                        CommentWorskBean.commentWorksData data = bean.getData();
                        if (data != null) {
                            completeData.clear();
                            if (data.getComplete_arr().size() > 0) {
                                completeData.addAll(data.getComplete_arr());
                            }
                            undoneData.clear();
                            if (data.getUndone_arr().size() > 0) {
                                undoneData.addAll(data.getUndone_arr());
                            }
                            // The labels use the reply's count fields, not the array sizes. For
                            // example, a complete_count of 4 gives "已完成(4)".
                            mCompleteRb.setText("已完成(" + data.getComplete_count() + ")");
                            mUndoneRb.setText("未完成(" + data.getUndone_count() + ")");
                            mData.clear();
                            // mData is refilled for whichever button is checked now, so the
                            // visible tab stays in place after a reload.
                            switch (mRadioGroup.getCheckedRadioButtonId()) {
                                case R.id.rb_comment_complete:
                                    //已完成
                                    mData.addAll(completeData);
                                    break;
                                case R.id.rb_comment_undone:
                                    //未完成
                                    mData.addAll(undoneData);
                                    break;
                            }
                            if (mData.size() == 0) {
                                mEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyLayout.setVisibility(View.GONE);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    showToast("数据异常，请稍后再试！");
                    Log.e("getCommentWorksList", ex.getMessage());
                }
                break;
            case CLASS_LIST_CODE:
                //获取班级列表结果
                try {
                    // This local variable shadows the mData field. Only the first class is taken.
                    // A null data list throws and ends in the toast, which leaves mClassId at 0.
                    ClassInfoBean mData = new Gson().fromJson(response, ClassInfoBean.class);
                    if (mData != null) {
                        List<ClassInfoBean.DataBean> mList = mData.getData();
                        if (mList.size() > 0) {
                            ClassInfoBean.DataBean bean = mList.get(0);
                            mClassId = bean.getClass_id();
                            mSelectClassTv.setText(mClassName = bean.getClass_name());
                        }
                    }
                } catch (Exception ex) {
                    showToast("数据异常，请稍后再试！");
                }
                break;
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        super.onFailure(throwable);
        // Any failed request, including the class list, shows the empty hint.
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any sticky WorksBean.DataBean or ClassInfoBean.DataBean events still held by the
        // default bus, then drops the subscription made in iniView.
        if (EventBus.getDefault().getStickyEvent(WorksBean.DataBean.class) != null) {
            EventBus.getDefault().removeStickyEvent(EventBus.getDefault().getStickyEvent(WorksBean.DataBean.class));
        }
        if (EventBus.getDefault().getStickyEvent(ClassInfoBean.DataBean.class) != null) {
            EventBus.getDefault().removeStickyEvent(EventBus.getDefault().getStickyEvent(ClassInfoBean.DataBean.class));
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取纯日期格式的字符串  例:yyyy-MM-dd
     */
    private String getDateString(TextView mTextView) {
        // Turns the picker's text back into dash form, so yyyy年MM月dd日 becomes yyyy-MM-dd. Text
        // without these characters passes through unchanged. Blank text gives the empty string,
        // which isParamsEmpty treats as missing.
        String mString = mTextView.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(mString)) {
            return "";
        }
        try {
            mString = mString.replace("日", "");
            mString = mString.replace("年", "-");
            mString = mString.replace("月", "-");
        } catch (Exception ex) {

        }
        return mString;
    }

    /**
     * 弹出日期选择框
     */
    private void selectDatePop(final TextView mTextView) {
        // The picker shows only the year, month and day columns. The chosen date is written to the
        // given TextView in yyyy年MM月dd日 form and is read back only through getDateString. A
        // request follows when isParamsEmpty returns true.
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
                    String mString = formatter.format(date);
                    mTextView.setText(mString);
                    if (isParamsEmpty()) {
                        getCommentWorksList();
                    }
                } catch (Exception ex) {
                    Log.e("selectDatePop", ex.getMessage());
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setCancelText("取消").setSubmitText("确定").isCenterLabel(false).build().show();
    }

    /**
     * 获取班级列表
     */
    private void getClassList(int page, int pageSize) {
        // Nothing is sent while mParamsList is null. Otherwise the list is rebuilt with the member
        // id, token, page, page size and role.
        if (mParamsList != null) {
            mParamsList.clear();
            mParamsList.add(mMemberId);
            mParamsList.add(mToken);
            mParamsList.add(page + "");
            mParamsList.add(pageSize + "");
            mParamsList.add("teacher");
            mIRequestManager.pos("school/class/signclasslist", new SchoolHttpUtils().setHttpParams(SchoolParams.MY_CLASS_LIST_PARAMS, mParamsList), dialog, this, CLASS_LIST_CODE);
        }
    }

    /**
     * 参数是否完整判断，完整时返回true
     */
    private boolean isParamsEmpty() {
        //判断班级ID
        if (mClassId == 0) {
            // mClassId stays 0 until the class-list reply or a class event sets it, and 0 counts
            // as no class chosen.
            showToast("请选择班级");
            return false;
        }
        // Both dates are parsed here and stored in mStratDate and mEndDate as a side effect.
        // getCommentWorksList and the item click read those fields, so this check must run before
        // them.
        mStratDate = getDateString(mSelectStartDateTv);
        if (StringUtils.isNullOrEmpty(mStratDate)) {
            showToast("请选择开始日期");
            return false;
        }
        mEndDate = getDateString(mSelectEndDateTv);
        if (StringUtils.isNullOrEmpty(mEndDate)) {
            showToast("请选择结束日期");
            return false;
        }
        // True means the class and both dates are present. Each earlier exit shows one toast, for
        // the first missing value only.
        return true;
    }
}
