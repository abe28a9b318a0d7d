/*
 * Lets the user fill in a new school's name, region and enrollment stage, checks each one, and
 * posts a create-school request. The name label is filled by ShowPop, the stage label by the
 * EnrollmentStagePop callback, and the region label through setArea. sendSchooInfo reads these
 * labels back as its only source of input, so each label's text doubles as its stored value. A
 * reply goes to onSuccess, which shows the server message and closes the screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.SelectPicPopupWindow;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.school.view.EnrollmentStagePop;
import com.zennolia.app.school.modules.school.view.ShowPop;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.SuccessBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 创建学校
 */
@ContentView(R.layout.found_school_layout)
public class FoundSchoolActivity extends NewBaseActivity {

    @ViewInject(R.id.back)
    private ImageView mBack;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.found_send_btn)
    private Button mSendBtn;
    @ViewInject(R.id.found_school_name_tv)
    private TextView mSchoolNameTv;
    @ViewInject(R.id.found_school_region_tv)
    private TextView mSchoolRegionTv;
    @ViewInject(R.id.found_school_id)
    private TextView mSchoolIdTv;
    @ViewInject(R.id.found_school_stage_tv)
    private TextView mSchoolStageTv; // 申请入学阶段
    @ViewInject(R.id.found_school_layout)
    private LinearLayout mFoundSchoolLayout;

    private ShowPop mShowPop;
    private Intent mIntent;
    private String tag;

    private EnrollmentStagePop stagePop; //入学阶段

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 24 and up a VmPolicy built with no options is installed, which replaces any
        // earlier VM policy with one that detects nothing.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // getStringExtra gives null when the starting intent has no "TAG" extra.
        tag = getIntent().getStringExtra("TAG");
        initData();
    }

    private void initData() {

        mIntent = new Intent();
        mTitle.setText("添加学校");
        mShowPop = new ShowPop(this);
        stagePop = new EnrollmentStagePop(this);
        // The chosen stage is kept only as label text; sendSchooInfo later turns that text back
        // into a level through SchoolUtils.getStageLevel.
        stagePop.setCallBackVideoUrl(new ZSAPI.CallBackVideoUrl() {
            @Override
            public void callUrl(String text) {
                mSchoolStageTv.setText(text);
            }
        });
    }

    /**
     * 点击事件
     */

    @Event(value = {R.id.back, R.id.found_school_name_tv, R.id.found_school_id,
            R.id.found_send_btn, R.id.found_school_stage_tv})
    private void chilck(View v) {
        switch (v.getId()) {
            case R.id.back:
                animFinish();
                break;
            // ShowPop is given the "school" mode and the label it should write the entered name
            // into.
            case R.id.found_school_name_tv:
                mShowPop.show("school", mSchoolNameTv);
                break;
            case R.id.found_school_stage_tv:
                stagePop.showPop();
                break;
            case R.id.found_send_btn:
                sendSchooInfo();
                break;
        }

    }

    /**
     * 选择地区
     */
    @Event(value = {R.id.found_school_region_tv})
    private void selectArea(View view) {
        // 隐藏软键盘
        InputMethodManager inputMethodManager = (InputMethodManager)
                this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden first so it does not sit over the bottom popup; the null check
        // covers a missing input service.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    this.getWindow().getDecorView().getWindowToken(), 0);
        }
        // 实例化SelectPicPopupWindow
        SelectPicPopupWindow mMenuView = new SelectPicPopupWindow(this, new View.OnClickListener() {
            // Item clicks in the region popup get an empty listener here, so this activity does
            // nothing when one is tapped.
            @Override
            public void onClick(View v) {
            }
        });
        //显示窗口
        mMenuView.showAtLocation(mSendBtn.getRootView(), Gravity.BOTTOM,
                0, 0); //设置layout在PopupWindow中显示的位置
    }

    /**
     * 选择并展示地区
     */
    public void setArea(String area) {
        // Sets only the label; sendSchooInfo reads the region from this text when it builds the
        // request.
        mSchoolRegionTv.setText(area);
    }


    /**
     * Checks run in a fixed order (stage, then region, then name), and only the first failing
     * check shows a toast. No request is sent unless all three pass.
     */
    private void sendSchooInfo() {

        // 如果未选择入学阶段，不通过
        int stageLevel = SchoolUtils.getStageLevel(mSchoolStageTv.getText().toString());
        // Following the comment above, a level of 5 from getStageLevel means no stage was chosen.
        // The label is then reset to the prompt text so it shows what is missing.
        if (stageLevel == 5){
            SchoolUtils.Toast(this,"请选择入学阶段");
            mSchoolStageTv.setText("请选择入学阶段");
            return;
        }

        // 如果未选择区域信息不通过
        if (mSchoolRegionTv.getText().toString().trim().contains("请选择")) {
            SchoolUtils.Toast(this, "请选择地区");
            return;
        }

        // 如果未输入学校名称不通过
        if (mSchoolNameTv.getText().toString().trim().contains("请输入")) {
            SchoolUtils.Toast(this, "请输入学校名称");
            return;
        }

        Log.e("创建学校参数", CDApplication.getIntance().getUserInfo().getMemberId() + ","
                + mSchoolNameTv.getText().toString().trim() +
                "," + stageLevel
                + "," + mSchoolRegionTv.getText().toString().trim());

        // The shared list is cleared first so values from an earlier tap are not sent again. After
        // that, values go in by position: member id, token, name, stage level, region.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(mSchoolNameTv.getText().toString().trim());
        mParamsList.add(stageLevel + "");
        mParamsList.add(mSchoolRegionTv.getText().toString().trim());
        // The last two slots are sent as empty strings.
        mParamsList.add("");
        mParamsList.add("");
        // Request code 0 is passed on to onSuccess; the dialog is shown while the post runs.
        mIRequestManager.pos("school/school/createschool",
                mSchoolHttpUtils.setHttpParams(SchoolParams.CREATE_SCHOOL_PARAMS, mParamsList),
                dialog, this, 0);
    }


    @Override
    public void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        try {
            // The reply is parsed as a SuccessBean, its message is toasted, and the screen closes.
            SuccessBean bean = new Gson().fromJson(result, SuccessBean.class);
            SchoolUtils.Toast(this, bean.getMsg());
            animFinish();
        } catch (Exception e) {
            // If parsing or the toast throws, the error is only logged and the screen stays open.
            Log.e("创建学校", e.getMessage());
        }
    }
}
