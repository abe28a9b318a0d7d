/*
 * Links a student to the school and class passed in by the previous screen. The user types the
 * student's name and id, and tapping the right-hand button checks both before posting a bind
 * request. A successful reply shows the server message and closes the screen. A failed request
 * shows the error and also closes it, so the typed values are lost.
 */
package com.zennolia.app.school.modules.school;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.entity.SuccessBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 加入班级
 */
@ContentView(R.layout.activity_relation_student)
public class RelationStudentActivity extends NewBaseActivity {

    @ViewInject(R.id.back)
    private ImageView mBack;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.right)
    private Button mRightBtn;
    @ViewInject(R.id.relation_school_name_tv)
    private TextView SchoolNameTv;
    @ViewInject(R.id.relation_class_name_tv)
    private TextView classNameTv;
    @ViewInject(R.id.relation_student_name_tv)
    private EditText studentNameEt;
    @ViewInject(R.id.relation_student_id_tv)
    private EditText idNameEt;

    // 学生姓名
    private String mStudentName;

    // 学生id
    private String mId;

    private String mSchoolName;

    private String mClassName;

    /**
     * Set to 0 when the intent has no class id extra, and sent as such in the request.
     */
    private int mClassId;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText("确定");
        initIntent();
    }

    // 获取上一个界面的数据
    private void initIntent() {

        mSchoolName = getIntent().getStringExtra("school_name");
        mClassName = getIntent().getStringExtra(AdapterUtils.CLASS_NAME);
        mClassId = getIntent().getIntExtra(AdapterUtils.CLASS_ID, 0);
        // A missing school or class name is shown as an empty label rather than the text "null".
        SchoolNameTv.setText(mSchoolName == null ? "" : mSchoolName);
        classNameTv.setText(mClassName == null ? "" : mClassName);

    }

    @Event(value = {R.id.back, R.id.right})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                animFinish();
                break;
            case R.id.right:
                relationStudent();
                break;
        }
    }

    /**
     * 发送关联学生家长信息
     */
    private void relationStudent() {

        // Both checks use trimmed text, so a name of 31 letters with spaces around it fails the
        // limit of 30, and a name of only spaces counts as empty. On failure the field's hint is
        // shown as the error message.
        if (isEmptyEdit(studentNameEt) || isLongEdit(studentNameEt, 30)) {
            showToast(studentNameEt.getHint().toString());
            return;
        }

        // The id follows the same rule with a limit of 10: 11 trimmed characters fail, 10 pass.
        if (isEmptyEdit(idNameEt) || isLongEdit(idNameEt, 10)) {
            showToast(idNameEt.getHint().toString());
            return;
        }

        mStudentName = studentNameEt.getText().toString().trim();
        mId = idNameEt.getText().toString().trim();
        relationPost();
    }

    /**
     * 发送数据请求
     */
    private void relationPost() {
        // Values are added by position: member id, token, class id, student id, student name. If
        // the list is null, nothing is sent and no message is shown.
        if (mParamsList != null) {
            mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
            mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
            mParamsList.add(mClassId + "");
            mParamsList.add(mId);
            mParamsList.add(mStudentName);
            // Request code 0 here is the only code that onSuccess handles.
            mIRequestManager.pos("school/class/applybindstudent",
                    mSchoolHttpUtils.setHttpParams(SchoolParams.RELATION_PARAMS, mParamsList),
                    dialog, this, 0);
        }
    }

    /**
     * 输入框是否为空判断
     */
    private boolean isEmptyEdit(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    /**
     * 输入字数限制
     *
     * @return true 超出长度限制
     */
    private boolean isLongEdit(EditText editText, int length) {
        return editText.getText().toString().trim().length() > length;
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);

        // A reply that parses to null gives no toast and leaves the screen open.
        if (requestCode == 0) {
            SuccessBean bean = new Gson().fromJson(result.toString(),
                    SuccessBean.class);
            if (bean != null) {
                showToast(bean.getMsg());
                animFinish();
            }
        }
    }

    @Override
    public void onFailure(Throwable ex) {
        super.onFailure(ex);
        // The error message is toasted, then the screen closes whatever the cause of the failure.
        showToast(ex.getMessage());
        animFinish();
    }
}
