/*
 * Collects an application to become a model reading tutor and submits it to the backend. On
 * submit, five text fields are trimmed, checked and copied into fields. Three optional items
 * arrive beforehand by callback: an attachment key from the file picker and upload, a head image
 * key after an ImgBus event, and a work's video URL and id from a WorksEntity event. On each
 * resume the real-name verification status is fetched. When verification is needed, a dialog sends
 * the user to the verification screen or closes this one.
 */
package com.zennolia.app.school.modules.readtutor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.leon.lfilepickerlibrary.LFilePicker;
import com.leon.lfilepickerlibrary.utils.Constant;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.components.selectVideo.utils.CompressVideo;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;
import com.zennolia.app.school.modules.member.NameAuthenticationActivity;
import com.zennolia.app.school.modules.mine.UserWorksAct;
import com.zennolia.app.school.modules.readtutor.entity.StatusBean;
import com.zennolia.app.school.modules.readtutor.entity.TrueNameStateBean;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.PermissionUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 文件描述:模范范读老师申请认证
 */
@ContentView(R.layout.activity_model_certification)
public class ModelCertificationActivity extends NewBaseActivity implements ZSAPI.CallBackVideoUrl, ZSAPI.ErrorCallBack{

    @ViewInject(R.id.title)
    private TextView mTitleTv;
    @ViewInject(R.id.right)
    private Button mRightBtn;
    @ViewInject(R.id.et_model_name)
    private EditText modelNameEt;
    @ViewInject(R.id.et_model_company)
    private EditText modelCompanyEt;
    @ViewInject(R.id.et_model_mobile)
    private EditText modelMobileEt;
    @ViewInject(R.id.et_model_reason)
    private EditText modelReasonEt;
    @ViewInject(R.id.tv_model_size)
    private TextView modelRessonSizeTv;
    @ViewInject(R.id.et_model_school)
    private EditText modelSchoolEt;
    @ViewInject(R.id.tv_model_submit_works)
    private TextView modelSubmitWorksTv;
    @ViewInject(R.id.img_file)
    private ImageView fileImg;

    /**
     * Request code that separates the file picker's result from the other results handled in
     * onActivityResult.
     */
    private static final int REQUESTCODE_FROM_ACTIVITY = 18;
    @ViewInject(R.id.img_file_delete)
    private ImageView fileDeleteImg;

    @ViewInject(R.id.img_head)
    private ImageView headImg;
    private PicDialog picDialog;


    private String name;
    private String company;
    private String school;
    private String reason;
    private String mobile;
    /**
     * Earlier application passed in by the caller; it is used only to prefill the form.
     */
    private StatusBean statusBean;
    /**
     * Upload client for the attachment. Its success callback is this activity's callUrl, which
     * sets enclosureKey.
     */
    private ZSAPI api = new ZSAPI(this);
    /**
     * Upload keys and the chosen work stay empty until their callbacks fill them, and are sent as
     * they are on submit, so each of these items is optional.
     */
    private String enclosureKey = "";
    private String worksUrl = "";
    private String worksId;
    private String headImgKay = "";

    private void initData(){

    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (Build.VERSION.SDK_INT >= 24) {
            // An empty builder gives a policy that detects nothing. On Android 7 and later this
            // replaces the default VM policy, so file URIs handed to other apps are no longer
            // rejected.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        //读取上一个页面数据
        statusBean = (StatusBean) getIntent().getSerializableExtra("StatusBean");
        // The form is prefilled only when an earlier application with a member id was passed in.
        if (null != statusBean && statusBean.getMember_id() != null){
            setDataToView();
        }
        picDialog = new PicDialog(this);
        api.setCallBackVideoUrl(this);
        api.setErrorCallBack(this);
        initData();
        mTitleTv.setText("范读导师认证");
        mRightBtn.setText("提交");
        mRightBtn.setVisibility(View.VISIBLE);

        modelReasonEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is only updated up to 200 characters, so typing a 201st character
                // leaves it showing 200/200.
                int length = s.length();
                Log.e("字数",s+","+length);
                Log.e("字数count",count+"");
                if (length<=200){
                    modelRessonSizeTv.setText(length+"/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setDataToView() {

        modelNameEt.setText(statusBean.getName());
        modelCompanyEt.setText(statusBean.getCompany());
        modelMobileEt.setText(statusBean.getMobile());
        modelSchoolEt.setText(statusBean.getGraduated());
        modelReasonEt.setText(statusBean.getDesc());
    }

    @Override
    protected void onResume() {
        // The status is checked on every resume, so returning from the verification screen checks
        // it again.
        super.onResume();
        getTrueNameState();
    }

    @Event(value = {R.id.img_head,R.id.back, R.id.right,R.id.tv_model_submit_works,R.id.img_file}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                animFinish();
                break;
            case R.id.right:
                submitCertification();
                break;
            case R.id.tv_model_submit_works:
                //从我的作品选取作品
                Intent intent = new Intent();
                intent.setClass(this, UserWorksAct.class);
                intent.putExtra("visit_memberId", mMemberId);
                intent.putExtra("TAG", "SELECT_WORK");
                intent.putExtra("name", "我的作品");
                startActivity(intent);
                break;
            case R.id.img_file:
                //选中附件，上传附件
                if (PermissionUtils.isPermission(this)) {
                    selectFile();
                }
                break;
            case R.id.img_head:
                picDialog.pic();
                break;
        }
    }

    /**
     * Uploads the picked head image with its own ZSAPI instance, whose success callback sets only
     * headImgKay. Because of that it cannot overwrite the attachment key held in enclosureKey.
     * Failures still go to the activity's errorCall.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ImgBus mImgBus) {
        ZSAPI headApi = new ZSAPI(this);
        headApi.setCallBackVideoUrl(new ZSAPI.CallBackVideoUrl() {
            @Override
            public void callUrl(String key) {
                if (!StringUtils.isNullOrEmpty(key)) {
                    headImgKay = key;
                }
            }
        });
        headApi.setErrorCallBack(this);
        headApi.uploadtoken(SchoolUtils.getFileSuffix(mImgBus.img_url), mImgBus.img_url, 1);
    }

    /**
     * 启动页面，开始选择附件
     */

    private void selectFile() {
        // Opens the picker in single-selection mode; its result comes back to onActivityResult
        // under REQUESTCODE_FROM_ACTIVITY.
        new LFilePicker()
                .withActivity(this)
                .withRequestCode(REQUESTCODE_FROM_ACTIVITY)
                .withMutilyMode(false)
                .withTitle("选择文件")
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the head picture dialog first, before the file picker's request
        // code is checked.
        picDialog.onAtyResult(resultCode, requestCode, data, headImg);
        if (requestCode == REQUESTCODE_FROM_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                /**
                 * 返回选中的文件url
                 */
                List<String> list = data.getStringArrayListExtra(Constant.RESULT_INFO);
                if (list == null) return;
                showToast("选中了" + list.size() + "个文件");
                // Only the first picked path is used, since the picker runs in single mode.
                if (!StringUtils.isNullOrEmpty(list.get(0))) {
                    String fileUrl = list.get(0);
                    fileImg.setImageResource(R.drawable.fujian);
                    // The suffix is the text after the last dot, e.g. /sd/a.mp4 gives mp4, and a
                    // name without a dot gives an empty suffix.
                    int indexSuffix = fileUrl.lastIndexOf(".");
                    final String suffix = indexSuffix != -1 ? fileUrl.substring(indexSuffix + 1) : "";
                    // Videos are compressed first, and the compressed file is uploaded from the
                    // compressor's callback. Other files are uploaded directly after a size check.
                    if (SchoolUtils.isVideo(suffix) ){//压缩视频
                        CompressVideo compressVideo = new CompressVideo();
                        compressVideo.compressVideoResouce(this, fileUrl);//进行压缩
                        compressVideo.setCallBackVideoUrl(new ZSAPI.CallBackVideoUrl() {
                            @Override
                            public void callUrl(String key) {
                                api.uploadtoken(suffix, key, 1);//上传文件
                            }
                        });
                        compressVideo.setErrorCallBack(new ZSAPI.ErrorCallBack() {
                            @Override
                            public void errorCall() {
                                showToast("视频压缩出错，请重新选择视频进行上传");
                            }
                        });

                    }  else {
                        File file = new File(fileUrl);
                        // Bytes are converted to megabytes. For example, 157286400 bytes is 150.0,
                        // above the 100 limit, so the upload is refused; 52428800 bytes is 50.0
                        // and is uploaded.
                        String size = file.length() / 1024.f / 1024.f + "";
                        Log.e("文件大小", size);
                        float fileSize = Float.parseFloat(size);
                        if (fileSize>100){
                            showToast("上传附件过大，请重新选择上传");
                            return;
                        }
                        api.uploadtoken(suffix,fileUrl , 1);
                    }
                }
            }
        }
    }

    /**
     * 选中作品
     * @param entity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(WorksEntity entity) {
        // A work without a video URL clears both worksUrl and worksId, so no earlier work's URL or
        // id stays behind.
        if (entity!=null){
            modelSubmitWorksTv.setText(entity.getWorksName());
            if (!StringUtils.isNullOrEmpty(entity.getVideoUrl())){
                worksUrl = entity.getVideoUrl();
                worksId = entity.getWorksId();
            } else {
                worksUrl = "";
                worksId = null;
            }
        }
    }
    /**
     * isEmptyContent returns true when all five inputs are filled. It must run first, because it
     * is what copies the trimmed inputs into the fields that applyModelTeacher sends.
     */
    private void submitCertification() {
        if (isEmptyContent()){
            //提交输入内容
            applyModelTeacher();
        }
    }
    private void applyModelTeacher() {
        // On success the server's reply is shown and the screen closes. On failure the error
        // message is shown and the form stays open for another try.
        RetrofitManager.getInstance().applyModelTeacher(mMemberId,mToken,name,company,school,mobile,reason,enclosureKey,
                worksUrl,headImgKay,worksId)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String responseEntity) {
                        showToast(responseEntity);
                        animFinish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast(throwable.getMessage());
                    }
                });
    }
    private boolean isEmptyContent() {
        // Trimming means input made only of spaces counts as empty.
        name = modelNameEt.getText().toString().trim();
        company = modelCompanyEt.getText().toString().trim();
        school = modelSchoolEt.getText().toString().trim();
        reason = modelReasonEt.getText().toString().trim();
        mobile = modelMobileEt.getText().toString().trim();
        // Fields are checked in this order and only the first empty one is reported, so the user
        // fixes one field per attempt.
        if (StringUtils.isNullOrEmpty(name)){
            showToast("请填写你的真实姓名");
            return false;
        }
        if (StringUtils.isNullOrEmpty(mobile)){
            showToast("请填写你的手机号码");
            return false;
        }
        if (StringUtils.isNullOrEmpty(company)){
            showToast("请填写你的工作单位或学习单位");
            return false;
        }
        if (StringUtils.isNullOrEmpty(school)){
            showToast("请填写你的毕业院校");
            return false;
        }
        if (StringUtils.isNullOrEmpty(reason)){
            showToast("请填写你的自荐理由");
            return false;
        }
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //七牛回调
    @Override
    public void errorCall() {
        showToast("文件上传失败,请重新选择文件继续上传");
    }

    /**
     * Success callback of the attachment upload. An empty key leaves the previous enclosureKey in
     * place.
     */
    @Override
    public void callUrl(String key) {
        if (!StringUtils.isNullOrEmpty(key)) {
            Log.e("附件key", key);
            enclosureKey = key;
        }
    }

    /**
     * 查看实名认证状态
     */
    private void getTrueNameState(){
        // The member id and token come from the application's stored user info rather than this
        // activity's own fields.
        RetrofitManager.getInstance().getcardstatus(""+ CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken()).subscribe(new Action1<TrueNameStateBean>() {
            @Override
            public void call(TrueNameStateBean trueNameStateBean) {
                if(isToVerifiedActivity(trueNameStateBean)){ //需要到实名认证页面，弹出提示dialog
                    showDeleteDialog();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast("数据异常，请稍后再试！");
            }
        });
    }

    /**
     * 根据实名认证状态判断是否需要进入实名认证页面
     * @param trueNameStateBean
     * @return
     */
    private boolean isToVerifiedActivity(TrueNameStateBean trueNameStateBean){
        // A null result or an empty member_id means verification was never started, and status 2
        // also needs it; status 0, status 1 and any other value do not. E.g. status 2 with a
        // member_id returns true and shows the dialog.
        if(null==trueNameStateBean){
            return true;
        }
        if (StringUtils.isNullOrEmpty(trueNameStateBean.member_id)){ //进入填写页面
            return true;
        }
        else if(0== trueNameStateBean.status){
            return false;
        }else if(1==trueNameStateBean.status){
            return false;
        }else if(2==trueNameStateBean.status){
            return true;
        }
        return false;
    }
    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("你还未进行实名认证，请先去实名认证！");
        // The dialog can't be dismissed, so the user must either go to verification or leave.
        // Cancelling hides the keyboard and closes this screen.
        builder.setCancelable(false);
        builder.setPositiveButton("去认证",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClass(ModelCertificationActivity.this, NameAuthenticationActivity.class);
                        startAct(intent);
                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SchoolUtils.hideInput(ModelCertificationActivity.this);
                finish();
            }
        });
        builder.show();
    }
}
