/*
 * Shows a paged list of the teacher's classes with homework-submission and comment counts,
 * filtered by a start and end date, and opens a per-class comment screen when a row is tapped.
 * iniView fills both date labels, builds the adapter and list, then requests page one.
 * getClassList reads the labels, turns them into dash form and posts them with the paging values;
 * onSuccess parses the reply into mData. The date pickers reload from page one only after checking
 * that the start date does not fall after the end date. getSelectDate parses the
 * year/month/day-character text that the picker writes into the labels.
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
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.school.service.SchoolParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_comment_works_two)
public class CommentWorksActivityTwo extends NewBaseActivity implements OnRefreshLoadMoreListener {

    /**
     * Request code passed to pos and matched again in the onSuccess switch to recognise the
     * class-list reply.
     */
    private static final int CLASS_LIST_CODE = 0;
    @ViewInject(R.id.title)
    private TextView mTitleTex;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;

    /**
     * Backing list shared with the adapter; the click handler also reads rows from it by position.
     */
    private List<ClassInfoBean.DataBean> mData;
    private BaseRecyclerAdapter<ClassInfoBean.DataBean> mAdapter;
    /**
     * page grows on load-more and is reset to 1 on refresh or on a date change; pageSize is sent
     * unchanged with every request.
     */
    private int page = 1, pageSize = 20;
    /**
     * Hold the dash-formatted date strings that were last sent, rebuilt from the labels on each
     * request.
     */
    private String startDate, endDate;
    //开始时间
    @ViewInject(R.id.tv_select_start_date)
    private TextView mStartDateTv;
    @ViewInject(R.id.tv_select_end_date)
    private TextView mEndDateTv;
    @ViewInject(R.id.recycler_srl_empty) //空布局
    private LinearLayout mEmptyLayout;


    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        mTitleTex.setText("点评任务");

        // The empty layout stays visible until a reply brings at least one class.
        mEmptyLayout.setVisibility(View.VISIBLE);
        // The labels must be filled before getClassList runs, because the request reads its dates
        // from them.
        mStartDateTv.setText(SchoolUtils.getTodayAgoDate(7));
        mEndDateTv.setText(SchoolUtils.getTodayDate());

        // initAdapter must run first, since initRecyclerView attaches mAdapter and would otherwise
        // attach null.
        initAdapter();
        initRecyclerView();
        getClassList();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new RvLinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2-pixel gap under every row as a divider.
                outRect.bottom = 2;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        SRL.setOnRefreshLoadMoreListener(this);
    }

    private void initAdapter() {
        mData = new ArrayList<>();
        (mAdapter = new BaseRecyclerAdapter<ClassInfoBean.DataBean>(this, mData, R.layout.item_comment_works_two) {
            @Override
            public void convert(BaseRecyclerHolder holder, ClassInfoBean.DataBean item, int position) {
                // With no banner URL, the row falls back to the bundled class-head image.
                if (StringUtils.isNullOrEmpty(item.getBanner_img())) {
                    holder.setImage(R.id.item_comment_two_banner, R.drawable.classhead);
                } else {
                    holder.setImageResource(R.id.item_comment_two_banner, item.getBanner_img());
                }
                holder.setText(R.id.item_comment_two_class_name, item.getClass_name());
                holder.setText(R.id.item_comment_two_teacher, item.getHead_teacher().getName());
                // Shown as a fraction, so 3 works against 10 homework items reads "3/10"; the
                // comment column uses the same pattern.
                holder.setText(R.id.item_comment_two_submit_num, item.getWork_count() + "/" + item.getHomework_count());
                holder.setText(R.id.item_comment_two_comment_num, item.getNeed_comment_count() + "/" + item.getComment_count());
                holder.setText(R.id.item_comment_two_comment_count, item.getWorks_comment_count() + "");
            }
        }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Positions larger than the list size show a toast instead of opening the class
                // screen.
                if (position > mData.size()) {
                    showToast("数据异常，请稍后再试！");
                    return;
                }
                // The class id and name go to CommentClassWorksActivity as extras under the
                // AdapterUtils keys.
                Intent intent = new Intent();
                intent.putExtra(AdapterUtils.CLASS_ID, mData.get(position).getClass_id());
                intent.putExtra(AdapterUtils.CLASS_NAME, mData.get(position).getClass_name());
                intent.setClass(CommentWorksActivityTwo.this, CommentClassWorksActivity.class);
                animStartActivity(intent);
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The next page is requested and appended by onSuccess; the footer is closed as soon as
        // the request is sent, not when the reply arrives.
        page++;
        getClassList();
        refreshLayout.finishLoadMore();

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing the list before the request removes stale rows right away; page 1 also makes
        // onSuccess clear again before adding.
        page = 1;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        getClassList();
        refreshLayout.finishRefresh();
    }

    private void getClassList() {

        // A label like "yyyy年MM月dd日" becomes "yyyy-MM-dd"; an empty label sends an empty string.
        startDate = getDateString(mStartDateTv);
        endDate = getDateString(mEndDateTv);

        // mParamsList is reused across requests, so it is cleared first; values are added in a
        // fixed order and paired by setHttpParams with the MY_CLASS_LIST_PARAMS_TWO key set.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(page + "");
        mParamsList.add(pageSize + "");
        mParamsList.add("teacher");//param  身份参数
        mParamsList.add(startDate);
        mParamsList.add(endDate);

        mIRequestManager.pos("school/class/signclasslist", mSchoolHttpUtils.setHttpParams(SchoolParams.MY_CLASS_LIST_PARAMS_TWO, mParamsList), dialog, this, CLASS_LIST_CODE);
    }

    @Override
    public void onSuccess(String response, int code) {
        super.onSuccess(response, code);
        switch (code) {
            case CLASS_LIST_CODE: {

                Log.e("我的班级列表", response);

                // A reply that fails to parse is only logged, leaving the list and empty layout as
                // they were.
                try {
                    ClassInfoBean bean = new Gson().fromJson(response, ClassInfoBean.class);
                    // Data on any page hides the empty layout; an empty first page shows it; an
                    // empty later page leaves it unchanged, so earlier rows stay on screen.
                    if (bean.getData().size() != 0) {
                        mEmptyLayout.setVisibility(View.GONE);
                    } else if (page == 1) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    // On page 1 the old rows are dropped, so a date change replaces the list
                    // instead of appending to it.
                    if (page == 1) {
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mData.addAll(bean.getData());
                    mAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    Log.e("我的班级列表", "数据解析错误" + e.getMessage());
                }

                break;
            }

        }
    }

    @Event(R.id.tv_select_start_date)
    private void selectStartDate(View view) {
        Calendar selectedDate = Calendar.getInstance();
        SelectDate date = getSelectDate(mStartDateTv.getText().toString().trim());
        // Calendar months count from zero, so month 3 from the label is set as 2.
        selectedDate.set(date.year, date.month - 1, date.day);
        selectDatePop(mStartDateTv, selectedDate);
    }

    @Event(R.id.tv_select_end_date)
    private void selectEndDate(View view) {
        Calendar selectedDate = Calendar.getInstance();
        SelectDate date = getSelectDate(mEndDateTv.getText().toString().trim());
        selectedDate.set(date.year, date.month - 1, date.day);
        selectDatePop(mEndDateTv, selectedDate);
    }

    private void selectDatePop(final TextView view, Calendar selectedDate) {
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                try {
                    // Formats the choice in the same character form that getSelectDate splits and
                    // getDateString rewrites.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                    String showData = sdf.format(date);
                    if (view.getId() == R.id.tv_select_start_date) {//起始时间,不能晚于结束时间
                        // isSetDate(end, newStart) is true when the end is on or after the new
                        // start; only then is the label changed and page one reloaded, otherwise
                        // the label keeps its old value.
                        if (isSetDate(getSelectDate(mEndDateTv.getText().toString().trim()), getSelectDate(showData))) {
                            view.setText(showData);
                            page = 1;
                            getClassList();
                        } else {
                            showToast("开始日期不能大于结束时间");
                        }
                    }
                    if (view.getId() == R.id.tv_select_end_date) {//结束时间不能早于起始时间
                        // Mirror check: the new end must be on or after the current start label
                        // before it is accepted.
                        if (isSetDate(getSelectDate(showData), getSelectDate(mStartDateTv.getText().toString().trim()))) {
                            view.setText(showData);
                            page = 1;
                            getClassList();
                        } else {
                            showToast("结束日期不能小于开始时间");
                        }
                    }

                } catch (Exception e) {
                    Log.e("selectDatePop", e.getMessage());
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDate(selectedDate)
                .isCenterLabel(false) //隐藏/显示中间选中条目后面对应的单位标签
                .build().show();

    }

    private String getDateString(TextView view) {
        String dateStr = view.getText().toString().trim();
        // An empty label is sent as an empty string rather than being rewritten.
        if (StringUtils.isNullOrEmpty(dateStr)) {
            return "";
        } else {
            try {
                // The day character is removed and the year and month characters become dashes,
                // giving the yyyy-MM-dd form.
                dateStr = dateStr.replace("日", "");
                dateStr = dateStr.replace("年", "-");
                dateStr = dateStr.replace("月", "-");
            } catch (Exception e) {

            }
            return dateStr;
        }
    }

    /**
     * Splits on the year, month and day characters in turn: "yyyy年MM月dd日" yields the year, then
     * "MM月dd日" yields the month, then "dd日" yields the day. Empty input returns null.
     */
    public SelectDate getSelectDate(String showData) {
        SelectDate date = new SelectDate();
        if (StringUtils.isNullOrEmpty(showData)) {
            return null;
        }
        String[] str = showData.split("年");
        date.setYear(Integer.valueOf(str[0]));
        String[] str2 = str[1].split("月");
        date.setMonth(Integer.valueOf(str2[0]));
        String str3 = str2[1].split("日")[0];
        date.setDay(Integer.valueOf(str3));
        return date;
    }

    // true when the first date is the same as or later than the second
    public boolean isSetDate(SelectDate startDate, SelectDate endDate) {
        boolean setDate;
        // Packs each date as year*10000 + month*100 + day; month and day add at most 1231, so
        // plain integer comparison orders the dates.
        int first = startDate.year * 10000 + startDate.month * 100 + startDate.day;
        int second = endDate.year * 10000 + endDate.month * 100 + endDate.day;
        // Equal dates count as valid, so start and end may fall on the same day.
        if (first >= second) {
            setDate = true;
        } else {
            setDate = false;
        }
        return setDate;
    }

    /**
     * Plain year/month/day holder; the setters return this so they can be chained, and the outer
     * class reads the fields directly.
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
}
