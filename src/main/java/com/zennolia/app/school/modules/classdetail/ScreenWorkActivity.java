/*
 * Lets the user choose filters for a class's works list and hands them back to the screen that
 * opened it. iniView reads the current filter codes from the launching intent and attaches
 * onCheckedChanged to every checkbox before setBtnState re-checks the matching boxes, so restoring
 * goes through the same listener as a user tap. Each checkbox group acts as a single choice:
 * checking one box unchecks the rest of its group. Each group keeps a code string, which is sent
 * back, and a display string, where UNLIMITED means the group is unset. Picking a student or a
 * custom time range opens another screen, and onActivityResult handles its result; complete()
 * packs the groups that are set, with their labels, into the result intent.
 */
package com.zennolia.app.school.modules.classdetail;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_screen_works)
public class ScreenWorkActivity extends NewBaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Display value that marks a filter group as unset. Every unchecked branch of onCheckedChanged
     * puts a group's display string back to this value, and complete() sends a group only when its
     * display string differs from it.
     */
    private static final String UNLIMITED = "不限";
    @ViewInject(R.id.comment_select_all)
    private TextView comment_select_all;
    @ViewInject(R.id.name)
    private EditText edtName;
    /**
     * Has-comment group of true, false and my boxes, filled in iniView; setOtherCheckedByView
     * walks it so that checking one box unchecks the other two.
     */
    private CheckBox[] hasCommentCbs;
    /**
     * When true, the next check of the student box takes the clearing branch instead of opening
     * StudentListActivity. It is raised after a student is restored or picked, and lowered by the
     * clearing and unchecked branches.
     */
    private boolean isFirst;
    /**
     * Same role as isFirst, but for the custom-time box and SelectTimeActivity.
     */
    private boolean isFirstSeekTime;
    @ViewInject(R.id.screen_apply_rg)
    private RadioGroup mApplyRg;
    @ViewInject(R.id.back)
    private ImageView mBackImg;
    /**
     * Read from the launching intent, defaulting to 0, and only forwarded to StudentListActivity.
     */
    private int mClassId;
    /**
     * Labels of the chosen filters, in the order complete() appends them; returned as the label
     * extra.
     */
    private List<String> mData;
    @ViewInject(R.id.has_comment_false)
    private CheckBox mHASCommentCBFalse;
    @ViewInject(R.id.screen_my_apply_btn)
    private CheckBox mHASCommentCBMY;
    @ViewInject(R.id.has_comment_true)
    private CheckBox mHASCommentCBTrue;
    @ViewInject(R.id.screen_apply_no_btn)
    private CheckBox mNeedCommentCBFalse;
    @ViewInject(R.id.screen_apply_yes_btn)
    private CheckBox mNeedCommentCBTrue;
    @ViewInject(R.id.right)
    private Button mRightBtn;
    @ViewInject(R.id.screen_student_btn)
    private CheckBox mStudentIDCB;
    @ViewInject(R.id.screen_student_rg)
    private RadioGroup mStudentRg;
    @ViewInject(R.id.screen_today_btn)
    private CheckBox mTimeDayCB;
    @ViewInject(R.id.screen_month_btn)
    private CheckBox mTimeMonthCB;
    @ViewInject(R.id.screen_other_btn)
    private CheckBox mTimeOtherCB;
    @ViewInject(R.id.screen_time_rg)
    private RadioGroup mTimeRg;
    @ViewInject(R.id.screen_week_btn)
    private CheckBox mTimeWeekCB;
    @ViewInject(R.id.title)
    private TextView mTitleTv;
    private CheckBox[] needCommentCbs;
    private CheckBox[] timeCbs;
    /**
     * Per-group display strings (time, need-comment, has-comment, student); in complete() each one
     * decides whether its group is sent.
     */
    private String mTimeStr = UNLIMITED;
    private String mApplyStr = UNLIMITED;
    private String mStudentStr = UNLIMITED;
    private String mHasCommentStr = UNLIMITED;
    /**
     * Per-group codes sent back, such as "this_week" or "true". Unchecking a box leaves its code
     * behind, but complete() checks the display string first, so a leftover code is never sent.
     */
    private String mTime = "";
    private String mApply = "";
    private String mHasComment = "";
    private String mStudent = "";
    private int[] screenTimeCBIds = {R.id.screen_today_btn, R.id.screen_week_btn, R.id.screen_month_btn};
    private int[] applyBCBIds = {R.id.screen_apply_yes_btn, R.id.screen_apply_no_btn};
    private int[] hasComment = {R.id.has_comment_true, R.id.has_comment_false, R.id.screen_my_apply_btn};

    @Override
    protected void iniView() {
        super.iniView();
        this.mTitleTv.setText("班级作品筛选");
        initImmersionBar(R.color.white);
        SchoolUtils.setAndroidNativeLightStatusBar(this, true);
        this.timeCbs = new CheckBox[]{this.mTimeDayCB, this.mTimeWeekCB, this.mTimeMonthCB, this.mTimeOtherCB};
        this.needCommentCbs = new CheckBox[]{this.mNeedCommentCBTrue, this.mNeedCommentCBFalse};
        this.hasCommentCbs = new CheckBox[]{this.mHASCommentCBTrue, this.mHASCommentCBFalse, this.mHASCommentCBMY};
        // Missing extras become empty codes and a missing student name becomes UNLIMITED, so later
        // equals checks need no null test.
        this.mTime = getIntent().getStringExtra("date_type") == null ? "" : getIntent().getStringExtra("date_type");
        this.mApply = getIntent().getStringExtra("need_comment") == null ? "" : getIntent().getStringExtra("need_comment");
        this.mHasComment = getIntent().getStringExtra("has_comment") == null ? "" : getIntent().getStringExtra("has_comment");
        this.mStudent = getIntent().getStringExtra("student_member_id") != null ? getIntent().getStringExtra("student_member_id") : "";
        this.mStudentStr = getIntent().getStringExtra("student_name") == null ? UNLIMITED : getIntent().getStringExtra("student_name");
        this.mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
        // Listeners are attached before setBtnState, so each restoring setChecked call also runs
        // onCheckedChanged and its sibling unchecking.
        for (CheckBox checkBox : this.timeCbs) {
            checkBox.setOnCheckedChangeListener(this);
        }
        for (CheckBox checkBox : this.needCommentCbs) {
            checkBox.setOnCheckedChangeListener(this);
        }
        for (CheckBox checkBox : this.hasCommentCbs) {
            checkBox.setOnCheckedChangeListener(this);
        }
        this.mStudentIDCB.setOnCheckedChangeListener(this);
        setBtnState();
        initData();
        // Starts unselected on every creation; complete() sends its selected state as is_new, 1 or
        // 0.
        this.comment_select_all.setSelected(false);
        this.comment_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolUtils.Log("==" + v.isSelected());
                v.setSelected(!v.isSelected());
            }
        });
    }

    /**
     * Resets the name, the select-all flag, and the has-comment and time groups. Each
     * setChecked(false) on a checked box fires onCheckedChanged, which returns that group's
     * display string to UNLIMITED. The need-comment and student groups keep their values.
     */
    public void commentSelectCancel(View view) {
        this.mData.clear();
        this.edtName.setText("");
        this.comment_select_all.setSelected(false);
        this.mHASCommentCBTrue.setChecked(false);
        this.mHASCommentCBFalse.setChecked(false);
        this.mHASCommentCBMY.setChecked(false);
        this.mTimeDayCB.setChecked(false);
        this.mTimeWeekCB.setChecked(false);
        this.mTimeMonthCB.setChecked(false);
        this.mTimeOtherCB.setChecked(false);
    }

    public void commentSelectSure(View view) {
        complete();
    }

    /**
     * Checks the box that matches each restored code; a code that matches no case leaves its group
     * untouched. Because listeners are already attached, each setChecked runs onCheckedChanged
     * first, so the assignments after it run last and take effect.
     */
    private void setBtnState() {
        if (!this.mTime.equals("")) {
            String timeValue = this.mTime;
            timeValue.hashCode();
            switch (timeValue) {
                case "this_week":
                    this.mTimeWeekCB.setChecked(true);
                    this.mTimeStr = this.mTimeWeekCB.getText().toString();
                    break;
                case "this_month":
                    this.mTimeMonthCB.setChecked(true);
                    this.mTimeStr = this.mTimeMonthCB.getText().toString();
                    break;
                case "today":
                    this.mTimeDayCB.setChecked(true);
                    this.mTimeStr = this.mTimeDayCB.getText().toString();
                    break;
                // isFirstSeekTime is raised first so the listener fired by setChecked takes its
                // clearing branch instead of opening SelectTimeActivity. That branch resets
                // mTimeStr and the box text, so both are then set again from the date_info extra.
                case "customize":
                    this.isFirstSeekTime = true;
                    this.mTimeOtherCB.setChecked(true);
                    String stringExtra = getIntent().getStringExtra("date_info");
                    this.mTimeStr = stringExtra;
                    this.mTimeOtherCB.setTextColor(getResources().getColor(R.color.white));
                    this.mTimeOtherCB.setText(this.mTimeStr);
                    break;
                default:
                    break;
            }
        }
        if (!this.mApply.equals("")) {
            String applyValue = this.mApply;
            applyValue.hashCode();
            // 65535 stands for no match: only "true" gives 0 and only "false" gives 1, so any
            // other code checks neither box. For example, "false" yields index 1 and checks the no
            // box.
            char applyIndex = 65535;
            if (!applyValue.equals("true")) {
                if (applyValue.equals("false")) {
                    applyIndex = 1;
                }
            } else {
                applyIndex = 0;
            }
            if (applyIndex != 0) {
                if (applyIndex == 1) {
                    this.mNeedCommentCBFalse.setChecked(true);
                    this.mApplyStr = this.mNeedCommentCBFalse.getText().toString();
                }
            } else {
                this.mNeedCommentCBTrue.setChecked(true);
                this.mApplyStr = this.mNeedCommentCBTrue.getText().toString();
            }
        }
        if (!this.mHasComment.equals("")) {
            String hasCommentValue = this.mHasComment;
            hasCommentValue.hashCode();
            // -1 stands for no match; my_comment selects the my box, true the has-comment box, and
            // false the no-comment box.
            int hasCommentIndex = -1;
            switch (hasCommentValue) {
                case "my_comment":
                    hasCommentIndex = 0;
                    break;
                case "true":
                    hasCommentIndex = 1;
                    break;
                case "false":
                    hasCommentIndex = 2;
                    break;
                default:
                    break;
            }
            if (hasCommentIndex == 0) {
                this.mHASCommentCBMY.setChecked(true);
                this.mHasCommentStr = this.mHASCommentCBMY.getText().toString();
            } else if (hasCommentIndex == 1) {
                this.mHASCommentCBTrue.setChecked(true);
                this.mHasCommentStr = this.mHASCommentCBTrue.getText().toString();
            } else if (hasCommentIndex == 2) {
                this.mHASCommentCBFalse.setChecked(true);
                this.mHasCommentStr = this.mHASCommentCBFalse.getText().toString();
            }
        }
        if (!this.mStudent.equals("")) {
            // Set before setChecked so the listener that fires does not open StudentListActivity
            // while the restored state is applied.
            // The listener's clearing branch resets the student fields, so they are kept here and
            // put back afterwards.
            String studentId = this.mStudent;
            String studentName = this.mStudentStr;
            this.isFirst = true;
            this.mStudentIDCB.setChecked(true);
            this.mStudent = studentId;
            this.mStudentStr = studentName;
            // The listener's clearing branch lowered isFirst, so it is raised again, giving the
            // same state onActivityResult leaves after a student is picked.
            this.isFirst = true;
            this.mStudentIDCB.setText(this.mStudentStr);
            this.mStudentIDCB.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Fresh label list for each creation; commentSelectCancel empties it and complete() appends to
     * it.
     */
    private void initData() {
        this.mData = new ArrayList<>();
    }

    /**
     * xUtils routes clicks on the back and right views here; only back is acted on, closing
     * through animFinish without calling setResult.
     */
    @Event({R.id.back, R.id.right})
    private void click(View view) {
        if (view.getId() == R.id.back) {
            back();
        }
    }

    private void back() {
        animFinish();
    }

    /**
     * Each group is included only when its display string is not UNLIMITED, in which case its
     * label goes into mData and its code into an extra. For example, the trimmed name "poem" plus
     * the week box gives task_name "poem", date_type "this_week", date_info set to the week box
     * text, and a label list of those two labels in that order.
     */
    private void complete() {
        Intent intent = new Intent();
        intent.putExtra("is_new", this.comment_select_all.isSelected() ? 1 : 0);
        // Whitespace-only input trims to empty and is left out of both the extras and the labels.
        String trim = this.edtName.getText().toString().trim();
        if (!StringUtils.isNullOrEmpty(trim)) {
            this.mData.add(trim);
            intent.putExtra("task_name", trim);
        }
        if (!this.mTimeStr.equals(UNLIMITED)) {
            this.mData.add(this.mTimeStr);
            intent.putExtra("date_type", this.mTime);
            intent.putExtra("date_info", this.mTimeStr);
        }
        if (!this.mApplyStr.equals(UNLIMITED)) {
            this.mData.add(this.mApplyStr);
            intent.putExtra("need_comment", this.mApply);
        }
        if (!this.mHasCommentStr.equals(UNLIMITED)) {
            this.mData.add(this.mHasCommentStr);
            intent.putExtra("has_comment", this.mHasComment);
        }
        if (!this.mStudentStr.equals(UNLIMITED)) {
            this.mData.add(this.mStudentStr);
            intent.putExtra("student_member_id", this.mStudent);
        }
        // The cast picks the Serializable overload of putExtra for the ArrayList.
        intent.putExtra("label", (Serializable) this.mData);
        // Result code 0 carries the extras back, and the screen then closes with animFinish.
        setResult(0, intent);
        animFinish();
    }

    /**
     * Turns the chosen box white, then unchecks and blackens every other box in the group.
     * Unchecking a box that was checked fires its listener, which resets the group's display
     * string to UNLIMITED. Callers therefore set the new display string after this call, or it
     * would be overwritten. Unchecking a box that is already unchecked fires no callback.
     */
    private void setOtherCheckedByView(CheckBox[] checkBoxArr, CheckBox checkBox) {
        checkBox.setTextColor(getResources().getColor(R.color.white));
        for (CheckBox box : checkBoxArr) {
            if (box != checkBox) {
                box.setChecked(false);
                box.setTextColor(getResources().getColor(R.color.school_black));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 202: a student was picked, 203: a custom time range was picked
        if (resultCode == 202) {
            // A missing id or name unchecks the box, which runs the listener's clearing branch. A
            // valid pick stores both values, shows the name and raises isFirst; the box is already
            // checked from the tap that opened the picker.
            String studentId = data.getStringExtra("SEEK_STUDENT_ID");
            String studentName = data.getStringExtra("SEEK_STUDENT_NAME");
            if (StringUtils.isNullOrEmpty(studentId) || StringUtils.isNullOrEmpty(studentName)) {
                this.mStudentIDCB.setChecked(false);
                return;
            }
            this.mStudent = studentId;
            this.mStudentStr = studentName;
            this.mStudentIDCB.setText(studentName);
            this.isFirst = true;
        } else if (resultCode == 203) {
            // A returned range becomes the custom-time choice: the other time boxes are unchecked
            // first, and then the label, the "customize" code and isFirstSeekTime are set. An
            // empty range unchecks the box, and the listener resets its text.
            String dateInfo = data.getStringExtra("date_info");
            if (!StringUtils.isNullOrEmpty(dateInfo)) {
                setOtherCheckedByView(this.timeCbs, this.mTimeOtherCB);
                this.mTimeStr = dateInfo;
                this.mTimeOtherCB.setText(dateInfo);
                this.isFirstSeekTime = true;
                this.mTime = "customize";
                return;
            }
            this.mTimeOtherCB.setChecked(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.mStudent.equals("")) {
            this.mStudentIDCB.setChecked(false);
            this.mStudentIDCB.setTextColor(getResources().getColor(R.color.school_black));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.has_comment_false:
                if (isChecked) {
                    setOtherCheckedByView(this.hasCommentCbs, this.mHASCommentCBFalse);
                    this.mHasCommentStr = this.mHASCommentCBFalse.getText().toString();
                    this.mHasComment = "false";
                    return;
                }
                this.mHASCommentCBFalse.setTextColor(getResources().getColor(R.color.school_black));
                this.mHasCommentStr = UNLIMITED;
                return;
            case R.id.has_comment_true:
                if (isChecked) {
                    setOtherCheckedByView(this.hasCommentCbs, this.mHASCommentCBTrue);
                    this.mHasCommentStr = this.mHASCommentCBTrue.getText().toString();
                    this.mHasComment = "true";
                    return;
                }
                this.mHASCommentCBTrue.setTextColor(getResources().getColor(R.color.school_black));
                this.mHasCommentStr = UNLIMITED;
                return;
            case R.id.screen_apply_no_btn:
                if (isChecked) {
                    setOtherCheckedByView(this.needCommentCbs, this.mNeedCommentCBFalse);
                    this.mApplyStr = this.mNeedCommentCBFalse.getText().toString();
                    this.mApply = "false";
                    return;
                }
                this.mNeedCommentCBFalse.setTextColor(getResources().getColor(R.color.school_black));
                this.mApplyStr = UNLIMITED;
                return;
            case R.id.screen_apply_yes_btn:
                if (isChecked) {
                    setOtherCheckedByView(this.needCommentCbs, this.mNeedCommentCBTrue);
                    this.mApplyStr = this.mNeedCommentCBTrue.getText().toString();
                    this.mApply = "true";
                    return;
                }
                Log.e("申请点评点击", this.mApplyStr);
                this.mApplyStr = UNLIMITED;
                this.mNeedCommentCBTrue.setTextColor(getResources().getColor(R.color.school_black));
                return;
            case R.id.screen_month_btn:
                if (isChecked) {
                    setOtherCheckedByView(this.timeCbs, this.mTimeMonthCB);
                    this.mTimeStr = this.mTimeMonthCB.getText().toString();
                    this.mTime = "this_month";
                    return;
                }
                this.mTimeMonthCB.setTextColor(getResources().getColor(R.color.school_black));
                this.mTimeStr = UNLIMITED;
                return;
            case R.id.screen_my_apply_btn:
                if (isChecked) {
                    setOtherCheckedByView(this.hasCommentCbs, this.mHASCommentCBMY);
                    this.mHasCommentStr = this.mHASCommentCBMY.getText().toString();
                    this.mHasComment = "my_comment";
                    return;
                }
                this.mHASCommentCBMY.setTextColor(getResources().getColor(R.color.school_black));
                this.mHasCommentStr = UNLIMITED;
                return;
            case R.id.screen_other_btn:
                if (isChecked) {
                    // Flag lowered: opens SelectTimeActivity with request 203. mTimeStr and mTime
                    // are set only when onActivityResult receives a range, so until then the time
                    // group stays unset.
                    if (!this.isFirstSeekTime) {
                        Intent intent = new Intent();
                        intent.setClass(this, SelectTimeActivity.class);
                        startActForResult(intent, 203);
                        this.mTimeOtherCB.setTextColor(getResources().getColor(R.color.white));
                        setOtherCheckedByView(this.timeCbs, this.mTimeOtherCB);
                        return;
                    }
                    // Flag raised: setBtnState uses this path when restoring a custom range. It
                    // resets the box and lowers the flag, and setBtnState then applies the label
                    // again.
                    this.mTimeOtherCB.setTextColor(getResources().getColor(R.color.school_black));
                    this.mTimeStr = UNLIMITED;
                    this.mTimeOtherCB.setText("自定义");
                    this.isFirstSeekTime = false;
                    return;
                }
                this.mTimeOtherCB.setTextColor(getResources().getColor(R.color.school_black));
                this.mTimeStr = UNLIMITED;
                this.mTimeOtherCB.setText("自定义");
                this.isFirstSeekTime = false;
                return;
            case R.id.screen_student_btn:
                if (isChecked) {
                    // Flag lowered: opens StudentListActivity for this class with request 202. The
                    // box turns white right away, but mStudent stays empty until a student comes
                    // back.
                    if (!this.isFirst) {
                        Intent intent = new Intent();
                        intent.setClass(this, StudentListActivity.class);
                        intent.putExtra(AdapterUtils.CLASS_ID, this.mClassId);
                        startActForResult(intent, 202);
                        this.mStudentIDCB.setTextColor(getResources().getColor(R.color.white));
                        return;
                    }
                    // Flag raised: setBtnState uses this path while restoring; it clears the
                    // student fields and the flag, which setBtnState then puts back.
                    this.mStudentIDCB.setTextColor(getResources().getColor(R.color.school_black));
                    this.mStudentStr = UNLIMITED;
                    this.mStudent = "";
                    this.mStudentIDCB.setText("指定学生");
                    this.isFirst = false;
                    return;
                }
                this.mStudentIDCB.setTextColor(getResources().getColor(R.color.school_black));
                this.mStudent = "";
                this.mStudentStr = UNLIMITED;
                this.mStudentIDCB.setText("指定学生");
                this.isFirst = false;
                return;
            case R.id.screen_today_btn:
                if (isChecked) {
                    setOtherCheckedByView(this.timeCbs, this.mTimeDayCB);
                    this.mTimeStr = this.mTimeDayCB.getText().toString();
                    this.mTime = "today";
                    return;
                }
                this.mTimeDayCB.setTextColor(getResources().getColor(R.color.school_black));
                this.mTimeStr = UNLIMITED;
                return;
            case R.id.screen_week_btn:
                if (isChecked) {
                    setOtherCheckedByView(this.timeCbs, this.mTimeWeekCB);
                    this.mTimeStr = this.mTimeWeekCB.getText().toString();
                    this.mTime = "this_week";
                    return;
                }
                this.mTimeWeekCB.setTextColor(getResources().getColor(R.color.school_black));
                this.mTimeStr = UNLIMITED;
                return;
            default:
                return;
        }
    }
}
