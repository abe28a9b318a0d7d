/*
 * Shows and edits the signed-in member's profile: avatar, pendant, nickname, sex, area, signature
 * and real-name verification state. On start it fetches the member detail and the verification
 * status and fills the views from them. A new avatar path arrives through an EventBus event.
 * Confirming validates the form, uploads that avatar first if there is one, then posts the profile
 * update. A successful update saves the changed user info to the application and the local account
 * table, broadcasts a refresh and closes the screen. Camera and storage permissions are checked
 * before the picture picker opens, and it can route to the system settings.
 */
package com.zennolia.app.school.modules.member;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseActivity;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.route.RouterParam;
import com.zennolia.app.school.components.SelectPicPopupWindow;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.db.DBUtil;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.entity21.MineBean;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.classroom.entity.ClassRoomDynamicBean;
import com.zennolia.app.school.modules.login.entity.AccountManagerBean;
import com.zennolia.app.school.modules.member.presenter.ModifyUserInfoPresenter;
import com.zennolia.app.school.modules.member.presenter.ModifyUserInfoViewInterface;
import com.zennolia.app.school.modules.readtutor.entity.TrueNameStateBean;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.network.RequestFactory;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.SchoolHttpUtils;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zennolia.app.school.util.CustomLengthFilter;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * Acts as its own callback target: ZSAPI reports upload results through callUrl and errorCall, and
 * the profile update request answers through onSuccess and onFailure.
 */
@ContentView(R.layout.activity_modify_user_info)
public class ModifyUserInfoActivity extends BaseActivity<ModifyUserInfoViewInterface, ModifyUserInfoPresenter> implements ModifyUserInfoViewInterface, ZSAPI.CallBackVideoUrl, ZSAPI.ErrorCallBack, IRequestCallback {
    /**
     * Shows the pendant image drawn over the avatar; it is filled from the member detail and from
     * pendant events.
     */
    @ViewInject(R.id.img_hat)
    private ImageView img_hat;

    @ViewInject(R.id.act_modify_user_name_et)
    private EditText mUserNameEt;
    @ViewInject(R.id.act_modify_user_rg)
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.act_modify_user_male_rbtn)
    private RadioButton mMaleRbtn;
    @ViewInject(R.id.act_modify_user_female_rbtn)
    private RadioButton mFeMaleRbtn;
    @ViewInject(R.id.act_modify_area_tv)
    private TextView mAreaTv;
    @ViewInject(R.id.act_modify_avatar_iv)
    private ImageView mAvatarIv;
    @ViewInject(R.id.act_modify_sign_et)
    private EditText mSignEt;

    /**
     * Null until an ImgBus event delivers a picture path; confirm uses it to choose between a
     * plain update and upload-then-update.
     */
    private String mAvatarFilePath;
    /**
     * "1" for male, "2" for female, and empty when the server sex matched neither and the user has
     * not picked one.
     */
    private String mSex = "";
    private String mName;
    private String mArea;
    private String mSign;
    /**
     * Picture picker bound to this activity; onActivityResult forwards every result to it.
     */
    private PicDialog dialog = new PicDialog(this);
    private ZSAPI api = new ZSAPI(this);
    //是否是本地头像
    private boolean mIsLocalAvatar;

    /**
     * The three permissions checked before opening the picker; request code 321 and settings code
     * 123 both re-check this same array.
     */
    private String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};


    /**
     * Shows a confirm dialog explaining why camera and storage are needed; only a positive answer
     * goes on to the system permission request.
     */
    private void showDialogTipUserRequestPermission() {
        SchoolUtils.confirmDialog(this, "设置头像需要开启相机权限，存储权限\n否则，您将无法正常使用寻声朗读", "必要权限未开启", "立即开启", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean isConfirm) {
                if (isConfirm) {
                    startRequestPermission();
                }
            }
        });
        return;
    }

    // 开始提交请求权限
    private void startRequestPermission() {
        // Request code 321 is the value onRequestPermissionsResult looks for.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    // 用户权限 申请 的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are checked in order and the loop stops at the first denial. When the system
        // will no longer show its own prompt for that permission, the user is sent to the settings
        // dialog instead.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断是否所有的权限都已经授予了
            for (int i = 0; i < grantResults.length; i++) {
                SchoolUtils.Log(i + " grantResults[i]:" + grantResults[i]);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // 弹出对话框告诉用户需要权限的原因, 并引导用户去应用权限管理中手动打开权限按钮
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        showDialogTipUserGoToAppSettting();
                    }
                    // Returning on the first denied entry means at most one settings dialog per
                    // result.
                    return;
                }
            }
        }
    }

    /**
     * Kept so that onActivityResult can dismiss it once every permission has been granted in
     * settings.
     */
    private AlertDialog hintDialog;

    // 提示用户去应用设置界面手动开启权限
    private void showDialogTipUserGoToAppSettting() {
        // The dialog cannot be dismissed by back or outside taps; the negative button only closes
        // it.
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
                .setCancelable(false).show();
    }


    //跳转到当前应用的设置界面
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 123 makes onActivityResult re-check the permissions when the user returns
        // from the settings screen.
        startActivityForResult(intent, 123);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the VM policy with an empty builder's policy, so no VM policy checks are active
        // from API 24 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // Both ZSAPI callbacks must be set before any upload; the EventBus registration is undone
        // in onDestroy.
        api.setCallBackVideoUrl(this);
        api.setErrorCallBack(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected ModifyUserInfoPresenter initPresenter() {
        return new ModifyUserInfoPresenter(this);
    }

    @Override
    protected void initdata() {
        // Loads profile fields and verification state together; false means the status request
        // only updates the labels and never navigates.
        getUserDetail();
        getTrueNameState(false);
    }

    private void getUserDetail() {
        // Requests the detail with the member id as a string and the token; success fills the
        // views, and failure is only logged.
        RetrofitManager.getInstance().getMineDetail(CDApplication.getIntance().getUserInfo().getMemberId() + "", CDApplication.getIntance().getUserInfo().getToken(), "").subscribe(new Action1<MineBean>() {
            @Override
            public void call(MineBean userDetailBean) {
                SchoolUtils.log("userDetailBean.getPendant():" +userDetailBean.getPendant());
                // Both URLs are stored so headhat can pass the current avatar and pendant to the
                // pendant screen.
                headStr=userDetailBean.getAvatar();
                headHatStr=userDetailBean.getPendant();
                if (!StringUtils.isNullOrEmpty(headStr)) {
                    ImageLoaderUtils.displayRound(ModifyUserInfoActivity.this, mAvatarIv, headStr);
                }
                ImageLoaderUtils.displayAdDefault(ModifyUserInfoActivity.this, img_hat, headHatStr, 0);
                mUserNameEt.setText(userDetailBean.getName());
                mAreaTv.setText(userDetailBean.getArea());
                mSignEt.setText(userDetailBean.getSign());
                // The length filter is installed after the server name is set, so it only limits
                // later edits, not the loaded text.
                mUserNameEt.setFilters(new InputFilter[]{new CustomLengthFilter(20)});
                SchoolUtils.Log("userDetailBean.getSex():" + userDetailBean.getSex());
                // Only "1" and "2" check a button; any other value leaves both unchecked and mSex
                // empty.
                if ("1".equals(userDetailBean.getSex())) {
                    mMaleRbtn.setChecked(true);
                    mSex = "1";
                } else if ("2".equals(userDetailBean.getSex())) {
                    mFeMaleRbtn.setChecked(true);
                    mSex = "2";
                }
                // Any checked id other than the male button maps to "2", including -1 when the
                // group is cleared.
                mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.act_modify_user_male_rbtn) {
                            mSex = "1";
                        } else {
                            mSex = "2";
                        }
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              Log.i("ModifyUserInfo","thr="+throwable.getMessage());
            }
        });
    }

    private String headStr = "", headHatStr = "";

    /**
     * Routes to "/user/pendant" with the current avatar and pendant URLs; before the detail loads
     * both are empty strings.
     */
    public void headhat(View view) {
        Router.jump("/user/pendant", new RouterParam("headUrl", headStr), new RouterParam("hatUrl", headHatStr));
    }

    /**
     * A pendant change arrives as the event's content; an empty value clears the image with
     * resource 0 instead of loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ClassRoomDynamicBean bean) {
        if (bean == null) return;
        headHatStr = bean.getContent();
        if (!StringUtils.isNullOrEmpty(headHatStr)) {//设置头像
            ImageLoaderUtils.displayAdDefault(ModifyUserInfoActivity.this, img_hat, headHatStr, 0);
        } else {
            img_hat.setImageResource(0);
        }
    }

    public void showAvatar(View v) {
        // Counts the permissions not yet granted; one or more shows the explanation dialog, and
        // zero opens the picker.
        int mm = 0;
        for (String ss : permissions) {
            if (ContextCompat.checkSelfPermission(this, ss) != PackageManager.PERMISSION_GRANTED) {
                mm++;
            }
        }
        //有未开启的权限
        if (mm != 0) {
            showDialogTipUserRequestPermission();

        } else {
            dialog.pic();
        }
    }

    public void setArea(String area) {
        mAreaTv.setText(area);
    }

    @Event(R.id.public_top_title_txt)
    private void confirm(View view) {
        boolean isOk = verifyInfo();
        if (isOk) {
            if (mAvatarFilePath == null) {
                EditUserInfo("");
            } else {
                uploadImgToQiNiu(mAvatarFilePath);
            }
        }
    }

    /**
     * 验证表单填写的正确性(name not null)
     */
    private boolean verifyInfo() {
        // Fills mName, mArea and mSign, which EditUserInfo sends and onSuccess reads; an empty
        // nickname stops here with focus on the field.
        mName = mUserNameEt.getText().toString();
        if (TextUtils.isEmpty(mName)) {
            showToast("用户昵称不能为空");
            mUserNameEt.requestFocus();
            return false;
        }
        mArea = mAreaTv.getText().toString();
        if (TextUtils.isEmpty(mArea)) {
            mArea = "";
        }
        if (mAvatarFilePath != null) {
            if (mIsLocalAvatar) {
                if (mAvatarFilePath.startsWith("file:///")) {
                    mAvatarFilePath = mAvatarFilePath.substring(8);
                }
            }
        }

        mSign = mSignEt.getText().toString();
        return true;
    }

    @Event(R.id.act_modify_user_set_area_ll)
    private void selectArea(View view) {

        //隐藏键盘
        View focusView = getWindow().getDecorView();
        // The keyboard is hidden first so the popup opened at the bottom of the root view is not
        // covered.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        //显示selectPic
        SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(ModifyUserInfoActivity.this, new View.OnClickListener() {

            // The popup's click listener does nothing here.
            public void onClick(View v) {
            }

        });
        //显示窗口
        menuWindow.showAtLocation(mSignEt.getRootView(),
                android.view.Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    /**
     * Stores the chosen picture path and previews it; the path is only uploaded when the user
     * confirms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ImgBus message) {
        mAvatarFilePath = message.img_url;
        ImageLoaderUtils.displayRound(this, mAvatarIv, mAvatarFilePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the picker first, including the settings return with code 123.
        dialog.onAtyResult(resultCode, requestCode, data, null);

        // 用户权限
        if (requestCode == 123 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The loop stops at the first permission still missing and shows the settings dialog
            // again; mm equals the array length only when all three are granted.
            int mm = 0;
            for (String ss : permissions) {
                //权限都开启
                if (ContextCompat.checkSelfPermission(this, ss) == PackageManager.PERMISSION_GRANTED) {
                    mm++;
                } else {
                    showDialogTipUserGoToAppSettting();
                    break;
                }
            }
            if (mm == permissions.length) {
                if (hintDialog != null && hintDialog.isShowing()) {
                    hintDialog.dismiss();
                }
                UiUtils.showToast(ModifyUserInfoActivity.this, "权限获取成功");
            }

        }
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void showSuccessMsg(String msg) {
        showToast(msg);
        // Posts an empty UserEntity under "USER_INFO_UPDATE" before closing the screen.
        mRxManager.post("USER_INFO_UPDATE", new UserEntity());
        finish();
    }

    /**
     * 上传用户头像到到七牛
     */
    private void uploadImgToQiNiu(String imgPath) {
        // Null paths and paths of three characters or fewer are rejected so that the
        // suffix below always exists.
        if (imgPath == null || imgPath.length() <= 3) {
            SchoolUtils.Toast(this, "图片地址不正确！");
            return;
        } else {
            // The text after the last dot of the path is passed as the file type. Example:
            // "/sd/a.png" gives "png".
            api.uploadtoken(SchoolUtils.getFileSuffix(imgPath), imgPath, 1);
        }
    }

    @Override
    public void callUrl(String uri) {
        // A non-null key starts the profile update with that avatar; null means the upload gave no
        // URL, so only a retry toast is shown.
        if (uri != null) {
            EditUserInfo(uri);
        } else {
            SchoolUtils.Toast(this, "图片上传失败，请重试...");
        }

    }

    /**
     * Reused for every update request and cleared first, so values from an earlier attempt are
     * never resent.
     */
    private List<String> list = new ArrayList<>();

    private void EditUserInfo(String url) {
        if (list.size() != 0) {
            list.clear();
        }
        // Seven values in fixed order: member id, token, name, sex, area, signature, avatar key;
        // setHttpParams receives them with UPDATE_USER_AVATAR_PARAMS.
        list.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        list.add(CDApplication.getIntance().getUserInfo().getToken());
        list.add(mName);
        list.add(mSex);
        list.add(mArea);
        list.add(mSign);
        list.add(url);
        // Remembered so onSuccess knows whether an avatar was uploaded; the plain update passes
        // "", which leaves the stored avatar unchanged.
        modiAvatar = url;
        // Flag 0 is the value onSuccess tests; the progress dialog comes from SchoolUtils while
        // the request runs.
        RequestFactory.getRequestManager().pos("member/member/update", new SchoolHttpUtils().setHttpParams(SchoolParams.UPDATE_USER_AVATAR_PARAMS, list), new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return SchoolUtils.showProgressDialog(ModifyUserInfoActivity.this, "请稍等");
            }

        }, this, 0);
    }

    private String modiAvatar;

    @Override
    public void onSuccess(String Json, int flag) {
        // Only flag 0 is handled; if the JSON parses to null nothing is saved and the screen stays
        // open.
        if (flag == 0) {
            SuccessBean bean = new Gson().fromJson(Json, SuccessBean.class);
            if (bean != null) {
                SchoolUtils.Toast(ModifyUserInfoActivity.this, bean.getMsg());
                SchoolUtils.hideInput(this);
                UserEntity userInfo = CDApplication.getIntance().getUserInfo();
                userInfo.setName(mName);
                //上传了新头像才更新头像地址
                if (!StringUtils.isNullOrEmpty(modiAvatar)) {
                    // The returned key is joined to a fixed host prefix to form the stored avatar
                    // URL.
                    userInfo.setAvatar("http://voice.school-app.example/" + modiAvatar);
                }
                // The application copy is saved before saveAccountBean reads it back, so the
                // account row gets the new name and avatar.
                CDApplication.getIntance().saveUserInfo(userInfo);
                saveAccountBean();
                // The refresh event is posted only after both stores are written.
                EventBus.getDefault().post(new PubBean("refreshUserInfo"));

                finish();
            }
        }
    }

    /**
     * Deletes every account row whose userId matches the current member and saves one new row
     * holding the user as JSON. For member 42 the rows with userId "42" are replaced by a single
     * row.
     */
    public void saveAccountBean() {
        UserEntity userentity = CDApplication.getIntance().getUserInfo();
        int grade = userentity.getMemberId();
        List<AccountManagerBean> banner = DBUtil.queryList(AccountManagerBean.class, "userId", grade + "");
        AccountManagerBean accountManagerBean = new AccountManagerBean();
        accountManagerBean.setUserId(userentity.getMemberId() + "");
        accountManagerBean.setContent(BuildGson.build().toJson(userentity));
        if (banner != null && banner.size() > 0) {
            for (AccountManagerBean bean : banner) {
                DBUtil.delete(bean);
            }
        }
        DBUtil.saveOrUpdate(accountManagerBean);
    }


    @Override
    public void onFailure(Throwable error) {
        // The request error's message is shown as a toast.
        SchoolUtils.Toast(this, error.getMessage());
    }

    /*********************** 实名认证 start *****************************/

    @ViewInject(R.id.tv_true_name_state_img)
    private ImageView stateImg;
    @ViewInject(R.id.tv_true_name_state)
    private TextView stateTv;

    /**
     * 实名认证点击跳转
     *
     * @param view
     */
    public void nameAuthentication(View view) {
        // The status request, and any navigation, runs only when Utils.isFastDoubleClick returns
        // true.
        if (Utils.isFastDoubleClick()) {
            getTrueNameState(true);
        }
    }

    @Override
    public void errorCall() {
        // Called by ZSAPI when the avatar upload fails; only a toast is shown and the profile is
        // not updated.
        UiUtils.showToast(this, "头像上传失败，请稍后再试！");
    }


    /**
     * Labels are always refreshed from the response. Navigation to NameAuthenticationActivity
     * happens only when isAllow is true and the state still needs verification.
     */
    private void getTrueNameState(final boolean isAllow) {
        RetrofitManager.getInstance().getcardstatus(CDApplication.getIntance().getUserInfo().getMemberId() + "", CDApplication.getIntance().getUserInfo().getToken()).subscribe(new Action1<TrueNameStateBean>() {
            @Override
            public void call(TrueNameStateBean trueNameStateBean) {
                if (isToVerifiedActivity(trueNameStateBean)) {
                    // The failure reason is kept for FailHintClick; it is null when the response
                    // itself is null.
                    mFailHintString = trueNameStateBean != null ? trueNameStateBean.failed_reason : null;
                    //第0、2种情况进行实名认证页面跳转
                    if (isAllow) {
                        Intent intent = new Intent();
                        intent.setClass(ModifyUserInfoActivity.this, NameAuthenticationActivity.class);
                        startAct(intent);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any request failure shows the same generic toast and leaves the labels
                // unchanged.
                showToast("数据异常，请稍后再试！");
            }
        });
    }


    /**
     * 第0、2种情况进行实名认证页面跳转
     *
     * @param trueNameStateBean
     */
    private boolean isToVerifiedActivity(TrueNameStateBean trueNameStateBean) {
        // Null or an empty member_id counts as never submitted: blank label, image shown, and true
        // so the user may start verification.
        if (trueNameStateBean == null) {//0
            stateTv.setText("");
            stateImg.setVisibility(View.VISIBLE);
            showFailView(false);
            return true;
        }
        if (StringUtils.isNullOrEmpty(trueNameStateBean.member_id)) {//0
            stateTv.setText("");
            stateImg.setVisibility(View.VISIBLE);
            showFailView(false);
            return true;
        }
        //0-已认证，1-审核中，2-审核不通过
        if (trueNameStateBean.status == 0) {
            stateTv.setText("已认证");
            showFailView(false);
            stateImg.setVisibility(View.GONE);
            return false;
        } else if (trueNameStateBean.status == 1) {
            stateTv.setText("审核中");
            stateImg.setVisibility(View.GONE);
            showFailView(false);
            return false;
        } else if (trueNameStateBean.status == 2) {
            stateTv.setText("审核不通过");
            stateImg.setVisibility(View.VISIBLE);
            showFailView(true);
            return true;
        }
        // Status values other than 0, 1 and 2 leave the views as they were and do not allow
        // navigation.
        return false;
    }

    /*********************** 实名认证 end *****************************/

    /*********************** 审核不通过提示 start *****************************/

    @ViewInject(R.id.img_fail_hint)
    private ImageView mFailHintImg;
    private String mFailHintString;

    /**
     * Switches only between GONE and VISIBLE; a hint left INVISIBLE elsewhere is not changed by
     * either branch.
     */
    private void showFailView(boolean isShow) {
        if (isShow) {
            if (mFailHintImg.getVisibility() == View.GONE)
                mFailHintImg.setVisibility(View.VISIBLE);
        } else {
            if (mFailHintImg.getVisibility() == View.VISIBLE)
                mFailHintImg.setVisibility(View.GONE);
        }
    }

    @Event(R.id.img_fail_hint)
    private void FailHintClick(View v) {
        // An empty stored reason is replaced by a default text that stays in mFailHintString until
        // the next status response overwrites it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        if (StringUtils.isNullOrEmpty(mFailHintString)) {
            mFailHintString = "审核不通过，请重新提交资料审核！";
        }
        builder.setMessage(mFailHintString);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();

    }

    /*********************** 审核不通过提示 end *****************************/

}
