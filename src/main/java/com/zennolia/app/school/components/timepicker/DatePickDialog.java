package com.zennolia.app.school.components.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolia.app.school.components.timepicker.adapters.ArrayWheelAdapter;
import com.zennolia.app.school.components.timepicker.bean.DateType;
import com.zennolia.app.school.components.timepicker.view.OnWheelChangedListener;
import com.zennolia.app.school.components.timepicker.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom dialog that picks a date (TYPE_YMD) or a date and time (TYPE_ALL) on wheels, starting at
 * the start date, with years yearLimit either side of it. Confirm hands the date to OnSureLisener.
 */
public class DatePickDialog extends Dialog implements OnWheelChangedListener {

    private String title;
    private DateType type = DateType.TYPE_ALL;
    private int yearLimit = 10;
    private Date startDate = new Date();
    private OnSureLisener onSureLisener;

    private int firstYear;
    private WheelView yearView, monthView, dayView, hourView, minuteView;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (14 * density);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = barText(context, "取消", Color.parseColor("#999999"));
        TextView titleTv = barText(context, title == null ? "" : title, Color.parseColor("#333333"));
        titleTv.setGravity(Gravity.CENTER);
        TextView sure = barText(context, "确定", Color.parseColor("#FF5A7F"));
        bar.addView(cancel);
        bar.addView(titleTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(wheels);

        Calendar start = Calendar.getInstance();
        if (startDate != null) {
            start.setTime(startDate);
        }
        firstYear = start.get(Calendar.YEAR) - yearLimit;
        yearView = addWheel(wheels, labels(firstYear, yearLimit * 2 + 1, "年"), start.get(Calendar.YEAR) - firstYear);
        monthView = addWheel(wheels, labels(1, 12, "月"), start.get(Calendar.MONTH));
        dayView = addWheel(wheels, labels(1, daysOf(start.get(Calendar.YEAR), start.get(Calendar.MONTH)), "日"),
                start.get(Calendar.DAY_OF_MONTH) - 1);
        if (type == DateType.TYPE_ALL) {
            hourView = addWheel(wheels, labels(0, 24, "时"), start.get(Calendar.HOUR_OF_DAY));
            minuteView = addWheel(wheels, labels(0, 60, "分"), start.get(Calendar.MINUTE));
        }
        yearView.addChangingListener(this);
        monthView.addChangingListener(this);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSureLisener != null) {
                    onSureLisener.onSure(getSelectDate());
                }
                dismiss();
            }
        });

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView barText(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return tv;
    }

    private WheelView addWheel(LinearLayout parent, String[] items, int current) {
        WheelView wheel = new WheelView(getContext());
        wheel.setViewAdapter(new ArrayWheelAdapter<>(getContext(), items));
        wheel.setVisibleItems(5);
        wheel.setCurrentItem(current);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static String[] labels(int first, int count, String unit) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            int value = first + i;
            items[i] = (value < 10 ? "0" + value : String.valueOf(value)) + unit;
        }
        return items;
    }

    private static int daysOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * A new year or month changes the number of days.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int day = dayView.getCurrentItem();
        int days = daysOf(firstYear + yearView.getCurrentItem(), monthView.getCurrentItem());
        dayView.setViewAdapter(new ArrayWheelAdapter<>(getContext(), labels(1, days, "日")));
        dayView.setCurrentItem(Math.min(day, days - 1));
    }

    /**
     * The date the wheels show.
     */
    public Date getSelectDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(firstYear + yearView.getCurrentItem(), monthView.getCurrentItem(), dayView.getCurrentItem() + 1,
                hourView == null ? 0 : hourView.getCurrentItem(), minuteView == null ? 0 : minuteView.getCurrentItem(), 0);
        return calendar.getTime();
    }
}
