/*
 * Account-security screen that hands the user's settings to the binding screens and starts
 * password change, phone replacement and account deletion. onCreate reads the settings entity from
 * the "accountbind" extra, and the click handlers pass it on unchanged to AccountBindActivity and
 * AccountBindOtherActivity. Password change goes to one of two screens depending on whether the
 * user has a login account. Account deletion reads the user-detail JSON cached under
 * "userDetailData" and opens the deletion link it contains through Router.
 */
package com.zennolia.app.school.modules.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.entity.response.home.SettingResEntity;
import com.zennolia.app.school.entity21.MineBean;
import com.zennolia.app.school.modules.login.LoginInputCodeActivity;
import com.zennolia.app.school.modules.member.ReplacePhoneActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 账号安全
 */

@ContentView(R.layout.activity_setting_account)
public class SettingAccountActivity extends NewBaseActivity {
    private static final String TAG = "SettingAccountActivity";
    private SettingResEntity.DataEntity.UserSettingEntity mUserSettingEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getParcelableExtra returns null when the caller did not add the extra, and that null is
        // then passed on as is by modifyPassword and accountBindOther.
        mUserSettingEntity = getIntent().getParcelableExtra("accountbind");
    }

    @Override
    protected void iniView() {
        super.iniView();
    }


    public void modifyPassword(View view) {
        Intent intent;
        String loginAccount = CDApplication.getIntance().getUserInfo().getLoginAccount();
        // With no login account, the user is sent to bind one first and gets the settings entity.
        // Otherwise the code-input screen receives the account as "phone", codeType 2 and
        // mustSetPwd true.
        if (StringUtils.isNullOrEmpty(loginAccount)) {
            intent = new Intent(SettingAccountActivity.this, AccountBindActivity.class);
            intent.putExtra("accountbind", mUserSettingEntity);
        } else {
            intent = new Intent(SettingAccountActivity.this, LoginInputCodeActivity.class);
            intent.putExtra("codeType", 2);
            intent.putExtra("phone", loginAccount);
            intent.putExtra("mustSetPwd", true);
        }
        startAct(intent);
    }

    public void accountBindOther(View view) {
        Intent intent = new Intent(SettingAccountActivity.this, AccountBindOtherActivity.class);
        intent.putExtra("accountbind", mUserSettingEntity);
        startAct(intent);
    }


    public void replacePhone(View view) {
        startAct(new Intent(SettingAccountActivity.this, ReplacePhoneActivity.class));
    }


    /**
     * 账号注销
     */
    public void deleteAccount(View view) {
        // If nothing is cached, or the cached value is empty, the tap does nothing and shows no
        // message.
        String userDetailData = getSharedDataByKey("userDetailData");
        if (StringUtils.isNullOrEmpty(userDetailData)) {
            return;
        }
        MineBean userDetail = new Gson().fromJson(userDetailData, MineBean.class);
        // Gson can return null for input such as the literal JSON null, so this guard keeps the
        // getter call below from failing.
        if (userDetail == null) {
            return;
        }
        String deleteAccountUrl = userDetail.getAccount_deletion_url();
        Log.i(TAG, "deleteAccount:" + deleteAccountUrl);
        // Only a missing or empty link shows the toast, and a non-empty link is passed to
        // Router.imp without any checks.
        if (!StringUtils.isNullOrEmpty(deleteAccountUrl)) {
            Router.imp(this, deleteAccountUrl);
        } else {
            Toast.makeText(this, "未获取到账号注销服务", Toast.LENGTH_SHORT).show();
        }
    }
}
