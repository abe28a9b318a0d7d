/*
 * Shows a class's lessons as a paged, pull-to-refresh list and lets the user open a lesson's
 * details or rate a lesson. iniView reads the school id, class id and name from the launching
 * Intent, builds the adapter and list, then requests page 1. getCourseData appends each returned
 * page to mData, which the adapter shares. Pull-to-refresh, a COURSE_CODE result and a
 * CourseStateBean event with state 1 all reset page to 1, empty mData and fetch again.
 */
package com.zennolia.app.school.modules.classdetail.course;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.zennolia.app.school.modules.classdetail.entity.Course;
import com.zennolia.app.school.modules.classdetail.entity.CourseBean;
import com.zennolia.app.school.modules.classdetail.entity.CourseStateBean;
import com.zennolia.app.school.network.RetrofitManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 上课class
 **/

@ContentView(R.layout.activity_course)
public class CourseActivity extends NewBaseActivity implements OnRefreshLoadMoreListener {

    @ViewInject(R.id.title)
    private TextView mTitleTex;

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;

    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;

    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyTv;

    /**
     * Pull-to-refresh container; this activity handles both its refresh and load-more callbacks.
     */
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;

    /**
     * 1-based page number sent with each request; paging moves it up, refreshes reset it, and a
     * failed request moves it back.
     */
    private int page = 1;
    private int pageSize = 20;
    private int mSchoolId;
    private int mClassId;
    private String mClassName;

    private BaseRecyclerAdapter<Course> mAdapter;
    /**
     * Backing list shared with mAdapter; it is changed in place, so notifyDataSetChanged must
     * follow every change.
     */
    private List<Course> mData;

    /**
     * Request code for the rating screen, and the result code that onActivityResult checks before
     * reloading the list.
     */
    public static final int COURSE_CODE = 2;


    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // The check stops a second register call on this same instance, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTitleTex.setText("上课");
        // Must come before getCourseData, whose guard reads mSchoolId; a missing extra leaves it 0
        // and blocks every load.
        getIntentData();
        initAdapter();
        initRecyclerView();
        getCourseData();
    }

    private void getIntentData() {
        mSchoolId = getIntent().getIntExtra("SCHOOL_ID", 0);
        mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
        mClassName = getIntent().getStringExtra(AdapterUtils.CLASS_NAME);
    }

    private void initAdapter() {
        mData = new ArrayList<>();
        // Binds one row per Course; start_time and end_time are formatted by SchoolUtils into
        // date, weekday and a "start~end" time range.
        mAdapter = new BaseRecyclerAdapter<Course>(this, mData, R.layout.item_course_list) {
            @Override
            public void convert(BaseRecyclerHolder holder, final Course item, int position) {
                holder.setText(R.id.tv_course_date, SchoolUtils.longToDateOnlyMD(item.start_time));
                holder.setText(R.id.tv_course_week, SchoolUtils.getWeekOfDate(item.start_time));
                holder.setText(R.id.tv_course_time, SchoolUtils.getTimeOfDate(item.start_time) + "~" + SchoolUtils.getTimeOfDate(item.end_time));
                holder.setText(R.id.tv_course_course_name, item.course_name);
                holder.setText(R.id.tv_course_address, item.classroom_name);
                holder.setText(R.id.tv_course_status, item.status ? "已结束" : "未结束");
                holder.setText(R.id.tv_course_teacher, item.teacher_name);
                holder.setText(R.id.tv_course_sign, item.sign_status ? "已签到" : "未签到");
                //默认头像
                if (StringUtils.isNullOrEmpty(item.avatar)) {
                    holder.setImage(R.id.class_group_head, R.drawable.user_logo_little);
                } else {
                    holder.setImageResource(R.id.class_group_head, item.avatar);
                }

                // Rows are recycled, so the listener a rated row may have left is cleared first;
                // only the comment_state 1 branch sets a new one.
                holder.getView(R.id.btn_to_class_sign).setOnClickListener(null);
                // comment_state 0 shows attendance: a finished lesson reads as attended, otherwise
                // the sign-in flag picks the text. 1 offers rating, and any other value shows it
                // as rated.
                if (item.comment_state == 0) {
                    if (item.status) {
                        holder.getView(R.id.btn_to_class_sign).setBackground(getResources().getDrawable(R.drawable.to_class_already_on));
                        ((Button) holder.getView(R.id.btn_to_class_sign)).setText("已上");
                    } else {
                        if (item.sign_status) {
                            holder.getView(R.id.btn_to_class_sign).setBackground(getResources().getDrawable(R.drawable.class_sign_ok));
                            ((Button) holder.getView(R.id.btn_to_class_sign)).setText("已签到");
                        } else {
                            holder.getView(R.id.btn_to_class_sign).setBackground(getResources().getDrawable(R.drawable.to_class_sign));
                            ((Button) holder.getView(R.id.btn_to_class_sign)).setText("未签到");
                        }
                    }
                } else if (item.comment_state == 1) {
                    ((Button) holder.getView(R.id.btn_to_class_sign)).setText("评价");
                    holder.getView(R.id.btn_to_class_sign).setBackground(getResources().getDrawable(R.drawable.to_class_sign));
                    // Opens the rating screen with the lesson's schedule_id and waits for a result
                    // under COURSE_CODE.
                    holder.setOnClick(R.id.btn_to_class_sign, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent();
                            i.setClass(CourseActivity.this, EvaluationActivity.class);
                            i.putExtra("schedule_id", item.schedule_id);
                            startActForResult(i, COURSE_CODE);
                        }
                    });
                } else {
                    ((Button) holder.getView(R.id.btn_to_class_sign)).setText("已评价");
                    holder.getView(R.id.btn_to_class_sign).setBackground(getResources().getDrawable(R.drawable.to_class_already_on));
                }

            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Ignores a click whose position is not in mData, which can happen right after a
                // refresh has cleared the list.
                if (mData.size() > position) {
                    Intent intent = new Intent();
                    intent.setClass(CourseActivity.this, CourseDetailsActivity.class);
                    intent.putExtra(AdapterUtils.CLASS_ID, mClassId);
                    intent.putExtra(AdapterUtils.CLASS_NAME, mClassName);
                    // The whole Course is passed to the detail screen as a Serializable extra,
                    // with the class id and name beside it.
                    intent.putExtra("Course", (Serializable) mData.get(position));
                    animStartActivity(intent);
                }
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        // Nested scrolling is turned off, so the list does not take part in its parent's nested
        // scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2 px gap under every row.
                outRect.bottom = 2;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        SRL.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Moves to the next page before fetching; on success that page is appended after the rows
        // already shown.
        page++;
        getCourseData();
        // Stops the loading indicator at once, without waiting for the request to return.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // Clearing and notifying first empties the screen, so the rows of page 1 are not added
        // after the old ones.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        getCourseData();
        refreshLayout.finishRefresh();
    }

    private void getCourseData() {
        // A school id of 0 means the extra was absent; the user gets a toast and no request is
        // sent, although the request itself does not carry mSchoolId.
        if (mSchoolId == 0) {
            showToast("数据异常，请稍后再试！");
            return;
        }
        // mMemberId and mToken come from the base activity; class id, page and pageSize (20) are
        // all sent as strings.
        RetrofitManager.getInstance()
                .getCourse(mMemberId, mToken, String.valueOf(mClassId), String.valueOf(page), String.valueOf(pageSize))
                .subscribe(new Action1<CourseBean.CurseData>() {
                    @Override
                    public void call(CourseBean.CurseData curseData) {
                        // An empty page 1 shows the empty view; an empty later page leaves the
                        // shown list and the empty view as they are.
                        if (curseData.getList().size() == 0) {
                            if (page == 1) {
                                mEmptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                            mData.addAll(curseData.getList());
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Undoes the increment from onLoadMore so the same page is asked for
                        // again; e.g. page 3 fails, page goes back to 2, and the next load-more
                        // retries 3. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        Log.e("课程throwable", String.valueOf(throwable.getMessage()));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on resultCode, so the list reloads whenever a returning screen reports
        // COURSE_CODE, whatever request started it.
        switch (resultCode) {
            case COURSE_CODE:
                page = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getCourseData();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(CourseStateBean bean) {
        if (bean == null) {
            return;
        }
        // Only state 1 forces a full reload from page 1; other states are ignored.
        if (bean.state == 1) {
            page = 1;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            getCourseData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in iniView, so the bus holds no reference to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
