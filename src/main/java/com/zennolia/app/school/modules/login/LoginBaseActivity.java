/*
 * Shared base screen for the login flow. It binds one layout's views, and each subclass shows the
 * parts it needs and fills in the empty hooks that the injected tap handlers call. Text watchers
 * feed validationButton, which reads both inputs into pwd and the static phone field and changes
 * the submit button's background. Because phone is static, a number typed on one screen prefills
 * the next. iniView registers the screen on EventBus and onDestroy unregisters it, so a PubBean
 * naming the screen's class can close it. It also restores links, stores accounts, sets the push
 * alias and caches the product advert.
 */
package com.zennolia.app.school.modules.login;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.components.CountDownView;
import com.zennolia.app.school.components.WebActivity;
import com.zennolia.app.school.components.media.edit.util.FileUtils;
import com.zennolia.app.school.db.DBUtil;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.advert.AdvertBean;
import com.zennolia.app.school.modules.login.entity.AccountManagerBean;
import com.zennolia.app.school.modules.login.view.CodeEditText;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.MD5Util;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.activity_login_base)
public class LoginBaseActivity extends NewBaseActivity {
    @ViewInject(R.id.img_back)
    public ImageView img_back;

    @ViewInject(R.id.img_lookpwd)
    public ImageView img_lookpwd;

    @ViewInject(R.id.layout_login_btn)
    public FrameLayout layout_login_btn;


    @ViewInject(R.id.edt_code)
    public CodeEditText edt_code;

    @ViewInject(R.id.layout_pwd)
    public RelativeLayout layout_pwd;


    @ViewInject(R.id.btn_submit)
    public TextView btn_submit;

    @ViewInject(R.id.txt_retry)
    public TextView txt_retry;

    @ViewInject(R.id.tv_title)
    public TextView tv_title;

    @ViewInject(R.id.edt_phone)
    public EditText edt_phone;

    @ViewInject(R.id.view_temp)
    public View view_temp;


    @ViewInject(R.id.tv_register)
    public TextView tv_register;

    @ViewInject(R.id.layout_btn_tip)
    public LinearLayout layout_btn_tip;

    @ViewInject(R.id.tv_btn_tip)
    public TextView tv_btn_tip;

    @ViewInject(R.id.layout_policy)
    public LinearLayout layout_policy;

    @ViewInject(R.id.txt_policy)
    public TextView txt_policy;


    @ViewInject(R.id.layout_login_third)
    public LinearLayout layout_login_third;

    @ViewInject(R.id.tv_login_nopwd)
    public TextView tv_login_nopwd;

    @ViewInject(R.id.tv_forget_pwd)
    public TextView tv_forget_pwd;

    @ViewInject(R.id.tv_tip)
    public TextView tv_tip;

    @ViewInject(R.id.txt_select)
    public TextView txt_select;

    @ViewInject(R.id.txt_phone)
    public TextView txt_phone;

    @ViewInject(R.id.edt_pwd)
    public EditText edt_pwd;

    @ViewInject(R.id.txt_time)
    public CountDownView txt_time;

    @ViewInject(R.id.txt_s)
    public TextView txt_s;

    @ViewInject(R.id.layout_input_code)
    public LinearLayout layout_input_code;

    @ViewInject(R.id.tv_skip)
    public TextView tv_skip;

    @ViewInject(R.id.tv_customer)
    public TextView tv_customer;

    @ViewInject(R.id.img_wechat_login)
    public ImageView img_wechat_login;

    @ViewInject(R.id.img_qq_login)
    public ImageView img_qq_login;

    /**
     * Created in iniView only if still null; registerJPush calls through it, so it needs iniView
     * to have run first.
     */
    public ZSAPI zsapi;


    public boolean pwdIsVisible = false;// 默认不可见
    /**
     * Read from the "isManager" intent extra in iniView and passed on by subclasses when they open
     * the next step.
     */
    public boolean isManager = false;  //默认是普通用户


    /**
     * Trimmed password from the last call to validationButton or isValidPwd.
     */
    public String pwd ;
    /**
     * Static, so every login screen in the process shares it; subclasses write it back into
     * edt_phone when they start, which carries the number between steps.
     */
    public static String phone="";
    /**
     * Only the background changes: true gives pink_round, false gives pink_rounds_select. The
     * button stays clickable either way, so submit implementations check the input again
     * themselves.
     */
    public void setButtonState(boolean flag) {
        if (flag) {
            btn_submit.setBackground(getResources().getDrawable(R.drawable.pink_round));
        } else
            btn_submit.setBackground(getResources().getDrawable(R.drawable.pink_rounds_select));
    }

    @Override
    protected void iniView() {
        super.iniView();

        // A missing extra means false.
        isManager = getIntent().getBooleanExtra("isManager", false);

        Log.i(getClass().getName(), "isManager =" + (isManager ? "true" : "false"));
        setTransparent();

        // The guard keeps a repeated iniView from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (this.zsapi == null) {
            this.zsapi = new ZSAPI(this);
        }

    }

    /**
     * The back arrow and the hardware back key both end in backs, so overriding backs changes
     * both.
     */
    @Event(R.id.img_back)
    private void back1(View v) {
        backs();
    }

    @Event(R.id.btn_submit)
    private void submits(View view) {
        submit();

    }

    /**
     * Hook for the submit button; a screen that does not override it ignores taps.
     */
    public void submit() {
    }

    @Event(R.id.tv_forget_pwd)
    private void forgetpwd(View view) {
        startForgetPwd();
    }


    @Event(R.id.tv_register)
    private void register(View view) {
        startRegister();

    }

    /**
     * This and the two empty methods below are hooks for subclasses; the tap handlers here only
     * forward to them.
     */
    public void startRegister() {
    }

    public void startLoginNopwd() {

    }

    @Event(R.id.tv_login_nopwd)
    private void loginNopwd(View view) {
        startLoginNopwd();
    }

    public void startForgetPwd() {

    }

    /**
     * Shows the consent row and turns the fixed sentence into two links. The offsets index that
     * exact string: 7 to 15 covers 《用户服务协议》 with both brackets (end exclusive) and opens
     * goToInstruction, and 16 to 22 covers 《隐私政策》 and opens gotoUserPolicy. Editing the sentence
     * means recounting both ranges.
     */
    public void setRichText() {

        layout_policy.setVisibility(View.VISIBLE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("我已阅读并同意《用户服务协议》和《隐私政策》");

        // Opens the user agreement page through goToInstruction.
        NoRefCopySpan privacySpan = new NoRefCopySpan() {
            @Override
            public void onClick(View widget) {
                goToInstruction();
            }
        };
        // Opens the privacy policy page through gotoUserPolicy.
        NoRefCopySpan paySpan = new NoRefCopySpan() {
            @Override
            public void onClick(View widget) {
                gotoUserPolicy();
            }
        };

        spannableStringBuilder.setSpan(privacySpan, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(64, 164, 235)), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(paySpan, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(64, 164, 235)), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        txt_policy.setMovementMethod(LinkMovementMethod.getInstance());
        txt_policy.setText(spannableStringBuilder);

    }

    /**
     * Opens the privacy policy in WebActivity, with the page title and address as extras.
     */
    private void gotoUserPolicy() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("url", "https://app2.school-portal.example/wap/policy.html");
        startAct(intent);
    }

    /**
     * Switches between visible-password and masked input types and swaps the eye icon;
     * pwdIsVisible records which mode is on.
     */
    @Event(R.id.img_lookpwd)
    private void switchPasswordVisible(View view) {

        if (!pwdIsVisible) {//当前不可见，点击设为可见
            img_lookpwd.setImageResource(R.drawable.register_eyeclose);
            edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            pwdIsVisible = true;
        } else {//当前可见，点击设置不可见
            img_lookpwd.setImageResource(R.drawable.register_eyeopen);
            edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwdIsVisible = false;
        }
        // Puts the cursor back at the end of the text after the input type change.
        edt_pwd.setSelection(edt_pwd.getText().length());
    }


    /**
     * Each call adds another watcher, so the button is rechecked with the given type after every
     * edit; calling it twice runs the check twice per edit.
     */
    public void validataionPhoneEdit(final int type) {
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                validationButton(type);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Same as the phone watcher, but attached to the password field.
     */
    public void validataionPwdEdit(final int type) {
        edt_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                validationButton(type);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Rules by type: 0 needs an 11-character phone and a non-empty password, 1 needs only the
     * 11-character phone, and 2 needs only the password. Any other type leaves the button
     * unchanged. Both fields are read on every call, so phone and pwd hold the trimmed text as of
     * the last call. Example: with type 1, "1234567890" (10 characters) dims the button and one
     * more digit enables it.
     */
    public void validationButton(int type) {
        phone = edt_phone.getText().toString().trim();
        pwd = edt_pwd.getText().toString().trim();
        if (type == 0) {
            if (!StringUtils.isNullOrEmpty(phone) && phone.length() == 11 && !StringUtils.isNullOrEmpty(pwd)) {

                setButtonState(true);

            } else {
                setButtonState(false);
            }
        } else if (type == 1) {
            if (!StringUtils.isNullOrEmpty(phone) && phone.length() == 11) {
                setButtonState(true);

            } else {
                setButtonState(false);
            }
        } else if (type == 2) {
            if (!StringUtils.isNullOrEmpty(pwd)) {
                setButtonState(true);

            } else {
                setButtonState(false);
            }
        }

    }

    /**
     * Shows a prompt and focuses the field only when the trimmed password is empty; there is no
     * length or character rule.
     */
    public boolean isValidPwd() {

        pwd = edt_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            edt_pwd.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Only the trimmed length is checked, not the characters: empty or anything other than 11
     * characters shows a toast, focuses the phone field and returns false.
     */
    public boolean isValidPhone() {
        phone = edt_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            edt_phone.requestFocus();
            return false;
        }
        if (phone.length() != 11) {
            showToast("手机号码输入有误");
            edt_phone.requestFocus();
            return false;
        }

        return true;
    }

    @Event(R.id.tv_customer)
    private void customer(View view) {
        openCustomSystem(null);
    }



    /**
     * Consumes the back key and routes it to backs. Every other key returns false without calling
     * super, so the default handling is skipped for those keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backs();
            return true;
        }
        return false;

    }

    /**
     * Default exit; the subclasses shown override it with the same animated finish.
     */
    public void backs() {
        this.animFinish();
    }

    /**
     * Unregisters before super.onDestroy so no further event reaches this screen.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    /**
     * Closes the screen when a PubBean's from field equals this instance's runtime class name, so
     * a subclass instance closes only for its own subclass name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean bean) {
        if (getClass().getName().equals(bean.from)) {
            this.animFinish();
        }

    }


    /**
     * Hands the work to threadExecute. It first calls the delete_alias endpoint, then sets the
     * push alias to the logged-in member id as a string with sequence 0, on success and error
     * alike. It needs zsapi from iniView and a user in CDApplication.
     */
    public void registerJPush() {

        threadExecute(new CallBack() {
            @Override
            public void call() {
                zsapi.getDataCallBack("fa/index/delete_alias", null, false, DefaultBean.class, new CallBackErrorApi() {

                    @Override
                    public void call(Object o) {
                        JPushInterface.setAlias(CDApplication.getIntance(), 0, CDApplication.getIntance().getUserInfo().getMemberId() + "");
                    }

                    @Override
                    public void error(String str) {
                        JPushInterface.setAlias(CDApplication.getIntance(), 0, CDApplication.getIntance().getUserInfo().getMemberId() + "");
                    }
                });
            }
        });

    }

    /**
     * Restores a shared or external link. An empty argument falls back to the NEED_AUTO_TRUN
     * extra, and nothing happens if both are empty. zennolia: links go to Router.imp. Any other
     * link names a screen through its android_classname query parameter, which is appended to the
     * package name, and only activities declared exported are opened. When need_login is 1 and
     * nobody is logged in, the link is handed to LoginV2Activity instead.
     */
    protected void dealShareOpenApp(String uriStr) {
        try {
            if (StringUtils.isNullOrEmpty(uriStr)) {
                uriStr = getIntent().getStringExtra("NEED_AUTO_TRUN");
            }
            SchoolUtils.Log("dealShareOpenApp uriStr=" + uriStr);
            if (StringUtils.isNullOrEmpty(uriStr)) {
                return;
            }
            Intent intent = null;
            if (uriStr.startsWith("zennolia:")) { // 兼容该协议跳转
                SchoolUtils.Log("dealShareOpenApp   执行场景还原1  ");
                // The extra is cleared before jumping, so a later call does not replay the same
                // link.
                getIntent().putExtra("NEED_AUTO_TRUN", "");
                Router.imp(this, uriStr);
                return;
            } else {
                Uri uri = Uri.parse(uriStr);
                if (uri == null) {
                    return;
                }

                // Example: android_classname=modules.login.LoginForgetPwdActivity resolves to the
                // package name plus ".modules.login.LoginForgetPwdActivity". An unknown or missing
                // name makes getActivityInfo throw, and the catch below swallows that.
                String pathName = uri.getQueryParameter("android_classname");
                if (!getPackageManager().getActivityInfo(new ComponentName(this, this.getPackageName() + "." + pathName), 0).exported) {
                    return; // 外部链接只打开对外开放的页面
                }

                if (TextUtils.equals("1", uri.getQueryParameter("need_login"))) {
                    // Logged in: every query parameter is copied as a String extra.
                    if (CDApplication.getIntance().getLoginStatus()) {
                        SchoolUtils.Log("场景还原的地址：" + this.getPackageName() + "." + pathName);
                        intent = new Intent(this, Class.forName(this.getPackageName() + "." + pathName));
                        for (String key : uri.getQueryParameterNames()) {
                            intent.putExtra(key, uri.getQueryParameter(key));
                        }
                    } else {
                        // Not logged in: the original link is passed on, so the login screen can
                        // resume it.
                        intent = new Intent(this, LoginV2Activity.class);
                        intent.putExtra("NEED_AUTO_TRUN", getIntent().getStringExtra("NEED_AUTO_TRUN"));
                    }

                } else {
                    // Without need_login, each query value goes through SchoolUtils.str2Int
                    // instead of being copied as a string, as it is in the logged-in branch.
                    intent = new Intent(this, Class.forName(this.getPackageName() + "." + pathName));
                    for (String key : uri.getQueryParameterNames()) {
                        intent.putExtra(key, SchoolUtils.str2Int(uri.getQueryParameter(key)));
                    }
                }

                if (intent != null) {
                    SchoolUtils.Log("dealShareOpenApp   执行场景还原2  ");
                    getIntent().putExtra("NEED_AUTO_TRUN", "");
                    startAct(intent);
                    return;
                }

            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts the account keyed by member id. With no stored row, a new one holding the user as
     * JSON is saved; otherwise only the first matching row's content is replaced. In both cases
     * the method returns the freshly built bean, not the stored row.
     */
    public AccountManagerBean saveAccountBean(UserEntity bean) {
        SchoolUtils.log("保存的账号==" + bean.getMemberId());
        int userId = bean.getMemberId();
        List list = DBUtil.queryList(AccountManagerBean.class, "userId", userId + "");
        AccountManagerBean accountManagerBean = new AccountManagerBean();
        accountManagerBean.setUserId(bean.getMemberId() + "");
        accountManagerBean.setContent(BuildGson.build().toJson(bean));
        if (list == null || list.size() == 0) {
            DBUtil.saveOrUpdate(accountManagerBean);
        } else {
            AccountManagerBean savedBean = (AccountManagerBean) list.get(0);
            savedBean.setContent(BuildGson.build().toJson(bean));
            DBUtil.saveOrUpdate(savedBean);
        }
        return accountManagerBean;

    }

    /**
     * ClickableSpan that keeps the default ClickableSpan drawing and does nothing on click unless
     * overridden, as setRichText does.
     */
    public static class NoRefCopySpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
        }

        @Override
        public void onClick(View widget) {
        }
    }

    /**
     * Opens the user agreement page in WebActivity.
     */
    private void goToInstruction() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "http://app2.school-portal.example/wap/agreements.html");
        intent.putExtra("title", "用户服务协议");
        startAct(intent);
    }

    /**
     * Fetches the "product_ad" adverts for the logged-in member. The first one is cached as JSON
     * in the homeAd preferences, or an empty string is stored when the list is empty; a null list
     * leaves the cache untouched. The logo is downloaded only when a file named by the MD5 of its
     * address plus .png is missing from IMAGE_PATH. Failures are only logged.
     */
    public void getProduct() {
        RetrofitManager.getInstance().getAdverts(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                CDApplication.getIntance().getUserInfo().getToken(), "product_ad").subscribe(new Action1<List<AdvertBean>>() {
            @Override
            public void call(final List<AdvertBean> advertBean) {
                if (advertBean != null) {
                    SharedPreferences.Editor editor = getSharedPreferences("homeAd", MODE_PRIVATE).edit();
                    final String resultData;
                    if (advertBean != null && advertBean.size() > 0) {
                        resultData = new Gson().toJson(advertBean.get(0), AdvertBean.class);
                        AdvertBean advertBean1 = advertBean.get(0);
                        //判断图片是否已下载，没有则下载
                        String fileName = MD5Util.getMD5Str(advertBean1.getLogo()) + ".png";
                        boolean isExist = FileUtils.checkFileExist(CDApplication.IMAGE_PATH + "/" + fileName);
                        if (!isExist) {
                            SchoolUtils.downImageFile(getApplicationContext(), advertBean1.getLogo());
                        }
                    } else {
                        resultData = "";
                    }
                    // The key includes the member id, so each account keeps its own cached advert.
                    editor.putString("productAdvert" + CDApplication.getIntance().getUserInfo().getMemberId(), resultData);
                    editor.commit();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                SchoolUtils.Log("产品广告 获取失败" + throwable.getMessage());
            }
        });
    }
}
