/*
 * Lets the user pick filters for class works (time range, need-comment, student, class and task)
 * and returns them to the calling screen. iniView reads the current filters from the launching
 * intent, wires every checkbox to onCheckedChanged and restores the boxes through setBtnState.
 * Each group of boxes behaves like a radio group: checking one unchecks the rest through
 * setOtherCheckedByView, and those unchecked callbacks reset that group's fields. The student
 * choice returns through onActivityResult, while class and task choices arrive as EventBus events;
 * complete() then packs every non-default choice into the result intent.
 */
package com.zennolia.app.school.modules.classdetail;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.modules.classdetail.entity.WorksBean;
import com.zennolia.app.school.modules.school.SelectClassTwoActivity;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 班级作品筛选
 */
@ContentView(R.layout.activity_screen_works_two)
public class ScreenWorkActivityTwo extends NewBaseActivity implements CompoundButton.OnCheckedChangeListener {
    @ViewInject(R.id.title)
    private TextView mTitleTv;
    @ViewInject(R.id.right)
    private Button mRightBtn;

    @ViewInject(R.id.screen_apply_no_btn)
    private CheckBox mNeedCommentCBFalse;        // 不需要点评
    @ViewInject(R.id.screen_apply_yes_btn)
    private CheckBox mNeedCommentCBTrue;         // 需要点评
    @ViewInject(R.id.screen_student_btn)
    private CheckBox mStudentIDCB;               // 指定学生
    @ViewInject(R.id.screen_all_student_btn)
    private CheckBox mAllStudentCb;              // 指定所有
    @ViewInject(R.id.screen_today_btn)
    private CheckBox mTimeDayCB;                //1日内
    @ViewInject(R.id.screen_week_btn)
    private CheckBox mTimeWeekCB;               //1周内
    @ViewInject(R.id.screen_month_btn)
    private CheckBox mTimeMonthCB;              //1月内
    @ViewInject(R.id.screen_apply_rg)
    private RadioGroup mApplyRg;
    @ViewInject(R.id.screen_student_rg)
    private RadioGroup mStudentRg;
    @ViewInject(R.id.screen_time_rg)
    private RadioGroup mTimeRg;
    @ViewInject(R.id.select_class_btn)
    private CheckBox mSelectClassCb;//选择班级
    @ViewInject(R.id.select_class_all_btn)
    private CheckBox mAllClassCb;//全部班级
    @ViewInject(R.id.select_works_all_cb)
    private CheckBox mAllWorksCb;//全部作业
    @ViewInject(R.id.select_works_cb)
    private CheckBox mSelectWorksCb;//选择作业

    private boolean isFirst;
    /**
     * Marker meaning no filter for a group; complete() skips any group whose display string still
     * equals it.
     */
    private static final String UNLIMITED = "不限";
    /**
     * Display strings for the chosen option of each group, as shown on its checkbox; they become
     * the returned labels and decide in complete() whether the group is sent at all.
     */
    private String mTimeStr = "不限";
    private String mApplyStr = "不限";
    private String mStudentStr = "不限";
    private String mHasCommentStr = "不限";
    private String mClassName;
    /**
     * Class id to filter by; 0 when no class is chosen or the intent carries no CLASS_ID extra.
     */
    private int mClassId;
    private String mTaskName;
    private String mTaskId;
    //标志筛选
    private List<String> mData;
    /**
     * Each array holds every box of one mutually exclusive group, for setOtherCheckedByView; they
     * are filled in iniView after view injection.
     */
    private CheckBox[] timeCbs;
    private CheckBox[] needCommentCbs;  //是否需要点评
    private CheckBox[] studentCds;   //是否指定学生
    private CheckBox[] classCds;   //是否指定班级
    private CheckBox[] worksCds;   //是否指定作业
    /**
     * Request values for time, need-comment and student, sent back under the same extra keys they
     * are read from; "" means none.
     */
    private String mTime = "";
    private String mApply = "";
    private String mStudent = "";


    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // Registration lets the class and task pickers' events reach the handlers below; the check
        // avoids registering a second time.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initImmersionBar(R.color.white);
        mTitleTv.setText("班级作品筛选");
        SchoolUtils.setAndroidNativeLightStatusBar(this, true);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText("确定");
        timeCbs = new CheckBox[]{mTimeDayCB, mTimeWeekCB, mTimeMonthCB};
        needCommentCbs = new CheckBox[]{mNeedCommentCBTrue, mNeedCommentCBFalse};
        studentCds = new CheckBox[]{mStudentIDCB, mAllStudentCb};
        classCds = new CheckBox[]{mSelectClassCb, mAllClassCb};
        worksCds = new CheckBox[]{mSelectWorksCb, mAllWorksCb};
        // A missing extra becomes "", so the equals calls in setBtnState, onResume and complete
        // never see null.
        mTime = getIntent().getStringExtra("date_type") == null ? "" : getIntent().getStringExtra("date_type");
        mApply = getIntent().getStringExtra("need_comment") == null ? "" : getIntent().getStringExtra("need_comment");
        mStudent = getIntent().getStringExtra("student_member_id") == null ? "" : getIntent().getStringExtra("student_member_id");
        // The display name falls back to the 不限 marker; if an id arrives without a name,
        // complete() treats the student filter as unset and does not return the id.
        mStudentStr = getIntent().getStringExtra("student_name") == null ? UNLIMITED : getIntent().getStringExtra("student_name");
        mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
        mClassName = getIntent().getStringExtra(AdapterUtils.CLASS_NAME);
        mTaskId = getIntent().getStringExtra("task_id");
        mTaskName = getIntent().getStringExtra("task_name");
        // Listeners are attached before setBtnState. The student, class and task boxes are restored
        // with their listener detached, so no picker opens; the other boxes run their tap branch.
        for (CheckBox cb : timeCbs) {
            cb.setOnCheckedChangeListener(this);
        }
        for (CheckBox cb : needCommentCbs) {
            cb.setOnCheckedChangeListener(this);
        }

        for (CheckBox cb : studentCds) {
            cb.setOnCheckedChangeListener(this);
        }
        for (CheckBox cb : classCds) {
            cb.setOnCheckedChangeListener(this);
        }
        for (CheckBox cb : worksCds) {
            cb.setOnCheckedChangeListener(this);
        }
        setBtnState();
        initData();
    }

    /**
     * Restores the boxes from the incoming values. For the time and comment groups,
     * setChecked(true) fires onCheckedChanged, which unchecks siblings and sets mTime or mApply;
     * the display string is then assigned again here. An unrecognised value leaves every box of
     * its group unchecked and the display string at 不限. Example: mTime "this_week" checks the week
     * box and mTimeStr becomes that box's label.
     */
    private void setBtnState() {
        if (!mTime.equals("")) {
            String str = mTime;
            switch (str) {
                case "today":
                    mTimeDayCB.setChecked(true);
                    mTimeStr = mTimeDayCB.getText().toString();
                    break;
                case "this_month":
                    mTimeMonthCB.setChecked(true);
                    mTimeStr = mTimeMonthCB.getText().toString();
                    break;
                case "this_week":
                    mTimeWeekCB.setChecked(true);
                    mTimeStr = mTimeWeekCB.getText().toString();
                    break;
            }
        }
        if (!mApply.equals("")) {
            switch (mApply) {
                case "true":
                    mNeedCommentCBTrue.setChecked(true);
                    mApplyStr = mNeedCommentCBTrue.getText().toString();
                    break;
                case "false":
                    mNeedCommentCBFalse.setChecked(true);
                    mApplyStr = mNeedCommentCBFalse.getText().toString();
                    break;

            }
        }
        // A preset student, class or task is shown by writing its name onto the picker box and
        // turning the text white, the colour used for checked boxes.
        if (!mStudent.equals("")) {
            isFirst = true;
            mStudentIDCB.setOnCheckedChangeListener(null);
            mStudentIDCB.setChecked(true);
            mStudentIDCB.setOnCheckedChangeListener(this);
            mStudentIDCB.setText(mStudentStr);
            mStudentIDCB.setTextColor(getResources().getColor(R.color.white));
        }
        if (!StringUtils.isNullOrEmpty(mClassName)) {
            isFirst = true;
            mSelectClassCb.setOnCheckedChangeListener(null);
            mSelectClassCb.setChecked(true);
            mSelectClassCb.setOnCheckedChangeListener(this);
            mSelectClassCb.setText(mClassName);
            mSelectClassCb.setTextColor(getResources().getColor(R.color.white));
        }
        if (!StringUtils.isNullOrEmpty(mTaskName)) {
            isFirst = true;
            mSelectWorksCb.setOnCheckedChangeListener(null);
            mSelectWorksCb.setChecked(true);
            mSelectWorksCb.setOnCheckedChangeListener(this);
            mSelectWorksCb.setText(mTaskName);
            mSelectWorksCb.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void initData() {
        mData = new ArrayList<>();
    }

    /**
     * Title bar: back leaves without calling setResult here, right (确定) returns the chosen
     * filters.
     */
    @Event({R.id.back, R.id.right})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.right:
                complete();
                break;
        }
    }

    private void back() {
        animFinish();
    }

    /**
     * Builds the result: each group whose display string is not 不限 appends its label to mData and
     * puts its request value under the extra key iniView read it from. Class and task each add two
     * labels, name then id as a string. Example: with only the week box checked the labels hold
     * just the week label and date_type is "this_week".
     */
    private void complete() {
        Intent intent = new Intent();
        // mTime and mApply keep their last value after their box is unchecked; they are only sent
        // while the matching display string shows a selection.
        if (!mTimeStr.equals(UNLIMITED)) {
            mData.add(mTimeStr);
            intent.putExtra("date_type", mTime);
        }
        Log.e("申请点评提交", mApplyStr);
        if (!mApplyStr.equals(UNLIMITED)) {
            mData.add(mApplyStr);
            intent.putExtra("need_comment", mApply);
        }
        if (!mStudentStr.equals(UNLIMITED)) {
            mData.add(mStudentStr);
            intent.putExtra("student_member_id", mStudent);
        }
        if (!StringUtils.isNullOrEmpty(mClassName)) {
            mData.add(mClassName);
            mData.add(mClassId + "");
            intent.putExtra(AdapterUtils.CLASS_NAME, mClassName);
            intent.putExtra(AdapterUtils.CLASS_ID, mClassId);
        }
        if (!StringUtils.isNullOrEmpty(mTaskName)) {
            mData.add(mTaskName);
            mData.add(mTaskId);
            intent.putExtra("task_name", mTaskName);
            intent.putExtra("task_id", mTaskId);
        }

        // The result code is 0 in both cases; the caller can tell whether filters were chosen only
        // from the presence of the intent and its label list.
        if (mData.size() == 0) {
            setResult(0);
        } else {
            intent.putExtra("label", (Serializable) mData);
            setResult(0, intent);
        }
        animFinish();
    }

    /**
     * 设置其他checkbox是未选中
     */
    private void setOtherCheckedByView(CheckBox[] cb, CheckBox view) {
        // Unchecking each sibling fires onCheckedChanged with false for it, which resets that
        // group's fields; callers therefore store their own value after this call.
        view.setTextColor(getResources().getColor(R.color.white));
        for (CheckBox aCd : cb) {
            if (aCd != view) {
                aCd.setChecked(false);
                aCd.setTextColor(getResources().getColor(R.color.school_black));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 202) {
            String id = data.getStringExtra("SEEK_STUDENT_ID");
            String studentName = data.getStringExtra("SEEK_STUDENT_NAME");
            if (id != null && studentName != null) {
                mStudent = id;
                mStudentStr = studentName;
                mStudentIDCB.setText(studentName);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mStudent.equals("")) {
            mStudentIDCB.setChecked(false);
            mStudentIDCB.setTextColor(getResources().getColor(R.color.school_black));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.screen_apply_no_btn:
                if (!isChecked) {
                    mNeedCommentCBFalse.setTextColor(getResources().getColor(R.color.school_black));
                    mApplyStr = UNLIMITED;
                } else {
                    setOtherCheckedByView(needCommentCbs, mNeedCommentCBFalse);
                    mApplyStr = mNeedCommentCBFalse.getText().toString();
                    mApply = "false";
                }
                break;
            case R.id.screen_apply_yes_btn:
                if (!isChecked) {
                    Log.e("申请点评点击", mApplyStr);
                    mApplyStr = UNLIMITED;
                    mNeedCommentCBTrue.setTextColor(getResources().getColor(R.color.school_black));
                } else {
                    setOtherCheckedByView(needCommentCbs, mNeedCommentCBTrue);
                    mApplyStr = mNeedCommentCBTrue.getText().toString();
                    mApply = "true";
                }
                break;

            case R.id.screen_student_btn: //指定学生
                if (!isChecked) {
                    mStudentIDCB.setTextColor(getResources().getColor(R.color.school_black));
                    mStudent = "";
                    mStudentStr = UNLIMITED;
                    mStudentIDCB.setText("指定学生");
                    isFirst = true;
                } else {
                    // Opens the student list with the current class id under request code 202; the
                    // pick returns through onActivityResult, and onResume unchecks the box if none
                    // was made.
                    setOtherCheckedByView(studentCds, mStudentIDCB);
                    Intent intent = new Intent();
                    intent.setClass(ScreenWorkActivityTwo.this, StudentListActivity.class);
                    intent.putExtra(AdapterUtils.CLASS_ID, mClassId);
                    startActForResult(intent, 202);
                    mStudentIDCB.setTextColor(getResources().getColor(R.color.white));
                }
                break;

            case R.id.screen_all_student_btn: //全部学生
                if (!isChecked) {
                    mAllStudentCb.setTextColor(getResources().getColor(R.color.school_black));
                    // This also runs when the specific-student box is checked and unchecks this
                    // one, clearing the student before the picker opens.
                    mStudent = "";
                    mStudentStr = UNLIMITED;
                    mStudentIDCB.setText("指定学生");
                    isFirst = true;
                } else {
                    setOtherCheckedByView(studentCds, mAllStudentCb);
                }
                break;
            case R.id.screen_today_btn: //1日内
                if (!isChecked) {
                    mTimeDayCB.setTextColor(getResources().getColor(R.color.school_black));
                    mTimeStr = UNLIMITED;
                } else {
                    setOtherCheckedByView(timeCbs, mTimeDayCB);
                    mTimeStr = mTimeDayCB.getText().toString();
                    mTime = "today";
                }
                break;
            case R.id.screen_week_btn: //1周内
                if (!isChecked) {
                    mTimeWeekCB.setTextColor(getResources().getColor(R.color.school_black));
                    mTimeStr = UNLIMITED;
                } else {
                    setOtherCheckedByView(timeCbs, mTimeWeekCB);
                    mTimeStr = mTimeWeekCB.getText().toString();
                    mTime = "this_week";
                }
                break;
            case R.id.screen_month_btn: //1月内
                if (!isChecked) {
                    mTimeMonthCB.setTextColor(getResources().getColor(R.color.school_black));
                    mTimeStr = UNLIMITED;
                } else {
                    setOtherCheckedByView(timeCbs, mTimeMonthCB);
                    mTimeStr = mTimeMonthCB.getText().toString();
                    mTime = "this_month";
                }
                break;

            case R.id.select_class_btn: //选择班级
                if (!isChecked) {
                    mSelectClassCb.setTextColor(getResources().getColor(R.color.school_black));
                    mSelectClassCb.setText("选择班级");
                    mClassId = 0;
                    mClassName = "";
                } else {
                    // The class picker is started without a result; its choice arrives through the
                    // ClassInfoBean event handler below.
                    setOtherCheckedByView(classCds, mSelectClassCb);
                    Intent intent = new Intent();
                    intent.setClass(this, SelectClassTwoActivity.class);
                    intent.putExtra("TAG", "teacher");
                    animStartActivity(intent);
                }
                break;
            case R.id.select_class_all_btn:
                if (!isChecked) {
                    mSelectClassCb.setText("选择班级");
                    mAllClassCb.setTextColor(getResources().getColor(R.color.school_black));

                } else {
                    setOtherCheckedByView(classCds, mAllClassCb);
                }
                // The class is cleared whether this box is checked or unchecked, so checking 选择班级,
                // which unchecks this box, starts from no class until the event arrives.
                mClassId = 0;
                mClassName = "";
                break;
            case R.id.select_works_all_cb:
                if (!isChecked) {
                    mSelectWorksCb.setText("指定任务");
                    mAllWorksCb.setTextColor(getResources().getColor(R.color.school_black));

                } else {
                    setOtherCheckedByView(worksCds, mAllWorksCb);
                }
                // Task fields are cleared on both branches, as for the class group above.
                mTaskId = "";
                mTaskName = "";
                break;
            case R.id.select_works_cb:
                if (!isChecked) {
                    mSelectWorksCb.setTextColor(getResources().getColor(R.color.school_black));
                    mTaskId = "";
                    mTaskName = "";
                    mSelectWorksCb.setText("指定任务");
                } else {
                    setOtherCheckedByView(worksCds, mSelectWorksCb);
                    // The task list receives whatever class is chosen at this moment; the selected
                    // task comes back through the WorksBean event handler.
                    Intent intent = new Intent();
                    intent.putExtra("ITEM_LAYOUT_ID", R.layout.matask_item);
                    intent.putExtra("TAG", "SELECT_HOMW_WORKS");
                    intent.putExtra(AdapterUtils.CLASS_ID, mClassId);
                    intent.putExtra(AdapterUtils.CLASS_NAME, mClassName);
                    intent.setClass(this, ClassHomeWorks.class);
                    animStartActivity(intent);
                }
                break;
        }
    }

    /**
     * Receives the class chosen in SelectClassTwoActivity on the main thread and shows its name on
     * the picker box; a null bean changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ClassInfoBean.DataBean dataBean) {
        if (dataBean != null) {
            mSelectClassCb.setText(mClassName = dataBean.getClass_name());
            mClassId = dataBean.getClass_id();
        }
    }

    /**
     * Receives the chosen task on the main thread; the id is turned into a string with
     * String.valueOf to match the task_id extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(WorksBean.DataBean dataBean) {
        if (dataBean != null) {
            mTaskName = dataBean.getTask_name();
            mSelectWorksCb.setText(dataBean.getTask_name());
            mTaskId = String.valueOf(dataBean.getTask_id());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in iniView.
        EventBus.getDefault().unregister(this);
    }
}
