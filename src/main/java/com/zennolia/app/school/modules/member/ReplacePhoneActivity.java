/*
 * Changes the member's phone number in two steps shown on one screen. Step one checks that the new
 * number has 11 characters and asks the server to verify it. On success showNextView hides the
 * first layout, copies the number into the second, requests an SMS code and starts a 60-second
 * resend countdown. Step two validates the fields and posts the number with the code; a token in
 * the reply reloads the member profile, which is saved to the application and the local account
 * table before the screen closes. Back returns from step two to step one.
 */
package com.zennolia.app.school.modules.member;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.db.DBUtil;
import com.zennolia.app.school.entity.request.CodeParams;
import com.zennolia.app.school.entity.response.member.RegisterResEntity;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.login.entity.AccountManagerBean;
import com.zennolia.app.school.modules.member.presenter.RegisterPresenter;
import com.zennolia.app.school.modules.member.presenter.RegisterViewInterface;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.entity.SuccessBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 更换手机号
 */
@ContentView(R.layout.activity_replace_phone)
public class ReplacePhoneActivity extends NewBaseActivity implements RegisterViewInterface{

    @ViewInject(R.id.tv_replace_old_phone)
    private TextView oldPhoneTv;
    @ViewInject(R.id.tv_replace_phone_next)
    private TextView toNextTv;
    @ViewInject(R.id.et_replace_new_phone)
    private EditText newPhoneEt;
    @ViewInject(R.id.ly_start)
    private LinearLayout startLayout;
    @ViewInject(R.id.ly_to_next)
    private LinearLayout nextLayout;

    @ViewInject(R.id.register_account_et)
    private TextView regAccountEt;
    @ViewInject(R.id.et_register_img_code)
    private EditText mImgCodeEt;
    @ViewInject(R.id.img_register_img)
    private ImageView mImgCodeImg;
    @ViewInject(R.id.ly_register_img)
    private LinearLayout mImgCodeLayout;
    @ViewInject(R.id.register_checkcode_et)
    private EditText regCheckCodeEt;
    @ViewInject(R.id.register_sendcheckcode_btn)
    private Button regSendCheckCodeBtn;
    /**
     * Resend countdown: created anew in showNextView and restarted by showCheckCodeResMsg after
     * each further code request.
     */
    private ValueAnimator mAnimator;
    private View.OnClickListener imgOnClickListener;
    private static final int VERIFY_PHONE_CODE = 0;
    private static final int UPDATE_PHONE_CODE = 1;
    private RegisterPresenter mPresenter;
    /**
     * validCode holds the picture code, checkCode the SMS code and account the number in step
     * two's field; the validation methods set them before each request.
     */
    private String validCode;
    private String checkCode;
    private String account;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        mPresenter = new RegisterPresenter(this);
        // The current login account is shown as the old number.
        oldPhoneTv.setText(CDApplication.getIntance().getUserInfo().getLoginAccount());
        imgOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture reloads it for the number currently held in account.
                getImgeCode(account);
            }
        };
        mImgCodeImg.setOnClickListener(imgOnClickListener);
    }

    public void toNext(View view){
        String newPhone = newPhoneEt.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(newPhone))
        {
            showToast("请输入新手机号码");
            return;
        }
        // Only the length is checked: "12345" is rejected and the field cleared, while any 11
        // characters go on to the server check.
        if (newPhone.length() != 11)
        {
            showToast("请输入正确的手机号码");
            newPhoneEt.setText("");
            return;
        }

       verifyPhone(newPhone);//跳转到下一步

    }

    public void submit(View view){
        // checkValid also fills account and checkCode, which updatePhone sends.
        if (!checkValid())
        {
            return;
        }
      updatePhone();
    }

    @Override
    public void back(View view){
        backClick();
    }

    /**
     * Shared by the toolbar back and the system back button. On step one it closes the screen; on
     * step two it shows step one's views again without clearing typed values or stopping a running
     * countdown.
     */
    private void backClick() {
        if (startLayout.getVisibility() == View.VISIBLE)
        {
            animFinish();
        }else
        {
            startLayout.setVisibility(View.VISIBLE);
            toNextTv.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.VISIBLE);
            nextLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        backClick();
    }

    /**
     * These RegisterViewInterface callbacks are left empty; this screen reacts only to
     * showCheckCodeResMsg.
     */
    @Override
    public void showErrorMsg(String error) {

    }

    @Override
    public void registerSuccess(RegisterResEntity.DataEntity data) {

    }

    @Override
    public void loginSuccess(UserEntity data) {

    }

    @Override
    public void registerFailure(String msg) {

    }

    @Override
    public void showCheckCodeResMsg(String msg) {
        // A message containing "4001" asks for a picture code: its "4001," prefix is cut for the
        // toast (e.g. "4001,abc" shows "abc") and a fresh picture is loaded. Any other message
        // restarts the countdown created in showNextView.
        if (msg.contains("4001")) {
            showToast(msg.replace("4001,", ""));
            getImgeCode(account);
        } else {
            showToast(msg);
            mAnimator.start();
        }
    }

    public void getCode(View view){
        if (!isVaildAccount()) {
            return;
        }
        // The picture code is sent only while its layout is shown; type "4" is the same code kind
        // that showNextView requests.
        if (mImgCodeLayout.getVisibility() == View.VISIBLE) {
            mPresenter.createCheckCode(new CodeParams(account, "4", validCode));
        } else {
            mPresenter.createCheckCode(new CodeParams(account, "4"));
        }

    }

    /**
     * 更换手机号码前的验证
     */
    private void verifyPhone(String phone){
        // On success the server message is shown and step two opens. On failure the message is
        // shown and the number field is cleared, so the number must be typed again.
        RetrofitManager.getInstance().verifyPhone(mMemberId, mToken, phone).subscribe(new Action1<String>() {
            @Override
            public void call(String responseEntity) {
                showToast(responseEntity);
                showNextView();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                    showToast(throwable.getMessage());
                if (newPhoneEt.getVisibility() == View.VISIBLE)
                {
                    newPhoneEt.setText("");
                }
            }
        });
    }

    private void updatePhone() {
        // Sends the number from step two's field, not the one typed in step one. The inherited
        // dialog is passed to the callback to show progress during the call.
        EasyHttp.post("member/member/updatephone").params("member_id", mMemberId)
                .params("token", mToken).params("mobile", account).params("code", checkCode)
                .execute(new ProgressDialogCallBack<String>(dialog, true, true) {

                    @Override
                    public void onSuccess(String s) {
                        // The reply's dataText serves as the token for reloading the profile. A
                        // null bean or empty text stops here, leaving the screen open with no
                        // message.
                        SuccessBean successBean = new Gson().fromJson(s, SuccessBean.class);
                        if (successBean != null)
                        {
                            if(!StringUtils.isNullOrEmpty(successBean.getDataText()))
                            {
                                getMemberInfo(successBean.getDataText());
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Any request error shows a generic toast and closes the screen, so the
                        // change must be started over.
                        showToast("异常");
                        animFinish();
                    }
                });
    }

    private void getMemberInfo(String token){
        // Queries with the member id already stored and the token just returned. Only success
        // updates local state and closes the screen; a failure shows the error and leaves the
        // screen open.
        RetrofitManager.getInstance().getMemberInfo(CDApplication.getIntance().getUserInfo().getMemberId(), token).subscribe(new Action1<UserEntity>() {
            @Override
            public void call(UserEntity userEntity) {
                CDApplication.getIntance().saveUserInfo(userEntity);
                saveAccountBean(userEntity);
                animFinish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Keeps a single row per member: every row with the member's userId is deleted before one row
     * holding the profile as JSON is saved. Any exception is swallowed, so getMemberInfo still
     * closes the screen.
     */
    public void saveAccountBean(UserEntity response) {
        try {
            int memberId = response.getMemberId();
            List<AccountManagerBean> list = DBUtil.queryList
                    (AccountManagerBean.class, "userId", "" + memberId);
            AccountManagerBean accountManagerBean = new AccountManagerBean();
            accountManagerBean.setUserId("" + response.getMemberId()
            );
            accountManagerBean.setContent(BuildGson.build().toJson(response));
            if (list != null && list.size() > 0) {
                for (AccountManagerBean bean : list) {
                    DBUtil.delete(bean);
                }
            }
            DBUtil.saveOrUpdate(accountManagerBean);
        } catch (Exception localException) {
        }
    }
    /**
     * Runs before an SMS code request; it captures account and, while the picture layout is shown,
     * validCode.
     */
    private boolean isVaildAccount() {
        account = regAccountEt.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast("手机号码不能为空");
            regAccountEt.requestFocus();
            return false;
        }
        if (mImgCodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(validCode = mImgCodeEt.getText().toString().trim())) {
            showToast("图形验证码不能为空");
            regAccountEt.requestFocus();
            return false;
        }

        return true;
    }


    /**
     * 输入信息是否有效
     */
    private boolean checkValid() {
        // Repeats isVaildAccount's checks without moving focus, then adds the SMS code check.
        account = regAccountEt.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast("手机号不能为空");
            return false;
        }
        if (mImgCodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(validCode = mImgCodeEt.getText().toString().trim())) {
            showToast("图形验证码不能为空");
            return false;
        }

        checkCode = regCheckCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(checkCode)) {
            showToast("验证码不能为空");
            return false;
        }


        return true;
    }

    private void showNextView(){
        toNextTv.setVisibility(View.GONE);
        startLayout.setVisibility(View.GONE);
        nextLayout.setVisibility(View.VISIBLE);
        // The verified number is copied into step two's field and becomes account, so this first
        // SMS request goes out without a picture code.
        regAccountEt.setText(newPhoneEt.getText().toString().trim());
        account = regAccountEt.getText().toString().trim();
        mPresenter.createCheckCode(new CodeParams(account, "4"));
        // A countdown left from an earlier pass is cancelled so that two animators never write to
        // the button at once.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Counts 60 down to 0 over 60000 ms with a linear interpolator, about one step per second;
        // e.g. after 15 s the button reads "45s再次获取". At 0 the label returns to the request text.
        mAnimator = ValueAnimator.ofInt(60, 0);
        mAnimator.setDuration(60 * 1000);
        mAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                if (value == 0) {
                    regSendCheckCodeBtn.setText("获取验证码");
                } else {
                    regSendCheckCodeBtn.setText(value + "s再次获取");
                }
            }
        });
        // The button stays unclickable while counting and becomes clickable at the end; cancel
        // also triggers onAnimationEnd, so a cancelled countdown frees the button too.
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                regSendCheckCodeBtn.setClickable(false);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                regSendCheckCodeBtn.setClickable(true);
            }
        });

        mAnimator.start();
    }

    private void getImgeCode(String account) {
        // Both caches are skipped so that each call fetches a new picture for the number. Both
        // listener methods return false, so after the toast Glide still shows the error drawable,
        // or the loaded image.
        Glide.with(this).load("https://app2.school-app.example/api/member/code/createimage?mobile=" + account).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                showToast("图形验证码获取失败，请重新再试!");
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.mine_top).into(mImgCodeImg);
    }
}
