/*
 * Sends a social login request and reports the result to the view passed to the constructor. On
 * success it sets the logged flag in preferences to true, stores the returned user, then calls
 * loginSuccess. On error it passes the throwable's message to loginFailure. Both callbacks use the
 * view without a null check, so it must be non-null.
 */
package com.zennolia.app.school.modules.login.presenter;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.BasePresenter;
import com.zennolia.app.school.entity.request.LoginParams;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.network.RetrofitManager;

import org.xutils.common.util.LogUtil;

import rx.functions.Action1;

public class BindLoginPresenter extends BasePresenter<BindLoginViewInterface> {


    private BindLoginViewInterface mLoginView;

    public BindLoginPresenter(BindLoginViewInterface loginViewInterface) {
        mLoginView = loginViewInterface;
    }

    public void login(final LoginParams loginParams) {
        LogUtil.d(loginParams.toString());
        RetrofitManager.getInstance().socialLogin(loginParams).subscribe(new Action1<UserEntity>() {
            @Override
            public void call(UserEntity userEntity) {
                // The flag is set before the user info is saved, and both happen before the view
                // is told.
                CDApplication.getIntance().getPreferenceUtils().setBoolean("logged", true);
                CDApplication.getIntance().saveUserInfo(userEntity);
                mLoginView.loginSuccess(userEntity);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.d(throwable.getMessage());
                mLoginView.loginFailure(throwable.getMessage());
            }
        });
    }
}
