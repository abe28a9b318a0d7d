/*
 * A screen for writing and sending feedback: a title, a body text and an optional picture. Tapping
 * the picture slot first checks camera and storage permissions. If any is missing, the screen asks
 * for it, and after a permanent denial it offers the app settings. Otherwise PicDialog opens. A
 * picked image comes back either as an ImgBus EventBus event or through call(); both post it to
 * the handler, which shows it, reveals the delete icon and starts the upload. The upload reports
 * its key through callUrl into imgKey, which sendAdviceMsg then passes to the presenter together
 * with the title and text. The send button stays unclickable from a tap until the presenter
 * answers through showSuccessMsg or showErrorMsg.
 */
package com.zennolia.app.school.modules.mine.feedback;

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
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseActivity;
import com.zennolia.app.school.components.integratepicdialog.IntegratedPicDialog;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.modules.mine.feedback.presenter.AdvicePresenter;
import com.zennolia.app.school.modules.mine.feedback.presenter.AdviceViewInterface;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 提意见
 */
@ContentView(R.layout.activity_advice)
public class AdviceActivity extends BaseActivity<AdviceViewInterface, AdvicePresenter> implements AdviceViewInterface, ZSAPI.CallBackVideoUrl, IntegratedPicDialog.VideoCallBack {

    @ViewInject(R.id.act_advice_wordnum_tv)
    private TextView mWordNumberTv;
    @ViewInject(R.id.act_advice_et)
    private EditText mAdviceEt;
    @ViewInject(R.id.act_advice_title)
    private TextView titleText;
    @ViewInject(R.id.act_advice_send_tv)
    private TextView mSendTv;
    @ViewInject(R.id.et_feed_title)
    private EditText mTitleEt;//标题
    /**
     * Used only as the right side of the counter label, e.g. 35 typed characters show "35/120".
     */
    private int maxLength = 120;
    private int currentLength = 0;
    /**
     * Both are built during field initialization with this activity; onActivityResult also feeds
     * the pic dialog so that it receives the picked picture.
     */
    private PicDialog dialog = new PicDialog(this);
    private ZSAPI api = new ZSAPI(this);
    @ViewInject(R.id.advice_img)
    private ImageView adviceImg;
    @ViewInject(R.id.advice_del_img)
    private ImageView clearImg;
    /**
     * Upload key sent along with the advice: null until an upload reports back and empty after the
     * picture is removed.
     */
    private String imgKey;
    private String mTitle;
    /**
     * All three must be granted before the picker opens; onActivityResult counts grants up to 3 to
     * match this array.
     */
    private String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Kept so that onActivityResult can close it once every permission is granted.
     */
    private AlertDialog hintDialog;

    @Event({R.id.advice_img, R.id.advice_del_img})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.advice_img:
                // Counts the missing permissions; any count above zero shows the explanation
                // instead of the picker.
                int count = 0;
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        count++;
                    }
                }
                if (count != 0) {
                    showDialogTipUserRequestPermission();
                    return;
                }
                dialog.pic();

                break;
            case R.id.advice_del_img:
                // Removing the picture restores the placeholder, hides the delete icon and clears
                // the key, so the next send carries an empty key.
                adviceImg.setImageResource(R.drawable.add_work_banner);
                clearImg.setVisibility(View.GONE);
                imgKey = "";
                break;

        }
    }

    /**
     * Both image paths end here with msg.obj holding the image location. The handler loads the
     * image into the slot, shows the delete icon and starts the upload with type 1, whose key
     * later arrives in callUrl.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Glide.with(AdviceActivity.this).load("" + msg.obj.toString()).into(adviceImg);
            clearImg.setVisibility(View.VISIBLE);
            // The text after the last dot is taken as the extension, e.g. "/a/b/pic.jpg" gives
            // "jpg".
            api.uploadtoken(SchoolUtils.getFileSuffix(msg.obj.toString()),
                    msg.obj.toString(), 1);
        }
    };

    private void showDialogTipUserRequestPermission() {

        // Only a positive confirmation leads on to the system permission request; declining leaves
        // the picker closed.
        SchoolUtils.confirmDialog(this, "设置头像需要开启相机权限，存储权限\n否则，您将无法正常使用寻声朗读",
                "必要权限未开启", "立即开启", "",
                new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean confirm) {
                        if (confirm) {
                            startRequestPermission();
                        }
                    }
                });
    }

    private void startRequestPermission() {
        // Request code 321 is the one onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are checked only on SDK 24 and up. The first denied permission ends the loop.
        // When the system will no longer show a rationale for it, the settings dialog opens. When
        // every permission is granted, nothing happens here and the user taps the picture again to
        // pick.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= 24) {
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
        // The dialog cannot be cancelled by a tap outside; the negative button only closes it.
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

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 123 makes onActivityResult recheck the permissions when the user returns
        // from settings.
        startActivityForResult(intent, 123);
    }

    @Event(R.id.act_advice_send_tv)
    private void sendAdviceMsg(View view) {
        // The button is disabled first to stop double sends; it is enabled again on a failed check
        // or by either presenter callback.
        mSendTv.setClickable(false);
        String content = mAdviceEt.getText().toString();
        String title = mTitleEt.getText().toString();
        if (isSend(title, content)) {
            mPresenter.sendAdviceMsg(content, title, imgKey);
        } else {
            mSendTv.setClickable(true);
        }
    }

    /**
     * The title is checked before the content, so when both are empty only the title toast
     * appears.
     */
    private boolean isSend(String title, String content) {
        if (StringUtils.isNullOrEmpty(title)) {
            showToast("请填写标题");
            return false;
        }
        if (StringUtils.isNullOrEmpty(content)) {
            showToast("请填写您的宝贵意见！");
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the VM policy with an empty one, so no VM-level StrictMode checks, such as file
        // URI exposure, apply to the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // The guard avoids a second registration; onDestroy removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Upload results from the api come back through callUrl.
        api.setCallBackVideoUrl(this);
        mTitle = getIntent().getStringExtra("TITLE");
        // A TITLE extra switches the screen to correction mode and fills in the title, e.g. TITLE
        // "X" gives "文稿纠正-X".
        if (!StringUtils.isNullOrEmpty(mTitle)) {
            titleText.setText("文稿纠正");
            mTitleEt.setText("文稿纠正-" + mTitle);
        }
    }

    @Override
    protected AdvicePresenter initPresenter() {
        return new AdvicePresenter(this);
    }

    @Override
    protected void initdata() {
        mAdviceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field length rather than the change size; afterTextChanged then
                // writes the label.
                currentLength = mAdviceEt.getText().length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                mWordNumberTv.setText(currentLength + "/" + maxLength);
            }
        });
    }

    @Override
    public void showSuccessMsg(String msg) {
        mSendTv.setClickable(true);
        showToast(msg);
        // Result code 250 tells the caller that the advice was sent before the screen closes.
        setResult(250);
        finish();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        mSendTv.setClickable(true);
        showToast(errorMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the pic dialog first, including the return from settings; it takes
        // resultCode before requestCode.
        dialog.onAtyResult(resultCode, requestCode, data, null);
        if (requestCode == 123) {
            int requestSuccess = 0;
            // The loop stops at the first missing permission and shows the settings dialog again,
            // e.g. camera granted and storage denied leaves the count at 1. Only all three granted
            // reaches 3.
            if (Build.VERSION.SDK_INT >= 23) {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        showDialogTipUserGoToAppSettting();
                        break;
                    } else {
                        requestSuccess++;
                    }
                }
                if (requestSuccess == 3) {
                    if (hintDialog != null && hintDialog.isShowing()) {
                        hintDialog.dismiss();
                    }
                    UiUtils.showToast(this, "权限获取成功");
                }
            }
        }
    }

    /**
     * Runs on the main thread; a null event is ignored and the image address is passed on through
     * the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ImgBus bean) {
        if (bean != null) {
            SchoolUtils.Log("回调：" + bean.img_url);
            Message msg = new Message();
            msg.obj = bean.img_url;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void callUrl(String url) {
        // A null key is stored as an empty string, so this path never leaves imgKey null.
        if (url == null)
            url = "";
        Log.e("jw", "callUrl:" + url);
        imgKey = url;
    }

    @Override

    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//注销事件订阅
        }
    }

    @Override
    public void call(String url) {
        if (url == null)
            url = "";
        Log.e("jw", "call:" + url);
        Message msg = new Message();
        msg.obj = url;
        handler.sendMessage(msg);
    }
}
