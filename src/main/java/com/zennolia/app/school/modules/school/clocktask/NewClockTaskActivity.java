/*
 * Screen for creating a clock-in task: the teacher types a level name, a target and a target day
 * count, then picks a warm-up training and a work-building item, each through SelectWorks launched
 * for a result. onActivityResult stores each returned id and shows the returned name. isEdit
 * checks every field before complete posts eight values to school/classlevel/addlevel, and
 * onSuccess shows the server message and closes the screen. The shared mParamsList, mMemberId,
 * mToken, request manager and dialog come from NewBaseActivity.
 */
package com.zennolia.app.school.modules.school.clocktask;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.modules.classdetail.SelectWorks;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.entity.SuccessBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//新建打卡任务activity
@ContentView(R.layout.activity_new_clock_task)
public class NewClockTaskActivity extends NewBaseActivity {

    @ViewInject(R.id.back)
    private ImageView mBackImg;
    @ViewInject(R.id.title)
    private TextView mTitleTv;
    @ViewInject(R.id.right)
    private Button mRightBtn;
    @ViewInject(R.id.add_clock_task_name)
    private EditText mLevelNameEt;
    @ViewInject(R.id.add_clock_task_target)
    private EditText mTargetEt;
    @ViewInject(R.id.add_clock_task_target_day)
    private EditText mTargetDayEt;
    @ViewInject(R.id.add_clock_task_warmup_name)
    private TextView mWarmUpTv;
    @ViewInject(R.id.add_clock_task_work_name)
    private TextView mWorksTv;

    /**
     * Reused for both picker launches; its TAG extra is overwritten before each launch, so each
     * launch carries only the tag just set.
     */
    private Intent mIntent;
    /**
     * Read once in initData; it is 0 when the launching intent carries no class id.
     */
    private int mClassId;
    /**
     * Filled only by onActivityResult and stays null until a warm-up is picked; mWorkId works the
     * same way for the work item.
     */
    private String mWrumUpId;
    private String mWorkId;

    /**
     * Request codes passed to startActForResult; onActivityResult compares the result code it
     * receives against these same values.
     */
    public static final int WRAMUP_CODE = 200;
    public static final int WORK_CODE = 201;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        mIntent = new Intent();
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText("完成");
        mTitleTv.setText("新建打卡任务");
        // initData runs after the views are set up, so mClassId is set before any click can reach
        // complete.
        initData();
    }

    private void initData() {
        mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
    }

    @Event({
            R.id.add_clock_task_warmup_name,
            R.id.add_clock_task_work_name,
            R.id.back,
            R.id.right
    })
    private void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.right:
                complete();
                break;
            case R.id.add_clock_task_warmup_name:
                mIntent.putExtra("TAG", "TASK_WURM_UP");
                mIntent.setClass(this, SelectWorks.class);
                startActForResult(mIntent, WRAMUP_CODE);
                break;
            case R.id.add_clock_task_work_name:
                mIntent.putExtra("TAG", "TASK_WORK");
                mIntent.setClass(this, SelectWorks.class);
                startActForResult(mIntent,WORK_CODE);
                break;

        }
    }

    //返回键
    private void back() {
        animFinish();
    }

    //完成
    private void complete() {

        // Stops without sending when any text field is blank or either picker still shows its
        // hint.
        if (!isEdit()) {
            return;
        }
        // mParamsList is shared through the base class, so it is cleared before this request's
        // values are appended in a fixed order: member, token, class id, level name, target,
        // target days, warm-up id, work id.
        mParamsList.clear();
        mParamsList.add(mMemberId);
        mParamsList.add(mToken);
        mParamsList.add(mClassId + "");
        mParamsList.add(mLevelNameEt.getText().toString());
        mParamsList.add(mTargetEt.getText().toString());
        mParamsList.add(mTargetDayEt.getText().toString());
        mParamsList.add(mWrumUpId);
        mParamsList.add(mWorkId);
        // Request tag 0 is the value onSuccess checks to recognise this reply.
        mIRequestManager.pos("school/classlevel/addlevel",
                mSchoolHttpUtils.setHttpParams(SchoolParams.ADD_LEVEL_PARAMS, mParamsList), dialog, this, 0);

    }

    private boolean isEdit() {
        if (mLevelNameEt.getText().toString().equals("")) {
            SchoolUtils.Toast(this, "请输入关卡名称");
            return false;
        }
        if (mTargetEt.getText().toString().equals("")) {
            SchoolUtils.Toast(this, "请输入目标名称");
            return false;
        }
        if (mTargetDayEt.getText().toString().equals("")) {
            SchoolUtils.Toast(this, "请输入目标天数");
            return false;
        }
        // A picker counts as unchosen while its label still equals the hint string;
        // onActivityResult replaces the label with the picked name.
        if (mWarmUpTv.getText().toString().equals(getString(R.string.clock_wrum_up_hint))) {
            SchoolUtils.Toast(this, "请输入选择热身训练");
            return false;
        }

        if (mWorksTv.getText().toString().equals(getString(R.string.clock_work_hint))) {
            SchoolUtils.Toast(this, "请输入选择作品打造");
            return false;
        }

        return true;
    }

    @Override
    public void onSuccess(String result, int serviceCode) {
        super.onSuccess(result, serviceCode);
        // Only the add-level reply (tag 0) is handled; a parse failure is logged and reported with
        // a toast, and the screen stays open.
        if (serviceCode == 0) {
            try {
                SuccessBean clockTaskBean = new Gson().fromJson(result, SuccessBean.class);
                if (clockTaskBean != null) {
                    showToast(clockTaskBean.getMsg());
                    animFinish();
                }
            } catch (Exception e) {
                Log.e("新建打卡任务", String.valueOf(e.getMessage()), e);
                showToast("新建打卡任务失败");
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or empty return leaves the previous choice untouched.
        if(data==null){
            return;
        }
        // Branches on resultCode, so a selection is stored only when SelectWorks finishes with
        // WRAMUP_CODE or WORK_CODE as its result code.
        switch (resultCode){

            case WRAMUP_CODE:
                mWrumUpId = data.getStringExtra("TASK_WURM_UP_ID");
                mWarmUpTv.setText(data.getStringExtra("TASK_WURM_UP"));
                break;

            case WORK_CODE:
                mWorkId = data.getStringExtra("TASK_WORK_ID");
                mWorksTv.setText(data.getStringExtra("TASK_WORK"));
                break;
        }
    }
}
