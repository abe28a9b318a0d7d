/*
 * Bottom popup offering actions on one class member: make teacher, make student, remove, or edit
 * the name. Each show call inflates a fresh layout, stores the member, class and type ids, and
 * shows the popup through DialogStyle. A button click dismisses the popup and then either posts a
 * positional parameter list (tag 0 for identity changes, 1 for removal) or hands off to ShowPop to
 * edit the name. Replies reach onSuccess, which toasts the server message and runs the optional
 * commit callback.
 */
package com.zennolia.app.school.modules.classdetail.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.codingending.popuplayout.PopupLayout;
import com.google.gson.Gson;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.callback.CommitCallBack;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.school.view.ShowPop;
import com.zennolia.app.school.network.IRequestManager;
import com.zennolia.app.school.network.RequestFactory;
import com.zennolia.app.school.network.SchoolHttpUtils;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.DialogStyle;

import java.util.ArrayList;
import java.util.List;

public class MemberFunctionPop implements IRequestCallback, View.OnClickListener {

	private Button settingTeacherBtn, settingStudentBtn, deleteMemberBtn, modiMemberBtn;
	private View functionView;
	private ZSAPI api;
	/**
	 * These are set by each show call and read by the request builders, so a click always acts on
	 * the member shown last.
	 */
	private String memberId, classId, stuId, type;
	private Context context;
	private TextView txtView;
	public DialogStyle dialog;
	/**
	 * Reused by every request and cleared first, and its order must match the key list passed with
	 * it to setHttpParams.
	 */
	private List<String> mParamsList;
	private SchoolHttpUtils mSchoolHttpUtils;
	private IRequestManager mIRequestManager;
	private ShowPop mShowPop;
	private CommitCallBack commitCallBack;


	/**
	 * Optional. When it is null, a successful request only shows its toast.
	 */
	public void setCommitCallBack(CommitCallBack commitCallBack) {
		this.commitCallBack = commitCallBack;
	}

	public MemberFunctionPop(Context context) {
		this.context = context;
		api = new ZSAPI(context);
		dialog = new DialogStyle(context);
		mIRequestManager = RequestFactory.getRequestManager();
		mSchoolHttpUtils = new SchoolHttpUtils();
		mParamsList = new ArrayList<String>();
	}

	/**
	 * This overload clears stuId and txtView and hides the edit-name action, since it has no
	 * student to edit.
	 */
	public void showMemberFunctionPop(String memberId, String classId, String type){
		initView();
		modiMemberBtn.setVisibility(View.GONE);
		this.memberId = memberId;
		this.classId = classId;
		this.stuId = null;
		this.txtView = null;
		this.type = type;
		dialog.setView(functionView)
				.setPosition(PopupLayout.POSITION_BOTTOM)
				.show();
	}

	/**
	 * Unlike the three-argument overload, this keeps the edit-name button visible and stores the
	 * student id and TextView that editStudentName needs.
	 */
	public void showMemberFunctionPop(String memberId, String classId, String type, TextView txtView,String stuId){
		initView();
		this.memberId = memberId;
		this.classId = classId;
		this.stuId = stuId;
		this.txtView = txtView;
		this.type = type;
		dialog.setView(functionView)
				.setPosition(PopupLayout.POSITION_BOTTOM)
				.show();
	}

	/**
	 * A new layout and a new ShowPop are created on every show, so the previous popup's buttons
	 * and listeners are dropped rather than reused.
	 */
	private void initView(){
		functionView = LayoutInflater.from(context).inflate(R.layout.member_function_pop, null);
		settingTeacherBtn = (Button) functionView.findViewById(R.id.pop_setting_teacher_btn);
		settingStudentBtn = (Button) functionView.findViewById(R.id.pop_setting_student_btn);
		deleteMemberBtn = (Button) functionView.findViewById(R.id.pop_delete_btn);
		modiMemberBtn = (Button) functionView.findViewById(R.id.pop_modi_btn);
		mShowPop = new ShowPop(context);

		settingTeacherBtn.setOnClickListener(this);
		settingStudentBtn.setOnClickListener(this);
		deleteMemberBtn.setOnClickListener(this);
		modiMemberBtn.setOnClickListener(this);
	}

	private void settingTeacher(){
		setIdentity("teacher");
	}

	private void settingStudent(){
		setIdentity("student");
	}

	/**
	 * Parameter order is caller id, token, class id, target member id, identity. Tag 0 routes the
	 * reply to the first case in onSuccess.
	 */
	private void setIdentity(String Identity){
		mParamsList.clear();
		mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId()+"");
		mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
		mParamsList.add(classId);
		mParamsList.add(memberId);
		mParamsList.add(Identity);

		mIRequestManager.pos("school/class/changeidentity", mSchoolHttpUtils.setHttpParams(SchoolParams.CLASS_IDENTITY_SETTING_PARAMS, mParamsList), api.getDialog(), this, 0);
	}
	/**
	 * The removal request is only sent after the user confirms, and cancelling does nothing.
	 */
	private void deleteMember(){
		SchoolUtils.confirmDialog(context, "确定要移除该成员吗？", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
			@Override
			public void confirmResult(boolean confirm) {
				if (confirm){
					deleteMemberHttp();
				}
			}
		});
	}

	private void deleteMemberHttp(){
		mParamsList.clear();
		mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId()+"");
		mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
		// Member id comes before class id here, the reverse of setIdentity, and type is sent as
		// the fifth value. Tag 1 selects the removal branch.
		mParamsList.add(memberId);
		mParamsList.add(classId);
		mParamsList.add(type);

		mIRequestManager.pos("school/class/deletepeople", mSchoolHttpUtils.setHttpParams(SchoolParams.DELETE_CLASS_MEMBER_PARAMS, mParamsList), api.getDialog(), this, 1);
	}



	@Override
	public void onSuccess(String response, int code) {
		// code is the tag passed to pos, not an HTTP status. Both known tags toast the parsed
		// message and run the callback, and a parse failure is only logged.
		dialog.dismiss();
		switch (code){
		case 0:
			try {
				SchoolUtils.Log("response="+response);
				SuccessBean successBean = new Gson().fromJson(response, SuccessBean.class);
				SchoolUtils.Toast(context, successBean.getMsg());
				if (commitCallBack != null){
					commitCallBack.call();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Log.e("MemberFunctionPop", e.getMessage());
			}
			break;
		case 1:
			try {
				SuccessBean successBean = new Gson().fromJson(response, SuccessBean.class);
				SchoolUtils.Toast(context, successBean.getMsg());
				if (commitCallBack != null){
					commitCallBack.call();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Log.e("MemberFunctionPop", e.getMessage());
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void onFailure(Throwable throwable) {
		// Errors go to SchoolUtils.dealHttpError, and the commit callback is not run.
		SchoolUtils.dealHttpError(context, throwable);
	}

	@Override
	public void onClick(View v) {
		// The popup closes before any action, including the delete confirmation, so a cancelled
		// removal still leaves it closed.
		dialog.dismiss();
		switch (v.getId()) {
		case R.id.pop_setting_teacher_btn:
			settingTeacher();
			break;
		case R.id.pop_setting_student_btn:
			settingStudent();
			break;
		case R.id.pop_delete_btn:
			deleteMember();
			break;
		case R.id.pop_modi_btn:
			// stuId and txtView are null after the three-argument overload, but that overload
			// hides this button.
			mShowPop.editStudentName(api.getDialog(), classId, stuId, txtView);
			break;

		default:
			break;
		}
	}
}
