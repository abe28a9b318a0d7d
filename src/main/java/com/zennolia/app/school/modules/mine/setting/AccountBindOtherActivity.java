/*
 * Shows whether the signed-in member has Weibo, WeChat and QQ accounts linked, and lets them link
 * or unlink each one. The settings entity comes from the intent or from the server, and updateUI
 * turns its flags into row labels. Tapping a row stores the platform in mType and disables all
 * rows. Linking runs ShareSDK authorize → showUser → onComplete → mHandler → presenter.bind.
 * Unlinking asks for confirmation, then runs unbindPlatform → presenter.unbindThirdPlatform. The
 * presenter's success and failure callbacks read mType to know which flag to flip, then enable the
 * rows again, so only one operation may be in flight at a time.
 */
package com.zennolia.app.school.modules.mine.setting;

import android.content.DialogInterface;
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

import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseActivity;
import com.zennolia.app.school.entity.request.PlatformBindParams;
import com.zennolia.app.school.entity.request.UserParams;
import com.zennolia.app.school.entity.response.home.SettingResEntity;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.mine.setting.presenter.AccountBindPresenter;
import com.zennolia.app.school.modules.mine.setting.presenter.AccountBindViewInterface;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.UiUtils;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/*
 * AccountBindOtherActivity 其他方式绑定
 * */

@ContentView(R.layout.activity_account_bind_other)
public class AccountBindOtherActivity extends BaseActivity<AccountBindViewInterface, AccountBindPresenter> implements AccountBindViewInterface, Handler.Callback, PlatformActionListener {


    @ViewInject(R.id.bind_weibo_tv)
    private TextView mWeiBoTv;
    @ViewInject(R.id.bind_wechat_tv)
    private TextView mWechatTv;
    @ViewInject(R.id.bind_qq_tv)
    private TextView mQqTv;

    /**
     * Shows the login account, masked by updateUI when it has 11 characters.
     */
    @ViewInject(R.id.phone_tv)
    private TextView phoneTv;

    /**
     * MSG_USERID_FOUND is handled by mHandler. MSG_AUTH_CANCEL and MSG_AUTH_ERROR are handled by
     * handleMessage through ShareSDK's UIHandler. MSG_AUTH_COMPLETE reaches handleMessage but
     * matches no case, so it shows nothing.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;


    /**
     * These values are sent to the server as the platform type in PlatformBindParams. They also
     * pick which flag the bind and unbind callbacks flip.
     */
    private static final int TYPE_WEIBO = 1;
    private static final int TYPE_WECHAT = 2;
    private static final int TYPE_QQ = 3;

    /**
     * Local copy of the bind flags. Success callbacks change it in place and updateUI reads it, so
     * it must be non-null before any row is tapped.
     */
    private SettingResEntity.DataEntity.UserSettingEntity mUserSettingEntity;
    /**
     * Supplies the memberId and token for bind and unbind requests. It is set only once
     * mUserSettingEntity is available.
     */
    private UserEntity mUser;
    /**
     * Platform of the last tapped row. It is set before any async work, because results arrive
     * later with no platform attached.
     */
    private int mType;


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

        // The settings entity comes from the "accountbind" extra. If it is absent it is fetched
        // from the server, and mUser and the labels stay unset and the rows disabled until that
        // response arrives. A failed fetch is swallowed, so the labels keep their layout text and
        // the rows stay disabled.
        mUserSettingEntity = getIntent().getParcelableExtra("accountbind");
        if (null == mUserSettingEntity) { // 如果传递过来的对象为空 请求一次接口
            // The row handlers dereference mUserSettingEntity, so the rows stay disabled until the
            // fetch fills it in.
            changeEnable(false);
            UserParams userParams = new UserParams(CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken());
            RetrofitManager.getInstance().getConfig(userParams).subscribe(new Action1<SettingResEntity.DataEntity>() {
                @Override
                public void call(SettingResEntity.DataEntity dataEntity) {
                    // A response without a user setting returns early, which leaves mUser unset and
                    // the rows disabled as well.
                    mUserSettingEntity = dataEntity.getUserSetting();
                    if (null == mUserSettingEntity) {
                        return;
                    }
                    // mUser is filled only on this path or the extra path, after the settings are
                    // known.
                    mUser = getUser_2();
                    updateUI();
                    changeEnable(true);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        } else {
            // changeEnable is not called here, so the rows keep the enabled state given by the
            // layout.
            mUser = getUser_2();
            updateUI();
        }
    }

    @Override
    public void unbindSucccess(String msg) {
        // If mType matches no case, no flag changes, but the labels are still refreshed and the
        // rows enabled again.
        switch (mType) {
            case TYPE_WEIBO:
                mUserSettingEntity.setIsBindWeibo(false);
                break;
            case TYPE_WECHAT:
                mUserSettingEntity.setIsBindWechat(false);
                break;
            case TYPE_QQ:
                mUserSettingEntity.setIsBindQq(false);
                break;
        }
        updateUI();
        changeEnable(true);
        showToast(msg);
        // Broadcasts the change on the RxManager so listeners of "SETTING_UPDATE" can reload
        // settings.
        mRxManager.post("SETTING_UPDATE", "SETTING_UPDATE");
    }

    @Override
    public void bindSuccess(String msg) {
        switch (mType) {
            case TYPE_WEIBO:
                mUserSettingEntity.setIsBindWeibo(true);
                break;
            case TYPE_WECHAT:
                mUserSettingEntity.setIsBindWechat(true);
                break;
            case TYPE_QQ:
                mUserSettingEntity.setIsBindQq(true);
                break;
        }
        // Closes the progress dialog that mHandler opened before sending the bind request.
        SchoolUtils.stopProgressDialog();
        updateUI();
        changeEnable(true);
        showToast(msg);
        mRxManager.post("SETTING_UPDATE", "SETTING_UPDATE");
    }

    private void updateUI() {
        SchoolUtils.Log("账号绑定：" + new Gson().toJson(mUserSettingEntity));
        String loginAccount = CDApplication.getIntance().getUserInfo().getLoginAccount();
        // Null or empty accounts show as blank. An 11-character account keeps its first three and
        // last four characters: "13812345678" becomes "138****5678". Other lengths are shown in
        // full.
        if (StringUtils.isNullOrEmpty(loginAccount)) {
            loginAccount = "";
        } else if (loginAccount.length() == 11) {
            loginAccount = loginAccount.substring(0, 3) + "****" + loginAccount.substring(7, loginAccount.length());
        }
        phoneTv.setText(loginAccount);
        // Each label reads "already bound" or "not yet bound" from the matching flag.
        mWeiBoTv.setText(mUserSettingEntity.isIsBindWeibo() ? "已经绑定" : "尚未绑定");
        mWechatTv.setText(mUserSettingEntity.isIsBindWechat() ? "已经绑定" : "尚未绑定");
        mQqTv.setText(mUserSettingEntity.isIsBindQq() ? "已经绑定" : "尚未绑定");
    }

    @Override
    public void unbindFailure(String message) {
        // The flags are left untouched, so the labels still show the state from before the
        // attempt.
        changeEnable(true);
        SchoolUtils.stopProgressDialog();
        showToast(message);
    }

    @Override
    public void bindFailure(String message) {
        changeEnable(true);
        SchoolUtils.stopProgressDialog();
        showToast(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Event(R.id.bind_wechat_tv)
    private void bindWechat(View view) {
        mType = TYPE_WECHAT;
        changeEnable(false);
        Platform plat;
        if (!mUserSettingEntity.isIsBindWechat()) {
            plat = new Wechat();
            plat.setPlatformActionListener(this);
            authorize(plat);
        } else {
            SchoolUtils.confirmDialog(this, "确定要解绑微信吗？", "", "", "", new SchoolUtils.ConfirmResult() {
                @Override
                public void confirmResult(boolean confirm) {
                    // A fresh Wechat instance is enough, because unbindPlatform only checks and
                    // clears its stored authorization.
                    Platform plat = new Wechat();
                    plat.setPlatformActionListener(AccountBindOtherActivity.this);
                    if (confirm) {
                        unbindPlatform(plat);
                    } else {
                        changeEnable(true);
                    }
                }
            });
        }
    }

    @Event(R.id.bind_qq_tv)
    private void bindQq(View view) {
        mType = TYPE_QQ;
        changeEnable(false);
        Platform plat;
        if (!mUserSettingEntity.isIsBindQq()) {
            plat = new QQ();
            plat.setPlatformActionListener(this);
            authorize(plat);
        } else {
            SchoolUtils.confirmDialog(this, "确定要解绑QQ吗？", "", "", "", new SchoolUtils.ConfirmResult() {
                @Override
                public void confirmResult(boolean confirm) {
                    Platform plat = new QQ();
                    plat.setPlatformActionListener(AccountBindOtherActivity.this);
                    if (confirm) {
                        unbindPlatform(plat);
                    } else {
                        changeEnable(true);
                    }
                }
            });
        }
    }

    @Event(R.id.account)
    private void account(View view) {
        TextPreviewActivity.actionToH5Activity(this, "注销账号", "https://app2.school.example/apph5/#/cancellation", TextPreviewActivity.class);
    }

    @Event(R.id.bind_weibo_tv)
    private void bindWeibo(View view) {
        mType = TYPE_WEIBO;
        changeEnable(false);
        if (!mUserSettingEntity.isIsBindWeibo()) {
            Platform plat = new SinaWeibo();
            plat.setPlatformActionListener(this);
            authorize(plat);
        } else {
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
                    Platform mWeibo = new SinaWeibo();
                    mWeibo.setPlatformActionListener(AccountBindOtherActivity.this);
                    unbindPlatform(mWeibo);
                }
            });
            builder.show();
        }
    }

    /**
     * One switch for all three rows, used as a lock while a bind or unbind is pending.
     */
    private void changeEnable(boolean isClickable) {
        mWechatTv.setEnabled(isClickable);
        mWeiBoTv.setEnabled(isClickable);
        mQqTv.setEnabled(isClickable);
    }

    /**
     * 解绑平台
     */
    private void unbindPlatform(Platform plat) {

        // Any stored ShareSDK authorization is cleared first. The server unbind for mType is
        // requested either way.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        PlatformBindParams params = new PlatformBindParams(mUser.getMemberId(), mUser.getToken(), mType);
        mPresenter.unbindThirdPlatform(params);
    }

    /**
     * 授权并获取用户资料
     */
    private void authorize(Platform plat) {
        // Clearing a stored authorization first makes showUser authorize again, so the id that
        // comes back belongs to the account the user picks now.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }

        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        //获取用户资料
        plat.showUser(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs through ShareSDK's UIHandler and only shows toasts for cancel and error. Returning
        // false marks the message as not consumed.
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {// 取消
                UiUtils.showToast(this, getResources().getString(R.string.auth_cancel));
                break;
            }
            case MSG_AUTH_ERROR: {// 失败
                UiUtils.showToast(this, getResources().getString(R.string.auth_error));
                break;
            }
        }
        return false;
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only the result of showUser (ACTION_USER_INFOR) leads to binding. The id goes through
        // mHandler, so the dialog and bind request run on that handler's thread.
        if (i == Platform.ACTION_USER_INFOR) {
            try {
                UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
                String openId = platform.getDb().getUserId();
                // WeChat binds by the "unionid" stored in the platform database. Weibo and QQ use
                // the platform user id.
                if (mType == TYPE_WECHAT) {
                    openId = platform.getDb().get("unionid");
                }
                Message message = new Message();
                message.what = MSG_USERID_FOUND;
                message.obj = openId;
                mHandler.sendMessage(message);

            } catch (Exception e) {
                // After an exception here no bind is sent and the rows stay disabled.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Views must be touched on the UI thread, so enabling the rows again is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeEnable(true);
            }
        });
        // The error toast is shown only for the user-info action. The rows are enabled again for
        // every action.
        if (i == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeEnable(true);
            }
        });
        if (i == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }

    }

    /**
     * Receives the platform id from onComplete. It opens the "binding" progress dialog and sends
     * the bind request with the id from msg.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_USERID_FOUND) {
                SchoolUtils.showProgressDialog(AccountBindOtherActivity.this, "账号绑定中……");
                PlatformBindParams params = new PlatformBindParams(mUser.getMemberId(), mUser.getToken(), mType, msg.obj.toString());
                mPresenter.bind(params);
            }
        }
    };


}
