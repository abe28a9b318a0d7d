/*
 * Collects short text edits and approval decisions from the user and posts them to the school
 * backend. The three edit methods each inflate the same comment layout into the one DialogStyle
 * popup and reassign mEidtTv; show only copies the text into a view, while the other two send it
 * and dismiss at once, without waiting for the reply. The approval paths post the current user's
 * member id and token together with a caller-chosen key and message id. Each response handler
 * parses the reply into a SuccessBean with Gson and toasts its message, or logs and toasts a
 * failure text when parsing throws.
 */
package com.zennolia.app.school.modules.school.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.codingending.popuplayout.PopupLayout;
import com.google.gson.Gson;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.entity21.RefreshDataBean;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.DialogStyle;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.subsciber.IProgressDialog;

import org.greenrobot.eventbus.EventBus;

public class ShowPop {
	

	private Context context;
	/**
	 * Shared by the three edit popups; each call sets a new view on it.
	 */
	private DialogStyle dialog;
	/**
	 * Each popup method reassigns this field. The success handlers for renaming show the text
	 * that was sent, not this field.
	 */
	private EditText mEidtTv;
	public ShowPop(Context context) {
		super();
		this.context = context;
		dialog = new DialogStyle(this.context);
	}

	/**
	 * Tags accepted by show to choose the hint text; any other tag leaves the hint empty.
	 */
	public static final String SCHOOL = "school";
	public static final String CLASS = "class";
	public static final String STAGE = "stage";

	//教师同意家长请求
	public final static String teacherAgreeParentUrl = "school/class/headdealparent";
	/**
	 * The first three URL constants are each followed by the parameter name their request carries
	 * for the member being approved; such a pair fits the url and key arguments of the approval
	 * methods.
	 */
	public final static String paramsParentKey = "parent_member_id";
	//教师同意孩子请求
	public final static String teacherArgeeStudentUrl = "school/class/headagreejoin";
	public final static String paramsStudentKey = "student_member_id";
	//同意成为班主任
	public final static String teacherArgeeHeadUrl = "school/class/headdealteacher";
	public final static String paramsTeacherKey = "teacher_member_id";
	//家长同意孩子请求
	public final static String childreArgeeParentUrl = "member/relation/childrelate";

	/**
	 * Fills mView with the untrimmed typed text on confirm; nothing is sent to the server. tag
	 * must not be null, because getHintstr switches on it.
	 */
	public void show(String tag, final TextView mView) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_comment, null);
		mEidtTv = (EditText) view.findViewById(R.id.pop_comment_et);
		mEidtTv.setHint(getHintstr(tag));
		mEidtTv.setSingleLine();
		TextView view1 = (TextView) view.findViewById(R.id.pop_comment_summit);
		view1.setText("确定");
		view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mView.setText(mEidtTv.getText());
				dialog.dismiss();
			}
		});

		dialog.setView(view).setPosition(PopupLayout.POSITION_BOTTOM).show();
	}

	/**
	 * class_id is sent as its decimal string; the trimmed input, possibly empty, goes to
	 * sendEditClassCard and the popup closes before the reply arrives.
	 */
	public void editClassCard(final IProgressDialog iProgressdialog, final int class_id, final String identity, final TextView mView) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_comment, null);
		mEidtTv = (EditText) view.findViewById(R.id.pop_comment_et);
		mEidtTv.setHint("请输入新的群昵称");
		mEidtTv.setSingleLine();
		TextView view1 = (TextView) view.findViewById(R.id.pop_comment_summit);
		view1.setText("确定");
		view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendEditClassCard(iProgressdialog, class_id+"", mEidtTv.getText().toString().trim(), identity, mView);
				dialog.dismiss();
			}
		});

		dialog.setView(view).setPosition(PopupLayout.POSITION_BOTTOM).show();
	}

	/**
	 * Same flow as editClassCard, but sends the trimmed input as the student's new name through
	 * sendStudentName.
	 */
	public void editStudentName(final IProgressDialog iProgressdialog, final String class_id, final String stuId, final TextView mView) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_comment, null);
		mEidtTv = (EditText) view.findViewById(R.id.pop_comment_et);
		mEidtTv.setHint("请输入新的昵称");
		mEidtTv.setSingleLine();
		TextView view1 = (TextView) view.findViewById(R.id.pop_comment_summit);
		view1.setText("确定");
		view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendStudentName(iProgressdialog, class_id, stuId, mEidtTv.getText().toString().trim(), mView);
				dialog.dismiss();
			}
		});

		dialog.setView(view).setPosition(PopupLayout.POSITION_BOTTOM).show();
	}


	/**
	 * Asks for confirmation in an alert; only the positive button sends, through the overload that
	 * always posts deal_result yes, while the negative one just closes the alert.
	 */
	public void showDialog(String msg, final String url, final String key, final String member_id, final String message_id, final IProgressDialog d) {
		new Dialog(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				sendAgree(url,  key,  member_id ,message_id, d);

			}
		});
		builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.show();
	}


	/**
	 * Behaves like showDialog: the positive button posts the same yes decision to the given url.
	 */
	public void showDeleteDialog(String msg, final String url, final String key, final String member_id, final String message_id, final IProgressDialog d) {
		new Dialog(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				sendAgree(url,  key,  member_id ,message_id, d);

			}
		});
		builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.show();
	}

	//通用审批通道
	public void memReply(String yewOrno, String url, String key, String member_id, String message_id, IProgressDialog d) {
		// Passes yewOrno through as deal_result, so the caller chooses the decision while using
		// the same url and key pairs.
		sendAgree(yewOrno, url,  key,  member_id , message_id,  d);

	}

	/**
	 * Sends the caller's decision as deal_result along with the student's number, name and member
	 * id; unlike the other approval paths, a parsed reply also posts a RefreshDataBean tagged
	 * xs_home_school on the EventBus so its subscribers can refresh.
	 */
	public void bindStudent(String yesOrNo, String class_id, String student_number, String student_name, String student_member_id, String class_message_id, IProgressDialog d) {
		EasyHttp.post("school/class/bindstudent")
				.params("member_id", "" + CDApplication.getIntance().getUserInfo().getMemberId())
				.params("token", CDApplication.getIntance().getUserInfo().getToken())
				.params("class_id", class_id)
				.params("student_number", student_number)
				.params("student_name", student_name)
				.params("student_member_id", student_member_id)
				.params("class_message_id", class_message_id)
				.params("deal_result", yesOrNo)
				.execute(new ProgressDialogCallBack<String>(d, true, true) {
					@Override
					public void onSuccess(String s) {
						Log.e("审批结果:",s.toString());
						try {
							Gson gson = new Gson();
							// A reply that is not valid JSON for SuccessBean makes fromJson throw,
							// which the catch turns into the failure toast.
							SuccessBean successBean = gson.fromJson(s, SuccessBean.class);
							SchoolUtils.Toast(context,successBean.getMsg());
							EventBus.getDefault().post(new RefreshDataBean("xs_home_school"));
						} catch (Exception e) {
							Log.e("审批结果e:",e.getMessage());
							SchoolUtils.Toast(context,"审批失败");
						}
					}

					@Override
					public void onError(ApiException e) {
						super.onError(e);
					}
				});
	}



	/**
	 * Returns true as soon as the request is started; the outcome reaches the user only as a toast
	 * and never reaches the caller. deal_result is fixed to yes.
	 */
	public Boolean sendAgree( final String url, final String key, String member_id, String message_id,IProgressDialog dialog) {
			EasyHttp.post(url)
					.params("member_id", "" + CDApplication.getIntance().getUserInfo().getMemberId())
					.params("token", CDApplication.getIntance().getUserInfo().getToken())
					.params(key, member_id)
					.params("class_message_id", message_id)
					.params("deal_result",  "yes")
					.execute(new ProgressDialogCallBack<String>(dialog, true, true) {
						@Override
						public void onSuccess(String s) {
							Log.e("审批结果:",s.toString());
							try {
								Gson gson = new Gson();
								SuccessBean successBean = gson.fromJson(s, SuccessBean.class);
								SchoolUtils.Toast(context,successBean.getMsg());
							} catch (Exception e) {
								Log.e("审批结果e:",e.getMessage());
								SchoolUtils.Toast(context,"审批失败");
							}
						}
					});
			return true;

	}

	/**
	 * Same request as the five-argument overload, except that deal_result is taken from yewOrnO.
	 */
	public Boolean sendAgree(  String yewOrnO,final String url, final String key, String member_id, String message_id,IProgressDialog dialog) {
		EasyHttp.post(url)
				.params("member_id", "" + CDApplication.getIntance().getUserInfo().getMemberId())
				.params("token", CDApplication.getIntance().getUserInfo().getToken())
				.params(key, member_id)
				.params("class_message_id", message_id)
				.params("deal_result",  yewOrnO)
				.execute(new ProgressDialogCallBack<String>(dialog, true, true) {
					@Override
					public void onSuccess(String s) {
						Log.e("审批结果:",s.toString());
						try {
							Gson gson = new Gson();
							SuccessBean successBean = gson.fromJson(s, SuccessBean.class);
							SchoolUtils.Toast(context,successBean.getMsg());
						} catch (Exception e) {
							Log.e("审批结果e:",e.getMessage());
							SchoolUtils.Toast(context,"审批失败");
						}
					}
				});
		return true;

	}

	/**
	 * Posts to url with the message id as id and the decision as state; key and member_id are not
	 * part of this request.
	 */
	public Boolean sendAgreeNew(  String yewOrnO,final String url, final String key, String member_id, String message_id,IProgressDialog dialog) {
		EasyHttp.post(url)
				.params("member_id", "" + CDApplication.getIntance().getUserInfo().getMemberId())
				.params("token", CDApplication.getIntance().getUserInfo().getToken())
				.params("id", message_id)
				.params("state", yewOrnO)
				.execute(new ProgressDialogCallBack<String>(dialog, true, true) {
					@Override
					public void onSuccess(String s) {
						Log.e("审批结果:",s.toString());
						try {
							Gson gson = new Gson();
							SuccessBean successBean = gson.fromJson(s, SuccessBean.class);
							SchoolUtils.Toast(context,successBean.getMsg());
						} catch (Exception e) {
							Log.e("审批结果e:",e.getMessage());
							SchoolUtils.Toast(context,"审批失败");
						}
					}
				});
		return true;

	}


	/**
	 * On a parsed reply, shows the toast and then puts new_name in textView; if parsing throws,
	 * textView keeps its old text.
	 */
	private void sendEditClassCard(IProgressDialog dialog, String class_id, final String new_name, String identity, final TextView textView) {
		EasyHttp.post("school/class/editclasscard")
				.params("member_id", "" + CDApplication.getIntance().getUserInfo().getMemberId())
				.params("token", CDApplication.getIntance().getUserInfo().getToken())
				.params("class_id", class_id)
				.params("new_card_name", new_name)
				.params("identity", identity)
				.execute(new ProgressDialogCallBack<String>(dialog, true, true) {
					@Override
					public void onSuccess(String s) {
						Log.e("修改群名片:",s.toString());
						try {
							Gson gson = new Gson();
							SuccessBean successBean = gson.fromJson(s, SuccessBean.class);
							SchoolUtils.Toast(context,successBean.getMsg());
							// Shows the trimmed text that was sent.
							textView.setText(new_name);
						} catch (Exception e) {
							Log.e("修改群名片e:",e.getMessage());
							SchoolUtils.Toast(context,"修改失败");
						}
					}
				});
	}


	/**
	 * Posts the new name for student studentId in class class_id; textView is updated only after
	 * the reply parses.
	 */
	private void sendStudentName(IProgressDialog dialog, String class_id, String studentId, final String new_name, final TextView textView) {
		EasyHttp.post("fa/Xsclass/edit_nickname")
				.params("member_id", "" + CDApplication.getIntance().getUserInfo().getMemberId())
				.params("token", CDApplication.getIntance().getUserInfo().getToken())
				.params("class_id", class_id)
				.params("s_member_id", studentId)
				.params("name", new_name)
				.execute(new ProgressDialogCallBack<String>(dialog, true, true) {
					@Override
					public void onSuccess(String s) {
						Log.e("修改名片:",s.toString());
						try {
							Gson gson = new Gson();
							SuccessBean successBean = gson.fromJson(s, SuccessBean.class);
							SchoolUtils.Toast(context,successBean.getMsg());
							textView.setText(new_name);
						} catch (Exception e) {
							Log.e("修改群名片e:",e.getMessage());
							SchoolUtils.Toast(context,"修改失败");
						}
					}
				});
	}

	/**
	 * Maps a tag to hint text, e.g. STAGE gives the enrollment-stage prompt and an unknown tag
	 * gives an empty hint; a null tag throws, as a switch on a null String does.
	 */
	private String getHintstr(String tag) {
		String temp = "";
		switch (tag) {
			case SCHOOL:
				temp = "请输入学校名称";
				break;
			case CLASS:
				temp = "请输入班级名称";
				break;
			case STAGE:
				temp = "请输入入学阶段（幼儿园、小学、中学、高中、大学）";
				break;
			default:
				break;
		}
		return temp;
	}
}
