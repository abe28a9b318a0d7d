/*
 * A screen for creating a class, or for editing or dissolving an existing one, with the mode
 * chosen by the "TAG" intent extra. Sticky EventBus events fill in the school id, the chosen head
 * teacher and the data of an existing class, and a non-sticky ImgBus event supplies a newly picked
 * cover image. The year and class pickers and the nickname watcher all feed getClassName, which
 * asks the server for the class display name. On submit, a picked image is first uploaded through
 * ZSAPI and callUrl continues with the returned URL; otherwise the create or edit request is
 * posted at once. Every request method clears and refills the shared mParamsList synchronously
 * before building its form, so no values carry over between requests.
 */
package com.zennolia.app.school.modules.school;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.route.AdapterUtils;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.modules.classdetail.entity.ClassGroupInfoBean;
import com.zennolia.app.school.modules.school.entity.CloseClass;
import com.zennolia.app.school.modules.school.entity.SchoolInfoBean;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.school.view.SelectPopupWindow;
import com.zennolia.app.school.modules.school.view.ShowPop;
import com.zennolia.app.school.modules.search.entity.TeacherInfoBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.PermissionUtils;
import com.zennolia.app.school.util.TimeUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements ZSAPI.CallBackVideoUrl so the api field can hand back an uploaded image URL through
 * callUrl, and ZSAPI.ErrorCallBack for upload errors; both are registered on api in iniView.
 */
@ContentView(R.layout.found_class_activity)
public class FoundClassActivity extends NewBaseActivity implements ZSAPI.CallBackVideoUrl, ZSAPI.ErrorCallBack {
    /**
     * Stays empty until the user enters a real nickname; text containing the 非必填 placeholder is
     * never copied in. It is sent both to the class-name lookup and to the create and edit
     * requests.
     */
    private String inputNickName = "";
    @ViewInject(R.id.found_school_region_tv)
    private TextView yearsTxt;
    @ViewInject(R.id.class_tv)
    private TextView classTxt;
    /**
     * Holds a bare year key such as "2016" from the picker, or the value loaded from an existing
     * class. Empty or null means no year has been chosen, which blocks both getClassName and
     * sendClassInfo.
     */
    private String years;
    /**
     * Holds the picked class label, which already ends in 班 because getClassShowName appends it to
     * every picker entry.
     */
    private String classValue;
    private Intent mIntent;
    @ViewInject(R.id.right2)
    private TextView mSendBtn;
    @ViewInject(R.id.found_class_send_btn2)
    private TextView mSendBtn2;
    @ViewInject(R.id.found_class_send_btn3)
    private TextView mSendBtn3;
    @ViewInject(R.id.found_class_layout)
    private LinearLayout mFoundClassLayout;
    @ViewInject(R.id.back)
    private ImageView mBack;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.found_classname)
    private TextView className;
    /**
     * When this extra is non-empty, mSendBtn3 is shown, and clicking it hands this URL to
     * Router.imp.
     */
    private String tempUrl;
    @ViewInject(R.id.found_class_name)
    private TextView mClassNameTv;
    @ViewInject(R.id.found_class_head)
    private CircleImageView mClassImag;
    @ViewInject(R.id.found_class_headmaster)
    private TextView mClassHeadmasterTv;
    @ViewInject(R.id.found_school_stage_tv)
    private TextView mSchoolStageTv;
    @ViewInject(R.id.found_class_introduce)
    private EditText mIntroduceEt;
    @ViewInject(R.id.found_class_id)
    private TextView mClassIdTv;
    /**
     * Set only by the sticky ClassGroupInfoBean subscriber. sendCloseInfo and editClassInfo
     * dereference it, so they depend on that event having arrived.
     */
    private ClassGroupInfoBean.DataBean mClassGroupInfobean;
    /**
     * Set by the TeacherInfoBean subscriber. sendFoundClassInfo refuses to run while it is null,
     * and editClassInfo drops the head-teacher fields in that case.
     */
    private TeacherInfoBean.DataBean mTeacher;
    private ShowPop mShowPop;
    private int mSchoolId;
    private String tag;
    /**
     * Decimal id strings built from the picked teacher; they stay null until a TeacherInfoBean
     * event arrives.
     */
    private String head_teacher;
    private String head_member_id;
    /**
     * Stays null until getClassShowName receives a non-empty list, and selectClass does nothing
     * until then.
     */
    private String[] selectClassName;
    /**
     * 上传图片的地址
     */
    private String mAvatarFilePath;

    private Uri photoUri;
    private Uri destinationUri;

    /**
     * Built in the field initializer with this activity, so it exists before onCreate; its
     * callbacks are attached later, in iniView.
     */
    private ZSAPI api = new ZSAPI(this);
    private PicDialog picDialog;

    /**
     * picDialog is created here with the activity, before onCreate, so onActivityResult and
     * changeAvatar can always use it.
     */
    public FoundClassActivity() {
        picDialog = new PicDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

    }

    @Override
    protected void iniView() {
        super.iniView();
        // Repeats the onCreate policy reset, so it is also in place when iniView runs.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // EventBus throws if an object registers twice, hence the guard. Registering delivers any
        // pending sticky school, teacher or class events to the subscribers below straight away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTransparent();
        mShowPop = new ShowPop(this);
        //获取前面activity传递的标志
        tag = getIntent().getStringExtra("TAG");
        api.setCallBackVideoUrl(this);
        api.setErrorCallBack(this);
        mIntent = new Intent();
        tempUrl = getIntent().getStringExtra("tempUrl");
        SchoolUtils.Log("tempUrl:" + tempUrl);
        if (!StringUtils.isNullOrEmpty(tempUrl)) {
            mSendBtn3.setVisibility(View.VISIBLE);
        }
        // This runs after registration, so the intent value (0 when absent) replaces any school id
        // that a sticky SchoolInfoBean set during register.
        mSchoolId = getIntent().getIntExtra("SCHOOL_ID", 0);
        //根据标志设置不同的标题
        switch (tag) {
            case "FOUND_CLASS":
                mTitle.setText("添加班级");
                break;
            case "EDIT_CLASS":
                mTitle.setText("编辑班级");
                break;
        }
        // Loads the class-name choices at startup so the class picker has entries by the time the
        // user opens it.
        getClassShowName();
        // The watcher is attached after registration, so a setText from sticky delivery during
        // register does not trigger it; later edits from mShowPop or later events do.
        mClassNameTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence old, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable str) {
                String name = mClassNameTv.getText().toString().trim();
                // The placeholder label is ignored, so showing it never overwrites the nickname or
                // starts a lookup.
                if (name.contains("非必填")) {
                    return;
                }
                inputNickName = name;
                getClassName();
            }
        });
        // Asks for storage and camera access up front; the avatar click checks the result again
        // through PermissionUtils before opening the picker.
        SchoolUtils.getPermission(this, new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA});
    }

    /**
     * 获取班级显示名称
     */
    private void getClassName() {
        // Both a year and a class must be set before the server can build a display name, so every
        // caller can call this freely.
        if (StringUtils.isNullOrEmpty(years)) {
            return;
        }
        if (StringUtils.isNullOrEmpty(classValue)) {
            return;
        }
        // The request sends three values in this order: year, class label, nickname.
        mParamsList.clear();
        mParamsList.add(years);
        mParamsList.add(classValue);
        mParamsList.add(inputNickName);
        SchoolUtils.Log("inputNickName="+inputNickName);
        PostRequest req = EasyHttp.post("fa/xsclass/conversion_years_class");
        req.params(mSchoolHttpUtils.setHttpParams(SchoolParams.GET_CLASS_NAME_PARAMS, mParamsList));
        // The callback is tied to the shared progress dialog. Parse failures are swallowed, so
        // className keeps its previous text.
        req.execute(new ProgressDialogCallBack<String>(dialog, true, true) {
            @Override
            public void onSuccess(String result) {
                try {
                    SchoolUtils.Log(result);
                    CloseClass cc = new Gson().fromJson(result, CloseClass.class);
                    className.setText(cc.getData().getClass_name());
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void eventBus(SchoolInfoBean.DataBean schoolInfobean) {
        if (schoolInfobean != null) {
            Log.e("学校ID", schoolInfobean.getSchool_id() + "");
            // Replaces any school id taken earlier, which makes the latest sticky school event win
            // over the intent extra.
            mSchoolId = schoolInfobean.getSchool_id();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image picking and camera results are passed to picDialog before the framework handling.
        picDialog.onAtyResult(resultCode, requestCode, data, null);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBus(TeacherInfoBean.DataBean studentInfoBean) {
        if (studentInfoBean != null) {
            Log.e("选择的班级管理", studentInfoBean.getName());
            mTeacher = studentInfoBean;
            mClassHeadmasterTv.setText(studentInfoBean.getName());
            // Stored as strings for editClassInfo, which sends them as form values.
            head_teacher = mTeacher.getTeacher_id() + "";
            head_member_id = mTeacher.getMember_id() + "";
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBus(ClassGroupInfoBean.DataBean classgroup) {
        if (classgroup != null) {
            if (StringUtils.isNullOrEmpty(classgroup.getBanner_img())) {
                mClassImag.setImageResource(R.drawable.classhead);
            } else {
                Glide.with(this)
                        .load(classgroup.getBanner_img())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mClassImag);
            }
            // The label and inputNickName are chosen by the same test: when the placeholder is
            // shown, the nickname is "", so placeholder text is never sent.
            mClassNameTv.setText(!Utils.isNull(classgroup.getNickname()) ? "班级昵称(非必填)" : classgroup.getNickname());
            inputNickName = !Utils.isNull(classgroup.getNickname()) ? "" : classgroup.getNickname();
            // Assumes the loaded class always carries a head teacher object.
            mClassHeadmasterTv.setText(classgroup.getHead_teacher().getName());
            mIntroduceEt.setText(classgroup.getSummary());
            years = classgroup.getYears();
            // On the placeholder branch, years is reset to "" so later code treats it as unchosen.
            // Otherwise 年 is appended only when missing: "2016" shows as "2016年", while "2016年" is
            // left unchanged.
            if (!Utils.isNull(years)) {
                yearsTxt.setText("xxxx年");
                years = "";
            } else {
                yearsTxt.setText(years + (years.endsWith("年") ? "" : "年"));
            }
            classValue = classgroup.getSub_class_name();
            // Same rule for the class: "3" shows as "3班", and "3班" is left as it is.
            if (!Utils.isNull(classValue)) {
                classTxt.setText("xx班");
                classValue = "";
            } else {
                classTxt.setText(classValue + (classValue.endsWith("班") ? "" : "班"));
            }
            mClassGroupInfobean = classgroup;
            // Fetches the display name for the loaded year and class straight away.
            getClassName();
        }

    }

    //获取年级
    private String[] getYears() {
        int y = TimeUtil.getYear();
        // Holds one entry per year from 2014 to the current year, at index i - 2014. For example,
        // a current year of 2016 gives "2014", "2015", "2016"; a current year of 2013 gives an
        // empty array.
        String[] years = new String[y - 2014 + 1];
        for (int i = 2014; i <= y; i++) {
            years[i - 2014] = "" + i;
        }
        return years;
    }

    //获取年级
    private String[] getYearsValue() {
        int y = TimeUtil.getYear();
        // Built with the same indexing as getYears, so entry k here ("2015年") labels key k there
        // ("2015").
        String[] years = new String[y - 2014 + 1];
        for (int i = 2014; i <= y; i++) {
            years[i - 2014] = i + "年";
        }
        return years;
    }


    /**
     * 选择年级
     */
    private void selectYears() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); //强制隐藏键盘
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // The labels with 年 are shown, while the bare years serve as keys; the trailing 8 is
        // passed through unchanged.
        SelectPopupWindow selectedPopupWindow = new SelectPopupWindow(this, getYearsValue(), getYears(), 8);
        selectedPopupWindow.setCall(new SelectPopupWindow.Call() {
            @Override
            public void getValue(String value) {

                yearsTxt.setText(value);
            }

            @Override
            public void getKey(String key) {
                // The key is stored rather than the label, so years holds "2016", not "2016年",
                // when it is sent to the server.
                years = key;
                getClassName();
            }
        });
        selectedPopupWindow.showAtLocation(mSendBtn2.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选择班级
     */
    private void selectClass() {
        // Does nothing until getClassShowName has loaded choices.
        if (selectClassName == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); //强制隐藏键盘
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        SelectPopupWindow selectedPopupWindow = new SelectPopupWindow(this, selectClassName, 8);
        selectedPopupWindow.setCall(new SelectPopupWindow.Call() {
            @Override
            public void getValue(String value) {
                SchoolUtils.Log("获取到的值：" + value);
                classTxt.setText(value);
                // The whole label, with 班, becomes classValue. Only getValue matters for this
                // single-list picker, so getKey is left empty.
                classValue = value;
                getClassName();
            }

            @Override
            public void getKey(String key) {

            }
        });
        selectedPopupWindow.showAtLocation(mSendBtn2.getRootView(), Gravity.BOTTOM, 0, 0);
    }


    @Event(value = {R.id.back, R.id.found_class_headmaster, R.id.right2, R.id.found_class_send_btn2, R.id.found_class_name, R.id.found_class_send_btn3,
            R.id.found_class_head, R.id.found_school_region_tv, R.id.class_tv})
    private void click(View view) {
        // The ids here must match those listed in the @Event annotation, or the click never
        // reaches this method.
        switch (view.getId()) {
            case R.id.found_class_name:
                mShowPop.show("class", mClassNameTv);
                break;
            case R.id.right2:
                sendClassInfo();
                break;
            case R.id.found_class_headmaster:   //添加班级管理
                // The shared mIntent is reused: setClass and putExtra overwrite the same keys on
                // each click.
                mIntent.setClass(FoundClassActivity.this, SeekActivity.class);
                mIntent.putExtra("ITEM_LAYOUT_ID", R.layout.item_seek_sb);
                mIntent.putExtra("TAG", "SEEK_SB_HEADMASTER");
                startActivity(mIntent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.found_class_send_btn2:
                // Dissolving the class is only sent after the user confirms in the dialog.
                SchoolUtils.confirmDialog(this, "您确定要解散该班级吗？", "", "", "", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean result) {
                        if (result) {
                            sendCloseInfo();
                        }
                    }
                });
                break;
            case R.id.found_class_send_btn3:
                Router.imp(this, tempUrl);
                break;
            case R.id.back: //返回
                animFinish();
                break;
            case R.id.found_class_head:
                // The picker opens only when PermissionUtils reports the permissions granted;
                // otherwise the click is ignored.
                if (PermissionUtils.isPermission(this))
                    changeAvatar(view);
                break;
            case R.id.found_school_region_tv:
                selectYears();
                break;
            case R.id.class_tv:
                selectClass();
                break;
        }

    }

    /**
     * 获取班级显示的名称
     */
    private void getClassShowName() {
        mParamsList.clear();
        // Identifies the user with member id and token, taken from the application's current user
        // info.
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        PostRequest req = EasyHttp.post("fa/xsclass/get_class_setting");
        req.params(mSchoolHttpUtils.setHttpParams(SchoolParams.GET_CLASS_DRO_PARAMS, mParamsList));
        req.execute(new ProgressDialogCallBack<String>(dialog, true, true) {
            @Override
            public void onSuccess(String result) {
                try {
                    SuccessBean sb = new Gson().fromJson(result, SuccessBean.class);
                    List classname = sb.getData();
                    // An empty or missing list leaves selectClassName as it was, which on first
                    // load is null.
                    if (classname != null && classname.size() > 0) {
                        selectClassName = new String[classname.size()];
                        for (int i = 0; i < classname.size(); i++) {
                            // Each entry is cast to String and given 班, so ["1", "2"] becomes
                            // ["1班", "2班"]. Non-string items throw, and the message is shown as a
                            // toast.
                            selectClassName[i] = (String) classname.get(i) + "班";
                        }
                    }
                } catch (Exception e) {
                    UiUtils.showToast(FoundClassActivity.this, e.getMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);

            }
        });
    }

    /**
     * 关闭班级
     */
    private void sendCloseInfo() {
        mParamsList.clear();
        // Needs mClassGroupInfobean from the class event, so this only works in edit mode.
        mParamsList.add(mClassGroupInfobean.getClass_id() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        PostRequest req = EasyHttp.post("fa/Xsclass/class_to_void");
        req.params(mSchoolHttpUtils.setHttpParams(SchoolParams.CLOSE_CLASS_GROUP_PARAMS, mParamsList));
        req.execute(new ProgressDialogCallBack<String>(dialog, true, true) {
            @Override
            public void onSuccess(String result) {
                try {
                    SuccessBean sb = new Gson().fromJson(result, SuccessBean.class);
                    SchoolUtils.Toast(FoundClassActivity.this, sb.getMsg());
                    Intent in = new Intent();
                    // RESULT_OK is returned to the caller once the close request has succeeded.
                    setResult(RESULT_OK, in);
                    animFinish();
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });

    }

    /**
     * 发送创建班级信息
     */
    private void sendClassInfo() {
        String name = mClassNameTv.getText().toString().trim();
        // With no year chosen, the submit silently does nothing; null is normalised to "" first.
        if (StringUtils.isNullOrEmpty(years)) {
            years = "";
            return;
        }
        if (StringUtils.isNullOrEmpty(classValue)) {
            // A missing class is sent as an empty string rather than null.
            classValue = "";
        }
        // If the field still shows the placeholder, any nickname set earlier is kept.
        if (!name.contains("非必填")) {
            inputNickName = name;
        }

        // With a picked image, the send is deferred: api uploads it and callUrl, registered as
        // api's CallBackVideoUrl, continues with the URL it receives.
        if (mAvatarFilePath != null) {
            Log.e("图片路径:", mAvatarFilePath);
            api.uploadtoken(SchoolUtils.getFileSuffix(mAvatarFilePath), mAvatarFilePath, 1);
        } else {
            // The string comparison on tag throws NullPointerException when the TAG extra was
            // missing.
            if (tag.equals("FOUND_CLASS")) {
                sendFoundClassInfo(null);
            } else {
                editClassInfo(null);
            }
        }
    }

    public String getmCoverImag() {
        if (mAvatarFilePath != null && mAvatarFilePath.startsWith("file:///"))
            mAvatarFilePath = mAvatarFilePath.substring(7);
        return mAvatarFilePath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sticky events outlive this activity, so they are removed here; otherwise the next screen
        // would start pre-filled with this school, teacher and class.
        if (EventBus.getDefault().getStickyEvent(SchoolInfoBean.DataBean.class) != null) {
            SchoolInfoBean.DataBean stickyEvent = EventBus.getDefault().getStickyEvent(SchoolInfoBean.DataBean.class);
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (EventBus.getDefault().getStickyEvent(TeacherInfoBean.DataBean.class) != null) {
            TeacherInfoBean.DataBean stickyEvent = EventBus.getDefault().getStickyEvent(TeacherInfoBean.DataBean.class);
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (EventBus.getDefault().getStickyEvent(ClassGroupInfoBean.DataBean.class) != null) {
            ClassGroupInfoBean.DataBean stickyEvent = EventBus.getDefault().getStickyEvent(ClassGroupInfoBean.DataBean.class);
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Matches the register in iniView.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 修改头像
     */
    public void changeAvatar(View v) {
        picDialog.pic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ImgBus imgBus) {
        // This event is not sticky, so only images picked while the screen is open arrive. The
        // path drives both the preview and the upload in sendClassInfo.
        mAvatarFilePath = imgBus.img_url;
        SchoolUtils.Log("mAvatarFilePath:" + mAvatarFilePath);
        ImageLoaderUtils.displayRound(this, mClassImag, mAvatarFilePath);
    }

    /**
     * 创建班级
     */
    private void sendFoundClassInfo(String url) {
        // Creating a class requires a head teacher; editing does not.
        if (mTeacher == null) {
            SchoolUtils.Toast(this, "请设置班级管理");
            return;
        }
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(inputNickName);
        mParamsList.add(mSchoolId + "");
        mParamsList.add(mTeacher.getTeacher_id() + "");
        mParamsList.add(mTeacher.getMember_id() + "");
        mParamsList.add(url);
        mParamsList.add(mIntroduceEt.getText().toString().trim());
        //访问网络的请求
        PostRequest req = EasyHttp.post("school/class/mastercreateclass");
        //添加表单参数
        req.params(mSchoolHttpUtils.setHttpParams(SchoolParams.CREATE_CLASS_PARAMS, mParamsList));
        // Without an uploaded image, the cover_img field is removed rather than sent empty.
        if (url == null) {
            req.removeParam("cover_img");
        }
        //回调进度条
        req.execute(new ProgressDialogCallBack<String>(dialog, true, true) {
            @Override
            public void onSuccess(String result) {
                Log.e("创建班级", result);
                try {
                    SuccessBean sb = new Gson().fromJson(result, SuccessBean.class);
                    SchoolUtils.Toast(FoundClassActivity.this, sb.getMsg());
                    // Unlike sendCloseInfo, this finishes without setResult, so the caller gets no
                    // RESULT_OK.
                    animFinish();
                } catch (Exception e) {
                    Log.e("创建班级", e.getMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Log.e("创建班级onError", e.getMessage());

            }
        });


    }

    /**
     * 修改班级信息
     */
    private void editClassInfo(String avatarURL) {
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(inputNickName);
        // The class id and school id come from the loaded class, not from mSchoolId.
        mParamsList.add("" + mClassGroupInfobean.getClass_id());
        mParamsList.add(mClassGroupInfobean.getSchool_id() + "");
        mParamsList.add(head_teacher);
        mParamsList.add(head_member_id);
        mParamsList.add(avatarURL);
        mParamsList.add(AdapterUtils.IDENTITY);
        mParamsList.add(mIntroduceEt.getText().toString().trim());
        mParamsList.add(years);
        mParamsList.add(classValue);
        //访问网络的请求
        PostRequest req = EasyHttp.post("school/class/editappclass");
        //添加表单参数
        req.params(mSchoolHttpUtils.setHttpParams(SchoolParams.EDIT_CLASS_PARAMS, mParamsList));
        // The head-teacher fields are sent only if a teacher was picked while this screen was
        // open, so the stored head teacher is not overwritten with null.
        if (mTeacher == null) {
            req.removeParam("head_teacher");
            req.removeParam("head_member_id");
        }
        // A null or empty avatar URL drops banner_img, so the current image is left as it is.
        if (avatarURL == null || avatarURL.equals("")) {
            req.removeParam("banner_img");
        }
        //回调进度条
        req.execute(new ProgressDialogCallBack<String>(dialog, true, true) {
            @Override
            public void onSuccess(String result) {
                Log.e("修改班级", result);
                try {
                    SuccessBean sb = new Gson().fromJson(result, SuccessBean.class);
                    SchoolUtils.Toast(FoundClassActivity.this, sb.getMsg());
                    animFinish();
                } catch (Exception e) {
                    Log.e("修改班级e", e.getMessage());
                }
            }
        });

    }

    @Override
    public void callUrl(String url) {
        // The uploaded URL is sent to the request that matches the screen mode; any other tag
        // drops it.
        switch (tag) {
            case "FOUND_CLASS":
                sendFoundClassInfo(url);
                break;
            case "EDIT_CLASS":
                editClassInfo(url);
                break;
        }
    }

    @Override
    public void errorCall() {

    }
}
