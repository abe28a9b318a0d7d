/*
 * Lets the user edit an existing school's name, enrollment stage, region and manager, or delete
 * the school. The school's stage, address, name and id arrive as intent extras, which initData
 * reads once the base class calls iniView. Clicks go through chilck. Saving checks the fields,
 * then posts to the createschool endpoint with action 0, asking first for confirmation when a new
 * manager was picked. Deleting posts with action 1. onSuccess tells the two replies apart by that
 * action code, broadcasts an EventBus event and closes the screen. The chosen manager arrives as a
 * sticky EventBus event, and the transferMemberId it sets decides both the confirmation dialog and
 * which event is posted.
 */
package com.zennolia.app.school.modules.school;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.SelectPicPopupWindow;
import com.zennolia.app.school.modules.school.entity.DelSuccessBean;
import com.zennolia.app.school.modules.school.entity.UpdateSchool;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.school.view.EnrollmentStagePop;
import com.zennolia.app.school.modules.school.view.ShowPop;
import com.zennolia.app.school.modules.search.entity.TeacherInfoBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.SuccessBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 编辑学校信息
 */

@ContentView(R.layout.activity_edit_school)
public class EditSchoolActivity extends NewBaseActivity {

    @ViewInject(R.id.right)
    private Button mRightBtn;
    @ViewInject(R.id.title)
    private TextView mTitle;//标题
    @ViewInject(R.id.found_school_region_tv)
    private TextView mSchoolRegionTv;
    @ViewInject(R.id.found_school_name_tv)
    private TextView mSchoolNameTv;
    @ViewInject(R.id.found_school_id)
    private TextView mSchoolIdTv;
    @ViewInject(R.id.tv_assignment_school)
    private TextView mNewSchoolMasterTv;
    @ViewInject(R.id.found_school_stage_tv)
    private TextView mSchoolStageTv;
    @ViewInject(R.id.found_send_btn)
    private Button mSendBtn;

    /**
     * Name-editing popup, opened from the school name view; it is handed mSchoolNameTv, and
     * sendSchooInfo later reads the name from that view.
     */
    private ShowPop mShowPop;//创业名称弹框
    /**
     * One Intent reused for every launch of SeekActivity; its class and extras are reset on each
     * manager-selection click.
     */
    private Intent mIntent;

    private String newSchoolMaster;
    /**
     * Stage picker whose callback writes the chosen stage text into mSchoolStageTv, where
     * sendSchooInfo turns it back into a level.
     */
    private EnrollmentStagePop stagePop;

    private String schoolStage;
    private String schoolRegion;
    private String schoolName;
    private String mSchoolId;
    /**
     * Set only by sendSchooInfo and read by sendNewInfo, so it holds the level validated on the
     * latest save attempt.
     */
    private int stageLevel;
    /**
     * Empty means no new manager was chosen; a non-empty id makes saving ask for confirmation and
     * makes a successful save post DelSuccessBean instead of UpdateSchool.
     */
    private String transferMemberId = "";//转让成员id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 24 and above this installs a VM policy built with no checks enabled, which
        // replaces any VM policy set before it.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        mIntent = new Intent();
    }

    @Override
    protected void iniView() {
        super.iniView();

        setTransparent();

        // The guard avoids registering twice, which EventBus rejects; registering here also
        // delivers any pending sticky TeacherInfoBean.DataBean to eventBus().
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mTitle.setText("学校设置");
        mRightBtn.setText("保存");
        mRightBtn.setVisibility(View.VISIBLE);

        mShowPop = new ShowPop(this);


        stagePop = new EnrollmentStagePop(this);
        stagePop.setCallBackVideoUrl(new ZSAPI.CallBackVideoUrl() {
            @Override
            public void callUrl(String url) {
                mSchoolStageTv.setText(url);
            }
        });

        initData();

    }

    /**
     * When the address, name or id extra is missing, a toast is shown and animFinish is called,
     * but the method still goes on to fill the remaining views.
     */
    private void initData() {

        // The missing-extra default of -1 is passed to SchoolUtils.getSchoolLevel as it is, and
        // whatever text it returns is shown as the stage.
        schoolStage = SchoolUtils.getSchoolLevel(getIntent().getIntExtra("SCHOOL_LEVEL", -1));
        mSchoolStageTv.setText(schoolStage);

        schoolRegion = getIntent().getStringExtra("SCHOOL_ADDRESS");
        if (StringUtils.isNullOrEmpty(schoolRegion)) {
            showToast("数据异常，请稍后再试！");
            animFinish();
        }
        mSchoolRegionTv.setText(schoolRegion);

        schoolName = getIntent().getStringExtra("school_name");
        if (StringUtils.isNullOrEmpty(schoolName)) {
            showToast("数据异常，请稍后再试！");
            animFinish();
        }

        mSchoolId = getIntent().getStringExtra("SCHOOL_ID");
        if (StringUtils.isNullOrEmpty(mSchoolId)) {
            showToast("数据异常，请稍后再试！");
            animFinish();
        }
        mSchoolNameTv.setText(schoolName);
    }

    @Event(value = {R.id.back, R.id.found_school_name_tv, 2131296910, R.id.right, R.id.rl_assignment_school,
            R.id.found_school_stage_tv, R.id.found_send_btn})
    private void chilck(View view) {
        // Each case matches the view id of the clicked view, so a view listed in @Event without a
        // case here does nothing.
        switch (view.getId()) {
            case R.id.back:
                animFinish();
                break;
            case R.id.found_school_name_tv:
                mShowPop.show("school", mSchoolNameTv);
                break;
            case R.id.right:
                sendSchooInfo();
                break;
            case R.id.found_school_stage_tv:
                stagePop.showPop();
                break;
            case R.id.found_send_btn:
                //点击删除学校
                deleteSchool(mSchoolId);
                break;
            case R.id.rl_assignment_school://选择转让人
                // SeekActivity is given the row layout and the "SEEK_SB_HEADMASTER" tag; the pick
                // comes back as a sticky event, not as an activity result.
                mIntent.setClass(this, SeekActivity.class);
                mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_seek_sb);
                mIntent.putExtra("TAG", "SEEK_SB_HEADMASTER");
                startActivity(mIntent);
                break;
        }
    }


    @Event(R.id.found_school_region_tv)
    private void selectArea(View view) {
        // The soft keyboard is hidden first so it does not cover the region popup shown at the
        // bottom of the root view.
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // 实例化SelectPicPopupWindow
        SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(this, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        // 显示窗口
        menuWindow.showAtLocation(mSendBtn.getRootView(),
                Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
    }


    /**
     * Writes a chosen region into the region view, which is the only place sendSchooInfo reads the
     * region from.
     */
    public void setArea(String province) {
        mSchoolRegionTv.setText(province);
    }


    private void sendSchooInfo() {
        // The stage is read back from the view's text rather than from a stored value, so the text
        // shown by stagePop decides the level sent.
        stageLevel = SchoolUtils.getStageLevel(mSchoolStageTv.getText().toString());
        // A level of 5 stops the save: a prompt to choose a stage is shown and the view is reset
        // to that prompt.
        if (stageLevel == 5) {
            SchoolUtils.Toast(this, "请选择入学阶段");
            mSchoolStageTv.setText("请选择入学阶段");
            return;
        }
        // The region and name checks look for placeholder words in the view text: any text
        // containing "请选择" or "请输入" counts as not filled in.
        if (mSchoolRegionTv.getText().toString().trim().contains("请选择")) {
            SchoolUtils.Toast(this, "请选择地区");
            return;
        }
        if (mSchoolNameTv.getText().toString().trim().contains("请输入")) {
            SchoolUtils.Toast(this, "请输入学校名称");
            return;
        }

        if (!StringUtils.isNullOrEmpty(transferMemberId)) {
            showDialog();
        } else {
            sendNewInfo();
        }
    }

    /**
     * The action code comes from the request call: 0 for the edit post in sendNewInfo and 1 for
     * the delete post in deleteSchool.
     */
    @Override
    public void onSuccess(String result, int action) {
        super.onSuccess(result, action);
        switch (action) {
            case 0: //编辑学校
                try {
                    Gson gson = new Gson();
                    SuccessBean successBean = gson.fromJson(result, SuccessBean.class);
                    SchoolUtils.Toast(this, successBean.getMsg());
                    //判断是否是转让创业
                    if (!StringUtils.isNullOrEmpty(transferMemberId)) {
                        EventBus.getDefault().post(new DelSuccessBean(true));
                    } else {
                        //发送创业名称更新通知
                        EventBus.getDefault().post(new UpdateSchool(true, mSchoolNameTv.getText().toString().trim()));
                    }
                    animFinish();
                } catch (Exception e) {
                    Log.e("创建学校", e.getMessage());
                }
                break;
            case 1:  //删除学校
                try {
                    Gson gson = new Gson();
                    SuccessBean successBean = gson.fromJson(result, SuccessBean.class);
                    // The delete case checks the bean for null, so an empty reply skips the toast,
                    // the event and closing.
                    if (successBean != null) {
                        showToast(successBean.getMsg());
                        EventBus.getDefault().post(new DelSuccessBean(true));
                        animFinish();
                    }
                } catch (Exception e) {
                    Log.e("删除学校", "删除学校失败");
                }
                break;
        }
    }


    /**
     * Sticky delivery means a selection posted while SeekActivity was in front still reaches this
     * method when control returns here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void eventBus(TeacherInfoBean.DataBean mData) {
        if (mData != null) {
            Log.e("选择的人", mData.getName());
            newSchoolMaster = mData.getName();
            mNewSchoolMasterTv.setText(newSchoolMaster);
            // The member id is turned into a string by concatenation, for example 42 becomes "42",
            // which makes transferMemberId non-empty.
            transferMemberId = mData.getMember_id() + "";
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sticky selection is removed so that a later instance of this screen does not receive
        // a manager picked here.
        if (EventBus.getDefault().getStickyEvent(TeacherInfoBean.DataBean.class) != null) {
            EventBus.getDefault().removeStickyEvent((Object) EventBus.getDefault().getStickyEvent(TeacherInfoBean.DataBean.class));
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * 删除学校
     */
    private void deleteSchool(String schoolId) {
        // The shared parameter list is cleared before each request so no values from an earlier
        // call remain; values are added in the order handed to setHttpParams with the matching
        // SchoolParams constant.
        if (mParamsList != null) {
            mParamsList.clear();
            mParamsList.add(mMemberId);
            mParamsList.add(mToken);
            mParamsList.add(schoolId);
            mIRequestManager.pos("school/school/deleteschool", mSchoolHttpUtils.setHttpParams(
                    SchoolParams.DELETE_SCHOOL_PARAMS, mParamsList), dialog, this, 1);
        }
    }


    private void sendNewInfo() {
        Log.e("创建学校参数", CDApplication.getIntance().getUserInfo().getMemberId() + "," +
                mSchoolNameTv.getText().toString().trim() + "," +
                stageLevel + "," +
                mSchoolRegionTv.getText().toString().trim());

        // Unlike deleteSchool, this method reads the member id and token from the application's
        // user info and does not check mParamsList for null.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mSchoolNameTv.getText().toString().trim());
        mParamsList.add(stageLevel + "");
        mParamsList.add(mSchoolRegionTv.getText().toString().trim());
        mParamsList.add(mSchoolId);
        // An empty transferMemberId is still sent, so the edit request always carries this
        // parameter.
        mParamsList.add(transferMemberId);
        mIRequestManager.pos("school/school/createschool",
                mSchoolHttpUtils.setHttpParams(SchoolParams.CREATE_SCHOOL_PARAMS, mParamsList), dialog, this, 0);
    }


    /**
     * 弹出对话框，是否转让创业
     */
    private void showDialog() {
        // Only a confirmed answer sends the edit; cancelling leaves the chosen manager in place,
        // so the next save asks again.
        SchoolUtils.confirmDialog(this, "您修改了学校管理人,确定保存?",
                "", "", "", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean confirm) {
                        if (confirm) {
                            //发送转让申请
                            sendNewInfo();
                        }
                    }
                });
    }

}
