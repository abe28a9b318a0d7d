/*
 * Lets the user pick a start and end date and returns them as one comma-joined string with result
 * code 203. Both dates live as formatted text in mStartTime and mEndTime; tapping a date field
 * parses its text through getSelectDate into a Calendar that opens the picker on that day.
 * selectDatePop accepts a choice only while start stays no later than end, and the confirm button
 * sends the pair while both back paths send an empty date_info.
 */
package com.zennolia.app.school.modules.classdetail;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择时间
 */
@ContentView(R.layout.activity_select_time)
public class SelectTimeActivity extends NewBaseActivity {
    @ViewInject(R.id.title)
    private TextView mTitleView;
    @ViewInject(R.id.right)
    private Button mRightBtn;
    @ViewInject(R.id.tv_start_time)
    private TextView mStartTimeView;
    @ViewInject(R.id.tv_end_time)
    private TextView mEndTimeView;

    private String mStartTime;
    private String mEndTime;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        mTitleView.setText("选择时间");
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText("确定");
        // The initial range comes from SchoolUtils.getTodayAgoDate(15) and getTodayDate(); these
        // strings must be in the 年/月/日 form getSelectDate parses.
        mStartTime = SchoolUtils.getTodayAgoDate(15);
        mStartTimeView.setText(mStartTime);
        mEndTime = SchoolUtils.getTodayDate();
        mEndTimeView.setText(mEndTime);
    }

    @Event({R.id.tv_end_time, R.id.right, R.id.tv_start_time})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                Calendar minCalendar = Calendar.getInstance();
                SelectDate minSelect = getSelectDate(mStartTime);
                // Calendar months are zero-based, so the parsed month is reduced by one.
                minCalendar.set(minSelect.year, minSelect.month - 1, minSelect.day);
                selectDatePop(mStartTimeView, minCalendar);
                break;
            case R.id.tv_end_time:
                Calendar selectedDate = Calendar.getInstance();
                SelectDate maxSelect = getSelectDate(mEndTime);
                selectedDate.set(maxSelect.year, maxSelect.month - 1, maxSelect.day);
                selectDatePop(mEndTimeView, selectedDate);
                break;
            case R.id.right:
                sendTime();
                break;
        }
    }

    private void sendTime() {
        Intent intent = new Intent();
        // The caller gets "start,end" in the same 年月日 text form.
        intent.putExtra("date_info", mStartTime + "," + mEndTime);
        setResult(203, intent);
        finish();
    }

    /**
     * 选择日期
     */
    private void selectDatePop(final TextView currentView, Calendar selectDate) {

        new TimePickerBuilder(SelectTimeActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                try {
                    // The pattern matches what getSelectDate splits on. A start that
                    // TimeUtil.isDateOneBigger reports as after the end, or an end before the
                    // start, is rejected with a toast and the old value kept; any exception is
                    // only logged.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
                    String time = formatter.format(date);
                    if (currentView.getId() == R.id.tv_start_time) {
                        if (!TimeUtil.isDateOneBigger(time, mEndTime)) {
                            mStartTime = time;
                            currentView.setText(time);
                        } else {
                            showToast("开始日期不能大于结束时间");
                        }
                    }
                    if (currentView.getId() == R.id.tv_end_time) {
                        if (!TimeUtil.isDateOneBigger(mStartTime, time)) {
                            mEndTime = time;
                            currentView.setText(time);
                        } else {
                            showToast("结束日期不能小于开始时间");
                        }
                    }
                } catch (Exception e) {
                    SchoolUtils.Log("selectDatePop" + e.getMessage());
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDate(selectDate)
                .isCenterLabel(false)//label不居中
                .build()
                .show();
    }

    /**
     * Splits on 年, 月 and 日 in turn: the text before 年 is the year, the text before 月 in the rest
     * is the month, and the text before 日 after that is the day. Returns null for null or empty
     * input; a non-numeric part makes Integer.valueOf throw NumberFormatException.
     */
    public SelectDate getSelectDate(String time) {
        SelectDate date = new SelectDate();
        if (StringUtils.isNullOrEmpty(time)) {
            return null;
        }
        String[] strs1 = time.split("年");
        date.setYear(Integer.valueOf(strs1[0]));
        String[] strs2 = strs1[1].split("月");
        date.setMonth(Integer.valueOf(strs2[0]));
        String[] strs3 = strs2[1].split("日");
        date.setDay(Integer.valueOf(strs3[0]));
        return date;
    }

    /**
     * Nested checks on year, then month, then day; returns true only when start's value is at
     * least ends' in all three fields.
     */
    public boolean isSetDate(SelectDate start, SelectDate ends) {
        if (start.year >= ends.year) {
            if (start.month >= ends.month) {
                if (start.day >= ends.day) {
                    return true;
                }

            }

        }
        return false;

    }


    /**
     * Parsed date parts; month is 1-based as written in the text.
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

    @Override
    public void onBackPressed() {
        // Sets the empty-result intent before super finishes the activity.
        back();
        super.onBackPressed();
    }

    @Event({R.id.back})
    private void onBack(View view) {
        back();
        animFinish();
    }

    /**
     * Result 203 with an empty date_info tells the caller no range was confirmed, since sendTime
     * uses the same code.
     */
    private void back() {
        Intent intent = new Intent();
        intent.putExtra("date_info", "");
        setResult(203, intent);
    }
}
