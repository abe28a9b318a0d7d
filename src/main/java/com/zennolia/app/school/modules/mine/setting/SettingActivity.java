/*
 * Settings screen driven by SettingPresenter: the presenter loads the cache size and the user's
 * settings, then calls back showCacheInfo, showSettingInfo and the other view methods to fill the
 * UI. The loaded settings entity is stored and handed to the privacy, binding and account-security
 * screens. It is reloaded on "SETTING_UPDATE" events and after the privacy screen returns. Role
 * switching writes the new role to the "userSelect" preferences, keyed by member id, and to the
 * local account table, then closes the screen. Logout wipes caches, preferences, cookies and web
 * storage, then opens the login screen. The activity also listens on EventBus for a PubBean that
 * tells it to close.
 */
package com.zennolia.app.school.modules.mine.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.BadgeStateInfo;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseActivity;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.components.floatView.FloatActionController;
import com.zennolia.app.school.db.DBUtil;
import com.zennolia.app.school.entity.response.home.SettingResEntity;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.login.LoginInputCodeActivity;
import com.zennolia.app.school.modules.login.LoginV2Activity;
import com.zennolia.app.school.modules.login.entity.AccountManagerBean;
import com.zennolia.app.school.modules.member.ReplacePhoneActivity;
import com.zennolia.app.school.modules.mine.feedback.AdviceListActivity;
import com.zennolia.app.school.modules.mine.setting.presenter.SettingPresenter;
import com.zennolia.app.school.modules.mine.setting.presenter.SettingViewInterface;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.modules.xsactivity.NewCompetitionAty;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.UiUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity<SettingViewInterface, SettingPresenter> implements SettingViewInterface {

    /**
     * Request code for PrivacyActivity. onActivityResult compares against it to decide whether to
     * reload settings.
     */
    private static final int REQUEST_MODIFY_PRIVACY = 1;
    @ViewInject(R.id.act_setting_cachesize_tv)
    private TextView mCacheSizeTv;
    @ViewInject(R.id.act_setting_autoplay_sb)
    private SwitchButton mAutoPlaySb;
    @ViewInject(R.id.act_setting_logout_ll)
    private LinearLayout mLoginLl;
    @ViewInject(R.id.act_setting_myid_tv)
    private TextView mMyIdTv;
    @ViewInject(R.id.act_setting_verify_email_ll)
    private LinearLayout mVerifyEmailLl;
    @ViewInject(R.id.act_setting_verify_email_iv)
    private ImageView mVerifyEmailIv;
    @ViewInject(R.id.float_music_btn)
    private SwitchButton mMusicSb;
    @ViewInject(R.id.txt_change_role)
    private TextView txt_change_role;


    private boolean mIsAutoPlay;
    /**
     * Filled only in showSettingInfo from the link list, so goToTerms passes null if the settings
     * have not loaded yet.
     */
    private String mInstruction;
    private String mPrivatePolicy;
    private VerifyEmailDialog mVerifyEmailDialog;
    /**
     * Stays null until showSettingInfo runs. aboutPrivacy refuses to open while it is null, but
     * the binding and security handlers forward it even when null.
     */
    private SettingResEntity.DataEntity.UserSettingEntity mUserSettingEntity;
    /**
     * Starts true so that switch changes made before the server settings arrive, or while a failed
     * change is being undone, only update the local preference and are never sent to the server.
     */
    private boolean isRollback = true;
    public SharedPreferences sharedPreferences;
    /**
     * Current role read from preferences in onCreate. An empty value falls back to "student".
     */
    private String roles = "";
    private ZSAPI zsapi = new ZSAPI(this);
    /**
     * Only set when roles is "student" or "teacher". For any other value it keeps its previous
     * contents ("" the first time), and that is what gets saved.
     */
    private String submitRole = "";

    /**
     * Set once logout is confirmed. After that, goToTerms and goToAdvice ignore taps while the
     * screen is closing.
     */
    private boolean isLoginOut = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);

            // EventBus throws if the same subscriber is registered twice, so registration is
            // checked first. onDestroy mirrors this check when unregistering.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            // The listener also fires on programmatic changes. When saveFloatStatus forces the
            // switch off for a logged-out user, it runs once more with false and stops there,
            // because the value no longer changes.
            mMusicSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("是否开启悬浮窗", isChecked + "");
                    saveFloatStatus(isChecked);
                }
            });

            sharedPreferences = getSharedPreferences("userSelect", MODE_PRIVATE);
            // The key is per user, for example "role_42" for member id 42, so each account on the
            // device keeps its own role.
            roles = sharedPreferences.getString("role_" + CDApplication.getIntance().getUserInfo().getMemberId(), "");
            if (StringUtils.isNullOrEmpty(roles)) {
                roles = "student";
            }
            // The label offers the opposite of the current role. For any other stored value the
            // label is left as defined in the layout.
            if ("student".equals(roles)) {
                txt_change_role.setText("切换为老师身份");
            } else if ("teacher".equals(roles)) {
                txt_change_role.setText("切换为学生身份");
            }


        } catch (Exception e) {
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread. Only a PubBean whose from equals "finishSetting" closes this
     * screen, and all other PubBeans are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean bean) {
        if ("finishSetting".equals(bean.from)) {
            this.finish();
        }
    }

    // 保存当前用户的账号信息
    public void saveAccountBean(String mRole) {
        // Changes the role on the application's shared user object itself, not on a copy, before
        // serializing it.
        UserEntity entity = CDApplication.getIntance().getUserInfo();
        entity.setClient_role(mRole);
        // 先删除该用户已有的记录，再保存
        int memId = entity.getMemberId();
        // Every existing row for this userId is deleted before one fresh row is saved. For member
        // 42, all rows with userId "42" are removed and replaced by a single row holding the
        // current user JSON.
        List<AccountManagerBean> bbn = (List<AccountManagerBean>) DBUtil.queryList(AccountManagerBean.class, "userId", "" + memId);
        AccountManagerBean manage = new AccountManagerBean();
        manage.setUserId("" + entity.getMemberId());
        manage.setContent(BuildGson.build().toJson(entity));
        if (bbn != null && bbn.size() > 0) {
            for (AccountManagerBean abn : bbn) {
                DBUtil.delete(abn);
            }
        }
        DBUtil.saveOrUpdate(manage);
    }

    @Event(R.id.txt_change_role)
    private void changeRole(View view) {
        SchoolUtils.showProgressDialog(this, "正在切换身份……");
        // Flips the role: "student" becomes "teacher" and "teacher" becomes "student".
        if ("student".equals(roles)) {
            submitRole = "teacher";
        } else if ("teacher".equals(roles)) {
            submitRole = "student";
        }
        // commit writes synchronously, so the new role is stored before the delayed work below
        // runs.
        SharedPreferences.Editor ed = sharedPreferences.edit();
        // 切换身份，重新记录提示标示
        ed.putString("role_" + CDApplication.getIntance().getUserInfo().getMemberId(), submitRole);
        ed.putString("showRolePop_" + CDApplication.getIntance().getUserInfo().getMemberId(), "0");//弹窗提示标识
        ed.commit();
        StatsConfig.getInstance().EventStatistics("xs_user_change_client_role",
                "用户切换身份");
        // After one second the dialog is closed, the role change is sent through ZSAPI, saved
        // locally and broadcast as "changeRole", and then the screen finishes.
        popHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SchoolUtils.stopProgressDialog();
                zsapi.changeRole(submitRole);
                saveAccountBean(submitRole);//切换身份本地保存
                EventBus.getDefault().post(new PubBean("changeRole"));
                SettingActivity.this.finish();
            }
        }, 1000);
    }

    private void saveFloatStatus(boolean isChecked) {

        // Only logged-in users have the choice saved to their user info and the floating control
        // shown or hidden. Logged-out users get the switch forced off and a login prompt.
        if (Utils.isLogin()) {
            CDApplication.getIntance().getUserInfo().setShowFloat(isChecked);
            CDApplication.getIntance().saveUserInfo(CDApplication.getIntance().getUserInfo());

            mMusicSb.setChecked(isChecked);

            if (isChecked) {
                FloatActionController.getInstance().show();
            } else {
                FloatActionController.getInstance().hide();
            }

        } else {
            mMusicSb.setChecked(false);
            UiUtils.showToast(this, "请先登录");
        }

    }

    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected void initdata() {
        // The cache size arrives later through showCacheInfo.
        mPresenter.getCacheSize();

        // Logged-out users see the switch on. Logged-in users see the value from
        // Utils.isShowMusicFloat.
        if (Utils.isLogin()) {
            if (Utils.isShowMusicFloat()) {
                mMusicSb.setChecked(true);
            } else {
                mMusicSb.setChecked(false);
            }
        } else {
            mMusicSb.setChecked(true);
        }

        mMyIdTv.setText("我的ID：" + CDApplication.getIntance().getUserInfo().getMemberId());
        // Each change is first written to the "setting_auto_play_flag" preference. It is sent to
        // the server through the presenter only when isRollback is false.
        mAutoPlaySb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsAutoPlay = isChecked;
                CDApplication.getIntance().getPreferenceUtils().setBoolean("setting_auto_play_flag", mIsAutoPlay);
                if (isRollback) return;
                mPresenter.changeAutoPlaySetting(isChecked);
            }
        });
        // Other screens can post "SETTING_UPDATE" to make this one reload its settings from the
        // presenter.
        mRxManager.on("SETTING_UPDATE", new Action1<Object>() {
            @Override
            public void call(Object o) {
                mPresenter.getSettingInfo();
            }
        });
        mPresenter.getSettingInfo();
    }


    public void aboutXs(View view) {
        startAct(new Intent(SettingActivity.this, AboutUsActivity.class));
    }

    /**
     * 账号管理
     */
    public void accountManager(View view) {
        Router.jump("/user/account/manager");
    }

    public void accountSecurity(View view) {
        Intent intent = new Intent(SettingActivity.this, SettingAccountActivity.class);
        intent.putExtra("accountbind", mUserSettingEntity);
        startAct(intent);
    }


    /**
     * 帮助指南
     */
    public void useHelp(View view) {
        NewCompetitionAty.actionAtytoWeb(this,  "使用帮助", "https://app.example/apph5/?origin=app#/HelpDocCat");
    }


    /**
     * Does nothing until the settings are loaded, because PrivacyActivity needs the entity.
     */
    public void aboutPrivacy(View view) {
        if (mUserSettingEntity == null) return;
        Intent intent = new Intent(SettingActivity.this, PrivacyActivity.class);
        intent.putExtra("privacy", mUserSettingEntity);
        startActForResult(intent, REQUEST_MODIFY_PRIVACY);
    }

    /**
     * Uses the same routing as SettingAccountActivity.modifyPassword: binding screen without a
     * login account, otherwise the code-input screen with codeType 2 and mustSetPwd.
     */
    public void accountBind(View view) {

        Intent intent;
        String loginAccount = CDApplication.getIntance().getUserInfo().getLoginAccount();
        if (StringUtils.isNullOrEmpty(loginAccount)) {
            intent = new Intent(SettingActivity.this, AccountBindActivity.class);
            intent.putExtra("accountbind", mUserSettingEntity);
        } else {
            intent = new Intent(SettingActivity.this, LoginInputCodeActivity.class);
            intent.putExtra("codeType", 2);
            intent.putExtra("phone", loginAccount);
            intent.putExtra("mustSetPwd", true);
        }
        startAct(intent);

    }

    public void goClear(View view) {
        startAct(new Intent(SettingActivity.this, ClearActivity.class));
    }

    public void accountBindOther(View view) {
        Intent intent = new Intent(SettingActivity.this, AccountBindOtherActivity.class);
        intent.putExtra("accountbind", mUserSettingEntity);
        startAct(intent);
    }


    public void replacePhone(View view) {
        startAct(new Intent(SettingActivity.this, ReplacePhoneActivity.class));
    }

    public void verifyEmail(View view) {
        // A new dialog is built on every tap and kept in the field so showSendEmailSuccess can
        // close it. An empty address only triggers the toast and never reaches the presenter.
        mVerifyEmailDialog = new VerifyEmailDialog(SettingActivity.this, new VerifyEmailDialog.OnClickListener() {
            @Override
            public void clickVerify(String email) {
                mPresenter.verifyEmail(email);
            }

            @Override
            public void showNoticeMsg() {
                showToast("请输入邮箱地址~");
            }
        });
        mVerifyEmailDialog.show();
    }

    public void goToTerms(View view) {
        if (isLoginOut) {
            return;
        }
        TextPreviewActivity.actionToH5Activity(this, "用户服务协议", mInstruction, TextPreviewActivity.class);
    }

    public void goToAdvice(View view) {
        if (isLoginOut) {
            return;
        }
        startAct(new Intent(SettingActivity.this, AdviceListActivity.class));
    }

    @Override
    public void showCacheInfo(String s) {
        mCacheSizeTv.setText(s);
    }

    @Override
    public void showSettingInfo(SettingResEntity.DataEntity data) {
        // The auto-play switch is set while isRollback is still true, so loading the server value
        // does not send it back. Only after that is isRollback cleared, so later user taps are
        // sent.
        mUserSettingEntity = data.getUserSetting();
        mIsAutoPlay = mUserSettingEntity.isAutoPlay();
        CDApplication.getIntance().getPreferenceUtils().setBoolean("setting_auto_play_flag", mIsAutoPlay);
        mAutoPlaySb.setChecked(mIsAutoPlay);
        isRollback = false;
        // A verified email shows the passed icon and disables the row. Otherwise the row stays
        // tappable so verifyEmail can be opened.
        if (mUserSettingEntity.isEmailVerify()) {
            mVerifyEmailIv.setImageResource(R.drawable.verify_passed);
            mVerifyEmailLl.setClickable(false);
        } else {
            mVerifyEmailIv.setImageResource(R.drawable.verify_not);
            mVerifyEmailLl.setClickable(true);
        }
        // Only the "setting_instruction" and "setting_private_policy" keys are kept, and all other
        // links are ignored. If a key appears more than once, the last value wins.
        for (SettingResEntity.DataEntity.LinkEntity link : data.getLinkList()) {
            if (link.getKey().equals("setting_instruction")) {
                mInstruction = link.getValues();
            } else if (link.getKey().equals("setting_private_policy")) {
                mPrivatePolicy = link.getValues();
            }

        }
    }

    @Override
    public void showErrorMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void showSendEmailSuccess(String msg) {
        if (mVerifyEmailDialog.isShowing()) {
            mVerifyEmailDialog.dismiss();
        }
        showToast(msg);
        // After the mail is sent the row shows the pending icon and is disabled, until the next
        // settings load sets it again from isEmailVerify.
        mVerifyEmailIv.setImageResource(R.drawable.verify_going);
        mVerifyEmailLl.setClickable(false);
    }

    @Override
    public void showAutoPlayErrorMsg(boolean postion, String msg) {
        // The switch is restored to the value the server kept while isRollback is true, so the
        // listener only rewrites the local preference and sends no new request.
        isRollback = true;
        mAutoPlaySb.setChecked(postion);
        isRollback = false;
    }

    @Override
    public void showAutoPlaySuccess(String msg) {
        isRollback = false;
        showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Settings are reloaded whenever the privacy screen returns, whatever its result code.
        if (requestCode == REQUEST_MODIFY_PRIVACY) {
            mPresenter.getSettingInfo();
        }
    }

    public void clearCache(View view) {
        mPresenter.clearCache();
    }

    @Event(R.id.act_setting_logout_ll)
    private void logout(View view) {
        showDeleteDialog();
    }

    /**
     * Only a confirmed dialog logs out, and cancelling changes nothing. isLoginOut is set before
     * the UI work so terms and advice taps are ignored from then on.
     */
    public void showDeleteDialog() {
        SchoolUtils.confirmDialog(this, "确定要退出当前账号吗？", "", "", "", new SchoolUtils.ConfirmResult() {
            @Override
            public void confirmResult(boolean isConfirm) {
                if (isConfirm) {
                    isLoginOut = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SchoolUtils.showProgressDialog(SettingActivity.this, "正在退出账号……");
                            mPresenter.changeLoginInfo(false);
                            CDApplication.getIntance().getACache().put("homeData", "");
                            CDApplication.getIntance().getACache().put("mineMenuData", "");
                            // Saving a new UserEntity with an empty token replaces the stored
                            // user, which is what marks the app as logged out.
                            UserEntity userEntity = new UserEntity();
                            userEntity.setToken("");
                            saveSharedDataByKeyByUser("pop_adv1", "");
                            saveSharedDataByKeyByUser("pop_adv2", "");
                            saveSharedDataByKeyByUser("pop_adv3", "");
                            CDApplication.getIntance().cancleTagAndAlias();
                            CDApplication.getIntance().saveUserInfo(userEntity);
                            // Badge state is reset both in memory and in storage, so the next user
                            // starts with no badge counts.
                            CDApplication.getIntance().setStateInfo(new BadgeStateInfo());
                            CDApplication.getIntance().saveBadgeStateInfo(new BadgeStateInfo());
                            CDApplication.getIntance().getACache().remove("SCHOOL_CLASS_LIST");
                            CDApplication.getIntance().getACache().remove("top_class");
                            CDApplication.getIntance().getACache().remove("commonly_class");
                            // Other screens listening on EventBus receive this PubBean to react to
                            // the logout.
                            EventBus.getDefault().post(new PubBean("退出登录"));
                            SharedPreferences shared = getSharedPreferences("readSet", MODE_PRIVATE);
                            shared.edit().clear().commit();
                            //清一下cookie
                            CookieManager cookieManager = CookieManager.getInstance();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                cookieManager.removeSessionCookies(null);
                                cookieManager.removeAllCookies(null);
                                cookieManager.flush();
                            } else {
                                cookieManager.removeSessionCookies(null);
                                cookieManager.removeAllCookies(null);
                                cookieManager.flush();
                            }
                            //清空webview数据缓存
                            WebStorage.getInstance().deleteAllData();

                            // Resets the "bind" flag in "is_first_in_data" to false.
                            SharedPreferences is_first_in_data = getSharedPreferences("is_first_in_data", MODE_PRIVATE);
                            SharedPreferences.Editor editor = is_first_in_data.edit();
                            editor.putBoolean("bind", false);
                            editor.commit();

                            // The login screen is started and RESULT_OK is set for the caller. The
                            // progress dialog stays up for 500 ms before it is closed and this
                            // screen finishes.
                            Intent intent = new Intent(SettingActivity.this, LoginV2Activity.class);
                            intent.putExtra("NEED_AUTO_TRUN", "");
                            startAct(intent);
                            setResult(RESULT_OK);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SchoolUtils.stopProgressDialog();
                                    SettingActivity.this.finish();
                                }
                            }, 500);

                        }
                    });
                }
            }
        });

    }

}
