/*
 * Shows whether the member's account is bound to Weibo, WeChat and QQ, and binds or unbinds each
 * one through ShareSDK and the presenter. The current flags come in as an intent extra and are
 * mirrored to three labels by updateUI. A tap records the platform in mType and disables the
 * labels. An unbound platform is then authorized, and onComplete sends the platform user id to
 * presenter.bind. A bound one is unbound after a confirm dialog. The presenter callbacks flip the
 * flag chosen by mType, refresh and re-enable the labels, show a toast and post SETTING_UPDATE on
 * mRxManager.
 */
package com.zennolia.app.school.modules.mine.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseActivity;
import com.zennolia.app.school.entity.request.PlatformBindParams;
import com.zennolia.app.school.entity.response.home.SettingResEntity;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.login.ChangePwdActivity;
import com.zennolia.app.school.modules.mine.setting.presenter.AccountBindPresenter;
import com.zennolia.app.school.modules.mine.setting.presenter.AccountBindViewInterface;
import com.zennolia.app.school.util.UiUtils;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_account_bind)
public class AccountBindActivity extends BaseActivity<AccountBindViewInterface, AccountBindPresenter> implements AccountBindViewInterface, Handler.Callback, PlatformActionListener {
    @ViewInject(R.id.bind_wechat_tv)
    private TextView mWechatTv;// 绑定微信
    @ViewInject(R.id.bind_qq_tv)
    private TextView mQqTv;// 绑定QQ

    @ViewInject(R.id.bind_weibo_tv)
    private TextView mWeiBoTv;// 绑定微博
    /**
     * Read from the "accountbind" extra. initdata stops early without it, which also leaves mUser
     * unset.
     */
    private SettingResEntity.DataEntity.UserSettingEntity mUserSettingEntity;
    /**
     * Set by each tap handler before the asynchronous work starts. The success callbacks read it
     * to choose which flag to change, and it goes into every PlatformBindParams.
     */
    private int mType;// 绑定的类型 1:微博 2:微信 3:QQ
    private UserEntity mUser;

    /**
     * 消息类型
     */
    private static final int MSG_USERID_FOUND = 1;// 获取ID成功

    private static final int MSG_LOGIN = 2;// 登录

    /**
     * onCancel posts MSG_AUTH_CANCEL and onError posts MSG_AUTH_ERROR; handleMessage turns both
     * into toasts. onComplete posts MSG_AUTH_COMPLETE.
     */
    private static final int MSG_AUTH_CANCEL = 3;// 取消授权

    private static final int MSG_AUTH_ERROR = 4;// 授权错误

    private static final int MSG_AUTH_COMPLETE = 5;// 授权完成

    /**
     * 绑定平台方式
     */
    private static final int TYPE_WEIBO = 1;// 微博
    /**
     * These are the values stored in mType and sent as the platform code in PlatformBindParams.
     */
    private static final int TYPE_WECHAT = 2;// 微信
    private static final int TYPE_QQ = 3;// QQ

    @Event(R.id.modifypwd_tv)
    private void gotoChangePwdAct(View view) {
        startAct(new Intent(this, ChangePwdActivity.class));
    }

    /**
     * If WeChat is unbound, authorization starts at once. If it is bound, a confirm dialog asks
     * first: confirming unbinds and declining re-enables the labels.
     */
    @Event(R.id.bind_wechat_ll)
    private void bindWechat(View view) {
        mType = TYPE_WECHAT;
        changeEnable(false);
        if (!mUserSettingEntity.isIsBindWechat()) {// 微信未绑定
            Platform wechat = new Wechat();
            wechat.setPlatformActionListener(AccountBindActivity.this);
            authorize(wechat);
        } else {// 微信已绑定
            SchoolUtils.confirmDialog(this, "确定要解绑微信？", "", "", "",
                    new SchoolUtils.ConfirmResult() {
                        @Override
                        public void confirmResult(boolean confirm) {
                            Wechat wechat = new Wechat();
                            wechat.setPlatformActionListener(AccountBindActivity.this);
                            if (confirm) {// 确定
                                unbindPlatform(wechat);
                            } else {
                                changeEnable(true);
                            }
                        }
                    });
        }
    }

    /**
     * Same flow as bindWechat, but the bound case uses an AlertDialog whose cancel button
     * re-enables the labels.
     */
    @Event(R.id.bind_qq_ll)
    private void bindQq(View view) {
        mType = TYPE_QQ;
        changeEnable(false);
        if (!mUserSettingEntity.isIsBindQq()) {// QQ未绑定
            Platform qq = new QQ();
            qq.setPlatformActionListener(AccountBindActivity.this);
            authorize(qq);
        } else {// QQ已绑定
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("解绑QQ？");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    changeEnable(true);
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }

    /**
     * 绑定微博
     */
    @Event(R.id.bind_weibo_ll)
    private void bindWeibo(View view) {
        mType = TYPE_WEIBO;
        changeEnable(false);
        // Same flow as bindQq: authorize when unbound, otherwise confirm and then unbind.
        if (!mUserSettingEntity.isIsBindWeibo()) {// 微博未绑定
            Platform weibo = new SinaWeibo();
            weibo.setPlatformActionListener(AccountBindActivity.this);
            authorize(weibo);
        } else {// 微博已绑定
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("解绑微博？");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    changeEnable(true);
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Platform weibo = new SinaWeibo();
                    weibo.setPlatformActionListener(AccountBindActivity.this);
                    unbindPlatform(weibo);
                }
            });
            builder.show();
        }
    }

    /**
     * Every tap handler disables the three labels. They are enabled again by a dialog cancel, a
     * ShareSDK error or cancel, or any bind or unbind result.
     */
    private void changeEnable(boolean isClickable) {
        mWechatTv.setEnabled(isClickable);
        mWeiBoTv.setEnabled(isClickable);
        mQqTv.setEnabled(isClickable);
    }

    /**
     * Drops any still-valid local ShareSDK authorization, then asks the server to unbind. The
     * request carries member id, token and mType but no platform user id. The result comes back in
     * unbindSucccess or unbindFailure.
     */
    private void unbindPlatform(Platform plat) {
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        PlatformBindParams params = new PlatformBindParams(mUser.getMemberId(), mUser.getToken(), mType);
        mPresenter.unbindThirdPlatform(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected AccountBindPresenter initPresenter() {
        return new AccountBindPresenter(this);
    }

    @Override
    protected void initdata() {
        mUserSettingEntity = getIntent().getParcelableExtra("accountbind");
        if (mUserSettingEntity == null) return;
        // mUser supplies the member id and token for every bind and unbind request.
        mUser = getUser_2();
        updateUI();
    }

    /**
     * Clears any stored valid authorization first, so showUser goes through a new authorization
     * for whichever account the user picks now. The outcome arrives at onComplete, onError or
     * onCancel with action ACTION_USER_INFOR.
     */
    private void authorize(Platform plat) {
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    /**
     * Reached through UIHandler from the ShareSDK callbacks. MSG_AUTH_COMPLETE does nothing here
     * because onComplete sends the bind request itself. Returns false for every message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {// 授权取消
                UiUtils.showToast(this, getResources().getString(R.string.auth_cancel));
            }
            break;
            case MSG_AUTH_ERROR: {// 授权错误
                UiUtils.showToast(this, getResources().getString(R.string.auth_error));
            }
            break;
            case MSG_AUTH_COMPLETE: {// 授权成功

            }
            break;
        }
        return false;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Other actions are ignored. On success the platform's own user id, read from
        // platform.getDb(), becomes the binding key. The labels stay disabled until bindSuccess or
        // bindFailure.
        if (action == Platform.ACTION_USER_INFOR) {// 获取用户信息成功
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            // 用第三方平台UserId (platform.getDb().getUserId()) 进行绑定
            PlatformBindParams params = new PlatformBindParams(mUser.getMemberId(), mUser.getToken(), mType, platform.getDb().getUserId());
            mPresenter.bind(params);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // The listener can be called off the main thread, so the view change is posted with
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeEnable(true);
            }
        });
        if (action == Platform.ACTION_USER_INFOR) {// 授权失败
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeEnable(true);
            }
        });
        if (action == Platform.ACTION_USER_INFOR) {// 授权取消
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }


    /**
     * Clears the flag for the platform in mType and then refreshes the labels. The SETTING_UPDATE
     * post lets other subscribers on mRxManager reload the settings.
     */
    @Override
    public void unbindSucccess(String msg) {
        switch (mType) {
            case TYPE_WEIBO://微博
                mUserSettingEntity.setIsBindWeibo(false);
                break;
            case TYPE_WECHAT://微信
                mUserSettingEntity.setIsBindWechat(false);
                break;
            case TYPE_QQ://QQ
                mUserSettingEntity.setIsBindQq(false);
                break;
        }
        updateUI();
        changeEnable(true);
        showToast(msg);
        mRxManager.post("SETTING_UPDATE", "SETTING_UPDATE");
    }

    /**
     * Mirror of unbindSucccess: sets the flag for mType to true and takes the same refresh,
     * re-enable, toast and post steps.
     */
    @Override
    public void bindSuccess(String msg) {
        switch (mType) {
            case TYPE_WEIBO:// 微博
                mUserSettingEntity.setIsBindWeibo(true);
                break;
            case TYPE_WECHAT:// 微信
                mUserSettingEntity.setIsBindWechat(true);
                break;
            case TYPE_QQ:// QQ
                mUserSettingEntity.setIsBindQq(true);
                break;
        }
        updateUI();
        changeEnable(true);
        showToast(msg);
        mRxManager.post("SETTING_UPDATE", "SETTING_UPDATE");
    }

    /**
     * 更新UI
     */
    private void updateUI() {
        // Each label shows bound or unbound text from the current flags of mUserSettingEntity.
        mWeiBoTv.setText(mUserSettingEntity.isIsBindWeibo() ? "已绑定" : "未绑定");
        mWechatTv.setText(mUserSettingEntity.isIsBindWechat() ? "已绑定" : "未绑定");
        mQqTv.setText(mUserSettingEntity.isIsBindQq() ? "已绑定" : "未绑定");
    }

    /**
     * Flags are left unchanged on failure, so the labels keep their previous text.
     */
    @Override
    public void unbindFailure(String message) {
        changeEnable(true);
        showToast(message);
    }

    @Override
    public void bindFailure(String message) {
        changeEnable(true);
        showToast(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
