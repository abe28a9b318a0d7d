/*
 * Runs account login and third-party platform login, and reports each result to one
 * LoginViewInterface. Both success paths do the same three steps: save the returned user, set the
 * logged preference flag to true, then call loginSuccess. The view is therefore notified only
 * after local state is written. Failures differ: account login passes the error message to
 * loginFailure. Platform login goes to thirdLoginFailure, or, for one server code, to
 * thirdLoginNewUser with the original parameters.
 */
package com.zennolia.app.school.modules.login.presenter;

import com.google.gson.Gson;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BasePresenter;
import com.zennolia.app.school.entity.request.LoginParams;
import com.zennolia.app.school.entity.request.PlatformLoginParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.network.RetrofitManager;

import org.xutils.common.util.LogUtil;

import rx.functions.Action1;

public class LoginPresenter extends BasePresenter<LoginViewInterface> {


    private LoginViewInterface mLoginView;

    public LoginPresenter(LoginViewInterface loginViewInterface) {
        mLoginView = loginViewInterface;
    }

    public void login(final LoginParams loginParams) {
        RetrofitManager.getInstance().login(loginParams).subscribe(new Action1<UserEntity>() {
            @Override
            public void call(UserEntity dataEntity) {
                // Serializes the whole user entity to JSON only to log it.
                SchoolUtils.Log("登录用户信息：" + new Gson().toJson(dataEntity).toString());
                CDApplication.getIntance().saveUserInfo(dataEntity);
                CDApplication.getIntance().getPreferenceUtils().setBoolean("logged", true);
                mLoginView.loginSuccess(dataEntity);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.d(throwable.getMessage());
                mLoginView.loginFailure(throwable.getMessage());
            }
        });
    }

    /**
     * Success is reported through loginSuccess; this presenter never calls thirdLoginSuccess.
     */
    public void thirdLogin(final PlatformLoginParams loginParams) {
        RetrofitManager.getInstance().platformlogin(loginParams).subscribe(new Action1<UserEntity>() {
            @Override
            public void call(UserEntity dataEntity) {
                CDApplication.getIntance().saveUserInfo(dataEntity);
                CDApplication.getIntance().getPreferenceUtils().setBoolean("logged", true);
                mLoginView.loginSuccess(dataEntity);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A null throwable gets a fixed failure text, since calling getMessage on it would
                // throw.
                if(throwable == null){
                    mLoginView.thirdLoginFailure("登录失败");
                }else {
                    // 4001: no account is bound to this platform user yet
                    if ("4001".equals(throwable.getMessage())) {
                        // Hands back the same parameters that were sent, so the view keeps the
                        // platform identity for the next step.
                        mLoginView.thirdLoginNewUser(loginParams);
                    } else {
                        mLoginView.thirdLoginFailure(throwable.getMessage());
                    }
                }


            }
        });
    }
}
