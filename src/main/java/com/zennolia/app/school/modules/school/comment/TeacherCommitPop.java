/*
 * Builds the bottom popup in which a teacher either grades a member's homework or replies to a
 * comment, then posts the result to the server. showCommentPop and showReplyCommentPop each
 * inflate a fresh view through initView, wire its listeners and show it in the shared DialogStyle,
 * and the isReply flag they set decides which request the send button and callUrl produce. A
 * text-only send calls comment or replyComment at once. A send with a recording first encodes it
 * on a worker thread and uploads it through ZSAPI, whose callUrl callback then issues the same
 * request with the uploaded key. A Handler drives a one-second recording timer, and static strings
 * keep drafts across popup instances.
 */
package com.zennolia.app.school.modules.school.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.codingending.popuplayout.PopupLayout;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.callback.CallBackParam;
import com.zennolia.app.school.base.callback.CommitCallBack;
import com.zennolia.app.school.components.Properratingbar;
import com.zennolia.app.school.components.RatingListener;
import com.zennolia.app.school.components.media.AudioEncoder;
import com.zennolia.app.school.components.media.AudioRecorder;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.listen.view.ListenFragment;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.webview.BaseH5Activity;
import com.zennolia.app.school.network.IRequestManager;
import com.zennolia.app.school.network.RequestFactory;
import com.zennolia.app.school.network.SchoolHttpUtils;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.DialogStyle;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 老师点评成员作业
 */

public class TeacherCommitPop implements ZSAPI.CallBackVideoUrl, ZSAPI.ErrorCallBack , IRequestCallback, View.OnClickListener {
    /**
     * Template buttons that open a TeacherCommitPopModel picker for the advantage, promote and
     * training-method fields; this class is their click listener.
     */
    private Button model1;
    private Button model2;
    private Button model3;
    /**
     * Structured comment fields shown in the grading popup; the send button requires all three to
     * be non-blank there.
     */
    private EditText mAdvantageEt, mPromoteEt, mTrainingMethodEt;
    private Button mCancelBtn;
    private TextView mToEvaluatingTv;
    /**
     * 控制布局
     */
    private LinearLayout mScoreLayout;
    /**
     * Numeric score field kept in step with mProperratingbar through ratingListener and
     * textWatcher; it is bound only in showCommentPop.
     */
    private EditText mScoreEt;
    private Button mSendBtn;
    private TextView mTimeTv, mScoreTv;
    /**
     * Record button; its selected state marks a recording in progress.
     */
    private ImageView mVoice;
    private View commentView;
    /**
     * Upload helper; the constructor routes its URL and error callbacks back to this object.
     */
    private ZSAPI api;
    private EditText commentEt;
    private Properratingbar mProperratingbar;
    /**
     * Optional hook run after a successful reply; may stay null.
     */
    private CommitCallBack commitCallBack;
    /**
     * Shared bottom popup; every show call replaces its content view with the newly inflated
     * commentView.
     */
    public DialogStyle dialog;
    /**
     * 已读未读
     */
    private RadioButton mIsReadTureView; // 已读
    private RadioButton mIsReadFalseView; // 未读
    private LinearLayout mIsReadLayout;
    /**
     * 回复评论
     */
    private boolean isReply;
    /**
     * Comment and member targeted by a reply; set only in showReplyCommentPop and read when the
     * reply request is built.
     */
    private String mCommentId;
    private String mTargetMemberId;
    /**
     * 老师评论
     */
    private LinearLayout mNewTacherCommentLy;
    /**
     * Homework id sent with both grades and replies; fixed at construction.
     */
    private String workid;
    private String from;
    private Context context;
    /**
     * 录音文件地址
     */
    private String mRecordOutPath;
    /**
     * 录音时间
     */
    private int duration;

    /**
     * Label showing the chosen comment type. Its text is sent verbatim as point_type, and a pick
     * in the drop-down from showPopupWindow overwrites it. It is bound only in showCommentPop, so
     * the grading request needs that popup to have been shown.
     */
    private TextView point_txt;

    /**
     * 录音标识
     */
    private int mAudioState;
    private PostRequest pr;

    /**
     * 0优点评语，1提升点评语，2训练方法评语   评语编号
     */

    TeacherCommitPopModel teacherCommitPopModel;

    //评语内容
    private static String advantagerStr="";
    /**
     * Together with advantagerStr above and the next field, holds the last structured comment
     * texts. They are saved when the grading popup is dismissed with a non-blank advantage and
     * cleared after a successful grade; being static, they are shared by all instances.
     */
    private static String promoteStr = "";
    private static String trainingMethodStr = "";

    /**
     * Reply draft, static so it outlives the popup instance. It is saved on dismiss when the reply
     * box is non-blank, restored by showReplyCommentPop and cleared after a successful reply.
     */
    public static String mReplyDraftString = "";

    public static String mCommentDraftString  = "";




    /**
     * Register the hook before a reply succeeds; onSuccess calls it for postId 0.
     */
    public void setCommitCallBack(CommitCallBack callBack) {
        commitCallBack = callBack;
    }

    public View.OnClickListener toEvaluatingListener;

    /**
     * Set this before showCommentPop, which hands the current value to the to-evaluate label; a
     * later change doesn't reach a popup already shown.
     */
    public void setToEvaluatingListener(View.OnClickListener toEvaluatingListener) {
        this.toEvaluatingListener = toEvaluatingListener;
    }

    /**
     * 录音时间
     */
    private final int TIME = 180;
    /**
     * Seconds counted by the recording timer; the cap, stopAudio and the send thread reset it to
     * 0.
     */
    private int time;

    /**
     * 处理消息
     */
    private Handler handler = new Handler(new Handler.Callback() {
        // Runs on the looper of the thread that constructs this object, since the Handler is made
        // without one. Message 0 is the one-second tick started by voiceListener.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                // Below the 180-second cap each tick adds a second, shows it and schedules the
                // next. A recording stopped after 42 ticks therefore leaves time and duration at
                // 42.
                if (time < TIME) {
                    time++;
                    mTimeTv.setText(SchoolUtils.getTime(time));
                    handler.sendEmptyMessageDelayed(0, 1000);
                    duration = time;
                } else {
                    // At the cap the recording stops itself. Duration stays 180, time returns to 0
                    // and every pending tick is removed, so the next tap on the record button
                    // starts a new recording instead of resuming.
                    duration = TIME;
                    mTimeTv.setText(SchoolUtils.getTime(TIME));
                    time = 0;
                    mVoice.setSelected(false);
                    mAudioRecorder.stop();
                    handler.removeCallbacksAndMessages(null);
                }
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing more here.
            return false;
        }
    });

    /**
     * 星级评分监听
     */
    private RatingListener ratingListener = new RatingListener() {
        // A star choice overwrites the score field. That edit reaches textWatcher, which maps the
        // score back to the same star count and returns early, so no loop forms.
        @Override
        public void onRatePicked(Properratingbar ratingBar) {
            mScoreEt.setText("" + setEditScore(ratingBar.getRating()));
        }
    };

    /**
     * Maps a star count to the top score of its band in setRatingBar: 3 stars gives 89, which
     * setRatingBar turns back into 3. Any count outside 1 to 5, such as 0, gives 20.
     */
    private int setEditScore(int barNum) {
        switch (barNum) {
            case 1:
                return 70;
            case 2:
                return 79;
            case 3:
                return 89;
            case 4:
                return 94;
            case 5:
                return 100;
            default:
                return 20;
        }
    }


    /**
     * Inverse of setEditScore by bands: 0 to 70 is 1 star, 71 to 79 is 2, 80 to 89 is 3, 90 to 94
     * is 4 and above 94 is 5. Negative scores fall through to 1; for example, 85 gives 3.
     */
    private int setRatingBar(int score) {
        if (score >= 0 && score <= 70) {
            return 1;
        }
        if (score > 70 && score <= 79) {
            return 2;
        }
        if (score > 79 && score <= 89) {
            return 3;
        }

        if (score > 89 && score <= 94) {
            return 4;
        }
        if (score > 94) {
            return 5;
        }
        return 1;
    }

    /**
     * 分数输入改变监听事件
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps only the whole-number part: "85.5" becomes "85", while text starting with a
            // dot, such as ".5", clears the field.
            String ns = s.toString().trim();
            if (ns.contains(".")) {
                if (ns.indexOf(".") == 0) {
                    // Clearing the field fires this watcher again with an empty string, which the
                    // emptiness check below ignores.
                    mScoreEt.setText("");
                    return;
                }
                if (ns.indexOf(".") != -1) {
                    ns = ns.substring(0, ns.indexOf("."));
                } else {
                    ns = "";
                }
            }
            // Values above 100 are cleared with a toast; otherwise the stars follow the score, so
            // 95 sets 5 stars. Empty text leaves the stars unchanged.
            if (!StringUtils.isNullOrEmpty(ns)) {
                if (Integer.valueOf(ns) > 100) {
                    mScoreEt.setText("");
                    UiUtils.showToast(context, "请输入0到100值之间的数值");
                } else {
                    int score = setRatingBar(Integer.valueOf(ns));
                    // Leaves the rating alone when it already matches; changing 82 to 85, for
                    // example, keeps 3 stars without calling setRating.
                    if (mProperratingbar.getRating() == score) {
                        return;
                    }
                    mProperratingbar.setRating(score);
                }
            }
        }
    };

    /**
     * Recorder for the current popup. stopAudio releases it and sets it to null, and each show
     * method creates a new one when it finds null.
     */
    private AudioRecorder mAudioRecorder;

    /**
     * Only stores the arguments and builds helpers; no view exists until a show method runs
     * initView.
     */
    public TeacherCommitPop(Context context, String workid, String from) {
        this.context = context;
        this.workid = workid;
        this.from = from;
        initDialog();
        api = new ZSAPI(context);
        api.setCallBackVideoUrl(this);
        api.setErrorCallBack(this);
        dialog = new DialogStyle(context);

        mAudioRecorder = new AudioRecorder();
        mIRequestManager = RequestFactory.getRequestManager();
        mSchoolHttpUtils = new SchoolHttpUtils();
        mParamsList = new ArrayList<>();
    }

    /**
     * Grading popup. It resets the reply flag and duration, then inflates a new view, so every
     * view reference from an earlier showing is replaced.
     */
    public void showCommentPop() {
        isReply = false;
        duration = 0;
        initView();
        // Here the structured fields replace the free-text box; because commentEt is GONE, the
        // send button validates the three fields instead of it.
        mNewTacherCommentLy.setVisibility(View.VISIBLE);
        commentEt.setVisibility(View.GONE);
        mIsReadLayout.setVisibility(View.VISIBLE);
        if (mAudioRecorder == null) {
            mAudioRecorder = new AudioRecorder();
        }
        mScoreTv = (TextView) commentView.findViewById(R.id.teacher_comment_num);

        point_txt = (TextView)commentView.findViewById(R.id.point_txt);

        point_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopupWindow(point_txt);

            }
        });


        mProperratingbar = (Properratingbar) commentView.findViewById(R.id.comment_lowerratingbar);
        mScoreEt = (EditText) commentView.findViewById(R.id.edit_score);
        commentView.findViewById(R.id.ly_edit_score).setVisibility(View.VISIBLE);
        // Links score and stars in both directions together with the rating listener set below.
        mScoreEt.addTextChangedListener(textWatcher);
        // 去评价
        mToEvaluatingTv = (TextView) commentView.findViewById(R.id.to_evaluating);
        // Uses whatever listener was set before this call; null leaves the label without a click
        // action.
        mToEvaluatingTv.setOnClickListener(toEvaluatingListener);

        mProperratingbar.setListener(ratingListener);
        // 初始化评分
        mScoreTv.setText(SchoolUtils.getStarsContent(mProperratingbar.getRating()));
        mVoice.setOnClickListener(voiceListener());
        mSendBtn.setOnClickListener(sendBtnListener());
        dialog.setView(commentView)
                .setPosition(PopupLayout.POSITION_BOTTOM)
                .setHeight(SchoolUtils.getPopHeight(context)).show();
        dialog.setDismissListener(new PopupLayout.DismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal stops and discards the recording, so a reopened popup starts
                // with no recording path. The structured texts are copied into the static strings
                // only when the advantage field isn't blank.
                stopAudio();
                if (!StringUtils.isNullOrEmpty(mAdvantageEt.getText().toString().trim())) {
                    setCommentStr(mAdvantageEt.getText().toString().trim(),mPromoteEt.getText().toString().trim(),mTrainingMethodEt.getText().toString().trim());
                }
            }
        });


    }

    /**
     * Writes all three static comment strings together; a successful grade calls it with empty
     * strings.
     */
    private void setCommentStr(String s_String, String t_string,String f_string) {
        advantagerStr = s_String;
        promoteStr = t_string;
        trainingMethodStr = f_string;

    }


    /**
     * 显示回复评论
     *
     * @param comment_id
     * @param target_member_id
     */
    public void showReplyCommentPop(String comment_id, String target_member_id) {
        // Reply popup. The reply targets are stored before initView, so callUrl and the send
        // button can read them, and the score area is hidden.
        isReply = true;
        mCommentId = comment_id;
        mTargetMemberId = target_member_id;
        initView();
        if (mAudioRecorder == null) {
            mAudioRecorder = new AudioRecorder();
        }
        mScoreLayout = (LinearLayout) commentView.findViewById(R.id.teacher_comment_score_layout);
        mScoreLayout.setVisibility(View.GONE);
        mVoice.setOnClickListener(voiceListener());
        mSendBtn.setOnClickListener(sendBtnListener());
        dialog.setView(commentView).setPosition(PopupLayout.POSITION_BOTTOM).show();

        // The listener is set after show. A dismissal saves the reply text as a draft only when it
        // is non-blank, so a blank dismissal keeps an older draft.
        dialog.setDismissListener(new PopupLayout.DismissListener() {
            @Override
            public void onDismiss() {
                stopAudio();
                //关闭弹窗时将输入的内容保存下来
                if (!commentEt.getText().toString().trim().equals("")) {
                    mReplyDraftString = commentEt.getText().toString().trim();
                }
            }
        });

        //当有草稿内容时显示草稿
        if (!mReplyDraftString.equals("")){
            // Restores the saved draft into the freshly inflated reply box.
            commentEt.setText(mReplyDraftString);
        }
    }

    /**
     * Releases the recorder, cancels timer ticks and clears the time and the path. Afterwards
     * mAudioRecorder is null until a show method recreates it for the next popup.
     */
    private void stopAudio() {
        if (mAudioRecorder != null) {
            mAudioRecorder.release();
        }
        handler.removeCallbacksAndMessages(null);
        time = 0;
        mRecordOutPath = null;
        mAudioRecorder = null;

    }

    /**
     * Inflates a new layout on each call and rebinds the views both popups share; every show
     * method must call it before touching commentView.
     */
    private void initView() {
        commentView = LayoutInflater.from(context).inflate(R.layout.teacher_pop_comment, null);
        commentEt = (EditText) commentView.findViewById(R.id.teacher_comment_et);
        mVoice = (ImageView) commentView.findViewById(R.id.teacher_comment_img);
        mSendBtn = (Button) commentView.findViewById(R.id.teacher_comment_send);
        mTimeTv = (TextView) commentView.findViewById(R.id.teacher_comment_time);
        mNewTacherCommentLy = (LinearLayout) commentView.findViewById(R.id.ly_t_c_comment);
        mAdvantageEt = (EditText) commentView.findViewById(R.id.et_t_c_advantage);
        mPromoteEt = (EditText) commentView.findViewById(R.id.et_t_c_promote);
        mTrainingMethodEt = (EditText) commentView.findViewById(R.id.et_t_c_training_method);
        // 已读未读
        mIsReadLayout = (LinearLayout) commentView.findViewById(R.id.ly_is_read);
        mIsReadTureView = (RadioButton) commentView.findViewById(R.id.rb_is_read_true);
        mIsReadFalseView = (RadioButton) commentView.findViewById(R.id.rb_is_read_false);
        model1 = commentView.findViewById(R.id.model1);
        model2 = commentView.findViewById(R.id.model2);
        model3 = commentView.findViewById(R.id.model3);

        model1.setOnClickListener(this);
        model2.setOnClickListener(this);
        model3.setOnClickListener(this);
    }


    /**
     * Drop-down for the comment-type choice, kept in a field so the item listener can dismiss it.
     */
    PopupWindow pw = null;
    /**
     * 展示下拉框
     * @param v
     */
    public void showPopupWindow(View v){
        // Each call inflates a new drop-down and replaces pw.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.teacher_pop_comment_point, null,false);

        pw = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.value1).setOnClickListener(onClickListener);
        view.findViewById(R.id.value2).setOnClickListener(onClickListener);
        view.findViewById(R.id.value3).setOnClickListener(onClickListener);
        // Outside touches don't close it; picking an item does. The touch interceptor returns
        // false, so touches are handled as usual.
        pw.setOutsideTouchable(false);
        pw.setFocusable(false);
        pw.setTouchable(true);
        pw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        pw.showAsDropDown(v);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Items are TextViews; the picked item's text becomes point_txt, which comment sends
            // as point_type.
            TextView tv = (TextView)v;
            point_txt.setText(tv.getText().toString());
            pw.dismiss();
        }
    };


    /**
     * Each template button makes a new TeacherCommitPopModel with a title and a type code. Its
     * callback appends the returned text to the matching field with no separator, so "Good" plus a
     * picked "pace" gives "Goodpace".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.model1://优点点评语
                teacherCommitPopModel = new TeacherCommitPopModel(context,"优点评语","0");
                teacherCommitPopModel.setCallBackParam(new CallBackParam() {
                    @Override
                    public void call(Object msg) {
                        String ps_dragable = mAdvantageEt.getText().toString();
                        mAdvantageEt.setText(ps_dragable+msg);
                    }
                });

                break;
            case R.id.model2://提升点评语
                teacherCommitPopModel = new TeacherCommitPopModel(context,"提升点评语","1");
                teacherCommitPopModel.setCallBackParam(new CallBackParam() {
                    @Override
                    public void call(Object msg) {
                        String s_advagerstr = mPromoteEt.getText().toString();
                        mPromoteEt.setText(s_advagerstr+ msg);
                    }
                });


                break;
            case R.id.model3://训练方法点评语
                teacherCommitPopModel = new TeacherCommitPopModel(context,"训练方法评语","2");
                teacherCommitPopModel.setCallBackParam(new CallBackParam() {
                    @Override
                    public void call(Object msg) {

                        String t_advagerstr = mTrainingMethodEt.getText().toString();
                        mTrainingMethodEt.setText(t_advagerstr + msg);
                    }
                });

                break;
        }
        // Shows the picker just built; the field keeps the last model until the next tap replaces
        // it.
        if (teacherCommitPopModel != null) {
            teacherCommitPopModel.showCommentPop();
        }

    }

    /**
     * 录音按钮监听事件
     *
     * @return
     */
    private View.OnClickListener voiceListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Any failure in here, including one from the recorder, ends in a toast instead of
                // a crash.
                try {
                    // Stops playback from the listen module before recording starts or stops.
                    ListenFragment.musicUtil.stop();


                // Selected means recording. A tap stops the recorder and the timer and shows the
                // time reached, while time and the path keep their values, so this recording is
                // what send encodes.
                if (mVoice.isSelected()) {
                    mVoice.setSelected(false);
                    mAudioRecorder.stop();
                    handler.removeCallbacksAndMessages(null);
                    mTimeTv.setText(SchoolUtils.getTime(time));
                    Log.e("按钮", "暂停");
                } else {
                    Log.e("按钮", "开始");
                    // After a stop with time above 0, further taps do nothing until send,
                    // dismissal or the 180-second cap resets it.
                    if (time != 0) {
                        return;
                    }
                    // Each recording gets a new file name from the current time in milliseconds,
                    // inside the app's temp folder.
                    mRecordOutPath = CDApplication.TEMP_FILE_PATH + "/RECORD_" + System.currentTimeMillis();
                    mVoice.setSelected(true);
                    handler.sendEmptyMessageDelayed(0, 1000);
                    mAudioRecorder.start(mRecordOutPath);
                }

                } catch (Exception e) {
                    SchoolUtils.log(e.getMessage()+"");
                    UiUtils.showToast(context, "录音失败，请尝试重新打开！");

                }

            }
        };
    }

    private void hideInputDialog() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // All input fields sit in the same popup window, so commentEt's window token hides the
        // keyboard for any of them.
        imm.hideSoftInputFromWindow(commentEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private View.OnClickListener sendBtnListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation depends on which input the popup shows: the reply box alone, or the
                // three structured fields in order. Each check stops at the first blank field and
                // shows that field's own toast.
                if (commentEt.getVisibility() == View.VISIBLE) {
                    if (StringUtils.isNullOrEmpty(commentEt.getText().toString().trim())) {
                        SchoolUtils.Toast(context, "请输入评语");
                        return;
                    }
                } else {
                    if (StringUtils.isNullOrEmpty(mAdvantageEt.getText().toString().trim())) {
                        SchoolUtils.Toast(context, "请输入优点");
                        return;
                    }
                    if (StringUtils.isNullOrEmpty(mPromoteEt.getText().toString().trim())) {
                        SchoolUtils.Toast(context, "请输入提升点");
                        return;
                    }
                    if (StringUtils.isNullOrEmpty(mTrainingMethodEt.getText().toString().trim())) {
                        SchoolUtils.Toast(context, "请输入训练方法");
                        return;
                    }
                }
                // Connectivity is checked after the fields pass and before the progress dialog
                // opens, so no dialog is left open on these early returns.
                if (!SchoolUtils.checkNet(context)) {
                    SchoolUtils.Toast(context, "当前网络无法使用,请检查网络!");
                    return;
                }
                hideInputDialog();
                SchoolUtils.showProgressDialog(context);


                // A null path means nothing was recorded, and the request goes out at once with an
                // empty voice key. Otherwise the recording is encoded and uploaded first, and
                // callUrl sends the request.
                if (mRecordOutPath == null) {
                    if (isReply) {
                        replyComment(commentEt.getText().toString().trim(), "", workid, mCommentId, mTargetMemberId);
                    } else {
                        // The read state goes out as "1" when the read radio button is checked,
                        // else "0".
                        String isRead = "0";
                        // 已读状态
                        if (mIsReadTureView.isChecked()) {
                            isRead = "1";
                        }
                        comment(workid, commentEt.getText().toString().trim(), "", SchoolUtils.setStarsStr(mProperratingbar.getRating()), mScoreEt.getText().toString().trim(), mAdvantageEt
                                .getText()
                                .toString()
                                .trim(), mPromoteEt.getText().toString().trim(), mTrainingMethodEt.getText().toString().trim(), isRead);
                    }
                } else {
                    // If time is above 0 it becomes duration, for example 42 seconds. When it is
                    // 0, as after the 180-second cap, duration keeps its earlier value.
                    if (time != 0) {
                        duration = time;
                    }

                    mTimeTv.setText(SchoolUtils.getTime(duration));
                    mVoice.setSelected(false);
                    // Encoding and upload run off the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Looper.prepare gives this worker thread a message queue, and
                            // Looper.loop at the end keeps it processing messages, so Handlers
                            // created on it during the upload can deliver callbacks. The thread
                            // doesn't end until that looper quits.
                            Looper.prepare();
                            Log.e("录制的音频路径：", mRecordOutPath);
                            // The recorder is released and pending ticks removed before encoding
                            // reads the file.
                            mAudioRecorder.release();
                            handler.removeCallbacksAndMessages(null);
                            time = 0;
                            AudioEncoder encoder = AudioEncoder.createAccEncoder(mRecordOutPath);
                            // Every send encodes into the same fixed .m4a path. Any existing file
                            // is deleted and recreated first, so it holds only this recording.
                            String dup = CDApplication.MIXER_AUDIO_PATH + "/mixer" + ".m4a";
                            File file = new File(dup);
                            if (file.exists()) {
                                file.delete();
                            }
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            encoder.encodeToFile(dup);
                            // The first argument is the last three characters of the path, here
                            // "m4a". The uploaded URL comes back through callUrl.
                            api.uploadtoken(dup.substring(dup.length() - 3, dup.length()), dup, 1);
                            Looper.loop();
                        }
                    }).start();

                }
            }
        };
    }

    /**
     * 老师评论作业
     *
     * @param works_id 作业id
     */
    private void comment(String works_id, String comment, String key, String grade, String score, String advantage,
                         String promote, String training_method, String reread) {
        // Sends only when Utils.isFastDoubleClick() returns true; otherwise it returns without a
        // request.
        if (!Utils.isFastDoubleClick()) {
            return;
        }
        HttpParams params = new HttpParams();
        // Member id and token come from the signed-in user held by CDApplication.
        params.put("member_id", "" + CDApplication.getIntance().getUserInfo().getMemberId());
        params.put("token", CDApplication.getIntance().getUserInfo().getToken());
        params.put("teacher_comment", comment);
        params.put("voice_url", key);
        params.put("grade", grade);
        params.put("work_id", works_id);
        params.put("score", score);

        //评语类型
        params.put("point_type",point_txt.getText().toString());


        // Duration is the seconds value set at send time, or 0 from showCommentPop when nothing
        // was recorded.
        params.put("duration", "" + duration);
        params.put("advantage", advantage);
        params.put("promote", promote);
        params.put("training_method", training_method);
        params.put("reread", reread);
        Log.e("老师评论参数:", params.toString());
        PostRequest postRequest = EasyHttp.post("fa/Xspaycomment/apply_comment").params(params);
        // voice_url is removed only for a null key; the text-only path passes an empty string,
        // which is still sent.
        if (key == null) {
            postRequest.removeParam("voice_url");
        }
        // The HTTP callback uses ZSAPI's dialog; the separate SchoolUtils progress dialog opened
        // by send is stopped inside both outcomes below.
        postRequest.execute(new ProgressDialogCallBack<String>(api.getDialog(), true, true) {

            @Override
            public void onSuccess(String s) {
                SchoolUtils.Log("122222222" + s);
                Log.e("老师评论", s);
                try {
                    SchoolUtils.stopProgressDialog();

                    Gson gson = new Gson();
                    SuccessBean sb = gson.fromJson(s, SuccessBean.class);
                    Log.e("老师评论code", sb.getCode() + "");
                    // Only code 200 counts as success; any other code shows the server message and
                    // leaves the popup open with its text.
                    if (sb.getCode() == 200) {

                        SchoolUtils.Toast(context, sb.getMsg());

                        // 通知web页面，老师已评论
                        Intent intent = new Intent("REFRESH_WEBVIEW");
                        // Success is announced three ways: a REFRESH_WEBVIEW broadcast asking web
                        // pages to run commentNotify, a bridge response for toCommentWork, and the
                        // EventBus event the reply path also posts.
                        intent.putExtra("url", "javascript:commentNotify()");
                        context.sendBroadcast(intent);
                        BaseH5Activity.activityBridgeResponse(context, "toCommentWork", null);
                        EventBus.getDefault().post(new PubBean("teacher_newcomment_notify"));

                        // The static texts are cleared. The dismissal and field clearing are
                        // posted to the main looper, so these view changes run on the UI thread
                        // whichever thread delivers this callback.
                        setCommentStr("","","");
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                dialog.dismiss();

                                mAdvantageEt.setText("");
                                mPromoteEt.setText("");
                                mTrainingMethodEt.setText("");
                            }
                        });

                    } else {
                        SchoolUtils.Toast(context, sb.getMsg());
                    }

                } catch (Exception e) {
                    // A parse or view error lands here: the dialog is stopped, and the timer text
                    // is reset from time on the main thread.
                    Log.e("老师评论e", e.getMessage());

                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTimeTv.setText(SchoolUtils.getTime(time));
                        }
                    });
                    SchoolUtils.stopProgressDialog();
                }
            }

            @Override
            public void onError(ApiException e) {
                // On a network or API failure the progress dialog is stopped and a retry toast is
                // shown; the popup stays open.
                super.onError(e);
                SchoolUtils.Log("122222222");
                try {
                    SchoolUtils.stopProgressDialog();
                    SchoolUtils.Toast(context, "提交失败，请重试！");
                } catch (Exception e1) {
                }

            }
        });
    }

    /**
     * 回复评论
     */
    public IRequestManager mIRequestManager;
    public SchoolHttpUtils mSchoolHttpUtils;
    /**
     * Reused for every reply request, hence the clear before filling it.
     */
    public List<String> mParamsList;

    private void replyComment(String content, String key, String work_id, String comment_id, String target_member_id) {
        // The list holds values only, in a fixed order: member id, token, content, voice key, work
        // id, comment id, target member.
        mParamsList.clear();
        mParamsList.add("" + CDApplication.getIntance().getUserInfo().getMemberId());
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(content);
        mParamsList.add(key);
        mParamsList.add(work_id);
        mParamsList.add(comment_id);
        mParamsList.add(target_member_id);
        // postId 0 is the value onSuccess switches on.
        mIRequestManager.pos("school/classwork/replycomment", mSchoolHttpUtils.setHttpParams(SchoolParams
                .REPLY_COMMENT_PARAMS, mParamsList), api.getDialog(), this, 0);
    }

    /**
     * Upload finished. It repeats the send branch with the uploaded url as the voice key and reads
     * the fields at this moment, so edits made during the upload are included.
     */
    @Override
    public void callUrl(String url) {
        if (isReply) {
            replyComment(commentEt.getText().toString().trim(), url, workid, mCommentId, mTargetMemberId);
        } else {
            String isRead = "0";
            // 已读状态
            if (mIsReadTureView.isChecked()) {
                isRead = "1";
            }


            comment(workid, commentEt.getText().toString().trim(), url, SchoolUtils.setStarsStr(mProperratingbar.getRating()), mScoreEt.getText().toString().trim(), mAdvantageEt
                    .getText()
                    .toString()
                    .trim(), mPromoteEt.getText().toString().trim(), mTrainingMethodEt.getText().toString().trim(), isRead);
        }
    }

    @Override
    public void onSuccess(String result, int postId) {
        if (mRecordOutPath != null && !mRecordOutPath.equals("")) {
            mRecordOutPath = "";
        }
        // Case 0 is the reply request. The dialog is stopped, the event posted, the box emptied
        // and the popup dismissed before parsing, so a parse error still leaves the popup closed;
        // the callback and the draft clearing run only when parsing succeeds.
        switch (postId) {
            case 0:
                SchoolUtils.stopProgressDialog();
                EventBus.getDefault().post(new PubBean("teacher_newcomment_notify"));
                commentEt.setText("");
                dialog.dismiss();
                try {

                    Gson gson = new Gson();
                    SuccessBean sb = gson.fromJson(result, SuccessBean.class);
                    SchoolUtils.Toast(context, sb.getMsg());
                    if (commitCallBack != null) {
                        commitCallBack.call();
                    }
                    mReplyDraftString = "";
                } catch (Exception e) {
                    dialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onFailure(Throwable e) {
        // On a reply failure the progress dialog is stopped and a retry toast is shown; the popup
        // and its text stay.
        try {
            SchoolUtils.stopProgressDialog();
            SchoolUtils.Toast(context, "提交失败，请重试！");
        } catch (Exception e1) {
        }
    }

    /**
     * ZSAPI error hook set in the constructor; it reacts like a failed reply.
     */
    @Override
    public void errorCall() {
        try {
            SchoolUtils.stopProgressDialog();
            SchoolUtils.Toast(context, "提交失败，请重试！");
        } catch (Exception e) {

        }
    }

    private void initDialog() {

    }
}
