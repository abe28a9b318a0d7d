/*
 * Publishes a recorded work. It reads recording and task metadata from the launching Intent,
 * uploads the media file at video_url with QiniuUploader, then sends the resulting key and the
 * user's choices to RetrofitManager.releaseWorks. A SubmitType parsed from submitTypeStateJson
 * switches the screen to the activity-submission layout with work-state and teacher-comment
 * options; otherwise the normal layout is used. Upload progress is coordinated through mKey,
 * isAgainSubmit and qiniuRetryTimes, and the submit buttons stay unclickable while an upload or
 * task lookup is pending. A successful publish broadcasts refresh events, answers the H5 bridge,
 * deletes the mixed file, opens CompleteActivity and finishes.
 */
package com.zennolia.app.school.modules.record;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.iFlyXml.XmlResult;
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.RefreshDataBean;
import com.zennolia.app.school.modules.poppicker.SendPickerManager;
import com.zennolia.app.school.modules.poppicker.SingleItemPickerPop;
import com.zennolia.app.school.modules.poppicker.model.XSPopPickItem;
import com.zennolia.app.school.modules.record.entity.FaBuParamsBean;
import com.zennolia.app.school.modules.record.entity.SubmitOption;
import com.zennolia.app.school.modules.record.entity.SubmitType;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.webview.BaseH5Activity;
import com.zennolia.app.school.modules.xsactivity.entity.ActiveBean;
import com.zennolia.app.school.network.QNTokenBean;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.qiniu.QiniuUploader;
import com.zennolia.app.school.network.qiniu.QiniuUploaderCallback;
import com.zennolia.app.school.third.cling.Utils.FileUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.XSStringUtil;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zennolia.app.school.util.jsbridge.bean.BusinessBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.act_fabu)
public class FaBuAct extends NewBaseActivity implements View.OnClickListener, IRequestCallback, SendPickerManager.SendPickerManagerListener {

	private static final String TAG = "FaBuAct";
	//活动中心发布作品所需参数
	private SubmitType submitType;
	/**
	 * Option chosen in the work-state picker. It starts as the SubmitType default and is shown in
	 * workStateTv; its value is mirrored in is_join, which is what releaseWorks receives.
	 */
	private SubmitOption currentWorkState;
	/**
	 * Set true in iniView when a SubmitType exists, then replaced by its apply_comment flag and
	 * toggled by the apply-comment row. It is handed to CompleteActivity after a successful
	 * publish.
	 */
	private boolean toTeacherComment = false;

	//是否公开
	private boolean isGk = true;
	/**
	 * Empty strings mean "not chosen". fabu replaces lat and lng with the application's current
	 * location when either is empty, and act_id stays empty unless an activity id arrives through
	 * the Intent, onGamePicked or request 223.
	 */
	private String act_id = "", lat = "", lng = "";

	@ViewInject(R.id.back)
	TextView back;

	@ViewInject(R.id.content)
	TextView contentTv;

	@ViewInject(R.id.fabu_ll)
	LinearLayout ll;

	//发布按钮布局
	@ViewInject(R.id.activity_submit_layout)
	ScrollView activity_submit_layout;
	@ViewInject(R.id.normal_submit_layout)
	ScrollView normal_submit_layout;

	//活动中心发布
	@ViewInject(R.id.xs_send_activity_work_state_rl)
	RelativeLayout workStateLayout;
	@ViewInject(R.id.xs_send_work_image_iv)
	ImageView workHeadImageIv;
	@ViewInject(R.id.xs_send_work_state_text_tv)
	TextView workStateTv;
	@ViewInject(R.id.xs_send_work_title_tv)
	TextView workTitleTv;
	@ViewInject(R.id.xs_send_work_record_info_tv)
	TextView workRecordInfoTv;
	@ViewInject(R.id.xs_send_task_duration_tv)
	TextView taskDurationTv;
	@ViewInject(R.id.xs_send_apply_teacher_comment_rl)
	RelativeLayout applyCommentLayout;
	@ViewInject(R.id.xs_send_apply_teacher_comment_iv)
	ImageView applyTeacherCommentIv;
	@ViewInject(R.id.xs_send_activity_submit_btn)
	Button activitySubmitBtn;
	@ViewInject(R.id.xs_send_normal_submit_btn)
	Button normalSubmitBtn;
	private SingleItemPickerPop workStatePop;

	@ViewInject(R.id.fabu_et)
	EditText content_et;

	@ViewInject(R.id.fabu_content_count)
	TextView count_tv;

	@ViewInject(R.id.fabu_fw_rl)
	RelativeLayout fabu_rl;

	@ViewInject(R.id.fabu_fw_tv)
	TextView fabu_fw_tv;

	@ViewInject(R.id.fabu_act_rl)
	RelativeLayout act_rl;

	@ViewInject(R.id.fabu_act_tv)
	TextView act_tv;

	@ViewInject(R.id.fabu_addr_rl)
	RelativeLayout addr_rl;

	@ViewInject(R.id.fabu_addr_tv)
	TextView addr_tv;

	@ViewInject(R.id.fabu_class_tv)
	TextView class_tv;

	@ViewInject(R.id.fabu_class_rl)
	RelativeLayout class_rl;

	private String cover_img;

	private SendPickerManager pickerManager;

	private String plan_id;

	private String preview;

	private String music_id;

	private String muse_id;

	private String lrc_text;

	private String lrc_sourse;

	private String audio_name;

	private String duration;

	//实际的作业录制时长
	private String task_duration;

	private String banners;

	private String task_id;

	private String tag_data;

	private String tag_type;

	private String video_url;

	private String mSource;

	private String frequency = "";//熟练度

	private String report_content = "";//测评结果

	private String understanding = "";//理解度

	private String Loudness = "";//响度

	private String report_type = "XF_Sentence";//题目

	private String works_type = "audio";

	private int score;

	@ViewInject(R.id.fabu_house_rl)
	private RelativeLayout mToHouseRl;

	@ViewInject(R.id.fabu_house_tv)
	private TextView mToHouseTv;

	/**
	 * Holds the picker item ID, "1" for on and "0" for off, and is sent unchanged to releaseWorks.
	 */
	private String is_toHouse = "0";
	private String mClassId;
	private String mClassName;
	private boolean isSign;
	//作业布置的id
	private String mHomeWorksId;
	private int exercise_id;
	private List<String> mParamsList;

	private int zylz;
	private XmlResult xmlResult;

	private String activityName;

	private int activityId;

	/**
	 * Value of the chosen join option; showWorkStatePop marks the item whose value equals it as
	 * selected.
	 */
	private int is_join = 0;

	/**
	 * When the Intent sets isUpload, the file counts as already uploaded: video_url becomes mKey
	 * and task details are fetched instead of starting a Qiniu upload.
	 */
	private boolean isUpload = false;

	private QiniuUploader qiniuUploader;
	//七牛重试次数
	private int qiniuRetryTimes = 3;
	/**
	 * Becomes true only after the automatic upload retries run out. From then on a successful
	 * upload calls fabu directly instead of waiting for another tap on a submit button.
	 */
	private boolean isAgainSubmit;
	private boolean hasKey;
	/**
	 * Upload key passed to fabu. Null means no upload has finished yet, so a submit tap starts
	 * one; an empty string makes a submit tap do nothing.
	 */
	private String mKey;

	private SingleItemPickerPop publicAreaPop;//设置作品公开权限

	private SingleItemPickerPop toHousePop;

	private FaBuParamsBean faBuParamsBean = null;

	/**
	 * Reads the launch Intent and prepares the screen in a fixed order. The SubmitType must be
	 * parsed before the layout is chosen and before getActivityWorkInfo runs, and updateWorkInfo
	 * runs only after the metadata extras are read. It ends by either fetching task info for an
	 * already uploaded file or starting the upload at once, so the upload begins as soon as the
	 * screen opens.
	 */
	@Override
	protected void iniView() {
		super.iniView();
		XSLog.i(TAG, "iniView");
		setTransparent();
		Intent intent = getIntent();
		SchoolUtils.Log("state:" + getIntent().getIntExtra( "submitTypeState", 0));
		// A submitTypeState of 1 selects activity submission, with the options sent as JSON in
		// submitTypeStateJson. If that JSON is missing, submitType stays null and the normal
		// layout is used.
		if (getIntent().getIntExtra( "submitTypeState", 0) == 1){
			String temp = getIntent().getStringExtra("submitTypeStateJson");
			if(!XSStringUtil.isNullOrEmpty(temp)){
				submitType = new Gson().fromJson(temp, SubmitType.class);
			}else{
				UiUtils.showToast(this, "未获取到活动数据");
			}
		}
		if(submitType != null){
			activity_submit_layout.setVisibility(View.VISIBLE);
			normal_submit_layout.setVisibility(View.GONE);
			contentTv.setText(submitType.getText());
			toTeacherComment = true;
			workStateLayout.setOnClickListener(this);
			applyCommentLayout.setOnClickListener(this);
		}else{
			activity_submit_layout.setVisibility(View.GONE);
			normal_submit_layout.setVisibility(View.VISIBLE);
		}
		pickerManager = new SendPickerManager(this);
		pickerManager.setListener(this);
		xmlResult = (XmlResult) intent.getSerializableExtra("xmlResult");
		// Only a non-zero sentence score is converted. The value is total_score times 1000, cut
		// down through its string form: 0.4567 gives 456.7, whose first three characters "456"
		// become 456; 1.2345 gives 1234.5, read as 1234; anything below 100 is simply cast to int.
		if (xmlResult != null && xmlResult.getRec_paper().getRead_sentence().total_score != 0.0){
			float sc = xmlResult.getRec_paper().getRead_sentence().total_score * Float.parseFloat("1000");
			if (sc < 100){
				score = (int) sc;
			}else if (sc < 1000 && sc >= 100){
				score = Integer.valueOf(String.valueOf(sc).substring(0,3));
			}else {
				score = Integer.valueOf(String.valueOf(sc).substring(0,4));
			}
			// The whole evaluation result is kept as JSON and sent as report_content.
			report_content = new Gson().toJson(xmlResult).toString();
		}
		cover_img = intent.getStringExtra("cover_img");
		plan_id = intent.getStringExtra("plan_id");
		preview = intent.getStringExtra("preview");
		music_id = intent.getStringExtra("music_id");
		muse_id = intent.getStringExtra("muse_id");
		lrc_text = intent.getStringExtra("lrc_text");
		lrc_sourse = intent.getStringExtra("lrc_sourse");
		audio_name = intent.getStringExtra("audio_name");
		duration = intent.getStringExtra("duration");
		SchoolUtils.Log("duration:" + duration);
		banners = intent.getStringExtra("banners");
		task_id = intent.getStringExtra("task_id");
		tag_data = intent.getStringExtra("tag_data");
		tag_type = intent.getStringExtra("tag_type");
		mSource = intent.getStringExtra("source");
		video_url = intent.getStringExtra("video_url");
		zylz = intent.getIntExtra("zylz", 0);
		activityId = intent.getIntExtra("activity_id", 0);
		activityName = intent.getStringExtra("activity_name");
		// A missing works_type falls back to "audio".
		works_type = intent.getStringExtra("works_type") == null? "audio": intent.getStringExtra("works_type");
		exercise_id = intent.getIntExtra("EXERCISE_ID", 0); //获取录制参数

		// An activity passed in the Intent pre-fills the activity row, and its int id is stored as
		// a string, e.g. 57 becomes "57".
		if (activityId != 0){
			act_tv.setText(activityName);
			act_id = activityId + "";
		}

		// Missing class extras become empty strings, so the length check below and later requests
		// never receive null.
		mClassId = intent.getStringExtra(AdapterUtils.CLASS_ID) == null? "": intent.getStringExtra(AdapterUtils.CLASS_ID);
		isSign = intent.getBooleanExtra(AdapterUtils.IS_SIGN, false);
		mClassName = intent.getStringExtra(AdapterUtils.CLASS_NAME) == null? "": intent.getStringExtra(AdapterUtils.CLASS_NAME);
		mHomeWorksId = intent.getStringExtra("home_works_id");
		if(StringUtils.isNullOrEmpty(mHomeWorksId)){
			mHomeWorksId ="";
		}
		if (mClassName.length() > 0){
			class_tv.setText(mClassName);
		}

		getActivityWorkInfo();

		Log.e("打卡标签Music", "" + isSign);
		Log.i("devuser" ,"videourl=" + video_url);

		// Beyond 140 characters, every change shows a toast and the counter is no longer updated,
		// so it keeps the last count it showed within the limit.
		content_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (s.toString().length() > 140) {
					showToast("最多只能输入140字");
				}else {
					count_tv.setText(s.toString().length() + "/" + 140);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		addr_rl.setOnClickListener(this);
		activitySubmitBtn.setOnClickListener(this);
		normalSubmitBtn.setOnClickListener(this);
		back.setOnClickListener(this);
		fabu_rl.setOnClickListener(this);
		act_rl.setOnClickListener(this);
		class_rl.setOnClickListener(this);
		mToHouseRl.setOnClickListener(this);

		isUpload = getIntent().getBooleanExtra("isUpload", false);
		updateWorkInfo();
		// Both buttons stay unclickable until getTaskInfo succeeds or the upload finishes, so a
		// submit tap cannot publish before a key or the task details exist.
		if (isUpload){
			mKey = video_url;
			activitySubmitBtn.setClickable(false);
			normalSubmitBtn.setClickable(false);
			getTaskInfo(); //获取任务信息
		}else {
			submitWorks();
		}
	}

	private void getData() {
		mParamsList = new ArrayList<>();
		mParamsList.add("" + CDApplication.getIntance().getUserInfo().getMemberId());
		mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
	}

	/**
	 * Does nothing in normal mode. In activity mode it seeds is_join and toTeacherComment from the
	 * SubmitType defaults and refreshes both views; any exception is logged and the rest of
	 * iniView continues.
	 */
	private void getActivityWorkInfo(){
		try{
			if(submitType == null){
				return;
			}
			currentWorkState = submitType.getDefaultOption();
			if(currentWorkState!=null){
				is_join = currentWorkState.getValue();
			}
			toTeacherComment = submitType.isApply_comment();
			XSLog.i(TAG, "getActivityWorkInfo,is_join="+is_join+",toTeacherComment="+toTeacherComment);
			updateWorkStateTv();
			updateApplyTeacherCommentIv();

		}catch (Exception e){
			XSLog.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Starts an upload of the local file at video_url, using the file suffix from FileUtil, and
	 * creates a new QiniuUploader on each call. The buttons are disabled first and re-enabled by
	 * onQiniuUploadSuccess, or by onQiniuUploadFail once the retries run out.
	 */
	private void submitWorks(){
		XSLog.i(TAG, "submitWorks");
		activitySubmitBtn.setClickable(false);
		normalSubmitBtn.setClickable(false);

		qiniuUploader = new QiniuUploader(this, new QiniuUploaderCallback() {
			@Override
			public void beforeUpload() {
				SchoolUtils.showProgressDialog(FaBuAct.this, "上传文件...");
			}

			@Override
			public void onSuccess(QNTokenBean qnTokenBean) {
				SchoolUtils.stopProgressDialog();
				onQiniuUploadSuccess(qnTokenBean.getKey());
			}

			@Override
			public void onFail(int code, String msg) {
				SchoolUtils.stopProgressDialog();
				onQiniuUploadFail(msg);
			}

			@Override
			public void onProgress(float progressDecimal) {
				// The progress fraction becomes a whole percent by truncation: 0.257 gives 25, and
				// %2d pads single digits to a width of two.
				int percent = (int)(progressDecimal * 100);
				SchoolUtils.updateProgressDialog(String.format("正在上传文件%2d%%", percent));
			}
		});

		String fileSuffix = FileUtil.getFileSuffix(video_url);
		qiniuUploader.startUpload(video_url,fileSuffix);
	}

	/**
	 * Records the key so the next submit tap publishes it. A null key leaves mKey unchanged, so a
	 * tap publishes any earlier key or, if there is none, uploads again. The buttons are
	 * re-enabled in both cases.
	 */
	private void onQiniuUploadSuccess(String key){
		XSLog.i(TAG, "onQiniuUploadSuccess");
		XSLog.i(TAG, "上传完成：" + key + ",isAgainSubmit="+isAgainSubmit);
		if(key!=null){
			mKey = key;
			hasKey = true;
			if(isAgainSubmit){
				fabu(key);
			}
		}else{
			hasKey = false;
		}
		activitySubmitBtn.setClickable(true);
		normalSubmitBtn.setClickable(true);
	}

	/**
	 * Retries the upload automatically while qiniuRetryTimes is not negative, decrementing it each
	 * time. Starting at 3, the first four failures each trigger a retry (3→2→1→0→-1) and the fifth
	 * shows a dialog. The counter is never reset, so after that every failure goes straight to the
	 * dialog.
	 */
	private void onQiniuUploadFail(String msg){
		XSLog.i(TAG, "errorCallSubmit.qiniuRetryTimes=" + qiniuRetryTimes + ",msg=" + msg);
		XSBugly.reportException(this, 50019, "errorCallSubmit", ""+msg);
		// Runs on the UI thread because it changes buttons and dialogs.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (qiniuRetryTimes < 0) {
					SchoolUtils.stopProgressDialog();
					activitySubmitBtn.setClickable(true);
					normalSubmitBtn.setClickable(true);
					isAgainSubmit = true;
					SchoolUtils.confirmDialog(FaBuAct.this, "作品上传失败，请检查网络是否顺畅或切换网络再试！", "系统提示", "确定", "取消", new SchoolUtils.ConfirmResult() {
						@Override
						public void confirmResult(final boolean value) {
							if(value){
								// A confirmed retry uploads again only when
								// Utils.isFastDoubleClick() returns true, the same check the
								// submit buttons use.
								if (Utils.isFastDoubleClick()){
									submitWorks();
								}
							}
						}
					});
				}else {
					qiniuRetryTimes --;
					submitWorks();
				}
				return;
			}

		});
	}

	@Override
	public void onClick(View v) {
		XSLog.i(TAG, "onClick");
		// Handles taps on the rows and buttons registered in iniView. The work-state and
		// apply-comment rows receive this listener only in activity mode.
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.fabu_fw_rl:
				showPublicAreaPop();
				break;
			case R.id.fabu_class_rl:
				pickerManager.pickMyClass();
				break;
			case R.id.fabu_act_rl:
				pickerManager.pickJoinGameWithTaskId(task_id);
				break;
			case R.id.fabu_house_rl:
				showToHousePop();
				break;
			case R.id.xs_send_activity_work_state_rl:
				showWorkStatePop();
				break;
			case R.id.xs_send_apply_teacher_comment_rl:
				onApplyTeacherCommentLayoutTouch();
				break;
			case R.id.xs_send_activity_submit_btn:
				XSLog.i(TAG, "click xs_send_activity_submit_btn");
				//防止快速双击,提交两次作品的情况
				if(Utils.isFastDoubleClick()){
					// A null key means nothing is uploaded yet, so the upload starts; a non-empty
					// key is published directly; an empty key does nothing. The normal submit
					// button below follows the same rule.
					if(mKey==null){
						submitWorks();
					}else if (!mKey.equals("")){
						fabu(mKey);
					}
				}
				break;
			case R.id.xs_send_normal_submit_btn:
				XSLog.i(TAG, "click xs_send_normal_submit_btn");
				//防止快速双击,提交两次作品的情况
				if(Utils.isFastDoubleClick()){
					if(mKey==null){
						submitWorks();
					}else if (!mKey.equals("")){
						fabu(mKey);
					}
				}
				break;
		}
	}

	/**
	 * Builds a two-item picker whose selection mirrors isGk. Picking ID "1" makes the work public
	 * and any other ID makes it private, and the rows update at once; the pop reference is dropped
	 * on dismiss.
	 */
	private void showPublicAreaPop(){
		//1.公开.所有人可见  2.私密.仅自己可见
		final List<XSPopPickItem> datalist = new ArrayList<>();
		XSPopPickItem publicItem = new XSPopPickItem();
		publicItem.setID("1");
		publicItem.setShowText("公开.所有人可见");
		publicItem.setSelected(isGk);
		datalist.add(publicItem);

		XSPopPickItem secretItem = new XSPopPickItem();
		secretItem.setID("2");
		secretItem.setShowText("私密.仅自己可见");
		secretItem.setSelected(!isGk);
		datalist.add(secretItem);

		publicAreaPop = new SingleItemPickerPop(FaBuAct.this);
		publicAreaPop.setDatalist(datalist);
		publicAreaPop.setSelectListener(new SingleItemPickerPop.SingleItemPickerPopListener() {
			@Override
			public void onItemPicked(SingleItemPickerPop pop, XSPopPickItem item) {
				isGk = item.getID().equals("1");
				updateViewByIsGk();
			}

			@Override
			public void onDismiss(SingleItemPickerPop pop) {
				publicAreaPop = null;
			}
		});
		publicAreaPop.showPop();
	}

	/**
	 * A private work hides and disables the activity and class rows and clears their labels. A
	 * public one shows and enables them again.
	 */
	private void updateViewByIsGk(){
		if (isGk) {
			fabu_fw_tv.setText("公开.所有人可见");
			act_tv.setHint("");
			class_tv.setHint("");
			act_rl.setVisibility(View.VISIBLE);
			class_rl.setVisibility(View.VISIBLE);
			act_rl.setEnabled(true);
			class_rl.setEnabled(true);
		} else {
			fabu_fw_tv.setText("私密.仅自己可见");
			act_tv.setText("");
			class_tv.setText("");
			act_rl.setVisibility(View.GONE);
			class_rl.setVisibility(View.GONE);
			act_rl.setEnabled(false);
			class_rl.setEnabled(false);
			class_tv.setHint("设置公开可选");
			act_tv.setHint("设置公开可选");
		}
	}

	/**
	 * Uses the same picker pattern as above. The stored value is the item ID, so is_toHouse is
	 * always "1" or "0", and the row shows the chosen label.
	 */
	private void showToHousePop(){
		final List<XSPopPickItem> datalist = new ArrayList<>();
		XSPopPickItem openItem = new XSPopPickItem();
		openItem.setID("1");
		openItem.setShowText("开启");
		openItem.setSelected(is_toHouse.equals("1"));
		datalist.add(openItem);

		XSPopPickItem closeItem = new XSPopPickItem();
		closeItem.setID("0");
		closeItem.setShowText("关闭");
		closeItem.setSelected(!is_toHouse.equals("1"));
		datalist.add(closeItem);

		toHousePop = new SingleItemPickerPop(FaBuAct.this);
		toHousePop.setDatalist(datalist);
		toHousePop.setSelectListener(new SingleItemPickerPop.SingleItemPickerPopListener() {
			@Override
			public void onItemPicked(SingleItemPickerPop pop, XSPopPickItem item) {
				is_toHouse = item.getID();
				mToHouseTv.setText(item.getShowText());
			}

			@Override
			public void onDismiss(SingleItemPickerPop pop) {
				toHousePop = null;
			}
		});
		toHousePop.showPop();
	}

	/**
	 * Needs the SubmitType and its join options, and shows a toast otherwise. Item IDs are the
	 * option values as strings, e.g. value 2 gives "2", and a pick parses them back to set is_join
	 * and look up currentWorkState. Any exception is logged and the label is then not refreshed.
	 */
	private void showWorkStatePop(){
		if(submitType==null || submitType.getJoin_option()==null){
			UiUtils.showToast(this, "提交选项数据异常");
			return;
		}

		final List<XSPopPickItem> datalist = new ArrayList<>();
		for(SubmitOption workTypeOption:submitType.getJoin_option()){
			XSPopPickItem workTypeItem = new XSPopPickItem();
			workTypeItem.setID(""+workTypeOption.getValue());
			workTypeItem.setShowText(workTypeOption.getName());
			workTypeItem.setSelected(workTypeOption.getValue()==is_join);
			datalist.add(workTypeItem);
		}

		workStatePop = new SingleItemPickerPop(FaBuAct.this);
		workStatePop.setDatalist(datalist);
		workStatePop.setSelectListener(new SingleItemPickerPop.SingleItemPickerPopListener() {
			@Override
			public void onItemPicked(SingleItemPickerPop pop, XSPopPickItem item) {
				try {
					is_join = Integer.parseInt(item.getID());

					currentWorkState = submitType.getOptionById(is_join);
					XSLog.i(TAG, "showWorkStatePop onItemPicked id=" + item.getID());
					updateWorkStateTv();
				}catch (Exception e){
					XSLog.e(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onDismiss(SingleItemPickerPop pop) {
				workStatePop = null;
			}
		});
		workStatePop.showPop();
	}

	/**
	 * Flips the teacher-comment request and redraws its check icon. The row is clickable only in
	 * activity mode.
	 */
	private void onApplyTeacherCommentLayoutTouch(){
		toTeacherComment = !toTeacherComment; //取反
		updateApplyTeacherCommentIv();
	}

	private void updateApplyTeacherCommentIv(){
		if(toTeacherComment){
			applyTeacherCommentIv.setImageDrawable(getResources().getDrawable(R.drawable.xs_send_pick_select));
		}else{
			applyTeacherCommentIv.setImageDrawable(getResources().getDrawable(R.drawable.xs_send_pick_unselect));
		}
	}

	/**
	 * Shows the current option's name, or an empty label when there is none.
	 */
	private void updateWorkStateTv(){
		if(currentWorkState!=null){
			workStateTv.setText(currentWorkState.getName());
		}else{
			workStateTv.setText("");
		}
	}

	/**
	 * Fills the header card from audio_name, duration, banners and the current time. duration must
	 * parse as an integer; if it is null or not a number, the exception is logged and none of the
	 * header is updated. It runs in iniView and again after getTaskInfo replaces the task fields.
	 */
	private void updateWorkInfo(){
		XSLog.i(TAG, "banners =" + banners);
		try {
			String timeStr = SchoolUtils.getTime(Integer.parseInt(duration));
			String today = SchoolUtils.getTodayDate("MM-dd HH:mm");

			workTitleTv.setText(audio_name);
			taskDurationTv.setText(timeStr);
			workRecordInfoTv.setText(today);
			SchoolUtils.setImage(this, banners, workHeadImageIv);
		}catch (Exception e){
			XSLog.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Handles three request codes separately, and only with RESULT_OK and data present: 223 sets
	 * the activity id and name, 745 the address title and coordinates, and 456 the class id and
	 * name, clearing the class label when the name is empty.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 223 && resultCode == RESULT_OK && data != null){
			act_id = data.getStringExtra("act_id");
			act_tv.setText(data.getStringExtra("act_name"));
			Log.i("devuser" ,"act=" + act_id + "   " + act_tv.getText().toString());
		}

		if (requestCode == 745 && resultCode == RESULT_OK && data != null) {
			addr_tv.setText(data.getStringExtra("title"));
			lat = data.getStringExtra("lat");
			lng = data.getStringExtra("lng");

		}
		if (requestCode == 456 && resultCode == RESULT_OK && data != null) {
			mClassId = data.getStringExtra(AdapterUtils.CLASS_ID);
			mClassName = data.getStringExtra(AdapterUtils.CLASS_NAME);
			if (!StringUtils.isNullOrEmpty(mClassName)){
				class_tv.setText(mClassName);
			}else
				class_tv.setText("");
		}
	}

	/**
	 * Needs task_id; without it a toast is shown and the buttons stay unclickable. On success the
	 * task detail replaces the lyric, name, cover and task-duration fields, re-enables the buttons
	 * and redraws the header. On error the failure is reported and a dialog offers a retry that
	 * calls this method again.
	 */
	private void getTaskInfo() {
		XSLog.i(TAG, "getTaskInfo");
		if(StringUtils.isNullOrEmpty(task_id)){
			UiUtils.showToast(this, "参数错误（task_id）");
			return;
		}

		XSLog.i(TAG, "getTaskInfo task_id=" + task_id);
		RetrofitManager.getInstance().getDraftDetail("1", task_id).subscribe(new Action1<DraftBean.DataBean>() {
			@Override
			public void call(DraftBean.DataBean dataBean) {
				final DraftBean.TaskDetail task_detail = dataBean.getTaskDetail();

				muse_id = task_detail.getMuse_id();
				lrc_text = task_detail.getLyric_text();
				lrc_sourse = task_detail.getLyric_source();
				audio_name = task_detail.getTask_name();
				banners = task_detail.getCover_img();
				task_duration = task_detail.getDuration();

				activitySubmitBtn.setClickable(true);
				normalSubmitBtn.setClickable(true);
				updateWorkInfo();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				XSLog.e(TAG, "getTaskInfo exception.e=" + throwable.toString());
				XSBugly.reportException(FaBuAct.this, 50019, "getTaskInfo exception", throwable.getMessage());
				SchoolUtils.confirmDialog(FaBuAct.this, "文稿详情获取失败,请重试!", "", "重试", "取消", new SchoolUtils.ConfirmResult() {
					@Override
					public void confirmResult(boolean value) {
						XSLog.i(TAG, "getTaskInfo exception confirmResult.confirm=" + value);
						if(value){
							getTaskInfo();
						}
					}
				});
			}
		});
	}

	/**
	 * Closes the progress dialog after the base class has handled the result.
	 */
	@Override
	public void onSuccess(String json, int mod) {
		XSLog.i(TAG, "onSuccess====" + json);
		super.onSuccess(json, mod);
		SchoolUtils.stopProgressDialog();
	}

	@Override
	public void onFailure(Throwable e) {
		XSLog.e(TAG, "onFailure: " + e.toString());
		super.onFailure(e);

	}

	/**
	 * Publishes the work with the uploaded key. Coordinates and the title rule are checked before
	 * the progress dialog opens. Null text fields are turned into empty strings before they are
	 * passed to releaseWorks. The FaBuParamsBean from the Intent, or an empty one, supplies the
	 * score and is later passed to CompleteActivity.
	 */
	private void fabu(String key) {
		XSLog.i(TAG, "fabu");
		XSLog.i(TAG, "key=" + key);
		// If either coordinate is missing, both come from the application's stored location, so a
		// location picked through request 745 is kept only when both values are set.
		if(lat.isEmpty() || lng.isEmpty()){
			lat = ""+CDApplication.getIntance().getLocation().getLatitude();
			lng = ""+CDApplication.getIntance().getLocation().getLongitude();
		}

		// In normal mode with zylz equal to 1, a non-blank title is required; otherwise publishing
		// stops here before any request is sent.
		if(getIntent().getIntExtra( "submitTypeState", 0) == 0 && zylz == 1 && content_et.getText().toString().trim().isEmpty()){
			showToast("请输入标题");
			activitySubmitBtn.setClickable(true);
			return;
		}

		if (!isFinishing()){
			SchoolUtils.showProgressDialog(FaBuAct.this, "你的作品正在发布，请稍等...");
		}

		XSLog.i(TAG, "taskid " + task_id);

		String is_toHouse = this.is_toHouse;
		if(preview == null){
			preview = "";
		}
		if (plan_id == null){
			plan_id = "";
		}
		// If either tag value is missing, both are cleared, so they are sent as a pair or both as
		// empty strings.
		if (tag_type == null || tag_data == null){
			tag_type = "";
			tag_data = "";
		}
		if (mSource == null){
			mSource = "";
		}
		if (cover_img == null){
			cover_img = "";
		}

		faBuParamsBean = (FaBuParamsBean)getIntent().getSerializableExtra("fabuParams");
		if(faBuParamsBean==null){
			faBuParamsBean = new FaBuParamsBean();
		}
		RetrofitManager.getInstance().releaseWorks(mMemberId, mToken, music_id, muse_id, "101",lrc_text, lrc_sourse,
				audio_name, duration, faBuParamsBean.getScore(), banners, task_id, key, isGk, lng, lat, content_et.getText().toString().trim(), frequency, report_content,
				understanding, Loudness, report_type, mClassId, act_id, isSign + "",String.valueOf(exercise_id),works_type,mHomeWorksId,is_toHouse, preview, plan_id, cover_img,
				tag_type, tag_data, mSource,getIntent().getStringExtra("record_uuid"), is_join+"", faBuParamsBean)
				.subscribe(new Action1<String>() {
			@Override
			public void call(String data) {
				showToast(data);
				XSLog.i(TAG, "fabu call success.");
				// The refresh broadcast asks a web view to run onPublish with the task id; for
				// task_id "88" the url is javascript:onPublish('0','88').
				Intent i = new Intent("REFRESH_WEBVIEW");
				String url = "javascript:onPublish('0','"+task_id + "')";
				SchoolUtils.Log("====method===" + url);
				i.putExtra("url", url);
				sendBroadcast(i);

				//h5返回的业务数据
				BusinessBean bean1 = new BusinessBean();
				bean1.setTask_id(task_id);
				bean1.setWorkd_id("");
				BaseH5Activity.activityBridgeResponse(FaBuAct.this, "release_homework", bean1);
				BusinessBean bean2 = new BusinessBean();
				bean2.setTask_id(task_id);
				bean2.setClass_id(mClassId);
				bean2.setClass_name(mClassName);
				bean2.setHomework_id(mHomeWorksId);
				bean2.setTag_data(tag_data);
				bean2.setTag_type(tag_type);
				bean2.setOriginal("0");
				BaseH5Activity.activityBridgeResponse(FaBuAct.this, "sendVideoWork", bean2);
				setResult(RESULT_OK);
				SchoolUtils.stopProgressDialog();
				if (isSign){
					CDApplication.getIntance().setIsSign(CDApplication.getIntance().getUserInfo().getMemberId() + "");
				}

				//删除合成文件
				String mixFilePath = getIntent().getStringExtra("mixFilePath");
				if(!StringUtils.isNullOrEmpty(mixFilePath)){
					File mixAudioFile = new File(mixFilePath);
					com.zennolia.app.school.util.FileUtil.deleteFile(mixAudioFile);
				}

				// Listeners are told to refresh plan, assignment and home-school data before
				// CompleteActivity opens, and a PubBean "finish" event is posted before this
				// screen closes.
				Intent intent = new Intent(FaBuAct.this, CompleteActivity.class);
				EventBus.getDefault().post(new RefreshDataBean("xs_broadcast","plan"));
				EventBus.getDefault().post(new RefreshDataBean("xs_broadcast","assignment"));
				EventBus.getDefault().post(new RefreshDataBean("xs_home_school"));
				intent.putExtra("fabuParams",faBuParamsBean);
				intent.putExtra("toTeacherComment", toTeacherComment);
				animStartActivity(intent);
				EventBus.getDefault().post(new PubBean("finish"));
				finish();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// Shows the error and re-enables both buttons so the user can tap submit again.
				// mKey is kept, so that tap publishes without uploading again.
				XSLog.e(TAG, "fabu exception.e=" + throwable.toString());
				XSBugly.reportException(FaBuAct.this, 50019, "fabu exception", throwable.getMessage());
				showToast(throwable.toString());
				SchoolUtils.stopProgressDialog();
				activitySubmitBtn.setClickable(true);
				normalSubmitBtn.setClickable(true);
			}
		});
	}

	/**
	 * Updates only the address label; lat and lng keep their values.
	 */
	public void setArea(String title){
		XSLog.i(TAG, "setArea.area="+title);
		addr_tv.setText(title);
	}

	/**
	 * Cancels any upload still running when the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(qiniuUploader!=null){
			qiniuUploader.cancel();
		}
	}

	//====================选择器接口参数====================
	@Override
	public void onClassPicked(List<String> classIds, String className) {
		// Several class ids are joined with "|", e.g. ["12","34"] becomes "12|34". An empty name
		// clears the label.
		mClassId = String.join("|", classIds);
		mClassName = className;
		if (!StringUtils.isNullOrEmpty(mClassName)){
			class_tv.setText(mClassName);
		}else
			class_tv.setText("");
	}

	@Override
	public void onGamePicked(ActiveBean item) {
		// The picked activity's id replaces act_id and is sent with the next publish.
		act_id = item.getActivity_id();
		act_tv.setText(item.getName());
	}

	@Override
	public void onDeleteGame(ActiveBean item) {
		// Removing the activity empties act_id, so the publish request carries no activity.
		act_id = "";
		act_tv.setText("");
	}

}
