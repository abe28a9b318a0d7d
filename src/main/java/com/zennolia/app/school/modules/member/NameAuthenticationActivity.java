/*
 * Lets the member submit real-name verification with a name, an ID number and photos of both sides
 * of the ID card. Tapping a photo slot records the side in type and opens the picture dialog. An
 * image path then arrives as an ImgBus event; it is kept for that side and handed to ZSAPI for
 * upload. The upload key comes back through callUrl, which shows the photo and stores the key for
 * that side. Submitting needs both keys and sends them joined by a comma.
 */
package com.zennolia.app.school.modules.member;

import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 实名认证
 */
@ContentView(R.layout.activity_name_authentication)
public class NameAuthenticationActivity extends NewBaseActivity implements ZSAPI.CallBackVideoUrl {

    @ViewInject(R.id.img_back)
    private ImageView backImg;
    @ViewInject(R.id.img_positive)
    private ImageView positiveImg;
    @ViewInject(R.id.title)
    private TextView mTitleTv;
    @ViewInject(R.id.right)
    private Button mRightBtn;
    @ViewInject(R.id.tv_authentication_name)
    private TextView mName;
    @ViewInject(R.id.tv_authentication_code)
    private TextView mCode;
    private String name;
    private String code;

    private PicDialog picDialog;
    private ZSAPI api;

    /**
     * Empty until a photo slot is tapped, so an event arriving before any tap matches neither
     * case: no path is kept, and callUrl stores no key.
     */
    private String type = "";
    private String backKey;
    private String positiveKey;

    /**
     * Final fields with literal values are compile-time constants, which lets them act as case
     * labels in the switches on type.
     */
    private final String POSITICE = "positive";
    private final String BACK = "back";
    private String positiveImgPath;
    private String backImgPath;
    private String cardUrl;
    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // EventBus throws if the same subscriber registers twice, hence the guard; the matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTitleTv.setText("实名认证");
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText("提交");
        picDialog = new PicDialog(this);
        api = new ZSAPI(this);
        // Registers this activity as the receiver of upload keys in callUrl.
        api.setCallBackVideoUrl(this);

    }

    @Event({R.id.right, R.id.img_positive, R.id.img_back, R.id.back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                animFinish();
                break;
            case R.id.img_back:
                // 背面
                picDialog.pic();
                type = BACK;
                break;
            case R.id.img_positive:
                // 正面
                type = POSITICE;
                picDialog.pic();
                break;
            case R.id.right:
                // Submission needs every check in isEmptyContent to pass and
                // Utils.isFastDoubleClick to return true. isEmptyContent runs first, so its toasts
                // appear whatever the second test returns.
                if (isEmptyContent() && Utils.isFastDoubleClick()) {
                    submitInfo();
                }
                break;
        }
    }

    /**
     * 判断输入内容是否为空
     */
    private boolean isEmptyContent() {
        name = mName.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(name)) {
            showToast("请输入姓名");
            return false;
        }
        code = mCode.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(code)) {
            showToast("请输入身份证号码");
            return false;
        }
        if (StringUtils.isNullOrEmpty(positiveKey) || StringUtils.isNullOrEmpty(backKey)) {
            showToast("请上传身份证照片");
            return false;
        }
        return true;
    }

    private void  submitInfo(){
        // Front key first, then back, e.g. keys "a" and "b" give "a,b".
        cardUrl = positiveKey + "," + backKey;
        RetrofitManager.getInstance().createcradverified(mMemberId, mToken, name, code, cardUrl, "", CDApplication.getIntance().getUserInfo().getLoginAccount()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // On success the server's message string is shown and the screen closes; on
                // failure the error is logged and passed to the base class onFailure.
                showToast(s);
                animFinish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e("实名认证", String.valueOf(throwable.getMessage()), throwable);
                onFailure(throwable);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog takes resultCode before requestCode, the reverse of this method's parameters.
        picDialog.onAtyResult(resultCode, requestCode, data, null);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ImgBus bus) {
        // Only the local path is stored here; the side's key is set later in callUrl once the
        // upload reports back.
        switch (type) {
            case BACK:
                backImgPath = bus.img_url;
                break;
            case POSITICE:
                positiveImgPath = bus.img_url;
                break;
        }
        // The text after the last dot of the path is passed as the file type, e.g. "/a/b.jpg" gives
        // "jpg".
        api.uploadtoken(SchoolUtils.getFileSuffix(bus.img_url), bus.img_url, 1);
    }

    @Override
    public void callUrl(String key) {
        if (StringUtils.isNullOrEmpty(key))
        {
            showToast("图片上传失败，请重新选择上传");
            return;
        }
        switch (type) {
            case BACK:
                Glide.with(this).load(backImgPath).diskCacheStrategy(DiskCacheStrategy.ALL).into(backImg);
                backKey = key;
                break;
            case POSITICE:
                Glide.with(this).load(positiveImgPath).diskCacheStrategy(DiskCacheStrategy.ALL).into(positiveImg);
                positiveKey = key;
                break;

        }
    }
}
