/*
 * Screen for submitting a report about a work: the user types a message, may attach an image, and
 * commits it through the presenter. The image path reaches the screen either as an ImgBus event or
 * through the call callback. Both are posted to the handler, which shows the image and starts an
 * upload via ZSAPI. The upload result arrives in callUrl, which stores it in imgKey for the next
 * submission. Camera and storage permissions are checked before the picker opens, requested with
 * code 321, and rechecked when the system settings screen returns with code 123.
 */
package com.zennolia.app.school.modules.listen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseActivity;
import com.zennolia.app.school.components.integratepicdialog.IntegratedPicDialog;
import com.zennolia.app.school.entity.request.ReportParams;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.modules.listen.presenter.ReportPresenter;
import com.zennolia.app.school.modules.listen.presenter.ReportViewInterface;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * reportTv is used right after super.onCreate, so the xUtils layout and view binding must be done
 * by then.
 */
@ContentView(R.layout.activity_report)
public class ReportActivity extends BaseActivity<ReportViewInterface, ReportPresenter> implements ReportViewInterface, ZSAPI.CallBackVideoUrl, IntegratedPicDialog.VideoCallBack {
    @ViewInject(R.id.act_report_commit_btn)
    private TextView mCommitBtn;
    @ViewInject(R.id.act_report_et)
    private EditText mReportEt;
    @ViewInject(R.id.act_report_wordnum_tv)
    private TextView mWordNumberTv;

    @ViewInject(R.id.advice_img)
    private ImageView adviceImg;
    @ViewInject(R.id.advice_del_img)
    private ImageView clearImg;

    /**
     * Read from the WORKS_ID extra in initdata, -1 when the intent has none, and sent unchanged
     * with every report.
     */
    private int mWorksId;
    private String mTitle;//标题

    @ViewInject(R.id.et_report_title)
    private TextView reportTv;
    /**
     * Built with this activity at field initialisation; its video callback is wired in onCreate.
     */
    private IntegratedPicDialog dialog = new IntegratedPicDialog(this);

    private ZSAPI api = new ZSAPI(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 24 and later the process VM policy is replaced with one built from an empty
        // builder, so no VM-policy checks stay enabled.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        // EventBus throws if the same subscriber is registered twice, hence the check; onDestroy
        // undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        api.setCallBackVideoUrl(this);
        dialog.setVideoCallBack(this);
        mTitle = getIntent().getStringExtra("TITLE");
        // A missing or empty TITLE extra falls back to the default heading.
        if (StringUtils.isNullOrEmpty(mTitle)) {
            mTitle = "作品举报";
        }
        reportTv.setText(mTitle);
    }

    private void showDialogTipUserRequestPermission() {
        SchoolUtils.ConfirmResult result = new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean isConfirm) {
                if (isConfirm) {
                    startRequestPermission();
                }
            }
        };
        // Only a confirmation leads to the system permission request; declining leaves the
        // permissions as they are.
        SchoolUtils.confirmDialog(ReportActivity.this, "设置头像需要开启相机权限，存储权限\n否则，您将无法正常使用寻声朗读", "必要权限未开启", "立即开启", "", result);
    }

    private void startRequestPermission() {
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stops at the first denied permission. After a denial, a false rationale result means the
        // system prompt will not appear again, so the user is pointed to app settings instead of
        // being asked again.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        showDialogTipUserGoToAppSettting();
                    }
                    return;
                }
            }
        }
    }

    private void showDialogTipUserGoToAppSettting() {
        // Kept in hintDialog so onActivityResult can dismiss it once all permissions are granted;
        // it is not cancelable, so only its buttons close it.
        hintDialog = new AlertDialog.Builder(this)
                .setTitle("必要权限未开启")
                .setMessage("请在-应用设置-权限-中，允寻声朗读使用相机权限，存储权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    private AlertDialog hintDialog;

    // 跳转到当前应用的设置界面
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 123 routes the return from settings to the recheck in onActivityResult.
        startActivityForResult(intent, 123);
    }

    @Override
    protected ReportPresenter initPresenter() {
        return new ReportPresenter(this);
    }

    @Event(R.id.act_report_commit_btn)
    private void sendReportMsg(View view) {
        // Disabled first so a second tap cannot send a duplicate report; it is re-enabled here on
        // empty text, or later in showSuccessMsg or showErrorMsg.
        mCommitBtn.setClickable(false);
        String reportMsg = mReportEt.getText().toString();
        if (TextUtils.isEmpty(reportMsg)) {
            showToast("请填写举报信息~");
            mReportEt.requestFocus();
            mCommitBtn.setClickable(true);
            return;
        }
        // imgKey is null if no upload has completed, or empty after the image was cleared; either
        // is passed as is.
        ReportParams params = new ReportParams(CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), mWorksId, reportMsg,imgKey);
        mPresenter.sendReportMsg(params);
    }

    @Override
    protected void initdata() {
        mWorksId = getIntent().getIntExtra("WORKS_ID", -1);
        //动态获取字数
        mReportEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is stored here and shown in afterTextChanged, e.g. 5 characters
                // display "5/120"; the counter only displays, nothing here enforces 120.
                currentLength = mReportEt.getText().length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                mWordNumberTv.setText(currentLength + "/" + 120);
            }
        });
    }

    private String[] permissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Event({R.id.advice_img, R.id.advice_del_img})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.advice_img:
                // Counts permissions not yet granted, and the picker opens only when the count is
                // 0. For example, camera granted but both storage permissions denied gives 2, so
                // the explanation dialog is shown instead.
                int in = 0;
                for (String s : permissions) {
                    int checkSelfPermission = ContextCompat.checkSelfPermission(this, s);

                    if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                        in++;
                    }
                }
                if (in == 0) {
                    dialog.pic();
                } else {
                    showDialogTipUserRequestPermission();
                }
                break;
            case R.id.advice_del_img:
                // Restores the placeholder and empties imgKey so the next submission carries no
                // image.
                adviceImg.setImageResource(R.drawable.add_work_banner);
                clearImg.setVisibility(View.GONE);
                imgKey = "";
                break;
        }

    }

    @Override
    public void showSuccessMsg(String msg) {
        mCommitBtn.setClickable(true);
        showToast(msg);
        this.finish();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        mCommitBtn.setClickable(true);
        showToast(errorMsg);
    }

    private int currentLength = 0;//当前字数

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the picker dialog first, since it may have launched the camera or
        // gallery itself.
        dialog.onAtyResult(resultCode, requestCode, data, adviceImg);
        if (requestCode == 123 && Build.VERSION.SDK_INT >= 23) {
            // a counts granted permissions until the first denied one, which reopens the settings
            // prompt and ends the loop; a reaches 3 only when all three entries of permissions are
            // granted.
            int a = 0;
            for (String s : permissions) {
                int checkSelfPermission = ContextCompat.checkSelfPermission(this, s);
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    showDialogTipUserGoToAppSettting();
                    break;
                } else {
                    a++;
                }
            }

            if (a == 3) {
                if (hintDialog != null && hintDialog.isShowing()) {
                    hintDialog.dismiss();
                }
                UiUtils.showToast(this, "权限获取成功");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created on the activity's thread, so handleMessage runs there; msg.obj is the image path or
     * key from eventBus or call.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Glide.with(ReportActivity.this).load(msg.obj.toString() + "").into(adviceImg);
            clearImg.setVisibility(View.VISIBLE);
            // The text after the last dot is taken as the file suffix, e.g. "/sdcard/a.jpg" gives
            // "jpg".
            String houZhui = SchoolUtils.getFileSuffix(msg.obj.toString());
            // The upload result comes back through callUrl, which sets imgKey.
            api.uploadtoken(houZhui, msg.obj.toString(), 1);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ImgBus key) {
        if (key != null) {
            Message message = new Message();
            message.obj = key.img_url;
            handler.sendMessage(message);
        }
    }

    /**
     * Key of the uploaded image sent with the report; null until the first callUrl or a delete.
     */
    private String imgKey;

    //反馈上传的照片
    @Override
    public void callUrl(String url) {
        // Null is stored as an empty string, the same value the delete button sets.
        if(url==null){
            url = "";
        }
        Log.e("反馈上传照片",url);
        imgKey = url;
    }

    //反馈视频
    @Override
    public void call(String key) {
        // Null becomes "" for logging, and an empty key is not posted to the handler.
        if(key==null){
            key = "";
        }
        Log.e("反馈上传视频路径",key);
        if (key.isEmpty()) {
            return;
        }
        Message message = new Message();
        message.obj = key;
        handler.sendMessage(message);
    }

    @Override
    public void back(View v) {
        ReportActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops events from being delivered to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
